/*
 * Sends card signing, payment, transaction query, cancellation and unbinding commands to the
 * gateway through the inherited postCommand. Each call is a flat parameter map plus a command
 * name. Every method treats response code "1000" as success and turns any other code into a
 * NormalException carrying the server's message and code. signCard, payOrder and the query, cancel
 * and unbind calls also replace the server message with a fixed one for code "4002". The methods
 * share no state and each builds its own map.
 */
package com.talvalio.http.network;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.StringUtils;
import com.talvalio.common.manager.CardUtils;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.CreditCard;

import java.util.HashMap;
import java.util.Map;

public class BocomNetManager extends BaseApi {

    public static final String TAG = BocomNetManager.class.getSimpleName();





    /**
     * Sends the card's full identity (number, compacted expiry, holder name, phone, ID number,
     * cvv2) under the getSignCode command. On code "1000" it returns the whole response so the
     * caller can read its data. There is no separate "4002" branch here, so that code surfaces
     * with the server's own message.
     */
    public static BaseResponse getSignCode(CreditCard card) throws NormalException {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cardId", card.getCardId());
        params.put("cardNo", card.getCardNo());
        params.put("expiryDate", CardUtils.toCompactExpiry(card.getExpiryDate()));
        params.put("name", card.getName());
        params.put("phone", card.getTel());
        params.put("idCardNo", card.getIdCardNo());
        params.put("cvv2", card.getCvv2());

        BaseResponse baseResponse = postCommand(params, "appgw.service.bocom.getSignCode");

        if (!"1000".equals(baseResponse.getCode())) {
            throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
        }
        return baseResponse;

    }

    /**
     * Same request as getPayCode but with signAndPay set. The five identity fields are therefore
     * added, and the getSignCode command is used with orderId and amount included.
     */
    public static BaseResponse getSignCodeForPay(CreditCard creditCard, int amount, String orderId) throws NormalException {
        return requestOrderCode(creditCard, amount, orderId, true);
    }

    public static BaseResponse getPayCode(CreditCard card, int amount, String orderId) throws NormalException {
        return requestOrderCode(card, amount, orderId, false);
    }

    /**
     * Builds the order part common to both paths: orderId, cardId, cardNo and amount, with amount
     * stored as an Integer. It then chooses the command. With signAndPay it adds the five identity
     * fields and sends getSignCode; otherwise it sends the four keys alone under getPayCode. For
     * example, with the same card, 100 and "A1", getPayCode posts four keys while
     * getSignCodeForPay posts nine.
     */
    private static BaseResponse requestOrderCode(CreditCard card, int amount, String orderId, boolean signAndPay) throws NormalException {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("cardId", card.getCardId());
        params.put("cardNo", card.getCardNo());
        params.put("amount", amount);
        String command;
        if (signAndPay) {
            params.put("expiryDate", CardUtils.toCompactExpiry(card.getExpiryDate()));
            params.put("name", card.getName());
            params.put("phone", card.getTel());
            params.put("idCardNo", card.getIdCardNo());
            params.put("cvv2", card.getCvv2());
            command = "appgw.service.bocom.getSignCode";
        } else {
            command = "appgw.service.bocom.getPayCode";
        }
        BaseResponse baseResponse = postCommand(params, command);
        if (!"1000".equals(baseResponse.getCode())) {
            throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
        }
        return baseResponse;
    }


    /**
     * 签约
     */
    public static boolean signCard(CreditCard card, String otp, String smsSeq, String dynamicID) throws NormalException {
        // The dynamicID, otp and smsSeq arguments are sent as verifyCodeIndex, verifyCode and
        // invioceNo. Only success returns, so the result is always true and every failure reaches
        // the caller as an exception.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cardNo", card.getCardNo());
        params.put("cardId", card.getCardId());
        params.put("verifyCodeIndex", dynamicID);
        params.put("verifyCode", otp);
        params.put("invioceNo", smsSeq);

        BaseResponse baseResponse = postCommand(params, "appgw.service.bocom.sign");

        if ("1000".equals(baseResponse.getCode())) {
            return true;
        } else if ("4002".equals(baseResponse.getCode())) {
            throw new NormalException("网络超时", "4002");
        } else {
            throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
        }
    }


    /**
     * 支付
     */
    public static boolean payOrder(CreditCard card, int amount, String orderId, String otp, String smsSeq, String dynamicID, boolean withSign) throws NormalException {
        // withSign only picks the signAndPay command over pay. The parameter set is the same
        // either way: order id, card number and id, the three verification values and amount.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("cardNo", card.getCardNo());
        params.put("cardId", card.getCardId());
        params.put("verifyCodeIndex", dynamicID);
        params.put("verifyCode", otp);
        params.put("invioceNo", smsSeq);
        params.put("amount", amount);

        BaseResponse baseResponse = postCommand(params, withSign ? "appgw.service.bocom.signAndPay" : "appgw.service.bocom.pay");

        if ("1000".equals(baseResponse.getCode())) {
            return true;
        } else if ("4002".equals(baseResponse.getCode())) {
            throw new NormalException("网络超时", "4002");
        } else {
            throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
        }
    }

    /**
     * 交易查询
     *
     * @param orderId 订单号
     */
    public static boolean queryTransaction(String orderId) throws NormalException {
        // A "1000" reply is not enough here. The data map must also be non-null and non-empty, and
        // its status entry must equal the String "success"; a missing, null or non-String status
        // fails that check. In those failure cases the thrown exception carries code "1000", so
        // callers must detect failure by the exception, not by the code.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        AppLogger.debug("--->", "交易查询调起");
        BaseResponse baseResponse = postCommand(params, "appgw.service.bocom.queryTransaction");

        if ("1000".equals(baseResponse.getCode())) {
            Map<String, Object> queryRet = baseResponse.getData();
            if (queryRet != null && queryRet.size() > 0) {
                Object status = queryRet.get("status");
                if (!"success".equals(status)) {
                    Object tip = queryRet.get("tip");
                    // The tip object becomes the exception message; the throw happens even when
                    // the data has no tip key.
                    throw new NormalException(StringUtils.toSafeString(tip), baseResponse.getCode());
                }
            } else {
                throw new NormalException("交易查询异常", baseResponse.getCode());
            }
            return true;
        } else if ("4002".equals(baseResponse.getCode())) {
            throw new NormalException("网络超时", "4002");
        } else {
            throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
        }
    }

    /**
     * Posts only the order id and applies the same result handling as signCard: true on "1000",
     * the fixed message for "4002", the server message otherwise.
     */
    public static boolean cancelTransaction(String orderId) throws NormalException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        AppLogger.debug("--->", "交易取消调起");
        BaseResponse baseResponse = postCommand(params, "appgw.service.bocom.cancelTransaction");

        if ("1000".equals(baseResponse.getCode())) {
            return true;
        } else if ("4002".equals(baseResponse.getCode())) {
            throw new NormalException("网络超时", "4002");
        } else {
            throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
        }
    }

    /**
     * 解除绑定
     */
    public static String cancelSign(String cardId) throws NormalException {
        // Returns the same cardId it was given, so the caller learns which card was unbound;
        // nothing is read from the response data.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cardId", cardId);
        BaseResponse baseResponse = postCommand(params, "appgw.service.bocom.cancelSign");
        if ("1000".equals(baseResponse.getCode())) {
            return cardId;
        }else if ("4002".equals(baseResponse.getCode())) {
            throw new NormalException("网络超时", "4002");
        } else {
            throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
        }
    }


}
