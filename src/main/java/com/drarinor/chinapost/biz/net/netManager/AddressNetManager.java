/*
 * Builds request payloads for address calls and sends each through the inherited postToServer with
 * a gateway service name and the caller's progress callback. checkAddressSupport also nests a
 * second map for the delivery address, so the server receives it as one object under the address
 * key.
 */
package com.drarinor.chinapost.biz.net.netManager;

import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;
import com.drarinor.chinapost.biz.dao2.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于地址的网络访问
 */

public class AddressNetManager extends BaseNetManager {
    //关于查询地址的网络访问

    /**
     * 查询收费规则
     * @param updateTime 更新时间
     * @param callback
     */
    public void queryChargeRuleList(String updateTime, ProgressResponseCallback callback) {
        // updateTime is forwarded unchanged, null included, as the only field of the charge-rule
        // query.
        Map<String, Object> bizData = new HashMap<>();
        bizData.put("updateTime", updateTime);
        postToServer(bizData, "appgw.service.endorseOrder.chargeRuleList", callback);
    }

    /**
     * 查询该用户的地址（请求地址为空）
     * @param callback
     */
    public void queryAccountAddresses(ProgressResponseCallback callback) {
        Map<String, Object> bizData = new HashMap<>();
        // loadAccount() must return an account here; a null result would throw
        // NullPointerException before any request is sent.
        bizData.put("accountId", AccountManager.loadAccount().getAccountId());
        postToServer(bizData, "", callback);
    }


    /**
     * 检查该地址是否支持寄送
     */
    public void checkAddressSupport(String provinceId, String cityId, String birthPlace,DeliveryAddress deliveryAddress, ProgressResponseCallback callback) {
        Map<String, Object> bizData = new HashMap<>();
        bizData.put("provinceId", provinceId);
        bizData.put("cityId", cityId);
        bizData.put("birthPlace", birthPlace);
        // The delivery address travels as a nested map, with its uuId sent as id and its detail
        // address as street; deliveryAddress must not be null.
        Map<String,Object> address = new HashMap<>();
        address.put("id",deliveryAddress.getUuId());
        address.put("provinceId",deliveryAddress.getProvinceId());
        address.put("cityId",deliveryAddress.getCityId());
        address.put("countyId",deliveryAddress.getCountyId());
        address.put("street",deliveryAddress.getDetailAddress());
        address.put("fullAddr",deliveryAddress.getFullAddress());
        bizData.put("address",address);
        postToServer(bizData, "appgw.service.endorseOrder.checkAddrSupport", callback);
    }
}
