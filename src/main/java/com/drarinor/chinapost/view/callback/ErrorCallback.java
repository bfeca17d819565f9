/*
 * Single-method listener that receives an error as a plain message string.
 */
package com.drarinor.chinapost.view.callback;

public interface ErrorCallback  {
    void onError(String message);
}
