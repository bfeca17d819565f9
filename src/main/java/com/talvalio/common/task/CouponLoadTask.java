/*
 * Reads coupons from CouponManager on a background thread, either all of them or only the one
 * matching couponId, and passes them to a callback together with a target object. The target is
 * held only through a WeakReference, so delivery is skipped once the target has been
 * garbage-collected. The delivered list is never null and is empty when nothing is found.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvalio.model.entity.Coupon;
import com.talvalio.model.manager.CouponManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CouponLoadTask<T> extends AsyncTask<Void, Integer, List<Coupon>> {

    public static interface CouponCallback<T> {
        void onCouponsLoaded(@NonNull T target, @NonNull List<Coupon> couponList);
    }

    private WeakReference<T> targetRef = null;
    private CouponCallback callback;

    private String couponId = "";

    public CouponLoadTask(T target, String couponId, CouponCallback callback) {
        this.targetRef = new WeakReference<T>(target);
        this.couponId = couponId;
        this.callback = callback;
    }

    @Override
    protected List<Coupon> doInBackground(Void... voids) {
        return loadCoupons(voids);
    }

    protected List<Coupon> loadCoupons(Void... voids) {
        List<Coupon> couponList = new ArrayList<>();
        // An empty or null couponId selects every stored coupon; an id such as "C1" yields at most
        // one coupon.
        if (TextUtils.isEmpty(couponId)) {
            List<Coupon> coupons = CouponManager.getCoupons();
            if(coupons != null) {
                couponList.addAll(coupons);
            }
        } else {
            Coupon coupon = CouponManager.getCouponById(couponId);
            if(coupon != null){
                couponList.add(coupon);
            }
        }
        return couponList;
    }

    @Override
    protected void onPostExecute(List<Coupon> couponList) {
        deliverCoupons(couponList);
    }

    protected void deliverCoupons(List<Coupon> couponList) {
        super.onPostExecute(couponList);
        // A collected target means the callback is never invoked, even when coupons were found.
        if (targetRef.get() != null) {
            T target = targetRef.get();
            if(callback != null){
                callback.onCouponsLoaded(target, couponList);
            }
        }
    }
}
