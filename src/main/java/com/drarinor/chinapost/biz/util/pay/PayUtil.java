/*
 * Starts payments through the UnionPay, Alipay and WeChat SDKs and converts payment-type codes to
 * and from the PayType enum. Alipay's raw result string is handed back to the caller's Handler as
 * a message tagged ALIPAY_FLAG, WeChat builds its request from a map of server-supplied fields,
 * and UnionPay only needs a transaction number. payTypeCode and parsePayType round-trip through
 * each PayType's integer code, with DEFAULT as the fallback.
 */
package com.drarinor.chinapost.biz.util.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.NumberUtil;
import com.drarinor.chinapost.AppResources;
import com.drarinor.chinapost.biz.util.config.EpoSettings;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.Locale;
import java.util.Map;

public class PayUtil {

  public static final int ALIPAY_FLAG = 121;
  public static final int UNION_PAY_FLAG = 122;

  /**
   * 启动银联支付
   */
  public static void startUnionPay(final Activity activity, final String tn) {
    // This changes the process-wide default locale before the UnionPay plugin opens, so it also
    // affects later locale-dependent formatting anywhere in the app.
    Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
    UPPayAssistEx.startPay(activity, null, null, tn, "00");
  }

  /**
   * 启动支付宝支付
   */
  public static void startAlipay(final Activity activity, final String orderInfo,
      final Handler handler) {
    final PayTask alipay = new PayTask(activity);
    AppLogger.debug("chinaPost", "alipay version:" + alipay.getVersion());
    // pay returns only when the Alipay flow ends, so the result travels back through the Handler
    // to the thread that owns it.
    final String result = alipay.pay(orderInfo, false);
    Message msg = new Message();
    msg.what = ALIPAY_FLAG;
    msg.obj = result;
    handler.sendMessage(msg);
  }

  /**
   * Returns the text between the first respCode tags; for example,
   * "<x><respCode>00</respCode></x>" gives "00". A missing end tag makes substring throw
   * StringIndexOutOfBoundsException.
   */
  public static String extractRespCode(String xml) {
    String start = "<respCode>";
    String end = "</respCode>";
    return xml.substring(xml.indexOf(start) + start.length(), xml.indexOf(end));
  }

  /**
   * 启动微信支付
   * 
   * @throws NormalException 微信没安装
   */
  public static boolean startWechatPay(final Activity context, final Map<String, String> params)
      throws NormalException {
    final EpoSettings epoSettings = new EpoSettings();
    String appid = epoSettings.getWxId();
    IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
    // This also rejects an installed WeChat whose version does not support the API.
    if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
      throw new NormalException("您还没有安装微信");
    }
    PayReq request = new PayReq();
    request.appId = appid;
    // Map keys are lowercase, and a missing key leaves its field null.
    request.partnerId = params.get("partnerid");
    request.prepayId = params.get("prepayid");
    request.packageValue = params.get("package");
    request.nonceStr = params.get("noncestr");
    request.timeStamp = params.get("timestamp");
    request.sign = params.get("sign");
    // The returned boolean reports whether the request was sent, not the payment outcome.
    return api.sendReq(request);
  }

  public static String payTypeCode(final PayType payType) {
    return String.valueOf(payType.code());
  }

  public static PayType parsePayType(final String payTypeCode) {
    // Anything not matching codes 1 to 3 ends as DEFAULT; for example, "3" gives WXPAY, but "7"
    // fails every comparison and yields DEFAULT.
    int code = NumberUtil.toInt(payTypeCode, PayType.DEFAULT.code());
    return PayType.ALIPAY.code() == code ? PayType.ALIPAY : PayType.UNION.code() == code ? PayType.UNION
        : PayType.WXPAY.code() == code ? PayType.WXPAY : PayType.DEFAULT;
  }

  /**
   * 支付方式
   */
  public static enum PayType {
    /**
     * The descriptions are read from resources once, when the enum initializes, and toString
     * returns that stored text afterwards.
     */
    UNION(1, AppInfoUtils.getString(AppResources.StringRes2.epo_union)),

    ALIPAY(2, AppInfoUtils.getString(AppResources.StringRes2.epo_alipay)),

    WXPAY(3, AppInfoUtils.getString(AppResources.StringRes2.epo_wxpay)),

    DEFAULT(4, "");

    private int code;
    private String desc;

    private PayType(final int code, final String desc) {
      this.code = code;
      this.desc = desc;
    }

    public int code() {
      return code;
    }

    public String getCodeStr() {
      return String.valueOf(code);
    }

    @Override
    public String toString() {
      return this.desc;
    }
  }

  /**
   * 支付结果回调
   */
  public static interface PayCallback {

    public void onPayResult(final String resultStatus, final String result);
  }

  /**
   * 支付来源
   */
  public static enum PayFrom {
    H5, VIOLATION_ORDER
  }
}
