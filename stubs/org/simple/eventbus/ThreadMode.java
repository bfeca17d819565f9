/*
 * Replacement for AndroidEventBus (org.simple.eventbus): the thread a subscriber receives an event on.
 */
package org.simple.eventbus;

public enum ThreadMode {
    /** the main (UI) thread */
    MAIN,
    /** the thread that posts */
    POST,
    /** a background thread */
    ASYNC
}
