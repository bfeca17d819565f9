/*
 * Receives a payment order as JSON in the payOrderJson intent extra, turns it into a
 * BaseSubmitOrder and starts the matching payment through PayManager. parseSubmitOrder reads the
 * optional fields from the parsed map. onCreate closes the page when the JSON, the order id, the
 * signature or a usable pay type is missing; otherwise it dispatches on the pay type. Alipay is
 * given the shared static callbackHandler, while UnionPay and WeChat Pay are started with the
 * activity alone.
 */
package com.talvalio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.AppLogger;
import com.google.gson.Gson;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.model.BaseSubmitOrder;
import com.talvalio.pay.PayManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 统一支付中转Activity
 */
public class ExternalPayActivity extends BaseActivity {

    /**
     * 支付回调处理
     */
    private static Handler callbackHandler = new PayResultHandler();

    private BaseActivity activity = this;

    @Override
    public void initView() {
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_external_pay);
    }

    @SuppressWarnings({"unchecked", "StringConcatenationMissingWhitespace"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String payOrderJson = intent.getStringExtra("payOrderJson");

        if (TextUtils.isEmpty(payOrderJson)) {
            finish();
            return;
        }

        Gson gson = new Gson();
        // The JSON object becomes a generic map whose keys parseSubmitOrder inspects.
        Map<String, Object> payInfo = gson.fromJson(payOrderJson, new HashMapTypeToken(this).getType());

        BaseSubmitOrder submitOrder = parseSubmitOrder(payInfo);
        PayManager.PayType payType = submitOrder.getPayType();
        String orderId = submitOrder.getOrderId();
        Object paySign = submitOrder.getPaySign();

        // parseSubmitOrder keeps DEFAULT when the map has no payType key, so such orders end here
        // without launching anything.
        if (TextUtils.isEmpty(orderId) || paySign == null || payType == PayManager.PayType.DEFAULT) {
            finish();
            return;
        }

        // paySign must be a string for UNION and ALIPAY and a map for WXPAY; the casts throw if
        // the JSON carries another shape.
        switch (payType) {
            case UNION:
                PayManager.unionPay(activity, (String) paySign);
                break;
            case ALIPAY:
                PayManager.aliPay(activity, (String) paySign, callbackHandler);
                break;
            case WXPAY:
                try {
                    PayManager.wxPay(activity, (Map) paySign);
                } catch (NormalException e) {
                    AppLogger.logThrowable("", e);
                }

                break;
            default:
                break;

        }
    }

    /**
     * 将Map形式的支付信息转化为BaseSubmitOrder类型
     *
     * @param map map形式的支付信息
     * @return BaseSubmitOrder类型的支付信息
     */
    public BaseSubmitOrder parseSubmitOrder(Map<String, Object> map) {
        PayManager.PayType payType = PayManager.PayType.DEFAULT;
        BaseSubmitOrder order = new BaseSubmitOrder();
        Object paySign = null;
        String orderId = "";
        List<String> orderIds = null;
        boolean hasErr = false;
        // Any exception while reading discards every field read so far, and a fresh
        // BaseSubmitOrder is returned. Causes include a null map, a present key with a null value,
        // or orderIds that is not a list of maps.
        try {
            orderIds = new ArrayList<>();
            if (map.containsKey("payType")) {
                payType = PayManager.PayType.parse(map.get("payType").toString().trim());
            }
            if (map.containsKey("paySign")) {
                paySign = map.get("paySign");
            }
            if (map.containsKey("payOrderId")) {
                // Values are trimmed, so a payOrderId of " A1 " becomes "A1". Absent keys keep the
                // defaults: DEFAULT type, null sign, empty id and an empty sub-order list.
                orderId = map.get("payOrderId").toString().trim();
            }
            if (map.containsKey("orderIds")) {
                List<Map<String, Object>> objs = (List<Map<String, Object>>) map.get("orderIds");
                for (Map<String, Object> temp : objs) {
                    // Each orderIds element must be a map with an id entry, whose value is stored
                    // as text.
                    orderIds.add(temp.get("id").toString());
                }
            }
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
            hasErr = true;
        }
        if (hasErr) {
            order = new BaseSubmitOrder();
        } else {
            order.setOrderId(orderId);
            order.setPayType(payType);
            order.setPaySign(paySign);
            order.setSubOrderIds(orderIds);
        }

        return order;
    }
}
