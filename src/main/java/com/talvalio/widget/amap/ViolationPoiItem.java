package com.talvalio.widget.amap;

import android.os.Parcel;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * 违章地图热点，在PoiItem之上附加批次、条数和类型等信息，方便在页面上显示。
 */
public class ViolationPoiItem extends PoiItem {
    private String batch = "";                    //地图热点批次号
    private int totalCount = 0;                    //总条数
    /**
     * 32 is MyMarker.TYPE_OTHER (1 << 5). MarkerTask passes this value to MyMarker.getIconResIds
     * and stores it as the marker's detailType.
     */
    private int type = 32;                        //地图热点类型，枚举值为MyMarker内用TYPE_XXX描述的常量.
    /**
     * Stays null until set; buildTypeText treats null and empty alike.
     */
    private List<CountDetail> countDetails;        //分类条数，记录不同类型的违章数量.

    /**
     * Get the value of batch.
     *
     * @return the value of batch
     */
    public String getBatch() {
        return batch;
    }

    /**
     * Set the property of batch.
     *
     * @param batch the new value of batch
     */
    public void setBatch(String batch) {
        this.batch = batch;
    }

    /**
     * Get the value of totalCount.
     *
     * @return the value of totalCount
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Set the property of totalCount.
     *
     * @param totalCount the new value of totalCount
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Get the value of type.
     *
     * @return the value of type
     */
    public int getType() {
        return type;
    }

    /**
     * Set the property of type.
     *
     * @param type the new value of type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Get the value of countDetails.
     *
     * @return the value of countDetails
     */
    public List<CountDetail> getCountDetails() {
        return countDetails;
    }

    /**
     * Set the property of countDetails.
     *
     * @param countDetails the new value of countDetails
     */
    public void setCountDetails(List<CountDetail> countDetails) {
        this.countDetails = countDetails;
    }


    /**
     * @param pointID
     * @param latLonPoint
     * @param title
     * @param snippet
     */
    public ViolationPoiItem(String pointID, LatLonPoint latLonPoint, String title, String snippet) {
        super(pointID, latLonPoint, title, snippet);
    }

    /**
     * @param in
     */
    public ViolationPoiItem(Parcel in) {
        // Only the PoiItem part is read from the Parcel. batch, totalCount, type and countDetails
        // keep their field defaults.
        super(in);
    }

    @Override
    public String toString() {
        // Needs a non-null LatLonPoint, because its coordinates are read directly.
        return new StringBuffer()
                .append("ViolationPoiItem [")
                .append("id=")
                .append(getPoiId())
                .append(", Title=")
                .append(getTitle())
                .append(", Snippet=")
                .append(getSnippet())
                .append(", Longitude=")
                .append(getLatLonPoint().getLongitude())
                .append(", Latitude=")
                .append(getLatLonPoint().getLatitude())
                .append(", batch=")
                .append(batch)
                .append(", totalCount=")
                .append(totalCount)
                .append(", countDetails=")
                .append(countDetails)
                .append(", type=")
                .append(type)
                .append("]")
                .toString();
    }

    /**
     * One violation category and its count; subType holds a single MyMarker TYPE_ flag.
     */
    public static class CountDetail {
        int subType = MyMarker.TYPE_OTHER;
        int count = 0;

        public CountDetail(int categroy, int count) {
            this.subType = categroy;
            this.count = count;
        }


        @Override
        public String toString() {
            return new StringBuffer()
                    .append("CountDetail [")
                    .append("subType=")
                    .append(subType)
                    .append(",count=")
                    .append(count)
                    .append("]")
                    .toString();
        }
    }


}
