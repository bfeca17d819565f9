package com.talvalio.dao;

import com.talvalio.model.entity.IntegralRecord;

public class IntegralRecordDbHelper extends BaseDao<IntegralRecord> {
    private static IntegralRecordDbHelper instance = null;

    public static BaseDao<IntegralRecord> getInstance() {
        if (instance == null) {
            synchronized (IntegralRecordDbHelper.class) {
                if (instance == null) {
                    instance = new IntegralRecordDbHelper();
                }
            }
        }
        return instance;
    }
}
