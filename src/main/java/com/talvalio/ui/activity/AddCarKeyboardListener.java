/*
 * Uses height measurements of the add-car layout to tell when the soft keyboard opens or closes,
 * and shows or hides the number grid, empty layout and footers to match.
 */
package com.talvalio.ui.activity;

import android.view.View;
import com.talvalio.widget.ControlKeyboardLinearLayout;

class AddCarKeyboardListener implements ControlKeyboardLinearLayout.MeasureCallback {
    final AddCarActivity activity;

    AddCarKeyboardListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpe) {
        // A height jump beyond the threshold means the soft keyboard was hidden (grew) or shown (shrank).
        if (activity.selectedIndex != -1) {
            // selectedIndex holds the previous height; -1 means none yet. For example, 1000 then
            // 1600 gives +600, which counts as the keyboard closing if it exceeds the threshold.
            int measure = heightMeasureSpe - activity.selectedIndex;
            if (measure > AddCarActivity.CHOOSE_DIALOG_WIDTH) {
                activity.carNumberGrid.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.GONE);
                activity.footersHidden = false;
                activity.updateFooterVisibility();
            } else if (measure < -AddCarActivity.CHOOSE_DIALOG_WIDTH) {
                // The grid only reappears when one of the three fields that type into it has
                // focus.
                if (activity.carNumberInput.isFocused() || activity.carCodeInput.isFocused()
                        || activity.engineInput.isFocused()) {
                    activity.carNumberGrid.setVisibility(View.VISIBLE);
                }
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.footersHidden = true;
                activity.updateFooterVisibility();
            }
        }
        // Updated on every measure, even without a jump, so the next call compares against the
        // latest height.
        activity.selectedIndex = heightMeasureSpe;
    }
}
