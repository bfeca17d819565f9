/*
 * Gives JiaShiZhengCar rows the generic BaseDao operations through one shared instance; the second
 * null check under the lock stops racing threads from each creating one.
 */
package com.talvalio.dao;

import com.talvalio.model.entity.JiaShiZhengCar;

/**
 * 驾驶证车
 */
public class JiaShiZhengCarDao extends BaseDao<JiaShiZhengCar> {
    private static JiaShiZhengCarDao instance = null;

    public static BaseDao<JiaShiZhengCar> getInstance() {
        if (instance == null) {
            synchronized (JiaShiZhengCarDao.class) {
                if (instance == null) {
                    instance = new JiaShiZhengCarDao();
                }
            }
        }
        return instance;
    }
}
