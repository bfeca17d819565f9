package com.talvalio.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.NumberUtil;
import com.talvalio.common.Constants;
import com.talvalio.common.manager.CardUtils;
import com.talvalio.model.CreditCard;
import com.talvalio.ui.activity.creditcardpay.AddCreditCardActivity;
import com.talvalio.ui.activity.creditcardpay.SignedCreditCardListActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支付：支付宝、微信、银联、交通银行信用卡
 */
public class PayManager {

    public static final int ALIPAY_FLAG = 121;

    /**
     * 支付方式
     */
    public enum PayType {
        UNION(1, "银联支付"), ALIPAY(2, "支付宝"), WXPAY(3, "微信支付"), DEFAULT(4, ""), BCMPAY(5, "交通银行信用卡支付"),
        WALLETPAY(6, "钱包支付"), FREEPAY(7, "零元支付");

        private final int code;
        private final String desc;

        PayType(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        @Override
        public String toString() {
            return desc;
        }

        public String codeStr() {
            return String.valueOf(code);
        }

        public static PayType parse(String code) {
            int c = NumberUtil.toInt(code, DEFAULT.code);
            for (PayType type : values()) {
                if (type.code == c) {
                    return type;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * 支付状态的回调
     */
    public interface OnPayResultListener {
        void onPayResult(String result, String errorMsg);
    }

    /**
     * 启动银联支付，结果回到 activity 的 onActivityResult（pay_result）
     */
    public static void unionPay(Activity activity, String tn) {
        UPPayAssistEx.startPay(activity, null, null, tn, "00");
    }

    /**
     * 启动支付宝支付，结果（ALIPAY_FLAG）发给 handler
     */
    public static void aliPay(final Activity activity, final String orderInfo, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = ALIPAY_FLAG;
                msg.obj = new PayTask(activity).pay(orderInfo, true);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 启动微信支付
     *
     * @throws NormalException 微信没安装
     */
    public static boolean wxPay(Activity activity, Map params) throws NormalException {
        String appId = String.valueOf(params.get("appid"));
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
            throw new NormalException("您还没有安装微信");
        }
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = String.valueOf(params.get("partnerid"));
        request.prepayId = String.valueOf(params.get("prepayid"));
        request.packageValue = String.valueOf(params.get("package"));
        request.nonceStr = String.valueOf(params.get("noncestr"));
        request.timeStamp = String.valueOf(params.get("timestamp"));
        request.sign = String.valueOf(params.get("sign"));
        return api.sendReq(request);
    }

    /**
     * 启动交通银行信用卡支付：paySign 带已签约的卡（creditCardList）和金额（orderAmt，元）；有卡时打开已签约卡列表（211），
     * 没有时打开添加卡页（209），结果回到 activity 的 onActivityResult
     */
    public static void bcmPay(Activity activity, String orderId, Map paySign) {
        ArrayList<CreditCard> cards = new ArrayList<>();
        if (paySign.get("creditCardList") instanceof List) {
            for (Object card : (List) paySign.get("creditCardList")) {
                cards.add(CardUtils.parseCreditCard((Map<String, Object>) card));
            }
        }
        Intent intent = new Intent(activity, cards.isEmpty() ? AddCreditCardActivity.class : SignedCreditCardListActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra(Constants.IntentExtraKeys.amountKey, (int) Math.round(NumberUtil.parseDouble(String.valueOf(paySign.get("orderAmt")), 0.0) * 100));
        intent.putExtra("creditCardList", cards);
        activity.startActivityForResult(intent, cards.isEmpty() ? 209 : 211);
    }
}
