/*
 * Groups identity-card operations: local storage of IdCard records through an IdCardManager, a
 * network query for mailing charge rules, and building a pre-order from a map of page values. The
 * charge-rule reply is parsed by ChargeRuleCallback, which creates ChargeRule2 entries tied to
 * this instance.
 */
package com.drarinor.chinapost.biz;

import com.drarinor.chinapost.bean.IdCard;
import com.drarinor.chinapost.bean.IdCardPostPreOrder;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.dao2.IdCardManager;
import com.drarinor.chinapost.biz.net.netManager.OrderNetManager2;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IdCardBiz {

    /**
     * Each IdCardBiz has its own IdCardManager, and the storage calls here go through it.
     */
    IdCardManager idCardStore = new IdCardManager();

    public boolean saveIdCard(IdCard idcard) {
        return idCardStore.saveIdCard(idcard);
    }

    public boolean loadIdCards() {
        List<IdCard> idCards = new ArrayList<>();
        idCardStore.replaceAll(idCards, IdCard.class);
        return false;
    }

    public IdCard getIdCard() {
        return idCardStore.getIdCard();
    }

    /**
     * 查询身份证邮寄服务收费标准列表
     * @param callback
     */
    public void queryChargeRules(ListCallback<ChargeRule2> callback) {
        // A new OrderNetManager2 is made on each call; the answer reaches callback only through
        // ChargeRuleCallback.
        OrderNetManager2 netManager = new OrderNetManager2();
        EmptyCallback emptyCallback = new ChargeRuleCallback(this, callback);
        netManager.queryChargeRules(emptyCallback);
    }

    /**
     * 构造身份证邮寄业务的预下单数据
     * @param ui
     * @return
     */
    public static IdCardPostPreOrder buildIdCardPostPreOrder(Map<String, Object> ui) {
        // 从数据源中, 取出保存的页面数据
        String idCardName = "";
        // Each field is read only when its key is present, so a missing key leaves "" rather than
        // null; present values are cast to String.
        if (ui.containsKey("cardName")){
            idCardName = (String)ui.get("cardName");
        }
        String idCardNo = "";
        if (ui.containsKey("cardNbr")){
            idCardNo = (String)ui.get("cardNbr");
        }
        String eContactName = "";
        if (ui.containsKey("urgentLinkMen")){
            eContactName = (String)ui.get("urgentLinkMen");
        }
        String eContactTel = "";
        if (ui.containsKey("urgentLinkTel")){
            eContactTel = (String)ui.get("urgentLinkTel");
        }

        // Only the name, number and emergency-contact fields are set here; the rest of the
        // pre-order keeps its defaults.
        IdCardPostPreOrder preOrder = new IdCardPostPreOrder();
        preOrder.setIdCardName(idCardName);
        preOrder.setIdCardNo(idCardNo);
        preOrder.seteContactName(eContactName);
        preOrder.seteContactTel(eContactTel);

        return preOrder;
    }

    /**
     * (身份证邮寄费用)
     *
     */
    public class ChargeRule2 {
        public String chargeRuleId;
        public String provinceId;
        public float serviceLocalFee;
        public float serviceOtherFee;
        public String updateTime;
    }
}
