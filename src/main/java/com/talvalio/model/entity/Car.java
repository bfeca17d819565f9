/*
 * Represents a vehicle saved in the Car table through ORMLite, keyed by a car id string the caller
 * supplies rather than one the database generates. The car model is kept as Gson JSON text and
 * rebuilt into a new CarModel on every read. The bound JiaShiZheng is looked up through
 * JiaShiZhengManager by its stored id, and the order materials list lives only in memory. The
 * class also formats plate numbers for display, reads several text flags as booleans and compares
 * two cars field by field.
 */
package com.talvalio.model.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talvalio.common.range.CertificateStatus;
import com.talvalio.model.AddOrderMaterial;
import com.talvalio.model.CarModel;
import com.talvalio.model.manager.CarModelSelectManager;
import com.talvalio.model.manager.JiaShiZhengManager;
import com.talvalio.util.AppUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 违章车辆实体模型类
 */
@DatabaseTable(tableName = "Car") public class Car implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized Car objects readable as long as the field layout
     * stays compatible; changing it makes earlier serialized instances fail to load.
     */
    private static final long serialVersionUID = -6657651949558839899L;

    public static final String COLUMN_CARID = "car_id";//车辆ID

    public static final String COLUMN_CARTYPE = "car_type";//车辆类型

    public static final String COLUMN_CARNUMBER = "car_number";//车牌

    public static final String COLUMN_CARCODE = "car_code";//车架号

    public static final String COLUMN_ENGINENUMBER = "engine_number";//发动机号

    public static final String COLUMN_REMARK = "remark";//车辆描述

    public static final String COLUMN_OWNERPHONE = "owner_phone";//车主手机号码

    public static final String COLUMN_CHANNEL = "channel";//车辆添加渠道

    public static final String COLUMN_SURPLUS_SCORE = "surplus_score";//剩余积分

    public static final String COLUMN_CERTIFICATE_STATUS = "certificate_status";//车证认证状态

    public static final String COLUMN_DRIVIND_LICENSE = "driving_license";//驾驶证号

    public static final String COLUMN_DRIVING_FILE_NUMBER = "driving_file_number";//驾驶证档案编号

    public static final String COLUMN_DRIVING_TELEPHONE = "driving_telephone";//驾驶证电话

    public static final String COLUMN_CAR_MODEL = "carModel";//车辆型号

    public static final String COLUMN_JIA_SHI_ZHENG_ID = "jia_shi_zheng_id";//车绑定的驾驶证的id

    public static final String COLUMN_UPDATE_TIME = "update_time";//最后修改车辆时候

    public static final String COLUMN_ADD_TIME = "add_time";//添加车辆的时间

    public static final String COLUMN_IS_CAR_CORRECT = "is_car_correct";//车辆信息是否正确

    public static final String COLUMN_VEHICLE_LICENSE_FIRST_IMG_URL = "vehicle_license_first_img_uRL";//行驶证照片(正面)

    public static final String COLUMN_VEHICLE_LICENSE_SECOND_IMG_URL = "vehicleLicenseSecondImgURL";//行驶证照片(反面)

    /**
     * CAR_CORRECT and CAR_ERROR are text codes; CAR_CORRECT is also the value isOpenedPush
     * compares noticeFlag against.
     */
    public static final String CAR_CORRECT = "1";

    public static final String CAR_ERROR = "2";

    public static final String COLUMN_NOTICE_FLAG = "notice_flag";//是否开启消息推送

    public static final String COLUMN_PHONE_NUMBER = "phone_number";//当前车绑定的手机号

    /**
     * id = true makes carId the primary key, and the caller must set it before saving because
     * nothing here generates it.
     */
    @DatabaseField(columnName = COLUMN_CARID, id = true) private String carId;

    @DatabaseField(columnName = COLUMN_CARTYPE) private String cartype;

    @DatabaseField(columnName = COLUMN_CARNUMBER) private String carnumber;

    @DatabaseField(columnName = COLUMN_CARCODE) private String carcode;

    @DatabaseField(columnName = COLUMN_ENGINENUMBER) private String enginenumber;

    @DatabaseField(columnName = COLUMN_REMARK) private String remark;

    @DatabaseField(columnName = COLUMN_OWNERPHONE) private String ownerphone;

    /**
     * With no columnName given, ORMLite names this column after the field, channel.
     */
    @DatabaseField private String channel;

    @DatabaseField(columnName = Car.COLUMN_DRIVIND_LICENSE) private String drivingLicense;

    @DatabaseField(columnName = Car.COLUMN_DRIVING_FILE_NUMBER) private String drivingFileNumber;

    @DatabaseField(columnName = Car.COLUMN_DRIVING_TELEPHONE) private String drivingTelephone;

    /**
     * surplusScore starts at 0 for a new object, but because it is an Integer it can still be set
     * to null.
     */
    @DatabaseField(columnName = Car.COLUMN_SURPLUS_SCORE) private Integer surplusScore = 0;

    @DatabaseField(columnName = Car.COLUMN_CERTIFICATE_STATUS) private CertificateStatus certificateStatus;

    /**
     * Each new Car starts with the JSON of CarModelSelectManager.genOtherCarModel(), so
     * getCarModel has something to parse before setCarModel is called; a new Gson is built for
     * every construction.
     */
    @DatabaseField(columnName = COLUMN_CAR_MODEL) private String carModel = new Gson().toJson(CarModelSelectManager.genOtherCarModel(), CarModel.class);

    @DatabaseField(columnName = COLUMN_JIA_SHI_ZHENG_ID) private String jiaShiZhengId;

    @DatabaseField(columnName = COLUMN_UPDATE_TIME) private String updateTime;

    @DatabaseField(columnName = COLUMN_ADD_TIME) private String addTime;//车辆添加的时间

    /**
     * As a primitive boolean this column defaults to false.
     */
    @DatabaseField(columnName = COLUMN_IS_CAR_CORRECT) private boolean isCarCorrect;//车辆信息是否正确

    /**
     * Not a column: this is a cache that getJiaShiZheng refreshes.
     */
    private JiaShiZheng jiaShiZheng;

    @DatabaseField(columnName = COLUMN_VEHICLE_LICENSE_FIRST_IMG_URL) private String vehicleLicenseFirstImgURL;

    @DatabaseField(columnName = COLUMN_VEHICLE_LICENSE_SECOND_IMG_URL) private String vehicleLicenseSecondImgURL;

    @DatabaseField(columnName = COLUMN_NOTICE_FLAG) private String noticeFlag;

    @DatabaseField(columnName = COLUMN_PHONE_NUMBER) private String phoneNumber;

    /**
     * Not a column: the list is kept only in memory and is created lazily by getAddOrderMaterials.
     */
    private List<AddOrderMaterial> addOrderMaterials;

    public String getCarId() {
        return carId;
    }

    /**
     * Parses the JSON text on every call, so each call returns a new CarModel, and changes to it
     * are not kept unless it is passed back through setCarModel; null text makes Gson return null.
     */
    public CarModel getCarModel() {
        return new Gson().fromJson(carModel, CarModel.class);
    }

    /**
     * Passing null stores the JSON text "null", which getCarModel reads back as null.
     */
    public void setCarModel(CarModel carModel) {
        this.carModel = new Gson().toJson(carModel, CarModel.class);
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getCarnumber() {
        return carnumber;
    }

    /**
     * 在显示的时候将车牌号的下标为2的地方加一个空格，车牌号为空或长度不大于2时原样返回
     */
    public String getCarNumberForDisp() {
        return getCarNumberForDisp(carnumber);
    }

    /**
     * Example: "ab12345" becomes "ab 12345". Null, empty text or a value of two characters or
     * fewer comes back unchanged, which keeps fomatCarNumber from getting a string too short for
     * substring(0, 2).
     */
    public static String getCarNumberForDisp(String carnumber) {
        return !TextUtils.isEmpty(carnumber) && carnumber.length() > 2 ? fomatCarNumber(carnumber) : carnumber;
    }

    /**
     * Requires at least two characters, because a shorter string makes substring throw
     * StringIndexOutOfBoundsException; when the length is unknown, go through getCarNumberForDisp.
     */
    public static String fomatCarNumber(String carnumber) {
        return carnumber.substring(0, 2) + " " + carnumber.substring(2, carnumber.length());
    }

    /**
     * Stores plates upper-cased, so "ab12345" becomes "AB12345"; null is stored as it is, which
     * avoids calling toUpperCase on null.
     */
    public void setCarnumber(String carnumber) {
        if (carnumber == null) {
            this.carnumber = carnumber;
        } else {
            this.carnumber = carnumber.toUpperCase();
        }
    }

    public String getCarcode() {
        return carcode;
    }

    public void setCarcode(String carcode) {
        this.carcode = carcode;
    }

    public String getEnginenumber() {
        return enginenumber;
    }

    public void setEnginenumber(String enginenumber) {
        this.enginenumber = enginenumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOwnerphone() {
        return ownerphone;
    }

    public void setOwnerphone(String ownerphone) {
        this.ownerphone = ownerphone;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public CertificateStatus getCertificateStatus() {
        return certificateStatus;
    }

    public void setCertificateStatus(CertificateStatus certificateStatus) {
        this.certificateStatus = certificateStatus;
    }

    public String getDrivingLicense() {
        return drivingLicense;
    }

    public void setDrivingLicense(String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public String getDrivingFileNumber() {
        return drivingFileNumber;
    }

    public void setDrivingFileNumber(String drivingFileNumber) {
        this.drivingFileNumber = drivingFileNumber;
    }

    public String getDrivingTelephone() {
        return drivingTelephone;
    }

    public void setDrivingTelephone(String drivingTelephone) {
        this.drivingTelephone = drivingTelephone;
    }

    public Integer getSurplusScore() {
        return surplusScore;
    }

    public void setSurplusScore(Integer surplusScore) {
        this.surplusScore = surplusScore;
    }

    public String getJiaShiZhengId() {
        return jiaShiZhengId;
    }

    public void setJiaShiZhengId(String jiaShiZhengId) {
        this.jiaShiZhengId = jiaShiZhengId;
    }

    /**
     * While jiaShiZhengId is non-empty, every call reloads the JiaShiZheng from
     * JiaShiZhengManager; with an empty id it returns whatever was cached before, which starts as
     * null.
     */
    public JiaShiZheng getJiaShiZheng() {
        //如果驾驶证id存在
        if (!TextUtils.isEmpty(jiaShiZhengId)) {
            jiaShiZheng = JiaShiZhengManager.getJiaShiZheng(jiaShiZhengId);
        }
        return jiaShiZheng;
    }

    public boolean isCarCorrect() {
        return isCarCorrect;
    }

    public void setCarCorrect(boolean isCarCorrect) {
        this.isCarCorrect = isCarCorrect;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Null or empty stored text is reported as "0", while the field itself stays unchanged.
     */
    public String getNoticeFlag() {
        if (TextUtils.isEmpty(noticeFlag)) {
            return "0";
        }

        return noticeFlag;
    }

    public void setNoticeFlag(String noticeFlag) {
        this.noticeFlag = noticeFlag;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * 是否已经绑定驾驶证
     */
    public boolean isBindJiaShiZheng() {
        return !TextUtils.isEmpty(jiaShiZhengId);
    }

    /**
     * 是否已经绑定行驶证
     */
    public boolean isBindXingShiZheng() {
        // Counts as bound only when both image URL fields are non-empty.
        return !TextUtils.isEmpty(vehicleLicenseFirstImgURL) && !TextUtils.isEmpty(vehicleLicenseSecondImgURL);
    }

    /**
     * 是否已经打开了推送开关
     */
    public boolean isOpenedPush() {
        // True only when noticeFlag equals CAR_CORRECT, the text "1"; null or empty text gives
        // false.
        return Car.CAR_CORRECT.equals(noticeFlag);
    }

    /**
     * Two cars match when plate, carcode, enginenumber and remark are all equal under
     * AppUtils2.isTrimmedEqual and their parsed CarModels are equal; carId and the other fields
     * are not compared, and a null argument gives false.
     */
    public boolean isEquals(Car iCar) {
        boolean isEqual = false;
        if (iCar != null) {
            isEqual = AppUtils2.isTrimmedEqual(carnumber, iCar.getCarnumber()) && AppUtils2.isTrimmedEqual(carcode, iCar.getCarcode()) && AppUtils2
                    .isTrimmedEqual(enginenumber, iCar.getEnginenumber()) && AppUtils2.isTrimmedEqual(remark, iCar.getRemark());
            if (isEqual) {
                // Each getCarModel call parses JSON, so this parses this car's model up to twice
                // and the other car's once; CarModel.equals decides whether the models match.
                if (getCarModel() == null) {
                    isEqual = iCar.getCarModel() == null;
                } else {
                    isEqual = getCarModel().equals(iCar.getCarModel());
                }
            }
        }
        return isEqual;
    }

    public String getVehicleLicenseFirstImgURL() {
        return vehicleLicenseFirstImgURL;
    }

    public void setVehicleLicenseFirstImgURL(String vehicleLicenseFirstImgURL) {
        this.vehicleLicenseFirstImgURL = vehicleLicenseFirstImgURL;
    }

    public String getVehicleLicenseSecondImgURL() {
        return vehicleLicenseSecondImgURL;
    }

    public void setVehicleLicenseSecondImgURL(String vehicleLicenseSecondImgURL) {
        this.vehicleLicenseSecondImgURL = vehicleLicenseSecondImgURL;
    }

    /**
     * Creates the list on first access so this getter never returns null; after
     * setAddOrderMaterials(null) the next call creates a fresh empty list.
     */
    public List<AddOrderMaterial> getAddOrderMaterials() {
        if (addOrderMaterials == null) {
            addOrderMaterials = new ArrayList<>();
        }
        return addOrderMaterials;
    }

    public void setAddOrderMaterials(List<AddOrderMaterial> addOrderMaterials) {
        this.addOrderMaterials = addOrderMaterials;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    @Override public String toString() {
        return "Car{" +
                "carId='" + carId + '\'' +
                ", cartype='" + cartype + '\'' +
                ", carnumber='" + carnumber + '\'' +
                ", carcode='" + carcode + '\'' +
                ", enginenumber='" + enginenumber + '\'' +
                ", remark='" + remark + '\'' +
                ", ownerphone='" + ownerphone + '\'' +
                ", channel='" + channel + '\'' +
                ", drivingLicense='" + drivingLicense + '\'' +
                ", drivingFileNumber='" + drivingFileNumber + '\'' +
                ", drivingTelephone='" + drivingTelephone + '\'' +
                ", surplusScore=" + surplusScore +
                ", certificateStatus=" + certificateStatus +
                ", carModel='" + carModel + '\'' +
                ", jiaShiZhengId='" + jiaShiZhengId + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", addTime=" + addTime +
                ", isCarCorrect=" + isCarCorrect +
                ", jiaShiZheng=" + jiaShiZheng +
                ", vehicleLicenseFirstImgURL='" + vehicleLicenseFirstImgURL + '\'' +
                ", vehicleLicenseSecondImgURL='" + vehicleLicenseSecondImgURL + '\'' +
                ", noticeFlag='" + noticeFlag + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", addOrderMaterials=" + addOrderMaterials +
                '}';
    }
}
