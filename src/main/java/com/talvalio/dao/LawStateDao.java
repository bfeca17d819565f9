package com.talvalio.dao;

import com.talvalio.model.LawState;

public class LawStateDao extends BaseDao<LawState> {
    private static LawStateDao instance = null;

    public static BaseDao<LawState> getInstance() {
        if (instance == null) {
            synchronized (LawStateDao.class) {
                if (instance == null) {
                    instance = new LawStateDao();
                }
            }
        }
        return instance;
    }
}
