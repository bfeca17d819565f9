package com.talvalio.dao;

import com.talvalio.model.JiashizhengScore;

public class JiashizhengScoreDao extends BaseDao<JiashizhengScore> {
    private static JiashizhengScoreDao instance = null;

    public static BaseDao<JiashizhengScore> getInstance() {
        if (instance == null) {
            synchronized (JiashizhengScoreDao.class) {
                if (instance == null) {
                    instance = new JiashizhengScoreDao();
                }
            }
        }
        return instance;
    }
}
