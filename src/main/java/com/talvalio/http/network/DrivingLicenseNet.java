package com.talvalio.http.network;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.StringUtils;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.JiaShiZheng;
import com.talvalio.model.entity.JiaShiZhengCar;
import com.talvalio.model.manager.JiaShiZhengManager;
import com.talvalio.model.manager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 驾驶证：添加、修改、删除、绑定车辆、查询分数
 */
public class DrivingLicenseNet extends BaseApi {

    public static BaseResponse addDrivingLicense(JiaShiZheng jiaShiZheng, Car car) {
        return postCommand(buildParams(jiaShiZheng, car), "appgw.service.drivingLicense.addDrivingLicenseInfo");
    }

    public static boolean updateDrivingLicense(JiaShiZheng jiaShiZheng, Car car) throws NormalException {
        Map<String, Object> params = buildParams(jiaShiZheng, car);
        params.put("drivingLicenseId", jiaShiZheng.getJiaShiZhengId());
        BaseResponse response = postCommand(params, "appgw.service.drivingLicense.updateDrivingLicenseInfo");
        if (!"1000".equals(response.getCode())) {
            throw new NormalException(response.getMsg(), response.getCode());
        }
        JiaShiZhengManager.saveOrUpdateJiaShiZheng(jiaShiZheng);
        return true;
    }

    public static boolean deleteDrivingLicense(JiaShiZheng jiaShiZheng) throws NormalException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("drivingLicenseId", jiaShiZheng.getJiaShiZhengId());
        BaseResponse response = postCommand(params, "appgw.service.drivingLicense.deleteDrivingLicenseInfo");
        if (!"1000".equals(response.getCode())) {
            throw new NormalException(response.getMsg(), response.getCode());
        }
        JiaShiZhengManager.deleteJiaShiZheng(jiaShiZheng);
        return true;
    }

    /** 驾驶证绑定到车辆（与 appgw.service.car.unbindDrivingLicenseInfo 相对） */
    public static BaseResponse bindDrivingLicense(String carId, String jiaShiZhengId, String isNewAdd) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("carId", carId);
        params.put("drivingLicenseId", jiaShiZhengId);
        params.put("isNewAdd", isNewAdd);
        return postCommand(params, "appgw.service.car.bindDrivingLicenseInfo");
    }

    public static BaseResponse queryDrivingLicenseScore(JiaShiZheng jiaShiZheng) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("drivingLicenseId", jiaShiZheng.getJiaShiZhengId());
        return postCommand(params, "appgw.service.drivingLicense.queryDrivingLicenseScore");
    }

    public static BaseResponse queryDrivingLicenseScoreList() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("accountId", UserManager.getUser().getAccountId());
        return postCommand(params, "appgw.service.drivingLicense.queryDrivingLicenseScoreList");
    }

    public static JiaShiZheng parseDrivingLicense(Map<String, Object> data) {
        JiaShiZheng jiaShiZheng = new JiaShiZheng();
        jiaShiZheng.setJiaShiZhengId(StringUtils.toSafeString(data.get("drivingLicenseId")));
        jiaShiZheng.setJiaShiZhengNum(StringUtils.toSafeString(data.get("drivingLicenseNo")));
        jiaShiZheng.setDriverName(StringUtils.toSafeString(data.get("driverName")));
        jiaShiZheng.setDangAnBianHao(StringUtils.toSafeString(data.get("drivingFileNumber")));
        jiaShiZheng.setCellphone(StringUtils.toSafeString(data.get("drivingTelephone")));
        jiaShiZheng.setScore(StringUtils.toSafeString(data.get("score")));
        jiaShiZheng.setRemainScore(StringUtils.toSafeString(data.get("remainScore")));
        jiaShiZheng.setDeductionScore(StringUtils.toSafeString(data.get("deductionScore")));
        jiaShiZheng.setIsInfoCorrect(StringUtils.toSafeString(data.get("isInfoCorrect")));
        jiaShiZheng.setIsTelephoneCorrect(StringUtils.toSafeString(data.get("isTelephoneCorrect")));
        jiaShiZheng.setCarCode(StringUtils.toSafeString(data.get("carCode")));
        jiaShiZheng.setCarNumber(StringUtils.toSafeString(data.get("carNumber")));
        jiaShiZheng.setCheckType(StringUtils.toSafeString(data.get("checkType")));
        jiaShiZheng.setAccountId(UserManager.getUser().getAccountId());
        List<JiaShiZhengCar> cars = new ArrayList<JiaShiZhengCar>();
        if (data.get("carList") instanceof List) {
            for (Object item : (List<?>) data.get("carList")) {
                Map<?, ?> map = (Map<?, ?>) item;
                JiaShiZhengCar car = new JiaShiZhengCar();
                car.setCarId(StringUtils.toSafeString(map.get("carId")));
                car.setCarNumber(StringUtils.toSafeString(map.get("carNumber")));
                car.setJiaShiZhengId(jiaShiZheng.getJiaShiZhengId());
                cars.add(car);
            }
        }
        jiaShiZheng.setJiaShiZhengCarList(cars);
        return jiaShiZheng;
    }

    private static Map<String, Object> buildParams(JiaShiZheng jiaShiZheng, Car car) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("driverName", jiaShiZheng.getDriverName());
        params.put("drivingLicenseNo", jiaShiZheng.getJiaShiZhengNum());
        params.put("drivingFileNumber", jiaShiZheng.getDangAnBianHao());
        params.put("drivingTelephone", jiaShiZheng.getCellphone());
        if (car != null) {
            params.put("carNumber", car.getCarnumber());
            params.put("carCode", car.getCarcode());
        }
        return params;
    }
}
