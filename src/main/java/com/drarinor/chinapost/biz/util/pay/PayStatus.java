package com.drarinor.chinapost.biz.util.pay;

/**
 * 支付状态
 */
public class PayStatus {
  /** 支付成功 */
  public static final String RESULT_SUCCESS = "success";
  /** 支付失败 */
  public static final String RESULT_FAIL = "fail";
  /** 支付取消 */
  public static final String RESULT_CANCEL = "cancel";
  // 银联
  public static final String UNION_RESULT_FAIL = "01";
  /**
   * Every status here is a String, so compare with equals, never ==. RESULT_* are channel-neutral
   * outcomes; the UNION_, ALIPAY_ and WX_ values sit beside them as the raw codes each payment
   * channel reports.
   */
  public static final String UNION_RESULT_SUCCESS = "00";

  // 支付宝
  /** 支付成功 */
  public static final String ALIPAY_SUCCESS = "9000";
  /** 支付处理中 */
  public static final String ALIPAY_PROCESSING = "8000";
  /** 支付失败 */
  public static final String ALIPAY_ERROR = "4000";
  /** 支付取消 */
  public static final String ALIPAY_CANCEL = "6001";
  /** 网络异常 */
  public static final String ALIPAY_NETWORK_ERROR = "6002";

  // 微信
  /** SUCCESS—支付成功 */
  public static final String WX_SUCCESS = "SUCCESS";// 微信
  /** USERPAYING--用户支付中 */
  public static final String WX_USERPAYING = "USERPAYING";// 微信
  /** NOTPAY—未支付 */
  public static final String WX_NOTPAY = "NOTPAY";// 微信
  /** REFUND—转入退款 */
  public static final String WX_REFUND = "REFUND";// 微信
  /** CLOSED—已关闭 */
  public static final String WX_CLOSED = "CLOSED";// 微信
  /** REVOKED—已撤销（刷卡支付）*/
  public static final String WX_REVOKED = "REVOKED";// 微信
  /** PAYERROR--支付失败（其他原因，如银行返回失败） */
  public static final String WX_PAYERROR = "PAYERROR";// 微信

}
