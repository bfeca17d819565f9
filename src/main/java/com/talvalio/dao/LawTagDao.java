package com.talvalio.dao;

import com.talvalio.model.LawTag;

public class LawTagDao extends BaseDao<LawTag> {
    private static LawTagDao instance = null;

    public static BaseDao<LawTag> getInstance() {
        if (instance == null) {
            synchronized (LawTagDao.class) {
                if (instance == null) {
                    instance = new LawTagDao();
                }
            }
        }
        return instance;
    }
}
