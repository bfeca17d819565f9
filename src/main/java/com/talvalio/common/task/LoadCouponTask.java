/*
 * Fetches the current user's coupons in the background. On a "1000" response it stores a changed
 * coupon tip on the user, replaces local coupons from the server list and posts an event tagged
 * "100015". The static isRunning flag marks a run from onPreExecute until the result is handled.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;

import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.http.network.CouponsNetManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.MyEvent;
import com.talvalio.model.User;
import com.talvalio.model.entity.Coupon;
import com.talvalio.model.manager.CouponManager;
import com.talvalio.model.manager.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadCouponTask extends AsyncTask<Void, Object, BaseResponse> {

    private CouponsNetManager.LoadCouponType loadCouponType = CouponsNetManager.LoadCouponType.ALL;

    public LoadCouponTask(CouponsNetManager.LoadCouponType loadCouponType) {
        if(loadCouponType!=null){
            this.loadCouponType = CouponsNetManager.LoadCouponType.ALL;
        }
    }

    public static boolean isRunning = false;

    @Override
    protected void onPreExecute() {
        isRunning = true;
        super.onPreExecute();
    }

    @Override
    protected BaseResponse doInBackground(final Void... params) {
        return CouponsNetManager.fetchCoupons(UserManager.getUser().getAccountId(), loadCouponType);
    }

    @Override
    protected void onPostExecute(BaseResponse result) {
        handleCoupons(result);
    }

    protected void handleCoupons(BaseResponse value) {
        super.onPostExecute(value);
        // Cleared before the response code is checked, so any completed run resets it.
        isRunning = false;
        if ("1000".equals(value.getCode())) {
            Map<String, Object> res = new HashMap<>();
            res = value.getData();
            String couponTip = (String) res.get("couponTip");
            List<Coupon> couponList = CouponsNetManager.parseCouponGroups(res);
            User user = UserManager.getUser();
            boolean isSuccess = false;
            // Normalizing a null tip to empty keeps the equals call below from failing.
            if (user.getCouponTip() == null) {
                user.setCouponTip("");
            }
            //couponTip
            if (couponTip != null && !user.getCouponTip().equals(couponTip)) {
                user.setCouponTip(couponTip);
                isSuccess = UserManager.saveUser(user);
            }
            // The refresh event goes out only when parsing produced a list.
            if (couponList != null) {
                CouponManager.updateCouponsFromServer(couponList);
                MyEvent myEvent = new MyEvent();
                myEvent.setTagStr("100015");
                EventBusUtils.postEvent(myEvent, false);
            }
        }
    }

}
