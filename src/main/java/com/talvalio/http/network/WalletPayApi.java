/*
 * Pays an order from the user's wallet, or settles a zero-amount order, through postCommand. Both
 * methods send the current user's accountId with the order id and type. They return true only for
 * response code "1000" and throw any other code as NormalException, so they never return false.
 */
package com.talvalio.http.network;

import com.drarinor.applib.global.NormalException;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

public class WalletPayApi extends BaseApi {


    public static boolean useWallet(String orderId, String orderType, String orderAmt) throws NormalException {

        Map<String, Object> data = new HashMap<>();
        data.put("accountId", UserManager.getUser().getAccountId());
        data.put("orderId", orderId);
        // The amount is forwarded as the caller's string, with no formatting or validation here.
        data.put("orderAmt", orderAmt);
        data.put("orderType", orderType);

        BaseResponse baseResponse = postCommand(data, "appgw.service.pay.useWallet");

        if ("1000".equals(baseResponse.getCode())) {
            return true;
        } else {
            throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
        }
    }

    public static boolean zeroPay(String orderId, String orderType) throws NormalException {
        Map<String, Object> data = new HashMap<>();
        data.put("accountId", UserManager.getUser().getAccountId());
        data.put("orderId", orderId);
        data.put("orderType", orderType);
        // The amount is fixed at "0.00" for every order, so callers pass no amount.
        data.put("orderAmt", "0.00");

        BaseResponse baseResponse = postCommand(data, "appgw.service.pay.zeroPay");
        if ("1000".equals(baseResponse.getCode())) {
            return true;
        } else {
            throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
        }
    }

}
