/*
 * Gives Message rows the generic BaseDao operations through one lazily created shared instance;
 * callers pass Message.class to the methods that take a class.
 */
package com.talvalio.dao;

import com.talvalio.model.entity.Message;

/**
 * 消息
 */
public class MessageDao extends BaseDao<Message>{

    private static MessageDao instance = null;


    public static BaseDao<Message> getInstance() {
        if (instance == null) {
            synchronized (MessageDao.class) {
                if (instance == null) {
                    instance = new MessageDao();
                }
            }
        }
        return instance;
    }



}
