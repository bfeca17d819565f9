/*
 * Wraps the pass and driving licence endpoints: listing certificates, validating, adding, updating
 * and deleting Hong Kong and Macau passes, managing driving licences and their scores, and
 * fetching endorsement cities. Every method builds a fresh map of request fields from its
 * arguments and hands the map, a gateway service name and the callback to the inherited
 * postToServer. Most of them also add the current account id from AccountManager. The class
 * declares no fields and every method returns void, so results arrive only through the callback
 * and calls need no particular order.
 */
package com.drarinor.chinapost.biz.net.netManager;

import com.drarinor.chinapost.bean.DrivingLicense;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;
import com.drarinor.chinapost.biz.dao2.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 证件，驾驶证相关的网络访问
 */

public class PassAndLicenseNetManager extends BaseNetManager {


    /**
     * 查询通行证和驾驶证列表
     *
     * @param callback
     */
    public void queryCertList(ProgressResponseCallback callback) {
        Map<String, Object> bizData = new HashMap<>();
        // Only the account id is sent; one call returns both passes and licences for that account.
        bizData.put("accountId", AccountManager.getAccountId());
        postToServer(bizData, "appgw.service.user.queryCertList", callback);
    }


    //关于校验港澳通行证

    /**
     * 校验港澳通行证
     *
     * @param laissezPasser 港澳通行证
     * @param callback
     */
    public void validateHkmoPass(LaissezPasser laissezPasser, ProgressResponseCallback callback) {
        Map<String, Object> bizData = new HashMap<>();
        // Validation sends only the pass number, birthday and validity end date; no account id or
        // holder name is included.
        bizData.put("passCode", laissezPasser.getLaissezPasserNo());
        bizData.put("birthday", laissezPasser.getBirthday());
        bizData.put("validateEnd", laissezPasser.getLaissezPasserVld());
        postToServer(bizData, "appgw.service.user.validateHkmoPass", callback);
    }

    //关于港澳通行证的增删改查

    /**
     * 添加港澳通行证
     *
     * @param laissezPasser 港澳通行证
     * @param callback
     */
    public void addHkmoPass(LaissezPasser laissezPasser, ProgressResponseCallback callback) {
        Map<String, Object> bizData = new HashMap<>();
        bizData.put("accountId", AccountManager.getAccountId());
        bizData.put("passCode", laissezPasser.getLaissezPasserNo());
        bizData.put("passName", laissezPasser.getName());
        bizData.put("birthday", laissezPasser.getBirthday());
        bizData.put("validateEnd", laissezPasser.getLaissezPasserVld());
        // The household fields map to location keys: household province id to provinceId,
        // household id to cityId, household name to birthPlace and household code to birthCode.
        bizData.put("provinceId", laissezPasser.getHouseholdProId());
        bizData.put("cityId", laissezPasser.getHouseholdId());
        bizData.put("birthPlace", laissezPasser.getHouseholdName());
        bizData.put("birthCode", laissezPasser.getHouseholdCode());
        postToServer(bizData, "appgw.service.user.addHkmoPass", callback);
    }

    /**
     * 更新港澳通行证
     *
     * @param laissezPasser 港澳通行证
     * @param callback
     */
    public void updateHkmoPass(LaissezPasser laissezPasser, ProgressResponseCallback callback) {
        Map<String, Object> bizData = new HashMap<>();
        bizData.put("accountId", AccountManager.getAccountId());
        // Update differs from add only by the server-side id from getSrvId(), which names the
        // record to change. The remaining fields use the same keys as addHkmoPass, so a change to
        // one mapping should be mirrored in the other.
        bizData.put("id", laissezPasser.getSrvId());
        bizData.put("passCode", laissezPasser.getLaissezPasserNo());
        bizData.put("passName", laissezPasser.getName());
        bizData.put("birthday", laissezPasser.getBirthday());
        bizData.put("validateEnd", laissezPasser.getLaissezPasserVld());
        bizData.put("provinceId", laissezPasser.getHouseholdProId());
        bizData.put("cityId", laissezPasser.getHouseholdId());
        bizData.put("birthPlace", laissezPasser.getHouseholdName());
        bizData.put("birthCode", laissezPasser.getHouseholdCode());
        postToServer(bizData, "appgw.service.user.updateHkmoPass", callback);
    }

    /**
     * 删除港澳通行证
     *
     * @param laissezPasserId 港澳通行证在服务器的id
     * @param callback
     */
    public void deleteHkmoPass(String laissezPasserId, ProgressResponseCallback callback) {
        Map<String, Object> bizData = new HashMap<>();
        bizData.put("accountId", AccountManager.getAccountId());
        // The id is the server id, the same value update sends from getSrvId(), not the pass
        // number.
        bizData.put("id", laissezPasserId);
        postToServer(bizData, "appgw.service.user.deleteHkmoPass", callback);
    }

    //-----------------关于驾驶证的增删改查

    /**
     * 查询驾驶证扣分列表
     *
     * @param callback
     */
    public void queryDrivingLicenseScoreList(ProgressResponseCallback callback) {
        Map<String, Object> bizData = new HashMap<>();
        bizData.put("accountId", AccountManager.getAccountId());
        postToServer(bizData, "appgw.service.drivingLicense.queryDrivingLicenseScoreList", callback);
    }

    /**
     * 添加驾驶证
     *
     * @param drivingLicense 驾驶证
     * @param callback
     */
    public void addDrivingLicenseInfo(DrivingLicense drivingLicense, ProgressResponseCallback callback) {
        Map<String, Object> bizData = new HashMap<>();
        bizData.put("accountId", AccountManager.getAccountId());
        bizData.put("driverName", drivingLicense.getDriverName());
        // getJiaShiZhengNum() is sent as drivingLicenseNo and getDangAnBianHao() as
        // drivingFileNumber; getCellphone() goes out as drivingTelephone.
        bizData.put("drivingLicenseNo", drivingLicense.getJiaShiZhengNum());
        bizData.put("drivingFileNumber", drivingLicense.getDangAnBianHao());
        bizData.put("drivingTelephone", drivingLicense.getCellphone());
        bizData.put("carNumber", drivingLicense.getCarNumber());
        bizData.put("carCode", drivingLicense.getCarCode());
        postToServer(bizData, "appgw.service.drivingLicense.addDrivingLicenseInfo", callback);
    }

    /**
     * 更新驾驶证
     *
     * @param drivingLicense
     * @param callback
     */
    public void updateDrivingLicenseInfo(DrivingLicense drivingLicense, ProgressResponseCallback callback) {
        Map<String, Object> bizData = new HashMap<>();
        bizData.put("accountId", AccountManager.getAccountId());
        // drivingLicenseId picks the licence to change; every other field repeats the add mapping,
        // so both methods must keep the same keys.
        bizData.put("drivingLicenseId", drivingLicense.getDrivingLicenseId());
        bizData.put("driverName", drivingLicense.getDriverName());
        bizData.put("drivingLicenseNo", drivingLicense.getJiaShiZhengNum());
        bizData.put("drivingFileNumber", drivingLicense.getDangAnBianHao());
        bizData.put("drivingTelephone", drivingLicense.getCellphone());
        bizData.put("carNumber", drivingLicense.getCarNumber());
        bizData.put("carCode", drivingLicense.getCarCode());
        postToServer(bizData, "appgw.service.drivingLicense.updateDrivingLicenseInfo", callback);
    }

    /**
     * 删除驾驶证
     *
     * @param drivingLicenseId 驾驶证在服务器的id
     * @param callback
     */
    public void deleteDrivingLicenseInfo(String drivingLicenseId, ProgressResponseCallback callback) {
        Map<String, Object> bizData = new HashMap<>();
        // Delete carries only the licence id, with no account id, unlike the pass deletion above.
        bizData.put("drivingLicenseId", drivingLicenseId);
        postToServer(bizData, "appgw.service.drivingLicense.deleteDrivingLicenseInfo", callback);
    }

    /**
     * 查询驾驶证扣分信息
     *
     * @param drivingLicenseId 做为请求的识别
     * @param callback
     */
    public void queryDrivingLicenseScore(String drivingLicenseId, ProgressResponseCallback callback) {
        Map<String, Object> bizData = new HashMap<>();
        // Like deletion, the per-licence score query sends only drivingLicenseId, while the score
        // list above is keyed by account.
        bizData.put("drivingLicenseId", drivingLicenseId);
        postToServer(bizData, "appgw.service.drivingLicense.queryDrivingLicenseScore", callback);
    }

    /**
     * 解绑驾驶证
     *
     * @param carId    车辆id，解绑对象
     * @param callback
     */

    public void unbindDrivingLicenseInfo(String carId, ProgressResponseCallback callback) {
        Map<String, Object> bizData = new HashMap<>();
        // Unbinding is addressed by car id and goes to the car service namespace, not the
        // drivingLicense one.
        bizData.put("carId", carId);
        postToServer(bizData, "appgw.service.car.unbindDrivingLicenseInfo", callback);
    }

    /**
     * 查询港澳通行证相关的续签订单信息
     *
     * @param passCode 港澳通行证号
     * @param id       港澳通行证服务器id
     * @param callback
     */
    public void queryHkmoPassOrderHis(String passCode, String id, ProgressResponseCallback callback) {
        Map<String, Object> bizData = new HashMap<>();
        // Both the pass number and its server id are sent, with the account id, to look up renewal
        // orders tied to that pass.
        bizData.put("accountId", AccountManager.getAccountId());
        bizData.put("passCode", passCode);
        bizData.put("id", id);
        postToServer(bizData, "appgw.service.user.queryHkmoPassOrderHis", callback);
    }

    /**
     * 获取所有展期城市信息
     *
     * @param updateTime 更新时间
     * @param callback
     */
    public void getEndorseCity(String updateTime, ProgressResponseCallback callback) {
        Map<String, Object> bizData = new HashMap<>();
        // updateTime is passed through unchanged, as in the charge-rule query of the address
        // requests.
        bizData.put("updateTime", updateTime);
        postToServer(bizData, "appgw.service.endorseOrder.getEndorseCity", callback);

    }
}
