/*
 * Sends an order id and its violations to ask which supporting materials are required, showing a
 * progress dialog meanwhile. On "1000" it either shows a dialog offering to supply the materials
 * or opens OrderConfirmActivity directly. On "4001" it goes to login for a token timeout, and
 * otherwise it toasts the server message. The activity is held weakly, and the package-visible
 * activity field is filled in onResult so the dialog listeners can reach it.
 */
package com.talvalio.common.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.drarinor.applib.helper.ProgressDialogs;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.http.network.OrderNetManager;
import com.talvalio.model.AddOrderMaterial;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.manager.OrderManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.activity.OrderConfirmActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class OrderSubmitTask extends AsyncTask<Void, Integer, BaseResponse> {
    /**
     * Static, so it is shared by all instances. onResult returns early when the activity is gone
     * or finishing, and in that case the flag stays true.
     */
    public static boolean submitting = false;

    private WeakReference<Activity> activityRef;
    private ProgressDialog progressDialog;
    String orderId = "";
    List<Violation> violations;
    Activity activity;

    public OrderSubmitTask(Activity activity, String orderId, List<Violation> violations) {
        this.orderId = orderId;
        this.violations = violations;
        this.activityRef = new WeakReference<Activity>(activity);
        EventBusUtils.registerEventBus(this, false);
    }

    @Override
    protected void onPreExecute() {
        submitting = true;
        if (activityRef.get() != null) {
            Activity activity = activityRef.get();
            // A new dialog is shown only when none is currently showing.
            if (progressDialog == null || !progressDialog.isShowing())
                progressDialog = ProgressDialogs.showProgressDialog(activity, true);
        }
        super.onPreExecute();
    }

    @Override
    protected BaseResponse doInBackground(Void... voids) {
        return submitOrder(voids);
    }

    protected BaseResponse submitOrder(Void... voids) {
        // Runs on the worker thread and returns the raw response for onResult.
        return OrderNetManager.getViolationsNeedRequirement(orderId, violations);
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        onResult(response);
    }

    protected void onResult(BaseResponse response) {
        super.onPostExecute(response);
        // The dialog is dismissed before the activity check, so it closes even when the activity
        // is gone.
        ProgressDialogs.dismissDialog(progressDialog);
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        // Stored so that handleResponse, goToOrderConfirm and SupplementClickListener all use this
        // activity.
        activity = activityRef.get();
        handleResponse(response);
        submitting = false;
    }

    public void handleResponse(BaseResponse response) {
        if ("4001".equals(response.getCode())) {
            UserManager.goToLoginActivityByTokenTimeOut(activity);
        } else if ("1000".equals(response.getCode())) {
            List<AddOrderMaterial> materials = OrderNetManager.parseRequirementList(response);
            // If materials are needed, the two buttons are wired to CancelSupplementListener and
            // SupplementClickListener, which carries the parsed materials.
            if (OrderManager.isNeedMaterials(materials)) {
                AlertDialogHelper.showCustomDialog(activity, "", MainApplication.getResString(R.string.fragment_violations_list_need_material_tip), MainApplication.getResString(R.string.fragment_violations_list_need_material_give_up_handle), MainApplication.getResString(R.string.fragment_violations_list_need_material_go_on_handle), new CancelSupplementListener(this), new SupplementClickListener(this, materials), false, false);
            } else {
                goToOrderConfirm(violations);
            }
        } else if (!TextUtils.isEmpty(response.getMsg())) {
            // Any other code with an empty message shows nothing at all.
            ToastUtils.showLongToast((Context) activity, response.getMsg());
        }
    }

    public void goToOrderConfirm(List<Violation> violations) {
        // Re-checks the weak reference, so a call after the activity has finished does nothing.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        activity = activityRef.get();
        OrderConfirmActivity.start(activity, orderId, violations);
    }
}
