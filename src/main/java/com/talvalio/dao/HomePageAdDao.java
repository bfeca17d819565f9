/*
 * Gives HomePageAd rows the generic BaseDao operations through one shared instance, created on
 * first use under the class lock.
 */
package com.talvalio.dao;

import com.talvalio.model.HomePageAd;

public class HomePageAdDao extends BaseDao<HomePageAd> {
    private static HomePageAdDao instance = null;

    public static BaseDao<HomePageAd> getInstance() {
        if (instance == null) {
            synchronized (HomePageAdDao.class) {
                if (instance == null) {
                    instance = new HomePageAdDao();
                }
            }
        }
        return instance;
    }
}
