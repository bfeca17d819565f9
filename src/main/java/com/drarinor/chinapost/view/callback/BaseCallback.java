/*
 * Empty marker interface that declares no callback methods of its own.
 */
package com.drarinor.chinapost.view.callback;

public interface BaseCallback {
}
