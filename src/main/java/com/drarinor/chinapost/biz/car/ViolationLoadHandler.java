/*
 * Receives the violation reply requested by ViolationBusiness.loadViolationsFromNet. It keeps the
 * car and last-update key given at request time. On RSP_OK it passes them, with the payload, to
 * ViolationNetManager.syncViolations, which fills the list. The callback gets that list on success
 * or an empty list on failure. Timeouts report an empty failure, RSP_TOKEN calls onTokenExpired,
 * and other codes produce no callback.
 */
package com.drarinor.chinapost.biz.car;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.Car;
import com.drarinor.chinapost.bean.Violation;
import com.drarinor.chinapost.biz.net.netManager.ViolationNetManager;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.ArrayList;
import java.util.List;

class ViolationLoadHandler extends EmptyCallback {
    final ViolationBusiness business;
    final Car car;
    /**
     * The last update time read from local storage before the request was sent.
     */
    final String key;
    final ViolationBusiness.ViolationCallback callback;

    ViolationLoadHandler(ViolationBusiness business, Car car, String key, ViolationBusiness.ViolationCallback callback) {
        this.business = business;
        this.car = car;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onFailure(BaseResponse response) {
        // Created before the switch so that the timeout branch still passes a non-null, empty
        // list.
        List<Violation> violations = new ArrayList<Violation>();
        switch (response.getCode()) {
        case RSP_OK:

            ViolationNetManager mgr = new ViolationNetManager();

            boolean isSuccess = mgr.syncViolations(car, key, violations, response.getData());
            
            if(isSuccess) {
                AppLogger.debug("-->", "loadViolationFromNet:isSuccess="+isSuccess + "    violations.size="+violations.size());
                callback.onViolationsLoaded(violations, response.getMsg(), true);
            } else {
                // Cleared so that nothing syncViolations added before failing reaches the
                // callback.
                violations.clear();
                callback.onViolationsLoaded(violations, response.getMsg(), false);
            }
            break;
        case RSP_TIMEOUT:
            callback.onViolationsLoaded(violations, response.getMsg(), false);
            break;
        case RSP_TOKEN:
            callback.onTokenExpired();
            break;
        }
    }
}
