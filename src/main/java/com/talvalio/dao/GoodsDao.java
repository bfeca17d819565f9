package com.talvalio.dao;

import com.talvalio.model.entity.Goods;

public class GoodsDao extends BaseDao<Goods> {
    private static GoodsDao instance = null;

    public static BaseDao<Goods> getInstance() {
        if (instance == null) {
            synchronized (GoodsDao.class) {
                if (instance == null) {
                    instance = new GoodsDao();
                }
            }
        }
        return instance;
    }
}
