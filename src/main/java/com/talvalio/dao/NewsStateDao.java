/*
 * Gives NewsState rows the generic BaseDao operations through one shared instance, created on
 * first use under the class lock.
 */
package com.talvalio.dao;

import com.talvalio.model.NewsState;

public class NewsStateDao extends BaseDao<NewsState> {
    private static NewsStateDao instance = null;

    public static BaseDao<NewsState> getInstance() {
        if (instance == null) {
            synchronized (NewsStateDao.class) {
                if (instance == null) {
                    instance = new NewsStateDao();
                }
            }
        }
        return instance;
    }
}
