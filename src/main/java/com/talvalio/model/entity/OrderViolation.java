package com.talvalio.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talvalio.util.ViolationUtils;

import java.io.Serializable;

/**
 * ORMLite table mapping in the same style as the other order entities: all value columns are
 * Strings, so degree, realDegree and fine arrive unparsed and are only converted where a method
 * needs them, as in isKouFenDoNotExecute.
 */
@DatabaseTable(tableName = "OrderViolation")
public class OrderViolation implements Serializable
{
	/**
	 * Keep fixed; changing it breaks deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = -5754587296530134424L;
	
    /**
     * These are the actual column names; the annotations and any queries depend on these exact
     * strings, so a changed value needs a matching table change.
     */
    public static final String COLUMN_ID = "id";

	public static final String COLUMN_ORDER_ID = "order_id";
	public static final String COLUMN_CAN_PROCESS_MSG = "can_process_msg";
	
    public static final String COLUMN_VIOLATION_ID = "violation_id";
    public static final String COLUMN_OCCUR_TIME = "occur_time";
    public static final String COLUMN_REASON = "reason ";
    public static final String COLUMN_FINE = "fine";
    public static final String COLUMN_DEGREE = "degree";
    public static final String COLUMN_REAL_DEGREE = "real_degree";
    public static final String COLUMN_COOPER_POUNDAGE = "cooper_poundage";
    public static final String COLUMN_CITY_ID = "city_id";
    public static final String COLUMN_CITY_NAME = "city_name";
    public static final String COLUMN_LOCATION = "location";
    public static final String COLUMN_CODE = "code";
    
    
    /**
     * Assigned by the database on insert; 0 until then.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int id;
    
	@DatabaseField(columnName = COLUMN_VIOLATION_ID)
    private String violationId;
    
    @DatabaseField(columnName = COLUMN_OCCUR_TIME)
    private String occurTime;
    
    /** 原因*/
    @DatabaseField(columnName = COLUMN_REASON)
    private String reason;
    
    @DatabaseField(columnName = COLUMN_FINE)
    private String fine;
    
    @DatabaseField(columnName = COLUMN_DEGREE)
    private String degree;
    
    @DatabaseField(columnName = COLUMN_REAL_DEGREE)
    private String realDegree;
    
    @DatabaseField(columnName = COLUMN_COOPER_POUNDAGE)
    private String cooperPoundage;
    
    @DatabaseField(columnName = COLUMN_CITY_ID)
    private String cityId;
    
    @DatabaseField(columnName = COLUMN_CITY_NAME)
    private String cityName;
    
    @DatabaseField(columnName = COLUMN_LOCATION)
    private String location;
    
    @DatabaseField(columnName = COLUMN_CODE)
    private String code;
    
    /**
     * Plain String link to the order, not an ORMLite foreign field, so nothing here enforces that
     * the order exists.
     */
    @DatabaseField(columnName = COLUMN_ORDER_ID)
    private String orderId;
    
    @DatabaseField(columnName = COLUMN_CAN_PROCESS_MSG)
    private String canProcessMsg;
    
    public int getId()
	{
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id)
	{
		this.id = id;
	}

	/**
	 * @return the violationId
	 */
	public String getViolationId() {
		return violationId;
	}

	/**
	 * @param violationId the violationId to set
	 */
	public void setViolationId(String violationId) {
		this.violationId = violationId;
	}

	/**
	 * @return the occurTime
	 */
	public String getOccurTime() {
		return occurTime;
	}

	/**
	 * @param occurTime the occurTime to set
	 */
	public void setOccurTime(String occurTime) {
		this.occurTime = occurTime;
	}

	/**
	 * @return the reason
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * @param reason the reason to set
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * @return the fine
	 */
	public String getFine() {
		return fine;
	}

	/**
	 * @param fine the fine to set
	 */
	public void setFine(String fine) {
		this.fine = fine;
	}

	/**
	 * @return the degree
	 */
	public String getDegree() {
		return degree;
	}

	/**
	 * @param degree the degree to set
	 */
	public void setDegree(String degree) {
		this.degree = degree;
	}

	/**
	 * @return the realDegree
	 */
	public String getRealDegree() {
		return realDegree;
	}

	/**
	 * @param realDegree the realDegree to set
	 */
	public void setRealDegree(String realDegree) {
		this.realDegree = realDegree;
	}

	/**
	 * @return the cooperPoundage
	 */
	public String getCooperPoundage() {
		return cooperPoundage;
	}

	/**
	 * @param cooperPoundage the cooperPoundage to set
	 */
	public void setCooperPoundage(String cooperPoundage) {
		this.cooperPoundage = cooperPoundage;
	}

	/**
	 * @return the cityId
	 */
	public String getCityId() {
		return cityId;
	}

	/**
	 * @param cityId the cityId to set
	 */
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	/**
	 * @return the cityName
	 */
	public String getCityName() {
		return cityName;
	}

	/**
	 * @param cityName the cityName to set
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the orderId
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * @return the canProcessMsg
	 */
	public String getCanProcessMsg() {
		return canProcessMsg;
	}

	/**
	 * @param canProcessMsg the canProcessMsg to set
	 */
	public void setCanProcessMsg(String canProcessMsg) {
		this.canProcessMsg = canProcessMsg;
	}

	/**
	 * 是否是扣分不执行。扣分了，但是实际扣分<=0
     */
	public boolean isKouFenDoNotExecute(){
		// The locals shadow the String fields, hence this.degree and this.realDegree. Both go
		// through toIntOrDefault with 0 as the default, so a degree that falls back to 0 never
		// counts as a point deduction.
		int degree = ViolationUtils.CastUtils.toIntOrDefault(this.degree, 0);
		int realDegree = ViolationUtils.CastUtils.toIntOrDefault(this.realDegree, 0);
		// Worked values: degree "3" with realDegree "0" gives true; degree "3" with realDegree "2"
		// gives false; degree "0" gives false whatever realDegree is.
		return degree > 0 && realDegree <= 0;
	}

	@Override
	public String toString() {
		return "OrderViolation [id=" + id + ", violationId=" + violationId
				+ ", occurTime=" + occurTime + ", reason=" + reason + ", fine="
				+ fine + ", degree=" + degree + ", realDegree=" + realDegree
				+ ", cooperPoundage=" + cooperPoundage + ", cityId=" + cityId
				+ ", cityName=" + cityName + ", location=" + location
				+ ", code=" + code + ", orderId=" + orderId
				+ ", canProcessMsg=" + canProcessMsg + "]";
	}
}
