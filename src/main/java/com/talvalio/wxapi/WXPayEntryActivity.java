package com.talvalio.wxapi;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.model.MyEvent;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信支付的结果（微信回到本应用包名下的 wxapi）：把微信的错误码作为事件 10012 交给等待它的订单确认页，
 * 再交给父类（港澳续签模块的支付结果页）作为事件 10000 交给模块等待它的支付页
 */
public class WXPayEntryActivity extends com.drarinor.chinapost.wxapi.WXPayEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        AppLogger.debug("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        MyEvent event = new MyEvent("10012");
        event.setMsgObj(resp.errCode);
        EventBusUtils.postEvent(event, false);
        super.onResp(resp);
    }
}
