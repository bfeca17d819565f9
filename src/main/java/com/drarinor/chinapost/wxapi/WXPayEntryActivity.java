/*
 * Receives the result of a WeChat payment. onCreate builds the WeChat API handle from the app id
 * in EpoSettings and gives it the launching intent, and the SDK then calls back onReq or onResp on
 * this activity. onResp logs the error code and posts it as an event tagged "10000" through
 * ErrorCodes. It then finishes the activity after each response.
 */
package com.drarinor.chinapost.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarinor.applib.event.MyEvent2;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.biz.util.config.EpoSettings;
import com.drarinor.chinapost.biz.util.ErrorCodes;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 
  * @Description: 微信支付弹框界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    
	/**支付完成成功CODE*/
	public static final int successCode = 200;
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        EpoSettings settings = new EpoSettings();
        String wxId = settings.getWxId();

		wxApi = WXAPIFactory.createWXAPI(this, wxId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this redelivered intent
        // instead of the first one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        AppLogger.debug("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        
        MyEvent2 event = new MyEvent2();
		event.setMsgObj(Integer.valueOf(resp.errCode));
		event.setTagStr("10000");
		ErrorCodes.post(event, false);
        
        this.finish();
    }
}
