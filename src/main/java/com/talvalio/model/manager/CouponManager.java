/*
 * Caches coupons in a local table through the CouponDao singleton and answers questions about
 * them. updateCouponsFromServer clears the table and inserts the given coupons inside
 * runInTransaction, and the getters read the table back. The two check methods work on in-memory
 * lists: one looks for a usable violation or common coupon, the other keeps the coupons whose
 * isValid() is true.
 */
package com.talvalio.model.manager;

import android.support.annotation.Nullable;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.dao.CouponDao;
import com.talvalio.model.entity.Coupon;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class CouponManager {
    private static final String TAG = "CouponManager";

    @Nullable
    public static List<Coupon> getCoupons() {
        List<Coupon> resultList = new ArrayList<>();

        try {
            // The empty list survives only if queryAll throws SQLException; otherwise queryAll's
            // result is returned as is, which is why the method is marked @Nullable.
            resultList = CouponDao.getInstance().queryAll(Coupon.class);
        } catch (SQLException e) {
            AppLogger.logError("CouponManager", "A Exception occur when query coupons", e);
        }
        return resultList;
    }

    public static Coupon getCouponById(String couponId) {
        Map<String, Object> map = new HashMap<>();
        map.put("coupon_id", couponId);
        Coupon coupon = null;
        try {
            List<Coupon> list = CouponDao.getInstance().queryByFields(map, Coupon.class);
            // Returns the first match on coupon_id, or null when nothing matches or the query
            // fails.
            if (list != null && list.size() > 0)
                coupon = list.get(0);
        } catch (SQLException e) {
            AppLogger.logError("CouponManager", "A Exception occur when query coupons", e);
        }
        return coupon;
    }
    public static boolean updateCouponsFromServer(final List<Coupon> coupons) {
        boolean success;
        try {
             success = (boolean) CouponDao.getInstance().runInTransaction(new Callable() {
                @Override
                public Boolean call() {
                    // The inner catch turns an SQL error during the clear or an insert into false,
                    // so the cast below yields false without the outer catch running.
                    try {
                        //clear original coupon cache data
                        CouponDao.getInstance().clearTable(Coupon.class);
                        // Coupons are inserted one at a time with create, in list order.
                        for (Coupon coupon : coupons) {
                            CouponDao.getInstance().create(coupon);
                        }
                        return true;
                    } catch (SQLException e) {
                        AppLogger.logError("CouponManager", "A Exception occur when update coupon from server", e);
                    }
                    return false;
                }
            });

        } catch (SQLException e) {
            AppLogger.logError("CouponManager", "A Exception occur when update coupon from server", e);
            return false;
        }
        return success;
    }

    public static void clearCouponListCache() {
        try {
            CouponDao.getInstance().runInTransaction(new Callable() {
                @Override
                public Object call() throws Exception {
                    CouponDao.getInstance().clearTable(Coupon.class);
                    return null;
                }
            });
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when clearCouponListCache() by ormlite", e);
        }
    }

    /*判断用户是否有可用的红包*/
    public static boolean isLocalHaveCouponThatViolationCanUse() {
        List<Coupon> list = getCoupons();
        return isLocalHaveCouponThatViolationCanUse(list);
    }

    /*判断用户是否有可用的红包*/
    public static boolean isLocalHaveCouponThatViolationCanUse(@Nullable List<Coupon> list) {
        boolean result=false;
        Boolean bool = false;
        // A null list gives false; so does an empty one, or one with no matching coupon.
        if(list!=null)
        {
            for (int i = 0; i < list.size(); i++) {
                // A coupon counts when its type is VIOLATION or COMMON and its state is the string
                // "1"; the loop stops at the first match. Example: [COMMON with state "0",
                // VIOLATION with state "1"] gives true at index 1.
                Boolean isViolationCouponUseful = (list.get(i).getCouponType() == Coupon.CouponType.VIOLATION || list.get(i).getCouponType() == Coupon.CouponType.COMMON);
                if (isViolationCouponUseful && "1".equals(list.get(i).getState())) {
                    bool = true;
                    break;
                }
            }
            result=bool;
        }

        return result;
    }

    public static List<Coupon> filterValidCoupons(@Nullable List<Coupon> couponList) {
        // Always returns a new list, empty for null input, keeping valid coupons in input order.
        List<Coupon> list = new ArrayList<>();

        if (couponList != null) {
            for (Coupon coupon : couponList) {
                boolean valid = coupon.isValid();

                if (valid) {
                    list.add(coupon);
                }
            }
        }

        return list;
    }

}
