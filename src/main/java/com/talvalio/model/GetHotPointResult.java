package com.talvalio.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 违章热点
 */
@DatabaseTable(tableName = "GetHotPointResult")
public class GetHotPointResult {

    @DatabaseField private String count;

    @DatabaseField private String latitude;

    @DatabaseField private String longitude;

    @DatabaseField private String location;

    @DatabaseField private String locationName;

    @DatabaseField private String reason;

    public void setCount(String count) {
        this.count = count;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
