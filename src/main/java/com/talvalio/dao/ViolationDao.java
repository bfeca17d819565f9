package com.talvalio.dao;

import com.talvalio.model.entity.Violation;

public class ViolationDao extends BaseDao<Violation> {
    private static ViolationDao instance = null;

    public static BaseDao<Violation> getInstance() {
        if (instance == null) {
            synchronized (ViolationDao.class) {
                if (instance == null) {
                    instance = new ViolationDao();
                }
            }
        }
        return instance;
    }
}
