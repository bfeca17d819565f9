/*
 * Hands control to the ExternalAppSetup SDK. Both public methods first call configureChinaPostSdk,
 * which resets the SDK and loads location, app id, session token, account id, key values and
 * server URL. openOrderDetail then broadcasts an order id, while launchChinaPost initialises the
 * SDK and checks pre-orders only when its config check passes.
 */
package com.talvalio.common.manager;

import android.content.Context;
import android.content.Intent;

import com.drarinor.chinapost.biz.util.ExternalAppSetup;
import com.talvalio.common.analytics.ServerUrls;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.model.manager.UserManager;

public class ChinaPostHelper {

    public static void openOrderDetail(Context context, String orderId) {
        configureChinaPostSdk();

        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        intent.setAction("com.drarinor.action_go_to_order_detail");
        context.sendBroadcast(intent);
    }

    public static void launchChinaPost(Context context) {
        configureChinaPostSdk();

        ExternalAppSetup.startInit();
        if (ExternalAppSetup.checkConfig()) {
            ExternalAppSetup.checkLpPreOrders(context);
        }
    }

    /**
     * Runs before each entry point, so the SDK receives the current user, token and stored city on
     * every call.
     */
    private static void configureChinaPostSdk() {
        ExternalAppSetup.reset();
        ExternalAppSetup.setExternal(true);

        ExternalAppSetup.setGpsCityAreaCode(SPManager.getString("cityCode", ""));
        ExternalAppSetup.setGpsCityName(SPManager.getString("cityName", ""));
        String userId = AppBaseSettingManager.getSecondCustomerServicePhoneNumber();
        ExternalAppSetup.setAppId(userId);

        ExternalAppSetup.saveSession(UserManager.getToken());

        // getUser() is dereferenced directly, so a user object must exist before either entry
        // point is called.
        ExternalAppSetup.setAccountId(UserManager.getUser().getAccountId());

        ExternalAppSetup.setEncryptKey(SPManager.getDecryptedTime());
        ExternalAppSetup.setEncryptKeyVersion(SPManager.getCheck());

        // SDK requests go under the /emsc-appgw path of the app's base URL.
        ExternalAppSetup.setServerUrl(ServerUrls.getBaseUrl() + "/emsc-appgw");
    }


}
