package com.talvalio.dao;

import com.talvalio.model.NewsTag;

public class NewsTagDao extends BaseDao<NewsTag> {
    private static NewsTagDao instance = null;

    public static BaseDao<NewsTag> getInstance() {
        if (instance == null) {
            synchronized (NewsTagDao.class) {
                if (instance == null) {
                    instance = new NewsTagDao();
                }
            }
        }
        return instance;
    }
}
