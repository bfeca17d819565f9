/*
 * One traffic violation record stored through ORMLite in the table "Violation", with one column
 * per annotated field and an id that the database generates. Column names are public constants, so
 * the annotations and other code share one spelling for each name. String fields start as ""
 * rather than null. The isSelected flag has no annotation, so it lives only in memory and in Java
 * serialization, never in the table.
 */
package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "Violation")
public class Violation implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after the class changes, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = -330227125174801349L;
    /**
     * Renaming any of these values changes the column an annotation points to, so rows already
     * stored under the old name would no longer map to the field.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CARNUMBER = "car_number";
    public static final String COLUMN_CARID = "car_id";
    public static final String COLUMN_OCCUR_TIME = "occurTime";
    public static final String COLUMN_LOCATION = "location";
    public static final String COLUMN_REASON = "reason";
    public static final String COLUMN_FINE = "fine";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_DEGREE = "degree";
    public static final String COLUMN_REAL_DEGREE = "realDegree";
    public static final String COLUMN_CITY_ID = "city_id";
    public static final String COLUMN_COOPER_POUNDAGE = "cooper_poundage";
    public static final String COLUMN_CANPROCESS = "can_process";
    public static final String COLUMN_CANPROCESSMSG = "canprocess_msg";
    public static final String COLUMN_VIOLATION_ID = "violation_id";
    public static final String COLUMN_ORDERID = "order_id";
    public static final String COLUMN_HISTORYSTATUS = "history_status";
    public static final String COLUMN_ADDITIONALMSG = "additional_msg";
    public static final String COLUMN_PROCESS_MSG = "process_msg";
    public static final String COLUMN_VIOLATION_LOCATTION = "violation_location";
    public static final String COLUMN_CITY_CODE = "city_code";
    public static final String COLUMN_VIOLATION_CODE = "violation_code";
    public static final String COLUMN_BACKEND_ID = "backend_id";
    /**
     * The two need_ names stay as written; the matching field is needJiaShiZheng.
     */
    public static final String COLUMN_NEED_JIA_SHI_ZHENG = "need_jia_shi_zheng";
    public static final String COLUMN_IS_READ = "is_read";
    public static final String COLUMN_LOCATIONNAME = "location_name";
    public static final String COLUMN_NEED_XING_SHI_ZHENG = "need_xing_shi_zheng";

    /**
     * generatedId makes ORMLite fill this in when the row is created, so a new object keeps 0
     * until it has been saved.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = COLUMN_CARNUMBER)
    private String carNumber = "";
    @DatabaseField(columnName = COLUMN_CARID)
    private String carId = "";
    @DatabaseField(columnName = COLUMN_OCCUR_TIME)
    private String occurTime = "";
    @DatabaseField(columnName = COLUMN_LOCATION)
    private String location = "";
    @DatabaseField(columnName = COLUMN_REASON)
    private String reason = "";
    @DatabaseField(columnName = COLUMN_FINE)
    private String fine = "";
    /**
     * ORMLite's default persister for an enum stores the constant's name, so renaming a
     * ViolationStatus.Type constant leaves stored rows unreadable. Its getter and setter are named
     * without the Type suffix. ORMLite reads and writes the field directly, so that naming does
     * not affect storage.
     */
    @DatabaseField(columnName = COLUMN_STATUS)
    private ViolationStatus.Type violationStatusType = ViolationStatus.Type.DEFAULT;
    @DatabaseField(columnName = COLUMN_DEGREE)
    private String degree = "";
    @DatabaseField(columnName = COLUMN_REAL_DEGREE)
    private String realDegree = "";
    /**
     * cityName is stored in the column "location_name", not in a column named after the city, and
     * it is a separate column from COLUMN_CITY_ID and COLUMN_CITY_CODE.
     */
    @DatabaseField(columnName = COLUMN_LOCATIONNAME)
    private String cityName = "";
    @DatabaseField(columnName = COLUMN_COOPER_POUNDAGE)
    private String cooperPoundage = "";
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
     * Without an initialiser this and needJiaShiZheng default to false, which is also what an
     * unset column gives.
     */
    @DatabaseField(columnName = Violation.COLUMN_CANPROCESS)
    private boolean canProcess;
    @DatabaseField(columnName = Violation.COLUMN_NEED_JIA_SHI_ZHENG)
    private boolean needJiaShiZheng;
    /**
     * Stored, so the read state survives reloading from the table, unlike isSelected below.
     */
    @DatabaseField(columnName = Violation.COLUMN_IS_READ)
    private boolean isRead = false;
    /**
     * In-memory selection state only: every object loaded from the table starts with false,
     * whatever was selected before.
     */
    private boolean isSelected = false;


    /**
     * A static accessor for the car-number column name, for code that builds queries by that
     * column.
     */
    public static String getColumnCarnumber() {
        return COLUMN_CARNUMBER;
    }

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

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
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

    /**
     * Returns the stored enum; a row whose status was never set reads as DEFAULT because of the
     * field's initialiser.
     */
    public ViolationStatus.Type getViolationStatus() {
        return violationStatusType;
    }

    public void setViolationStatus(ViolationStatus.Type violationStatusType) {
        this.violationStatusType = violationStatusType;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getRealDegree() {
        return realDegree;
    }

    public void setRealDegree(String realDegree) {
        this.realDegree = realDegree;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCooperPoundage() {
        return cooperPoundage;
    }

    public void setCooperPoundage(String cooperPoundage) {
        this.cooperPoundage = cooperPoundage;
    }

    public boolean isCanProcess() {
        return canProcess;
    }

    public void setCanProcess(boolean canProcess) {
        this.canProcess = canProcess;
    }

    public String getCanProcessMsg() {
        return canProcessMsg;
    }

    public void setCanProcessMsg(String canProcessMsg) {
        this.canProcessMsg = canProcessMsg;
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

    public String getAdditionalMsg() {
        return additionalMsg;
    }

    public void setAdditionalMsg(String additionalMsg) {
        this.additionalMsg = additionalMsg;
    }

    public String getProcessMsg() {
        return processMsg;
    }

    public void setProcessMsg(String processMsg) {
        this.processMsg = processMsg;
    }

    public String getViolationLocation() {
        return violationLocation;
    }

    public void setViolationLocation(String violationLocation) {
        this.violationLocation = violationLocation;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getViolationCode() {
        return violationCode;
    }

    public void setViolationCode(String violationCode) {
        this.violationCode = violationCode;
    }

    public String getBackendId() {
        return backendId;
    }

    public void setBackendId(String backendId) {
        this.backendId = backendId;
    }

    public boolean isNeedJiaShiZheng() {
        return needJiaShiZheng;
    }

    public void setNeedJiaShiZheng(boolean needJiaShiZheng) {
        this.needJiaShiZheng = needJiaShiZheng;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * The field is named isRead, so this setter and the isRead() getter both drop the "is" prefix.
     */
    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Only changes memory; saving the object does not write this value to the table.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        // Prints every field including isSelected, so the output can differ from what is stored in
        // the table.
        return "Violation{" +
                "id=" + id +
                ", carNumber='" + carNumber + '\'' +
                ", carId='" + carId + '\'' +
                ", occurTime='" + occurTime + '\'' +
                ", location='" + location + '\'' +
                ", reason='" + reason + '\'' +
                ", fine='" + fine + '\'' +
                ", violationStatusType=" + violationStatusType +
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
                ", needJiaShiZheng=" + needJiaShiZheng +
                ", isRead=" + isRead +
                ", isSelected=" + isSelected +
                '}';
    }
}
