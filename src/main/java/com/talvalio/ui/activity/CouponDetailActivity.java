package com.talvalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.http.network.CouponsNetManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.Coupon;

import net.tsz.afinal.FinalBitmap;

/**
 * 优惠券详情
 */
public class CouponDetailActivity extends BaseActivity implements View.OnClickListener {

    FinalBitmap imageLoader;

    public static void start(Context context, String couponId) {
        Intent intent = new Intent(context, CouponDetailActivity.class);
        intent.putExtra("couponId", couponId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageInfo(this, getString(R.string.activity_coupon_detail));
        setContentView(R.layout.activity_coupon_detail);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.activity_coupon_detail);
        findViewById(R.id.ib_back).setOnClickListener(this);
        imageLoader = FinalBitmap.create(this);
        new CouponTask().execute(getIntent().getStringExtra("couponId"));
    }

    final void showCoupon(Coupon coupon) {
        ((TextView) findViewById(R.id.tv_couponTitle)).setText(coupon.getTitle());
        ((TextView) findViewById(R.id.tv_amount)).setText(coupon.getAmount());
        ((TextView) findViewById(R.id.tv_validate)).setText(coupon.getValidtime());
        ((TextView) findViewById(R.id.tv_des)).setText(coupon.getDes());
        ImageView icon = (ImageView) findViewById(R.id.iv_coupon);
        icon.post(new CouponIconLoadRunnable(this, icon, coupon));
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void initView() {
    }

    private class CouponTask extends AsyncTask<String, Void, Coupon> {
        @Override
        protected Coupon doInBackground(String... params) {
            try {
                BaseResponse response = CouponsNetManager.fetchCouponById(params[0]);
                return "1000".equals(response.getCode()) ? CouponsNetManager.parseCouponResponse(response) : null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Coupon coupon) {
            if (coupon != null && !isFinishing()) {
                showCoupon(coupon);
            }
        }
    }
}
