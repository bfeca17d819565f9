/*
 * Carries the single boolean outcome of an HTTP call, false until set.
 */
package com.talvalio.model;

public class HttpCallResult {
	public boolean result;
}
