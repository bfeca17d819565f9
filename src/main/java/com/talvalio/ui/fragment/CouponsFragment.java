/*
 * Shows the user's coupon list. After the view is created, a background task yields a response,
 * and handleCouponsResponse switches between the loading layout, the list and an info panel with
 * an image. A response with code "1000" goes through parseCoupons, and a parsed list is saved
 * through CouponManager and shown. Any other code, or a failed parse, shows a network toast and
 * falls back to the coupons CouponManager already holds. The adapter shares the static coupons
 * list, so every update clears and refills it and then notifies the adapter.
 */
package com.talvalio.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseFragment;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.Coupon;
import com.talvalio.model.manager.CouponManager;
import com.talvalio.ui.adapter.CouponsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponsFragment extends BaseFragment {
    private LinearLayout loadedLayout;
    private LinearLayout loadingLayout;
    private ListView couponListView;
    private CouponsAdapter adapter;
    private TextView infoText;
    private ImageView noCouponImage;
    /**
     * Static, so it is shared by every instance of this fragment; onCreateView replaces it with a
     * fresh list each time a view is built.
     */
    private static List<Coupon> coupons = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setPageName(this.getResources().getString(R.string.coupons_list_page));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupons, container, false);
        this.loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading);
        this.loadedLayout = (LinearLayout) view.findViewById(R.id.ll_loaded);
        this.couponListView = (ListView) view.findViewById(R.id.list_tips);
        this.infoText = (TextView) view.findViewById(R.id.tv_info);
        this.noCouponImage = (ImageView) view.findViewById(R.id.iv_no_couponlist);
        // The new list must exist before the adapter is built so that the adapter and
        // handleCouponsResponse work on the same object.
        coupons = new ArrayList();
        this.adapter = new CouponsAdapter(this.getActivity(), coupons);
        this.couponListView.setAdapter(this.adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The load task starts only once the view exists, because its result writes straight into
        // the layouts found in onCreateView.
        super.onViewCreated(view, savedInstanceState);
        (new CouponsFragment.CouponsLoadTask()).execute(new Context[]{this.getActivity()});
    }

    /**
     * Builds four identical sample coupons with a fixed id, state, validity range and amount,
     * without touching the network or CouponManager.
     */
    public List<Coupon> buildMockCoupons() {
        List<Coupon> list = new ArrayList();

        for (int i = 0; i < 4; ++i) {
            Coupon tip = new Coupon();
            tip.setId("1");
            tip.setState("2");
            tip.setValidtime("2015/03/15~2015/07/15");
            tip.setAmount("24");
            list.add(tip);
        }

        return list;
    }

    /**
     * Must run on the main thread after onCreateView, since it changes view visibility and the
     * adapter. The loading layout is hidden in every case. hasError joins two failures, a code
     * other than "1000" and a null from parseCoupons, so both take the same fallback below.
     */
    public void handleCouponsResponse(BaseResponse response) {
        String code = response.getCode();
        boolean hasError = false;
        List tips = new ArrayList();
        this.loadingLayout.setVisibility(View.GONE);
        if ("1000".equals(code)) {
            Map data = new HashMap();
            tips = this.parseCoupons(response.getData());
            if (tips != null) {
                // Only a parsed list, empty or not, reaches CouponManager; a failed parse leaves
                // the stored coupons in place for the fallback.
                CouponManager.updateCouponsFromServer(tips);
                String couponsCount;
                // An empty server list shows the no-coupons text and image instead of the list,
                // and still clears coupons so the adapter keeps nothing stale.
                if (tips.size() == 0) {
                    couponsCount = this.getResources().getString(R.string.no_coupons);
                    this.noCouponImage.setVisibility(View.VISIBLE);
                    this.infoText.setText(couponsCount);
                    this.loadedLayout.setVisibility(View.VISIBLE);
                    coupons.clear();
                    this.couponListView.setVisibility(View.GONE);
                } else {
                    this.couponListView.setVisibility(View.VISIBLE);
                    this.loadedLayout.setVisibility(View.GONE);
                    coupons.clear();
                    coupons.addAll(tips);
                    this.adapter.notifyDataSetChanged();
                }
            } else {
                hasError = true;
            }
        } else {
            hasError = true;
        }

        // Fallback: toast the network error, then show whatever CouponManager has. If it has
        // nothing, show the info panel without changing its text and hide the list.
        if (hasError) {
            List<Coupon> localCoupons = CouponManager.getCoupons();
            String networkError = MainApplication.getResString(R.string.network_ungelivable);
            ToastUtils.showShortToast((Context) this.getActivity(), networkError);
            if (localCoupons != null && localCoupons.size() > 0) {
                this.couponListView.setVisibility(View.VISIBLE);
                this.loadedLayout.setVisibility(View.GONE);
                coupons.clear();
                coupons.addAll(localCoupons);
                this.adapter.notifyDataSetChanged();
            } else {
                this.loadedLayout.setVisibility(View.VISIBLE);
                coupons.clear();
                this.couponListView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns null on any exception, so the caller can tell a failed parse from an empty one. Each
     * of these throws and gives null: a null map, a missing "coupons" key, a value that is not a
     * List, an item that is not a Map, or a field that is not a String. Null items are skipped.
     * The local coupons list hides the static field, so this method never changes what is on
     * screen.
     */
    public List<Coupon> parseCoupons(Map<String, Object> serviceData) {
        boolean hasError = false;
        List tips = new ArrayList();
        List coupons = new ArrayList();

        try {
            Object ignored = serviceData.get("coupons");
            // A value whose string form is empty skips parsing and yields an empty list, not null.
            if (!TextUtils.isEmpty(ignored.toString())) {
                List returnList = (List) ignored;

                for (int coupon = 0; coupon < returnList.size(); ++coupon) {
                    Map entry = (Map) returnList.get(coupon);
                    if (entry != null) {
                        String couponId = (String) entry.get("couponId");
                        String amount = (String) entry.get("amount");
                        // Server keys differ from setter names: invalidTime fills validtime,
                        // status fills state and desc fills des.
                        String invalidTime = (String) entry.get("invalidTime");
                        String iconUrl = (String) entry.get("iconUrl");
                        String couponTitle = (String) entry.get("couponTitle");
                        String desc = (String) entry.get("desc");
                        String status = (String) entry.get("status");
                        String discountDes = (String) entry.get("discountDes");
                        String insertTime = (String) entry.get("insertTime");
                        String bizUrl = (String) entry.get("bizUrl");
                        Coupon parsedCoupon = new Coupon();
                        parsedCoupon.setId(couponId);
                        parsedCoupon.setAmount(amount);
                        parsedCoupon.setValidtime(invalidTime);
                        parsedCoupon.setIconurl(iconUrl);
                        parsedCoupon.setTitle(couponTitle);
                        parsedCoupon.setDes(desc);
                        parsedCoupon.setInsertTime(insertTime);
                        parsedCoupon.setState(status);
                        parsedCoupon.setDiscountDes(discountDes);
                        parsedCoupon.setBizUrl(bizUrl);
                        coupons.add(parsedCoupon);
                    }
                }
            }
        } catch (Exception e) {
            hasError = true;
        }

        if (hasError) {
            return null;
        } else {
            return coupons;
        }
    }

    @Override
    public void initViews() {
        this.eventId = MainApplication.getResString(R.string.cxy_event_page_coupon_list);
    }

    /**
     * Runs its work off the main thread and passes the response to handleCouponsResponse on the
     * main thread.
     */
    class CouponsLoadTask extends AsyncTask<Context, Void, BaseResponse> {
        CouponsLoadTask() {
        }

        @Override
        protected BaseResponse doInBackground(Context... params) {
            // costTime is measured right after the response is created, so it is near zero and the
            // thread sleeps about one second, keeping the loading layout visible at least that
            // long. An interrupt is logged and the response is still returned.
            long startTime = System.currentTimeMillis();
            BaseResponse baseResponse = new BaseResponse();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime < 1000) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    AppLogger.logThrowable("", ex);
                }
            }

            return baseResponse;
        }

        @Override
        protected void onPostExecute(BaseResponse baseResponse) {
            super.onPostExecute(baseResponse);
            // Skips the update once the fragment is detached, because handleCouponsResponse calls
            // getResources and getActivity.
            if (!CouponsFragment.this.isAdded()) {
                return;
            }
            CouponsFragment.this.handleCouponsResponse(baseResponse);
        }
    }
}
