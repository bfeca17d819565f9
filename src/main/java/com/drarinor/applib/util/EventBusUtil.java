package com.drarinor.applib.util;

import com.drarinor.applib.event.MyEvent2;

import org.simple.eventbus.EventBus;

/**
 * EventBus工具类
 */
public class EventBusUtil {

	public static void setEventRegistered(final Object o, final boolean b) {
		if (b) {
			EventBus.getDefault().b(o);
		} else {
			EventBus.getDefault().a(o);
		}
	}

	public static void unregister(final Object o) {
		EventBus.getDefault().c(o);
	}

	public static void setListenerRegistered(final MyEvent2 event, final boolean b) {
		if (b) {
			EventBus.getDefault().b(event, event.getTagStr());
		} else {
			EventBus.getDefault().a(event, event.getTagStr());
		}
	}

	public static void unregisterListener(final MyEvent2 event) {
		EventBus.getDefault().removeStickyEvent(event.getClass(), event.getTagStr());
	}
}
