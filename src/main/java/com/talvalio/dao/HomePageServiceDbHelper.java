package com.talvalio.dao;

import com.talvalio.model.HomePageService;

public class HomePageServiceDbHelper extends BaseDao<HomePageService> {
    private static HomePageServiceDbHelper instance = null;

    public static BaseDao<HomePageService> getInstance() {
        if (instance == null) {
            synchronized (HomePageServiceDbHelper.class) {
                if (instance == null) {
                    instance = new HomePageServiceDbHelper();
                }
            }
        }
        return instance;
    }
}
