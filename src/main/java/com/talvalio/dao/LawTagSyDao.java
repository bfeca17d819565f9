package com.talvalio.dao;

import com.talvalio.model.LawTagSy;

public class LawTagSyDao extends BaseDao<LawTagSy> {
    private static LawTagSyDao instance = null;

    public static BaseDao<LawTagSy> getInstance() {
        if (instance == null) {
            synchronized (LawTagSyDao.class) {
                if (instance == null) {
                    instance = new LawTagSyDao();
                }
            }
        }
        return instance;
    }
}
