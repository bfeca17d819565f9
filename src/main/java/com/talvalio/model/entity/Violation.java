/*
 * Holds one violation record as an ORMLite-mapped row of the Violation table, with most columns
 * kept as strings that start as empty text. Several yes/no values are stored as strings and read
 * through predicates that compare them against "1", while the processing state is a
 * ViolationStatus enum kept in the status column. Derived getters combine these values: isRead
 * hides the stored flag outside the waiting state, and getViolationStatusPriority folds the status
 * and the two processing flags into a rank from 1 to 4. The class is Serializable, and isSelected
 * exists only in memory and in serialized copies, not in the table.
 */
package com.talvalio.model.entity;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talvalio.common.Constants.ViolationStatus;
import com.talvalio.util.ViolationUtils;

import java.io.Serializable;

@DatabaseTable(tableName = "Violation")
public class Violation implements Serializable {
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CARNUMBER = "car_number";
    public static final String COLUMN_CARID = "car_id";
    public static final String COLUMN_OCCUR_TIME = "occurTime";
    public static final String COLUMN_LOCATION = "location";
    public static final String COLUMN_REASON = "reason";
    public static final String COLUMN_FINE = "fine";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_DEGREE = "degree";
    public static final String COLUMN_LOCATIONNAME = "location_name";
    public static final String COLUMN_COOPER_POUNDAGE = "cooper_poundage";
    public static final String COLUMN_CANPROCESS = "can_process";
    public static final String COLUMN_CANPROCESSMSG = "canprocess_msg";
    public static final String COLUMN_VIOLATION_ID = "violation_id";
    public static final String COLUMN_ORDERID = "order_id";
    public static final String COLUMN_HISTORYSTATUS = "history_status";
    public static final String COLUMN_REAL_DEGREE = "realDegree";
    public static final String COLUMN_ADDITIONALMSG = "additional_msg";
    public static final String COLUMN_VIOLATION_LOCATTION = "violation_location";
    public static final String COLUMN_CITY_ID = "city_id";
    public static final String COLUMN_CITY_CODE = "city_code";
    public static final String COLUMN_VIOLATION_CODE = "violation_code";
    public static final String COLUMN_BACKEND_ID = "backend_id";
    public static final String COLUMN_CAN_HANDLE = "can_handle";
    public static final String COLUMN_NEED_XING_SHI_ZHENG = "need_xing_shi_zheng";
    public static final String COLUMN_NEED_JIA_SHI_ZHENG = "need_jia_shi_zheng";
    public static final String COLUMN_IS_READ = "is_read";
    public static final String COLUMN_ARCHIVE = "archive";
    public static final String COLUMN_FKDJ_URL = "fkdj_url";
    public static final String COLUMN_PROCESS_MSG = "process_msg";
    public static final String COLUMN_IS_LOCALE = "is_locale";
    public static final String COLUMN_IS_WARN = "isWarn";
    public static final String COLUMN_VIOLATION_HOTPOINT_COMMENT_JSON = "violation_hotpoint_comment_json";
    /**
     * Date layout in SimpleDateFormat letters, with 24-hour HH and seconds; occurTime itself stays
     * a plain String and is not parsed anywhere in this class.
     */
    public static final String OCCUR_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Gives the same text as COLUMN_CARNUMBER for callers that want the column name through a
     * method rather than the constant.
     */
    public static String getColumnCarnumber() {
        return COLUMN_CARNUMBER;
    }

    /**
     * With generatedId the database assigns the key on insert, so a new object keeps 0 until it
     * has been created through its DAO.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * String columns start as empty text rather than null, so getters return "" on a fresh object;
     * a null passed to a setter is stored as is.
     */
    @DatabaseField(columnName = COLUMN_CARNUMBER)
    private String carNumber = "";

    @DatabaseField(columnName = COLUMN_CARID)
    private String carId = "";

    @DatabaseField(columnName = COLUMN_OCCUR_TIME)
    private String occurTime = "";
    /**
     * 违章地点
     */
    @DatabaseField(columnName = COLUMN_LOCATION)
    private String location = "";

    @DatabaseField(columnName = COLUMN_REASON)
    private String reason = "";
    @DatabaseField(columnName = COLUMN_FINE)
    private String fine = "";

    /**
     * New records start in WAIT_HANDLE, which makes isDaiChuLi true and lets isRead() report the
     * stored isRead flag until the status changes.
     */
    @DatabaseField(columnName = COLUMN_STATUS)
    private ViolationStatus violationStatus = ViolationStatus.WAIT_HANDLE;

    @DatabaseField(columnName = COLUMN_DEGREE)
    private String degree = "";

    @DatabaseField(columnName = COLUMN_REAL_DEGREE)
    private String realDegree = "";

    /**
     * The cityName field is stored in the location_name column; cityId and cityCode have their own
     * columns further down.
     */
    @DatabaseField(columnName = COLUMN_LOCATIONNAME)
    private String cityName = "";

    @DatabaseField(columnName = COLUMN_COOPER_POUNDAGE)
    private String cooperPoundage = "";

    /**
     * String flag: only the exact text "1" makes isCanProcess true, so "", null, " 1" or "true"
     * all read as false.
     */
    @DatabaseField(columnName = COLUMN_CANPROCESS)
    private String canProcess = "";

    @DatabaseField(columnName = COLUMN_CANPROCESSMSG)
    private String canProcessMsg = "";

    @DatabaseField(columnName = COLUMN_VIOLATION_ID)
    private String violationId = "";

    @DatabaseField(columnName = COLUMN_ORDERID)
    private String orderId = "";
    @DatabaseField(columnName = COLUMN_HISTORYSTATUS)
    private String historyStatus = "";
    @DatabaseField(columnName = COLUMN_ADDITIONALMSG)
    private String additionalMsg = "";
    @DatabaseField(columnName = COLUMN_PROCESS_MSG)
    private String processMsg = "";
    @DatabaseField(columnName = COLUMN_VIOLATION_LOCATTION)
    private String violationLocation = "";
    @DatabaseField(columnName = COLUMN_CITY_ID)
    private String cityId = "";
    @DatabaseField(columnName = COLUMN_CITY_CODE)
    private String cityCode = "";
    @DatabaseField(columnName = COLUMN_VIOLATION_CODE)
    private String violationCode = "";
    @DatabaseField(columnName = COLUMN_BACKEND_ID)
    private String backendId = "";

    /**
     * Both need flags follow the same exact "1" rule through isNeedXingShiZheng and
     * isNeedJiaShiZheng.
     */
    @DatabaseField(columnName = COLUMN_NEED_XING_SHI_ZHENG)
    private String needXingShiZheng = "";

    @DatabaseField(columnName = COLUMN_NEED_JIA_SHI_ZHENG)
    private String needJiaShiZheng = "";

    /**
     * Raw stored flag: isRead() reports it only while the status is WAIT_HANDLE, whereas getIsRead
     * returns it unchanged.
     */
    @DatabaseField(columnName = COLUMN_IS_READ)
    private boolean isRead = false;

    /**
     * From here down the String fields have no initializer and are null until set, unlike the
     * empty-text columns above; the booleans start false.
     */
    @DatabaseField(columnName = COLUMN_ARCHIVE)
    private String archive;
    @DatabaseField(columnName = COLUMN_IS_LOCALE)
    private boolean isLocale;

    @DatabaseField(columnName = COLUMN_FKDJ_URL)
    private String fkdjUrl;

    /**
     * Has a setter but no getter; within this class it is read only by isLocalCanHandle, where "1"
     * means true and null means false.
     */
    @DatabaseField(columnName = COLUMN_CAN_HANDLE)
    private String canHandle;

    @DatabaseField(columnName = COLUMN_IS_WARN)
    private boolean isWarn;

    /**
     * Keeps comment data as one JSON string in its own column; nothing in this class parses it.
     */
    @DatabaseField(columnName = COLUMN_VIOLATION_HOTPOINT_COMMENT_JSON)
    private String violationHotPointCommentJson;

    private boolean isSelected = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getRealDegree() {
        return realDegree;
    }

    public void setRealDegree(String realDegree) {
        this.realDegree = realDegree;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getFine() {
        return fine;
    }

    public void setFine(String fine) {
        this.fine = fine;
    }

    public ViolationStatus getViolationStatus() {
        return violationStatus;
    }

    public void setViolationStatus(ViolationStatus violationStatus) {
        this.violationStatus = violationStatus;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {

        return cityName;
    }

    public String getCanProcess() {
        return canProcess;
    }

    public void setCanProcess(String canProcess) {
        this.canProcess = canProcess;
    }

    /**
     * This pair and getCanProcessMsg/setCanProcessMsg read and write the same canProcessMsg field,
     * so each spelling sees the other's changes.
     */
    public String getCanprocessMsg() {
        return canProcessMsg;
    }

    public void setCanprocessMsg(String canProcessMsg) {
        this.canProcessMsg = canProcessMsg;
    }

    /**
     * Putting the literal first keeps the check null-safe: a canProcess of null or "" gives false.
     */
    public boolean isCanProcess() {
        return "1".equals(canProcess);//1：可代办

    }

    public String getViolationId() {
        return violationId;
    }

    public void setViolationId(String violationId) {
        this.violationId = violationId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getHistoryStatus() {
        return historyStatus;
    }

    public void setHistoryStatus(String historyStatus) {
        this.historyStatus = historyStatus;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getAdditionalMsg() {
        return additionalMsg;
    }

    public void setAdditionalMsg(String additionalMsg) {
        this.additionalMsg = additionalMsg;
    }

    public String getViolationLocation() {
        return violationLocation;
    }

    public void setViolationLocation(String violationLocation) {
        this.violationLocation = violationLocation;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCanProcessMsg() {
        return canProcessMsg;
    }

    public void setCanProcessMsg(String canProcessMsg) {
        this.canProcessMsg = canProcessMsg;
    }

    public String getViolationCode() {
        return violationCode;
    }

    public void setViolationCode(String violationCode) {
        this.violationCode = violationCode;
    }

    /**
     * Returns the stored flag whatever the status, unlike isRead(), which treats every non-waiting
     * record as read.
     */
    public boolean getIsRead() {
        return isRead;
    }

    public boolean isWarn() {
        return isWarn;
    }

    public void setWarn(boolean isWarn) {
        this.isWarn = isWarn;
    }

    /**
     * Outside WAIT_HANDLE the result is true: a HANDLING record whose isRead is false still
     * returns true. A null status fails the equals check and returns true as well.
     */
    public boolean isRead() {
        if (ViolationStatus.WAIT_HANDLE.equals(this.violationStatus)) {
            return isRead;
        }
        return true;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getBackendId() {
        return backendId;
    }

    public void setBackendId(String backendId) {
        this.backendId = backendId;
    }

    public String getNeedXingShiZheng() {
        return needXingShiZheng;
    }

    public void setNeedXingShiZheng(String needXingShiZheng) {
        this.needXingShiZheng = needXingShiZheng;
    }

    public String getNeedJiaShiZheng() {
        return needJiaShiZheng;
    }

    public void setNeedJiaShiZheng(String needJiaShiZheng) {
        this.needJiaShiZheng = needJiaShiZheng;
    }

    public String getCooperPoundage() {
        return cooperPoundage;
    }

    public void setCooperPoundage(String cooperPoundage) {
        this.cooperPoundage = cooperPoundage;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getProcessMsg() {
        return processMsg;
    }

    public void setProcessMsg(String processMsg) {
        this.processMsg = processMsg;
    }

    public String getArchive() {
        return archive;
    }

    public String getViolationHotPointCommentJson() {
        return violationHotPointCommentJson;
    }

    public void setViolationHotPointCommentJson(String violationHotPointCommentJson) {
        this.violationHotPointCommentJson = violationHotPointCommentJson;
    }

    public void setArchive(String archive) {
        this.archive = archive;
    }

    public boolean isLocale() {
        return isLocale;
    }

    public void setLocale(boolean locale) {
        isLocale = locale;
    }

    public String getFkdjUrl() {
        return fkdjUrl;
    }

    public void setFkdjUrl(String fkdjUrl) {
        this.fkdjUrl = fkdjUrl;
    }

    public void setCanHandle(String canHandle) {
        this.canHandle = canHandle;
    }

    public boolean isLocalCanHandle() {
        return "1".equals(canHandle);
    }

    public boolean isNeedXingShiZheng() {
        return "1".equals(needXingShiZheng);
    }

    public boolean isNeedJiaShiZheng() {
        return "1".equals(needJiaShiZheng);
    }

    /**
     * Looks only at orderId: TextUtils.isEmpty is true for null and "", so any other text, even a
     * single space, counts whatever the status is.
     */
    public boolean isAppOrder() {
        return !TextUtils.isEmpty(orderId);
    }

    /**
     * These three checks compare enum constants by identity, which is exact for enums; a null
     * status makes all three false.
     */
    public boolean isDaiChuLi() {
        return violationStatus == ViolationStatus.WAIT_HANDLE;
    }

    public boolean isHandling() {
        return violationStatus == ViolationStatus.HANDLING;
    }

    public boolean isHasHandled() {
        return violationStatus == ViolationStatus.HAS_HANGDLED;
    }

    /**
     * Both degree strings go through toIntOrDefault with 0 as the default and are then compared:
     * degree "3" with realDegree "0" gives true, "3" with "2" gives false, and degree "0" gives
     * false whatever realDegree holds.
     */
    public boolean isKouFenDoNotExecute() {
        int degree = ViolationUtils.CastUtils.toIntOrDefault(this.degree, 0);
        int realDegree = ViolationUtils.CastUtils.toIntOrDefault(this.realDegree, 0);
        return degree > 0 && realDegree <= 0;
    }

    /**
     * Cache for getViolationStatusPriority; it has no annotation, so it is not stored, and each
     * call that matches a status overwrites it.
     */
    private int violationStatusPriority;

    /**
     * Ranks the record: waiting and flagged "1" in canProcess or canHandle gives 1, handling gives
     * 2, waiting with neither flag gives 3, handled gives 4. Example: WAIT_HANDLE with canProcess
     * "0" and canHandle null gives 3; setting canHandle to "1" gives 1. If the status matches none
     * of the three, the field is left alone and its last value is returned, which is 0 on a fresh
     * object.
     */
    public int getViolationStatusPriority() {
        if (isDaiChuLi()) {
            if (!isCanProcess() && !isLocalCanHandle()) {
                violationStatusPriority = 3;
            } else {
                violationStatusPriority = 1;
            }
        } else if (isHandling()) {
            violationStatusPriority = 2;
        } else if (isHasHandled()) {
            violationStatusPriority = 4;
        }
        return violationStatusPriority;
    }

    /**
     * Lists the stored fields plus isSelected but leaves out canHandle, the hot-point comment JSON
     * and the cached priority; isRead is printed as the raw flag, not the status-adjusted value.
     */
    @Override
    public String toString() {
        return "Violation{" +
                "id=" + id +
                ", carNumber='" + carNumber + '\'' +
                ", carId='" + carId + '\'' +
                ", occurTime='" + occurTime + '\'' +
                ", location='" + location + '\'' +
                ", reason='" + reason + '\'' +
                ", fine='" + fine + '\'' +
                ", violationStatus=" + violationStatus +
                ", degree='" + degree + '\'' +
                ", realDegree='" + realDegree + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cooperPoundage='" + cooperPoundage + '\'' +
                ", canProcess='" + canProcess + '\'' +
                ", canProcessMsg='" + canProcessMsg + '\'' +
                ", violationId='" + violationId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", historyStatus='" + historyStatus + '\'' +
                ", additionalMsg='" + additionalMsg + '\'' +
                ", processMsg='" + processMsg + '\'' +
                ", violationLocation='" + violationLocation + '\'' +
                ", cityId='" + cityId + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", violationCode='" + violationCode + '\'' +
                ", backendId='" + backendId + '\'' +
                ", needXingShiZheng='" + needXingShiZheng + '\'' +
                ", needJiaShiZheng='" + needJiaShiZheng + '\'' +
                ", isRead=" + isRead +
                ", archive='" + archive + '\'' +
                ", isLocale=" + isLocale +
                ", fkdjUrl='" + fkdjUrl + '\'' +
                ", isWarn=" + isWarn +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * Narrower than isAppOrder: orderId must be non-empty and the status must be HANDLING or
     * HAS_HANGDLED, so a WAIT_HANDLE record with an orderId gives false.
     */
    public boolean isGeneratedOrder() {
        return (ViolationStatus.HANDLING.equals(violationStatus) || ViolationStatus.HAS_HANGDLED.equals(violationStatus))
                && !TextUtils.isEmpty(orderId);
    }
}
