package com.talvalio.dao;

import com.talvalio.model.entity.Blocks;

public class BlocksDao extends BaseDao<Blocks> {
    private static BlocksDao instance = null;

    public static BaseDao<Blocks> getInstance() {
        if (instance == null) {
            synchronized (BlocksDao.class) {
                if (instance == null) {
                    instance = new BlocksDao();
                }
            }
        }
        return instance;
    }
}
