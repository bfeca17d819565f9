package com.talvalio.pay;

/**
 * 支付宝的支付结果：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

    private String resultStatus = "";

    public PayResult(String rawResult) {
        if (rawResult != null) {
            for (String part : rawResult.split(";")) {
                if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                    resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
