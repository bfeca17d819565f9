package com.talvalio.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talvalio.model.entity.Violation;
import java.util.List;

/**
 * 一辆车的违章查询结果
 */
@DatabaseTable(tableName = "ViolationResult")
public class ViolationResult {

    @DatabaseField(generatedId = true) private int id;

    @DatabaseField(columnName = "car_id") private String carId;

    @DatabaseField private String code;

    @DatabaseField private String text;

    @DatabaseField private String updateTimeServer;

    @DatabaseField private long updateTime;

    private List<Violation> violations;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getUpdateTimeServer() {
        return updateTimeServer;
    }

    public void setUpdateTimeServer(String updateTimeServer) {
        this.updateTimeServer = updateTimeServer;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<Violation> getViolations() {
        return violations;
    }

    public void setViolations(List<Violation> violations) {
        this.violations = violations;
    }
}
