/*
 * A dialog-tracking fragment that also takes clicks; onClick does nothing unless overridden.
 */
package com.drarinor.chinapost.view.base;

import android.view.View;

public class ClickableDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {}
}
