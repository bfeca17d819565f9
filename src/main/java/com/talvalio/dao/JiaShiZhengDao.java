package com.talvalio.dao;

import com.talvalio.model.entity.JiaShiZheng;

public class JiaShiZhengDao extends BaseDao<JiaShiZheng> {
    private static JiaShiZhengDao instance = null;

    public static BaseDao<JiaShiZheng> getInstance() {
        if (instance == null) {
            synchronized (JiaShiZhengDao.class) {
                if (instance == null) {
                    instance = new JiaShiZhengDao();
                }
            }
        }
        return instance;
    }
}
