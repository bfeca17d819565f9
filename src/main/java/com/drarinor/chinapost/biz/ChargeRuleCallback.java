/*
 * Turns the reply to the charge-rule query into a list of IdCardBiz.ChargeRule2 objects and hands
 * it to a ListCallback. Results arrive through onFailure, which branches on the response code:
 * RSP_OK builds the list, and any other code is forwarded to the callback as a failure. Each rule
 * is an inner-class instance, so it is created through the owning IdCardBiz.
 */
package com.drarinor.chinapost.biz;

import com.drarinor.applib.util.NumberUtil;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ChargeRuleCallback extends EmptyCallback{
    final IdCardBiz owner;
    final ListCallback callback;
    ChargeRuleCallback(IdCardBiz owner, ListCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(BaseResponse response) {
        // EmptyCallback's own handling runs first, before the code is examined.
        super.onFailure(response);
        switch (response.getCode()) {
            case RSP_OK: {
                List<IdCardBiz.ChargeRule2> rules = new ArrayList<IdCardBiz.ChargeRule2>();
                Map<String, Object> dataMap = response.getData();
                String updateFlag = (String)dataMap.get("updateFlag");
                // Rules are parsed only when updateFlag is the string "1"; otherwise an empty list
                // is still delivered as a success.
                if ("1".equals(updateFlag)) {
                    List<Map> chargeRuleList = (List<Map>) dataMap.get("chargeRuleList");
                    if (chargeRuleList!=null && chargeRuleList.size()>0) {
                        for (Map m : chargeRuleList) {
                            // Missing keys become empty strings; present values are cast to
                            // String, so the reply must carry them as strings.
                            String chargeRuleId = m.containsKey("id") ? (String) m.get("id") : "";
                            String provinceId = m.containsKey("provinceId") ? (String) m.get("provinceId") : "";
                            String serviceLocalFee = m.containsKey("serviceLocalFee") ? (String) m.get("serviceLocalFee") : "";
                            String serviceOtherFee = m.containsKey("serviceOtherFee") ? (String) m.get("serviceOtherFee") : "";
                            String updateTime = m.containsKey("updateTime") ? (String) m.get("updateTime") : "";
                            IdCardBiz.ChargeRule2 rule = owner.new ChargeRule2();
                            rule.chargeRuleId = chargeRuleId;
                            rule.provinceId = provinceId;
                            // Fees go through NumberUtil.parseFloat with 0 as the fallback
                            // argument, e.g. "12.5" becomes 12.5f.
                            rule.serviceLocalFee = NumberUtil.parseFloat(serviceLocalFee, 0);
                            rule.serviceOtherFee = NumberUtil.parseFloat(serviceOtherFee, 0);
                            rule.updateTime = updateTime;
                            rules.add(rule);
                        }
                    }
                }
                // A null callback is allowed, and the results are then dropped.
                if (callback!=null) {
                    callback.onSuccess(rules);
                }
            }
            break;

            default:
                if (callback!=null) {
                    callback.onFailure(response);
                }
                break;
        }
    }
}
