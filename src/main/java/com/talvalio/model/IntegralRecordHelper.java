/*
 * Holds a list of IntegralRecord entries and a more-pages flag kept as text; getHasMore is true
 * only for exactly "true".
 */
package com.talvalio.model;

import com.talvalio.model.entity.IntegralRecord;

import java.util.List;

public class IntegralRecordHelper {

    private String hasMore = "";
    public List<IntegralRecord> integralRecordList;

    public boolean getHasMore() {
        return "true".equals(hasMore);
    }

    public void setHasMore(String hasMore) {
        this.hasMore = hasMore;
    }
}
