package com.drarinor.cxystatistics.database.dao;

import com.drarinor.cxystatistics.database.entity.UserBehavior;

/**
 * 用户行为数据库操作
 */
public class DbAccessor extends BaseDao<UserBehavior> {

    private static DbAccessor instance;

    public static synchronized DbAccessor getInstance() {
        if (instance == null) {
            instance = new DbAccessor();
        }
        return instance;
    }
}
