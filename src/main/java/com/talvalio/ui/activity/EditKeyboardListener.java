/*
 * Watches height measurements of the edit-car layout to detect the soft keyboard opening or
 * closing, and shows or hides the plate number grid and footer to match.
 */
package com.talvalio.ui.activity;

import android.view.View;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.widget.ControlKeyboardLinearLayout;

class EditKeyboardListener implements ControlKeyboardLinearLayout.MeasureCallback {
    final EditCarActivity activity;

    EditKeyboardListener(EditCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpe) {
        // A height jump beyond the threshold means the soft keyboard was hidden (grew) or shown (shrank).
        if (activity.pendingCode != -1) {
            // pendingCode stores the previous height, with -1 before the first measure. For
            // example, 1500 then 900 gives -600, read as the keyboard opening if 600 exceeds
            // keyboardHeightPx.
            int result = heightMeasureSpe - activity.pendingCode;

            if (result > EditCarActivity.keyboardHeightPx) {
                activity.plateNumGrid.setVisibility(View.GONE);
                // suppressLayout is the flag refreshFooter reads, so it must be set before that
                // call.
                activity.suppressLayout = false;
                activity.refreshFooter();
            } else if (result < -EditCarActivity.keyboardHeightPx) {
                // The grid only reappears when a field that types into it has focus.
                if (activity.carNumberEdit.isFocused() || activity.carCodeEdit.isFocused()
                        || activity.engineNumberEdit.isFocused()) {
                    activity.plateNumGrid.setVisibility(View.VISIBLE);
                }
                activity.suppressLayout = true;
                activity.refreshFooter();
            }
        }
        // Saved on every call so each comparison is against the immediately preceding height.
        activity.pendingCode = heightMeasureSpe;
        AppLogger.debug("EditCarActivity",
                "widthMeasureSpec:" + widthMeasureSpec + ";heightMeasureSpe"
                        + heightMeasureSpe);
    }
}
