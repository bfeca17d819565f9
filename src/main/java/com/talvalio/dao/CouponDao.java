package com.talvalio.dao;

import com.talvalio.model.entity.Coupon;

public class CouponDao extends BaseDao<Coupon> {
    private static CouponDao instance = null;

    public static BaseDao<Coupon> getInstance() {
        if (instance == null) {
            synchronized (CouponDao.class) {
                if (instance == null) {
                    instance = new CouponDao();
                }
            }
        }
        return instance;
    }
}
