/*
 * Completes LaissezPasserDmlPresenter.queryStatus by writing the verification outcome into the
 * pass it was given. Code 1 counts as passed, and the updated pass is pushed to the activity. Any
 * other code is stored along with the message as the failure reason and the message is toasted;
 * the pass changes in place but is not sent to the activity. A plain response only toasts its
 * message.
 */
package com.drarinor.chinapost.presenter.activitypresenter.cert;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.biz.document.LaissezPasserBiz;

class ValidateStatusCallback implements LaissezPasserBiz.LaissezPasserCallback {

    final LaissezPasserDmlPresenter presenter;
    final int loadingId;
    final LaissezPasser laissezPasser;

    ValidateStatusCallback(LaissezPasserDmlPresenter presenter, int loadingId, LaissezPasser passer) {
        this.presenter = presenter;
        this.loadingId = loadingId;
        this.laissezPasser = passer;
    }

    @Override
    public void onResultCode(int code, String msg) {
        presenter.activity.dismissMessageDialog(loadingId);
        if (code == 1) { //验证通过
            //更新数据
            laissezPasser.setValidStat(code);
            presenter.activity.updatePasser(laissezPasser);
        } else { //校验失败
            //更新数据的验证失败原因
            laissezPasser.setValidStat(code);
            laissezPasser.setValidFailRsn(msg);
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void onResponse(BaseResponse response) {
        presenter.activity.dismissMessageDialog(loadingId);
        ToastUtils.showToast(response.getMsg());
    }
}
