package com.talvalio.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite maps this class to the OrderJiaShiZheng table. Every value column, score and remainScore
 * included, is stored as a String, so nothing here parses or range-checks them; callers convert
 * when they need numbers.
 */
@DatabaseTable(tableName = "OrderJiaShiZheng")
public class OrderJiaShiZheng implements Serializable
{
	/**
	 * Keep this value fixed; changing it makes previously serialized instances fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -3124847480143504683L;

	/**
	 * These constants are the real column names, used by the annotations below and by queries;
	 * changing a value renames the mapped column, so an existing table no longer matches without a
	 * matching schema change.
	 */
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_CARID = "car_id";
    public static final String COLUMN_ACCOUNT_ID = "account_id";
    public static final String COLUMN_ORDER_ID= "order_id";
    public static final String COLUMN_REMAIN_SCORE= "remain_score";    
    public static final String COLUMN_SCORE = "score";
    public static final String COLUMN_JIA_SHI_ZHENG_NUM = "jia_shi_zheng_num";
    public static final String COLUMN_JIA_SHI_ZHENG_ID = "jia_shi_zheng_id";
    public static final String COLUMN_DRIVER_NAME = "driver_name";
    public static final String COLUMN_DANG_AN_BIAN_HAO = "dang_an_bian_hao";    
    public static final String COLUMN_CELLPHONE = "cellphone";
    
    
    /**
     * The database assigns the id on insert; until then it holds the int default 0.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int id;
    
    @DatabaseField(columnName = COLUMN_JIA_SHI_ZHENG_ID)
    private String jiaShiZhengId;
    
    @DatabaseField(columnName = COLUMN_JIA_SHI_ZHENG_NUM)
    private String jiaShiZhengNum;
    
    @DatabaseField(columnName = COLUMN_DRIVER_NAME)
    private String driverName;    
    
    @DatabaseField(columnName = COLUMN_DANG_AN_BIAN_HAO)
    private String dangAnBianHao;
    
    @DatabaseField(columnName = COLUMN_CELLPHONE)
    private String cellphone;
    
    @DatabaseField(columnName = COLUMN_CARID)
    private String carId;
    
    @DatabaseField(columnName = COLUMN_ACCOUNT_ID)
    private String accountId;
    
    @DatabaseField(columnName = COLUMN_SCORE)
    private String score;
        
    @DatabaseField(columnName = COLUMN_REMAIN_SCORE)
    private String remainScore;
    
    /**
     * orderId is a plain String, not an ORMLite foreign field, so nothing here checks that the
     * order exists or removes this row along with it.
     */
    @DatabaseField(columnName = COLUMN_ORDER_ID)
    private String orderId;
    
	
	/**
	 * @return the jiaShiZhengId
	 */
	public String getJiaShiZhengId() {
		return jiaShiZhengId;
	}

	/**
	 * @param jiaShiZhengId the jiaShiZhengId to set
	 */
	public void setJiaShiZhengId(String jiaShiZhengId) {
		this.jiaShiZhengId = jiaShiZhengId;
	}

	/**
	 * @return the driverName
	 */
	public String getDriverName() {
		return driverName;
	}

	/**
	 * @param driverName the driverName to set
	 */
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	/**
	 * @return the dangAnBianHao
	 */
	public String getDangAnBianHao() {
		return dangAnBianHao;
	}

	/**
	 * @param dangAnBianHao the dangAnBianHao to set
	 */
	public void setDangAnBianHao(String dangAnBianHao) {
		this.dangAnBianHao = dangAnBianHao;
	}

	/**
	 * @return the cellphone
	 */
	public String getCellphone() {
		return cellphone;
	}

	/**
	 * @param cellphone the cellphone to set
	 */
	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	/**
	 * @return the carId
	 */
	public String getCarId() {
		return carId;
	}

	/**
	 * @param carId the carId to set
	 */
	public void setCarId(String carId) {
		this.carId = carId;
	}

	/**
	 * @return the accountId
	 */
	public String getAccountId() {
		return accountId;
	}

	/**
	 * @param accountId the accountId to set
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * @return the score
	 */
	public String getScore() {
		return score;
	}

	/**
	 * @param score the score to set
	 */
	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * @return the jiaShiZhengNum
	 */
	public String getJiaShiZhengNum() {
		return jiaShiZhengNum;
	}

	/**
	 * @param jiaShiZhengNum the jiaShiZhengNum to set
	 */
	public void setJiaShiZhengNum(String jiaShiZhengNum) {
		this.jiaShiZhengNum = jiaShiZhengNum;
	}

	
	/**
	 * @return the remainScore
	 */
	public String getRemainScore() {
		return remainScore;
	}

	/**
	 * @param remainScore the remainScore to set
	 */
	public void setRemainScore(String remainScore) {
		this.remainScore = remainScore;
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
	 * @return the id
	 */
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
	 * The output includes driverName, cellphone and the other personal fields, so anything that
	 * logs this object writes them too.
	 */
	@Override
	public String toString() {
		return "OrderJiaShiZheng [id=" + id + ", jiaShiZhengId="
				+ jiaShiZhengId + ", jiaShiZhengNum=" + jiaShiZhengNum
				+ ", driverName=" + driverName + ", dangAnBianHao="
				+ dangAnBianHao + ", cellphone=" + cellphone + ", carId="
				+ carId + ", accountId=" + accountId + ", score=" + score
				+ ", remainScore=" + remainScore + ", orderId=" + orderId + "]";
	}	
}
