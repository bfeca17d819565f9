package com.talvalio.dao;

import com.talvalio.model.News;

public class NewsDao extends BaseDao<News> {
    private static NewsDao instance = null;

    public static BaseDao<News> getInstance() {
        if (instance == null) {
            synchronized (NewsDao.class) {
                if (instance == null) {
                    instance = new NewsDao();
                }
            }
        }
        return instance;
    }
}
