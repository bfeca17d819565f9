/*
 * Gives MessageCategory rows the generic BaseDao operations through one shared instance, created
 * on first call under the class lock.
 */
package com.talvalio.dao;

import com.talvalio.model.entity.MessageCategory;

/**
 * 消息分类
 */
public class MessageCategoryDao extends BaseDao<MessageCategory> {
    private static MessageCategoryDao instance = null;
    public static BaseDao<MessageCategory> getInstance() {
        if (instance == null) {
            synchronized (MessageCategoryDao.class) {
                if (instance == null) {
                    instance = new MessageCategoryDao();
                }
            }
        }
        return instance;
    }



}
