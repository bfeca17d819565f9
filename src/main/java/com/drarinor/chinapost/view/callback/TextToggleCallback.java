/*
 * Listener with three separate callbacks: a text string, an enabled flag and a checked flag.
 */
package com.drarinor.chinapost.view.callback;

public interface TextToggleCallback {
     void onText(String text);

     void onEnabled(boolean enabled);

     void onChecked(boolean checked);
}
