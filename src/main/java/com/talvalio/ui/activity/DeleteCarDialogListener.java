/*
 * Handles the delete-car confirmation dialog. Confirm looks up the activity's car by carId through
 * CarManager and runs a DeleteCarTask on it. Cancel does nothing.
 */
package com.talvalio.ui.activity;

import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;
import com.talvalio.model.entity.Car;
import com.talvalio.model.manager.CarManager;

class DeleteCarDialogListener implements AlertDialog2.OnDialogButtonListener {
    final EditCarActivity activity;

    DeleteCarDialogListener(EditCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(View view) {
        Car car = CarManager.getCar(activity.carId);
        activity.new DeleteCarTask().execute(new Car[]{car});
    }

    @Override
    public void onCancel(View view) {
    }
}
