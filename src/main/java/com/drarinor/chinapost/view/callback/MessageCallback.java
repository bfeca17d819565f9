/*
 * Single-method listener for a message string; the same shape as ErrorCallback, but a separate
 * type.
 */
package com.drarinor.chinapost.view.callback;

public interface MessageCallback   {
    void onMessage(String message);
}
