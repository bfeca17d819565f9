/*
 * Thin wrapper over the default instance of the simple EventBus library. Posts and sticky removal
 * carry the event's own getTagStr value as the tag.
 */
package com.drarinor.applib.util;

import com.drarinor.applib.event.MyEvent2;

import org.simple.eventbus.EventBus;

/**
 * EventBus工具类
 */
public class EventBusUtil {

	public static void register(final Object subscriber, final boolean sticky) {
		if (sticky) {
			// Sticky registration also hands the subscriber sticky events that were posted
			// earlier.
			EventBus.getDefault().registerSticky(subscriber);
		} else {
			EventBus.getDefault().register(subscriber);
		}
	}

	public static void unregister(final Object o) {
		EventBus.getDefault().unregister(o);
	}

	public static void post(final MyEvent2 event, final boolean sticky) {
		if (sticky) {
			EventBus.getDefault().postSticky(event, event.getTagStr());
		} else {
			EventBus.getDefault().post(event, event.getTagStr());
		}
	}

	public static void removeStickyEvent(final MyEvent2 event) {
		// Removal is keyed on the runtime class of the event and its tag.
		EventBus.getDefault().removeStickyEvent(event.getClass(), event.getTagStr());
	}
}
