/*
 * Wraps the default org.simple.eventbus EventBus, so callers choose sticky or normal delivery with
 * a flag. The tag string of each MyEvent routes a post to the subscribers registered for that tag.
 */
package com.talvalio.common.manager;

import com.talvalio.model.MyEvent;

import org.simple.eventbus.EventBus;

/**
 * Event bus utils
 */

public class EventBusUtils {

    public static void registerEventBus(Object object, boolean isSticky) {
        if (isSticky) {
            EventBus.getDefault().registerSticky(object);
        } else {
            EventBus.getDefault().register(object);
        }
    }


    public static void unregisterEventBus(Object object) {
        EventBus.getDefault().unregister(object);
    }

    public static void postEvent(MyEvent myEvent, boolean isSticky) {
        if (isSticky) {
            // A sticky post is kept for later registerSticky subscribers until removeStickyEvent
            // clears it, using the same class and tag.
            EventBus.getDefault().postSticky(myEvent, myEvent.getTagStr());
        } else {
            EventBus.getDefault().post(myEvent, myEvent.getTagStr());
        }

    }

    public static void removeStickyEvent(MyEvent myEvent) {
        EventBus.getDefault().removeStickyEvent(myEvent.getClass(), myEvent.getTagStr());
    }

}
