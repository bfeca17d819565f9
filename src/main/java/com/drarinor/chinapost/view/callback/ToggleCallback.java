/*
 * Single-method listener that receives two boolean statuses together in one call.
 */
package com.drarinor.chinapost.view.callback;

public interface ToggleCallback {

    void onToggle(boolean status1, boolean status2);

}
