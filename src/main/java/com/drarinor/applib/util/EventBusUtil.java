package com.drarinor.applib.util;

import com.drarinor.applib.event.MyEvent2;

import org.simple.eventbus.EventBus;

/**
 * EventBus工具类
 */
public class EventBusUtil {

	public static void setEventRegistered(final Object o, final boolean b) {
		if (b) {
			EventBus.getDefault().registerSticky(o);
		} else {
			EventBus.getDefault().register(o);
		}
	}

	public static void unregister(final Object o) {
		EventBus.getDefault().unregister(o);
	}

	public static void setListenerRegistered(final MyEvent2 event, final boolean b) {
		if (b) {
			EventBus.getDefault().postSticky(event, event.getTagStr());
		} else {
			EventBus.getDefault().post(event, event.getTagStr());
		}
	}

	public static void unregisterListener(final MyEvent2 event) {
		EventBus.getDefault().removeStickyEvent(event.getClass(), event.getTagStr());
	}
}
