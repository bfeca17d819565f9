/*
 * Handles the car-information and driving-license commands and maps between local Car and
 * JiaShiZheng objects and the gateway's key/value maps. Most methods build each request by hand.
 * buildCommonParams fills a bizContext map, then the command name and a params map are added. The
 * result is serialized with GSON, sent with HttpClientUtil.sendCommand to getServerUrl(), and the
 * reply is parsed into a BaseResponse; unbindDrivingLicense uses the inherited postCommand
 * instead. Code "1000" is the success test throughout, and on success some methods also write to
 * local storage through CarManager or JiaShiZhengManager. parseCar is the shared decoder for
 * server car maps used by queryCarList and queryCar.
 */
package com.talvalio.http.network;

import android.text.TextUtils;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.AppLogger;
import com.talvalio.MainApplication;
import com.talvalio.common.range.CertificateStatus;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.GetDrivingLicenseResult;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.JiaShiZheng;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.JiaShiZhengManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.util.AppUtils;
import com.talvalio.util.protocol.HttpClientUtil;
import com.talvalio.util.ViolationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarNetManager2 extends BaseApi {

    /**
     * These constants are the JSON keys used both in request params and when reading response
     * maps. Several pairs share one value, so either name reads the same field: REMARK_KEY and
     * REMARK, OWNER_PHONE_KEY and OWNER_PHONE, and each DRIVING_*_KEY constant and its unsuffixed
     * twin.
     */
    public static final String PHONE_NUMBER="phoneNumber";
    public static final String CAR_TYPE="carType";
    public static final String CHANNEL="channel";
    public static final String REMARK_KEY="remark";
    public static final String OWNER_PHONE_KEY="ownerPhone";
    public static final String DRIVING_LICENSE_KEY="drivingLicense";
    public static final String DRIVING_FILE_NUMBER_KEY="drivingFileNumber";
    public static final String DRIVING_TELEPHONE_KEY="drivingTelephone";
    public static final String CERTIFICATE_STATUS = "certificateStatus";
    public static final String CAR_MODEL = "carModel";
    public static final String CAR_ID="carId";
    public static final String CAR_MODEL_ID="carModelId";
    public static final String VEHICLE_LICENSE_FIRST_IMG_URL="vehicleLicenseFirstImgURL";
    public static final String VEHICLE_LICENSE_SECOND_IMG_URL="vehicleLicenseSecondImgURL";

    /**
     * Tag for the errors logged when reading a "1000" response's data throws.
     */
    private static final String LOG_TAG = "CarNetManager";

    public static final String CAR_PICTURE = "carPicture";

    public static final String UID = "uid";

    public static final String CERTIFICATE_CODE = "certificateCode";

    public static final String COMMENTS = "comments";

    public static final String IMAGE_STRING = "imageString";

    public static final String STATUS = "status";

    public static final String VIOLATION_COUNT = "violationCount";

    public static final String SCORE_DEDUCT = "scoreDeduct";

    public static final String FINE = "fine";

    public static final String IS_HAS_NEW = "isHasNew";

    public static final String LIMIT_STATE = "limitState";

    /**
     * 车牌号
     */
    public static final String CAR_NUMBER = "carNumber";

    /**
     * 车架号
     */
    public static final String CAR_CODE = "carCode";

    /**
     * 发动机号
     */
    public static final String ENGINE_NUMBER = "engineNumber";

    /**
     * 车主
     */
    public static final String OWNER = "owner";

    /**
     * 车主手机号
     */
    public static final String OWNER_PHONE = "ownerPhone";

    public static final String CAR = "car";

    public static final String USER_AGENT = "userAgent";

    /**
     * Sent as the userAgent value by addCar and updateCar.
     */
    public static final String PLATFORM_ANDROID = "Android";

    /**
     * 驾驶证
     */
    public static final String DRIVING_LICENSE = "drivingLicense";

    /**
     * 档案编号
     */
    public static final String DRIVING_FILE_NUMBER = "drivingFileNumber";

    /**
     * Key for the file number in addDrivingLicense, which uses it in place of DRIVING_FILE_NUMBER.
     */
    public static final String FILE_NUMBER = "fileNumber";

    /**
     * 驾驶证手机号码
     */
    public static final String DRIVING_TELEPHONE = "drivingTelephone";

    public static final String DRIVING_LICENSE_SCORE_LIST = "drivingLicenseScoreList";

    /**
     * 驾驶证标识
     */
    public static final String DRIVING_LICENSE_ID = "drivingLicenseId";

    public static final String NAME = "name";

    public static final String DRIVING_LICENSE_SCORE = "drivingLicenseScore";

    /**
     * 车辆信息是否正确
     */
    public static final String IS_CORRECT = "isCorrect";

    /**
     * 备注
     */
    public static final String REMARK = "remark";

    /**
     * 违章列表
     */
    public static final String VIOLATION_LIST = "violationList";

    /**
     * 消息提醒
     */
    public static final String NOTICE_FLAG = "noticeFlag";

    public static final String ERROR_TIP = "errorTip";

    /**
     * Registers a new car for the current user. UserManager.getUser() must return a user, since
     * its account and device ids are read directly. The parsed response is returned without
     * checking its code, and nothing local is changed.
     */
    public static BaseResponse addCar(Car car) {
        Map<String, Object> bizContext = new HashMap<String, Object>();
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("accountId", UserManager.getUser().getAccountId());
        params.put("deviceId", UserManager.getUser().getDeviceId());
        params.put(CAR_TYPE, car.getCartype());
        params.put("carNumber", car.getCarnumber());
        params.put("carCode", car.getCarcode());
        params.put("engineNumber", car.getEnginenumber());
        params.put(REMARK_KEY, car.getRemark());
        params.put(NOTICE_FLAG, car.getNoticeFlag());
        params.put(PHONE_NUMBER, car.getPhoneNumber());

        // The car must carry a car model object. Its id is sent only when it is non-empty and not
        // "-1"; for example, a model id of "-1" leaves carModelId out of the request entirely.
        String carModelId = car.getCarModel().getModelId();
        if (!TextUtils.isEmpty(carModelId) && !"-1".equals(carModelId)){
            params.put(CAR_MODEL_ID, carModelId);
        }

        //车辆来源
        params.put(CHANNEL, AppUtils.getChannel());

        // Channel, app version name and the Android user agent are sent on every add and update.
        params.put("version", AppUtils.getVersionName(MainApplication.getInstance()));

        params.put(USER_AGENT, PLATFORM_ANDROID);

        // The map returned by buildCommonParams is the one serialized, so command and params are
        // put into it after this call.
        bizContext = buildCommonParams(bizContext);
        bizContext.put("command", "appgw.service.car.addCarInfo");
        bizContext.put("params", params);


        // parseBaseResponse turns the reply text into a BaseResponse; the caller must check its
        // code.
        return HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(CarNetManager2.getServerUrl(), GSON.toJson(bizContext)));
    }

    public static BaseResponse deleteCar(String carId, String carNumber) {
        Map<String, Object> bizContext = new HashMap<String, Object>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("carId", carId);
        params.put("carNumber", carNumber);

        bizContext = buildCommonParams(bizContext);
        bizContext.put("command", "appgw.service.car.deleteCarInfo");
        bizContext.put("params", params);

        BaseResponse baseResponse = HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(CarNetManager2.getServerUrl(), GSON.toJson(bizContext)));
        // The car is removed from local storage by id only on code "1000", so the local table
        // changes only when the server deletion succeeded.
        if (baseResponse.getCode().equals("1000")) {
            CarManager.deleteCar(carId);
        }
        return baseResponse;
    }

    /**
     * Sends the same fields as addCar plus carId and ownerPhone. It also sends the correctness
     * flag as a string: "1" when isCarCorrect is true, "2" otherwise. As with addCar, the response
     * is returned unchecked and nothing local is changed.
     */
    public static BaseResponse updateCar(Car car) {
        Map<String, Object> bizContext = new HashMap<String, Object>();
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("accountId", UserManager.getUser().getAccountId());
        params.put("deviceId", UserManager.getUser().getDeviceId());
        params.put(CAR_TYPE, car.getCartype());
        params.put("carId", car.getCarId());
        params.put("carNumber", car.getCarnumber());
        params.put("carCode", car.getCarcode());
        params.put("engineNumber", car.getEnginenumber());
        params.put(OWNER_PHONE_KEY, car.getOwnerphone());
        params.put(REMARK_KEY, car.getRemark());
        params.put(NOTICE_FLAG, car.getNoticeFlag());
        params.put(PHONE_NUMBER, car.getPhoneNumber());

        if (car.isCarCorrect()) {
            // parseCar reads this flag back as true only for "1", so "2" comes back as false.
            params.put(IS_CORRECT, "1");
        } else {
            params.put(IS_CORRECT, "2");
        }

        String carModelId = car.getCarModel().getModelId();
        if (!TextUtils.isEmpty(carModelId) && !"-1".equals(carModelId)){
            params.put(CAR_MODEL_ID, carModelId);
        }
        params.put(CHANNEL, AppUtils.getChannel());
        params.put("version", AppUtils.getVersionName(MainApplication.getInstance()));
        params.put(USER_AGENT, PLATFORM_ANDROID);
        bizContext = buildCommonParams(bizContext);
        bizContext.put("command", "appgw.service.car.updateCarInfo");
        bizContext.put("params", params);

        return HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(CarNetManager2.getServerUrl(), GSON.toJson(bizContext)));
    }

    /**
     * Fetches every car of the current user. A non-"1000" code returns null. A "1000" reply always
     * yields a list, possibly empty, even when reading the data throws, because the error is only
     * logged. If parsing fails part-way, the list holds the cars parsed so far and the local reset
     * is skipped.
     */
    public static List<Car> queryCarList(boolean saveToDb) {
        Map<String, Object> bizContext = new HashMap<String, Object>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("accountId", UserManager.getUser().getAccountId());
        params.put("deviceId", UserManager.getUser().getDeviceId());
        bizContext = buildCommonParams(bizContext);
        bizContext.put("command", "appgw.service.car.queryCarInfoList");
        bizContext.put("params", params);
        BaseResponse baseResponse = HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(CarNetManager2.getServerUrl(), GSON.toJson(bizContext)));


        List<Car> carInfoBeansList = new ArrayList<Car>();
        if (baseResponse.getCode().equals("1000")) {
            try {

                // The unchecked cast expects carList to be a list of maps. A missing data map or a
                // different shape throws inside the try and ends in the logged error.
                List<Map<String, Object>> carList = (List<Map<String, Object>>) baseResponse.getData().get("carList");
                if (carList != null && carList.size() > 0) {
                    // Walks carList from last to first, so the returned list is the server order
                    // reversed: server order A, B, C becomes C, B, A.
                    for (int i = carList.size() - 1; i >= 0; i--) {
                        carInfoBeansList.add(parseCar(carList.get(i)));
                    }
                }
                // The full parsed list is handed to CarManager.resetCars only when saveToDb is
                // set, and only after every entry parsed without error.
                if (saveToDb) {
                    CarManager.resetCars(carInfoBeansList);
                }
            } catch (Exception e) {
                AppLogger.logError(LOG_TAG, "An error occur when get data from base response in getCarInfoList", e);
            }
        } else {
            return null;
        }
        return carInfoBeansList;
    }

    /**
     * Turns one server car map into a Car. Each field starts as "" and is replaced only when its
     * key is present. A missing key therefore gives "", a key mapped to null gives null, and a
     * value that is not a String throws ClassCastException. It also has a side effect: when a
     * drivingLicense map is present, the method saves a JiaShiZheng record through
     * JiaShiZhengManager.
     */
    public static Car parseCar(Map<String, Object> carMap) {
        String carId = "";
        String carNumber = "";
        String carCode = "";
        String carType = "";
        String engineNumber = "";
        String remark = "";
        String ownerPhone = "";
        String updateTime = "";
        String addTime = "";
        String vehicleLicenseFirstImgURL = "";
        String vehicleLicenseSecondImgURL = "";
        String channel = "";
        String noticeFlag = "";
        String phoneNumber = "";
        boolean isCorrect = false;

        String certificateStatus = "";

        if (carMap.containsKey(CAR_ID)) {
            carId = (String) carMap.get(CAR_ID);
        }

        if (carMap.containsKey(CAR_NUMBER)) {
            carNumber = (String) carMap.get(CAR_NUMBER);
        }

        if (carMap.containsKey(CAR_TYPE)) {
            carType = (String) carMap.get(CAR_TYPE);
        }
        if (carMap.containsKey(CAR_CODE)) {
            carCode = (String) carMap.get(CAR_CODE);
        }

        if (carMap.containsKey(ENGINE_NUMBER)) {
            engineNumber = (String) carMap.get(ENGINE_NUMBER);
        }

        if (carMap.containsKey(REMARK_KEY)) {
            remark = (String) carMap.get(REMARK_KEY);
        }

        if (carMap.containsKey(OWNER_PHONE)) {
            ownerPhone = (String) carMap.get(OWNER_PHONE);
        }

        if (carMap.containsKey("updateTime")) {
            updateTime = (String) carMap.get("updateTime");
        }

        if (carMap.containsKey("addTime")) {
            addTime = (String) carMap.get("addTime");
        }

        if (carMap.containsKey(CarNetManager2.VEHICLE_LICENSE_FIRST_IMG_URL)) {
            vehicleLicenseFirstImgURL = (String) carMap.get(CarNetManager2.VEHICLE_LICENSE_FIRST_IMG_URL);
        }

        if (carMap.containsKey(CarNetManager2.VEHICLE_LICENSE_SECOND_IMG_URL)) {
            vehicleLicenseSecondImgURL = (String) carMap.get(CarNetManager2.VEHICLE_LICENSE_SECOND_IMG_URL);
        }
        if (carMap.containsKey(CarNetManager2.NOTICE_FLAG)) {
            noticeFlag = (String) carMap.get(CarNetManager2.NOTICE_FLAG);
        }
        if (carMap.containsKey(CarNetManager2.PHONE_NUMBER)) {
            phoneNumber = (String) carMap.get(CarNetManager2.PHONE_NUMBER);
        }

        if (carMap.containsKey(IS_CORRECT)) {
            // isCorrect is true only when the value's text, trimmed, is exactly "1": " 1 " gives
            // true, while "2" or "true" give false. A key present with a null value throws on
            // toString.
            isCorrect = "1".equals(carMap.get(IS_CORRECT).toString().trim());
        }

        JiaShiZheng jiaShiZheng = null;
        // The nested license map is read with the driving-license keys and saved right away. Its
        // jiaShiZhengId is copied onto the car at the end, or "" when the map is absent.
        if (carMap.containsKey(DRIVING_LICENSE)) {
            Map<String, String> jsz = (Map<String, String>) carMap.get(DRIVING_LICENSE);
            jiaShiZheng = new JiaShiZheng();
            jiaShiZheng.setAccountId(jsz.get("accountId"));
            // carId has already been read at this point, so the saved license record is linked to
            // the car being parsed.
            jiaShiZheng.setCarId(carId);
            jiaShiZheng.setCellphone(jsz.get(DRIVING_TELEPHONE));
            jiaShiZheng.setDangAnBianHao(jsz.get(DRIVING_FILE_NUMBER));
            jiaShiZheng.setDriverName(jsz.get("driverName"));
            jiaShiZheng.setJiaShiZhengId(jsz.get(DRIVING_LICENSE_ID));
            jiaShiZheng.setJiaShiZhengNum(jsz.get("drivingLicenseNo"));
            jiaShiZheng.setRemainScore(jsz.get("remainScore"));
            jiaShiZheng.setScore(jsz.get("score"));
            JiaShiZhengManager.saveOrUpdateJiaShiZheng(jiaShiZheng);
        }

        if (carMap.containsKey(CERTIFICATE_STATUS)) {
            certificateStatus = (String) carMap.get(CERTIFICATE_STATUS);
        }

        if (carMap.containsKey(CHANNEL)) {
            channel = (String) carMap.get(CHANNEL);
        }

        // carModelMap stays null when the key is absent and is passed as buildCarModel's sixth
        // argument after five nulls.
        Map<String, String> carModelMap = null;
        if (carMap.containsKey(CAR_MODEL)) {
            carModelMap = (Map<String, String>) carMap.get(CAR_MODEL);
        }

        Car car = new Car();
        car.setCarcode(carCode);
        car.setCarId(carId);
        car.setCarnumber(carNumber);
        car.setCartype(carType);
        // The server's status string is converted through
        // CertificateStatus.getCertificateStatusByNumberStr; an absent key passes "".
        car.setCertificateStatus(CertificateStatus.getCertificateStatusByNumberStr(certificateStatus));
        car.setChannel(channel);
        car.setEnginenumber(engineNumber);
        car.setRemark(remark);
        car.setOwnerphone(ownerPhone);
        car.setUpdateTime(updateTime);
        car.setAddTime(addTime);
        car.setCarModel(CarInfoApi.buildCarModel(null, null, null, null, null, carModelMap));
        car.setCarCorrect(isCorrect);
        car.setVehicleLicenseFirstImgURL(vehicleLicenseFirstImgURL);
        car.setVehicleLicenseSecondImgURL(vehicleLicenseSecondImgURL);
        car.setNoticeFlag(noticeFlag);
        car.setPhoneNumber(phoneNumber);
        car.setJiaShiZhengId(jiaShiZheng==null?"":jiaShiZheng.getJiaShiZhengId());
        return car;
    }

    /**
     * Returns the parsed car on "1000" and null otherwise. Here the data map itself is the car
     * map, whereas queryCarList reads cars from under carList. The only local write is the license
     * record parseCar may save.
     */
    public static Car queryCar(String carId) {
        Map<String, Object> bizContext = new HashMap<String, Object>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("carId", carId);
        bizContext = buildCommonParams(bizContext);
        bizContext.put("command", "appgw.service.car.queryCarInfo");
        bizContext.put("params", params);
        BaseResponse baseResponse = HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(CarNetManager2.getServerUrl(), GSON.toJson(bizContext)));

        Car car = null;
        if ("1000".equals(baseResponse.getCode())) {
            car = parseCar(baseResponse.getData());

        }
        return car;
    }


    /**
     * Posts the picture data with uid and car number under a Car.Service command name rather than
     * an appgw one. The response is returned unchecked.
     */
    public static BaseResponse uploadDrivingLicenseImage(String carId, String carNumber, String uid, String carPicture) {
        Map<String, Object> bizContext = new HashMap<String, Object>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(CAR_PICTURE, carPicture);
        params.put(UID, uid);
        params.put(CAR_NUMBER, carNumber);
        bizContext = buildCommonParams(bizContext);
        bizContext.put("command", "Car.Service.CarInfoService.uploadXingshizheng");
        bizContext.put("params", params);
        return HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(CarNetManager2.getServerUrl(), GSON.toJson(bizContext)));

    }

    /**
     * Always returns a result object. Only when the code is "1000" and every read completes is
     * success set true and the four fields filled, each defaulting to "" when its key is absent. A
     * read error is only logged.
     */
    public static GetDrivingLicenseResult getDrivingLicenseImage(String carId, String carNumber) {

        Map<String, Object> bizContext = new HashMap<String, Object>();
        Map<String, Object> params = new HashMap<String, Object>();

        params.put(CAR_ID, carId);
        params.put(CAR_NUMBER, carNumber);

        bizContext = buildCommonParams(bizContext);
        bizContext.put("command", "Car.Service.CarInfoService.getXingshizheng");
        bizContext.put("params", params);
        BaseResponse baseResponse = HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(CarNetManager2.getServerUrl(), GSON.toJson(bizContext)));


        GetDrivingLicenseResult result = new GetDrivingLicenseResult();


        if (baseResponse.getCode().equals("1000")) {
            try {

                Map<String, Object> data = baseResponse.getData();


                String certificateCode = "";
                if (data.containsKey(CERTIFICATE_CODE)) {
                    certificateCode = (String) data.get(CERTIFICATE_CODE);
                }

                String comments = "";
                if (data.containsKey(COMMENTS)) {
                    comments = (String) data.get(COMMENTS);
                }

                String imageString = "";
                if (data.containsKey(IMAGE_STRING)) {
                    imageString = (String) data.get(IMAGE_STRING);
                }

                String status = "";
                if (data.containsKey(STATUS)) {
                    status = (String) data.get(STATUS);
                }

                // These setters run only after all four reads, so a cast failure on any field
                // leaves the result with no field set by this method.
                result.setSuccess(true);
                result.setCertificateCode(certificateCode);
                result.setComments(comments);
                result.setImageString(imageString);
                result.setStatus(CertificateStatus.getCertificateStatusByNumberStr(status));

            } catch (Exception e) {
                AppLogger.logError(LOG_TAG, "An error occur when get data from base response in " + "getXszInfo", e);
            }
        }

        return result;
    }

    /**
     * Asks for the remaining score of the license stored on the car and returns it as an int.
     * getSurplusScore must be non-null, since both branches unbox it. On "1000", remainScore goes
     * through toIntOrDefault with the current score as the default, is stored on the car and saved
     * with CarManager.updateCar. For example, a current score of 10 and a reply of "8" returns and
     * saves 8. Any other code returns 10 unchanged and saves nothing.
     */
    public static int refreshRemainScore(Car car) {

        int result;
        Map<String, Object> bizContext = new HashMap<String, Object>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(DRIVING_LICENSE, car.getDrivingLicense());
        params.put(DRIVING_FILE_NUMBER, car.getDrivingFileNumber());
        params.put(DRIVING_TELEPHONE, car.getDrivingTelephone());

        bizContext = buildCommonParams(bizContext);
        bizContext.put("command", "Car.Service.CarInfoService.getJiashizhengRemainScore");
        bizContext.put("params", params);
        BaseResponse baseResponse = HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(CarNetManager2.getServerUrl(), GSON.toJson(bizContext)));

        if (baseResponse.getCode().equals("1000")) {
            result = ViolationUtils.CastUtils.toIntOrDefault((String) baseResponse.getData().get("remainScore"), car.getSurplusScore().intValue());
            car.setSurplusScore(result);
            CarManager.updateCar(car);
        } else {
            result = car.getSurplusScore();
        }
        return result;
    }


    /**
     * Binds a license number, file number and phone to the car identified by carId and car number;
     * dangAnBianHao goes under the drivingFileNumber key. The response is returned unchecked with
     * no local update.
     */
    public static BaseResponse uploadDrivingLicense(String carId, String carNumber, String drivingLicense, String dangAnBianHao, String cellphone) {

        Map<String, Object> bizContext = new HashMap<String, Object>();
        Map<String, Object> params = new HashMap<String, Object>();

        params.put(CAR_ID, carId);
        params.put(CAR_NUMBER, carNumber);
        params.put(DRIVING_LICENSE, drivingLicense);
        params.put(DRIVING_FILE_NUMBER, dangAnBianHao);
        params.put(DRIVING_TELEPHONE, cellphone);
        bizContext = buildCommonParams(bizContext);
        bizContext.put("command", "Car.Service.CarInfoService.bindJiashizheng");
        bizContext.put("params", params);
        return HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(CarNetManager2.getServerUrl(), GSON.toJson(bizContext)));

    }


    /**
     * Any non-"1000" code throws with the server message before the car is touched. Only after
     * success is the license id cleared to "" and the car saved, so the method either returns true
     * or throws.
     */
    public static boolean unbindDrivingLicense(Car car) throws NormalException {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(CAR_ID,car.getCarId());

        BaseResponse baseResponse=postCommand(params,"appgw.service.car.unbindDrivingLicenseInfo");

        if(!"1000".equals(baseResponse.getCode())){
            throw new NormalException(baseResponse.getMsg(),baseResponse.getCode());
        }
        car.setJiaShiZhengId("");
        CarManager.updateCar(car);

        return true;
    }

    /**
     * Sends the license number and, under fileNumber, the file number, plus an accountId entry
     * read from UserManager.getUser(). The response is returned unchecked and nothing local
     * changes.
     */
    public static BaseResponse addDrivingLicense(String jiaShiZhengNumber, String danAnBianHao) {

        Map<String, Object> bizContext = new HashMap<String, Object>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(FILE_NUMBER, danAnBianHao);
        params.put(DRIVING_LICENSE, jiaShiZhengNumber);
        params.put("accountId", UserManager.getUser().getDeviceId());
        bizContext = buildCommonParams(bizContext);
        bizContext.put("command", "DrivingLicense.Service.DrivingLicenseInfoService.addDrivingLicenseInfo");
        bizContext.put("params", params);
        return HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(CarNetManager2.getServerUrl(), GSON.toJson(bizContext)));
    }

    /**
     * Deletes by license id only. The response is returned without checking its code, and no local
     * record is touched here.
     */
    public static BaseResponse deleteDrivingLicense(String id) {

        Map<String, Object> bizContext = new HashMap<String, Object>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(DRIVING_LICENSE_ID, id);
        bizContext = buildCommonParams(bizContext);
        bizContext.put("command", "DrivingLicense.Service.DrivingLicenseInfoService.deleteDrivingLicenseInfo");
        bizContext.put("params", params);
        return HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(CarNetManager2.getServerUrl(), GSON.toJson(bizContext)));
    }


    /**
     * Sends both vehicle-license image URLs for the car in one request; the response is returned
     * unchecked, and the local Car keeps its old URLs until it is re-parsed from the server.
     */
    public static BaseResponse updateVehicleLicenseUrl(String carId, String vehicleLicenseFirstImgURL,String vehicleLicenseSecondImgURL) {

        Map<String, Object> bizContext = new HashMap<String, Object>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(CAR_ID, carId);
        params.put(VEHICLE_LICENSE_FIRST_IMG_URL, vehicleLicenseFirstImgURL);
        params.put(VEHICLE_LICENSE_SECOND_IMG_URL, vehicleLicenseSecondImgURL);
        bizContext = buildCommonParams(bizContext);
        bizContext.put("command", "appgw.service.car.updateXingshizhengUrl");
        bizContext.put("params", params);
        return HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(CarNetManager2.getServerUrl(), GSON.toJson(bizContext)));

    }



}
