/*
 * Turns the server reply to a charge-rule query into stored ChargeRule rows and then reports to a
 * ListCallback. Every reply arrives through onFailure, which first runs the parent handling and
 * then switches on the code: RSP_OK is handled here and any other code goes straight to the
 * caller. When updateFlag is "1", each map in chargeRuleList becomes a ChargeRule stamped with the
 * reply's updateTime, and the whole set replaces the table through the repository's chargeRuleDao;
 * otherwise nothing is written.
 */
package com.drarinor.chinapost.biz.renew;

import com.drarinor.applib.util.NumberUtil;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.ChargeRule;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the repository only to reach its chargeRuleDao; each reply calls the ListCallback at most
 * once.
 */
class ChargeRuleCallback extends EmptyCallback {

    final RenewRepository repository;
    final ListCallback callback;

    ChargeRuleCallback(RenewRepository repository, ListCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onFailure(BaseResponse response) {
        super.onFailure(response);
        switch (response.getCode()) {
            case RSP_OK:
                Map data = response.getData();
                String updateFlag = (String)data.get("updateFlag");
                // Comparing from the literal side means a missing updateFlag counts as no update
                // instead of throwing; the caller then gets onSuccess with a null list and the
                // stored rules stay as they are.
                if ("1".equals(updateFlag))
                {
                    String updateTime = (String)data.get("updateTime");
                    List<ChargeRule> rules = new ArrayList();
                    List<Map<String, String>> chargeRuleList = (List<Map<String, String>>) data.get("chargeRuleList");
                    // With no chargeRuleList the list stays empty, and that empty list is still
                    // handed to replaceAll below.
                    if (chargeRuleList != null) {
                        for (Map<String, String> map : chargeRuleList) {
                            ChargeRule item = new ChargeRule();
                            String id = map.get("id");
                            // Optional fields start as the empty string, so an absent key reaches
                            // parseIntOrDefault as "" rather than null; for example, a rule
                            // without times is stored with times -1, which buildTimesOption in
                            // RenewRepository never matches because it only asks for 1 to 6.
                            String category = "";
                            String destName = "";
                            String type = "";
                            String typeName = "";
                            String times = "";
                            String timesName = "";
                            String endorseFee = "";
                            String serviceLocalFee = "";
                            String serviceOtherFee = "";
                            if (map.containsKey("category"))
                                category = map.get("category");

                            if (map.containsKey("destName"))
                                destName = map.get("destName");

                            if (map.containsKey("type"))
                                type = map.get("type");

                            if (map.containsKey("typeName"))
                                typeName = map.get("typeName");

                            if (map.containsKey("times"))
                                times = map.get("times");

                            if (map.containsKey("timesName"))
                                timesName = map.get("timesName");

                            if (map.containsKey("endorseFee"))
                                endorseFee = map.get("endorseFee");

                            if (map.containsKey("serviceLocalFee"))
                                serviceLocalFee = map.get("serviceLocalFee");

                            if (map.containsKey("serviceOtherFee"))
                                serviceOtherFee = map.get("serviceOtherFee");

                            // The id is read without a presence check and falls back to 0, while
                            // every numeric field beside it falls back to -1.
                            item.setId(NumberUtil.parseIntOrDefault(id, 0));
                            item.setCategory(NumberUtil.parseIntOrDefault(category, -1));
                            item.setDestName(destName);
                            item.setType(NumberUtil.parseIntOrDefault(type, -1));
                            item.setTypeName(typeName);
                            item.setTimes(NumberUtil.parseIntOrDefault(times, -1));
                            item.setTimesName(timesName);
                            item.setEndorseFee(NumberUtil.parseIntOrDefault(endorseFee, -1));
                            item.setServiceLocalFee(NumberUtil.parseIntOrDefault(serviceLocalFee, -1));
                            item.setServiceOtherFee(NumberUtil.parseIntOrDefault(serviceOtherFee, -1));
                            item.setUpdateTime(updateTime);
                            rules.add(item);
                        }
                    }
                    boolean ok = repository.chargeRuleDao.replaceAll(rules, ChargeRule.class);
                    if (ok) {
                        // Success carries a null list, not the parsed rules, so callers read the
                        // rules back from the store.
                        callback.onSuccess((List) null);
                    } else {
                        callback.onFailure(new BaseResponse().setMsg("网络加载成功，但保存到数据库时出错"));
                    }
                }else{
                    callback.onSuccess((List) null);
                }
                break;
            default:
                callback.onFailure(response);
        }
    }

}
