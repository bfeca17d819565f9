package com.drarinor.chinapost.presenter.activitypresenter;

import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;
import com.drarinor.chinapost.bean.LaissezPasser4Renew;

/**
 * Handles the two buttons of a dialog that holds old and new renew data. Confirming copies the new
 * bean into the old one and saves it through updateRenew. Cancelling refills the form from the old
 * entry. Both paths report true to the optional result callback, so a RenewSaveCallback receiving
 * it does not add the renew again.
 */
class RenewDialogListener implements AlertDialog2.OnDialogButtonListener {
    final LaissezPasserRenewPresenter presenter;
    final LaissezPasser4Renew oldRenew;
    final LaissezPasser4Renew newRenew;
    final LaissezPasserRenewPresenter.ResultCallback callback;

    RenewDialogListener(LaissezPasserRenewPresenter presenter, LaissezPasser4Renew laissezPasser4Renew, LaissezPasser4Renew laissezPasser4Renew2, LaissezPasserRenewPresenter.ResultCallback resultCallback) {
        this.presenter = presenter;
        this.oldRenew = laissezPasser4Renew;
        this.newRenew = laissezPasser4Renew2;
        this.callback = resultCallback;
    }

    @Override
    public void onConfirm(View view) {
        this.oldRenew.setBean(this.newRenew);
        this.presenter.updateRenew(this.oldRenew);
        if (this.callback != null) {
            this.callback.onResult(true);
        }
    }

    @Override
    public void onCancel(View view) {
        this.presenter.activity.fillFromLaissezPasser(this.oldRenew);
        if (this.callback != null) {
            this.callback.onResult(true);
        }
    }
}
