package com.drarinor.applib.callback;

/**
 * Callback
 */
public interface Callback {

	void invoke();
}
