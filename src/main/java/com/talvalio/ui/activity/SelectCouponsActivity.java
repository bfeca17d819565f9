package com.talvalio.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.http.network.CouponsNetManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.SelectCouponsTempViolation;
import com.talvalio.model.entity.Coupon;
import com.talvalio.ui.adapter.SelectCouponsAdapter;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * 确认订单时选择优惠券，选中的优惠券id（couponsIds）带回
 */
public class SelectCouponsActivity extends BaseActivity implements View.OnClickListener {

    private ListView couponListView;
    private List<Coupon> coupons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageInfo(this, getString(R.string.activity_order_confirm_use_coupons));
        setContentView(R.layout.activity_select_coupons);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.activity_order_confirm_use_coupons);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        couponListView = (ListView) findViewById(R.id.lv_coupons);
        new CouponsTask().execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok && coupons != null) {
            String ids = "";
            for (Coupon coupon : coupons) {
                if (coupon.isSelected()) {
                    ids = coupon.getId();
                }
            }
            setResult(RESULT_OK, new Intent().putExtra("couponsIds", ids));
        }
        finish();
    }

    @Override
    public void initView() {
    }

    private class CouponsTask extends AsyncTask<Void, Void, List<Coupon>> {
        @Override
        protected List<Coupon> doInBackground(Void... params) {
            try {
                List<SelectCouponsTempViolation> violations = (List<SelectCouponsTempViolation>) getIntent().getSerializableExtra("selectCouponsTempViolations");
                BaseResponse response = CouponsNetManager.fetchOrderCoupons(violations);
                return "1000".equals(response.getCode()) ? CouponsNetManager.parseCouponGroups(response.getData()) : null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Coupon> result) {
            if (result == null || isFinishing()) {
                ((TextView) findViewById(R.id.tv_info)).setText(R.string.activity_order_confirm_no_coupons_can_use);
                return;
            }
            coupons = result;
            String selectedId = getIntent().getStringExtra("couponsIds");
            for (Coupon coupon : coupons) {
                coupon.setSelected(coupon.getId() != null && coupon.getId().equals(selectedId));
            }
            couponListView.setAdapter(new SelectCouponsAdapter(SelectCouponsActivity.this, coupons,
                    getIntent().getIntExtra("violationCount", 0), getIntent().getIntExtra("serviceMoney", 0),
                    couponListView, FinalBitmap.create(SelectCouponsActivity.this)));
        }
    }
}
