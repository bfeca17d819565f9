/*
 * Replacement for AndroidEventBus (org.simple.eventbus), which no registry serves: delivers each posted event to
 * the @Subscriber methods of the registered objects whose tag matches and whose parameter takes the event, on the
 * thread their mode names. Sticky events are kept and delivered to objects registered sticky later.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EventBus {
    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final List<Object[]> stickyEvents = new CopyOnWriteArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void registerSticky(Object subscriber) {
        register(subscriber);
        for (Object[] sticky : stickyEvents) {
            deliver(subscriber, sticky[0], (String) sticky[1]);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event, String tag) {
        for (Object subscriber : subscribers) {
            deliver(subscriber, event, tag);
        }
    }

    public void postSticky(Object event, String tag) {
        stickyEvents.add(new Object[]{event, tag});
        post(event, tag);
    }

    public void removeStickyEvent(Class<?> eventType, String tag) {
        for (Object[] sticky : stickyEvents) {
            if (sticky[0].getClass() == eventType && sticky[1].equals(tag)) {
                stickyEvents.remove(sticky);
            }
        }
    }

    private void deliver(final Object subscriber, final Object event, String tag) {
        for (Class<?> type = subscriber.getClass(); type != null; type = type.getSuperclass()) {
            for (final Method method : type.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation == null || !annotation.tag().equals(tag) || method.getParameterTypes().length != 1
                        || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                method.setAccessible(true);
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(subscriber, event);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                };
                if (annotation.mode() == ThreadMode.POST) {
                    call.run();
                } else if (annotation.mode() == ThreadMode.ASYNC) {
                    async.execute(call);
                } else {
                    new Handler(Looper.getMainLooper()).post(call);
                }
            }
        }
    }
}
