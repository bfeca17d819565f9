package com.talvalio.dao;

import com.talvalio.model.ViolationResult;

public class ViolationResultDao extends BaseDao<ViolationResult> {
    private static ViolationResultDao instance = null;

    public static BaseDao<ViolationResult> getInstance() {
        if (instance == null) {
            synchronized (ViolationResultDao.class) {
                if (instance == null) {
                    instance = new ViolationResultDao();
                }
            }
        }
        return instance;
    }
}
