/*
 * Gives Law rows the generic BaseDao operations through one lazily created shared instance;
 * callers pass Law.class to the methods that take a class.
 */
package com.talvalio.dao;

import com.talvalio.model.Law;

/**
 * 法规请求ormlite dao
 */
public class LawDao extends BaseDao<Law> {
    private static LawDao instance;

    static {
        instance = null;
    }

    public static BaseDao<Law> getInstance() {
        if (instance == null) {
            synchronized (LawDao.class) {
                if (instance == null) {
                    instance = new LawDao();
                }
            }
        }
        return instance;
    }
}
