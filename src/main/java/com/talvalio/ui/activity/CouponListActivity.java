/*
 * Shows the user's coupons in three tabs (not used, used, invalid) and lets the user open a web
 * page to redeem more. onCreate binds the views, attaches an empty adapter and starts
 * LoadCouponsTask, which fetches every coupon in the background and passes the response to
 * onCouponsLoaded on the UI thread. A successful response is pushed into CouponManager.
 * refreshList then filters that store by the selected tab's state code and sorts the result into
 * the adapter. The loadFailed flag set by each load decides whether the empty view shows a network
 * error with a retry button or a no-coupons message for the tab.
 */
package com.talvalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.analytics.ServerUrls;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.common.manager.PromotionHelper;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.common.task.LoadAppSettingsTask;
import com.talvalio.http.network.AppNetManager;
import com.talvalio.http.network.CouponsNetManager;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.MyEvent;
import com.talvalio.model.User;
import com.talvalio.model.entity.Coupon;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.model.manager.CouponManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.adapter.CouponListAdapter;
import com.talvalio.util.ViolationUtils;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponListActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initView() {
        // Only stores the page title string in the inherited pageTitle field; the views themselves
        // are bound in initViews.
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_coupon_list);
    }

    private static final String TAG = "CouponListActivity";
    /**
     * Passed to WebviewManager in onClick.
     */
    BaseActivity activity = this;
    private View validLine;
    private View usedLine;
    private View invalidLine;
    private TextView validText;
    private TextView usedText;
    private TextView invalidText;
    private RelativeLayout validLayout;
    private RelativeLayout usedLayout;
    private RelativeLayout invalidLayout;
    private ListView couponList;
    private CouponListAdapter couponAdapter;

    private View emptyView;
    private View loadingView;
    private Button emptyButton;
    private TextView emptyText1;
    private TextView emptyText2;
    private ImageView emptyIcon;

    private View hintView;
    private TextView hintContent;


    private RelativeLayout getCouponLayout;
    /**
     * Address of the redeem page. It starts from ServerUrls, and initData replaces it when the
     * COUPON_REDEEM_KEY setting exists. When it is empty, the redeem button shows a network toast
     * instead of opening the page.
     */
    String couponUrl = ServerUrls.getCouponUrl();
    /**
     * Extra analytics event recorded on redeem clicks; it stays empty, and so is never recorded,
     * unless the app setting supplies one.
     */
    private String umengEvent = "";

    /**
     * 当前显示的优惠券状态
     */
    private CouponListActivity.CouponStatus currentStatus = CouponListActivity.CouponStatus.NOT_USED;
    /**
     * Shared bitmap loader from MainApplication, also given to the adapter. onResume and onPause
     * forward the lifecycle to it. It is assigned in initData during onCreate, so it is set before
     * either callback runs.
     */
    private FinalBitmap imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageInfo(this, getResources().getString(R.string.coupons_list_page));
        setContentView(R.layout.activity_coupon_list);
        // initViews must run first, because initData uses couponList, loadingView and the hint
        // views that it binds.
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        imageLoader.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        imageLoader.onPause();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(MainApplication.getResString(R.string.activity_coupon));
        couponList = (ListView) findViewById(R.id.list_tips);
        invalidLayout = (RelativeLayout) findViewById(R.id.rl_coupon_invalid);
        invalidLayout.setOnClickListener(this);
        usedLayout = (RelativeLayout) findViewById(R.id.rl_coupon_used);
        usedLayout.setOnClickListener(this);
        validLayout = (RelativeLayout) findViewById(R.id.rl_coupon_valid);
        validLayout.setOnClickListener(this);
        getCouponLayout = (RelativeLayout) findViewById(R.id.rl_get_coupon);
        getCouponLayout.setOnClickListener(this);
        invalidText = (TextView) findViewById(R.id.tv_coupon_invalid);
        usedText = (TextView) findViewById(R.id.tv_coupon_used);
        validText = (TextView) findViewById(R.id.tv_coupon_valid);
        invalidLine = findViewById(R.id.view_line_coupon_invalid);
        usedLine = findViewById(R.id.view_line_coupon_used);
        validLine = findViewById(R.id.view_line_coupon_valid);
        loadingView = findViewById(R.id.view_loading);

        //顶部提示区域
        hintView = findViewById(R.id.ll_msg_hint);
        hintContent = (TextView) findViewById(R.id.tv_hint_content);

        // Called last because initEmptyView registers the empty view on couponList, which must
        // already be bound at that point.
        initEmptyView();
    }

    /**
     * 显示列表页空View
     */
    private void initEmptyView() {
        // Guarded so that repeated calls look up the views and attach the retry listener only
        // once.
        if (emptyView == null) {
            emptyView = findViewById(R.id.view_empty);
            emptyButton = (Button) emptyView.findViewById(R.id.btn_emptyAction);// 重试
            emptyText1 = (TextView) emptyView.findViewById(R.id.tv_emptyText1);// 提示文字
            emptyText2 = (TextView) emptyView.findViewById(R.id.tv_emptyText2);// 提示文字
            emptyIcon = (ImageView) emptyView.findViewById(R.id.iv_emptyIcon);// 提示图片

            // The retry button and the second text line start hidden; updateEmptyView reveals the
            // button only after a failed load.
            emptyButton.setVisibility(View.GONE);
            emptyText2.setVisibility(View.GONE);

            emptyButton.setOnClickListener(new CouponLoadClickListener(CouponListActivity.this));
            // From here the ListView shows or hides emptyView according to whether the adapter has
            // rows.
            couponList.setEmptyView(emptyView);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter starts with an empty list; refreshList later replaces it through
        // setCouponList.
        ArrayList<Coupon> coupons = new ArrayList<>();
        imageLoader = MainApplication.getFinalBitmap();
        couponAdapter = new CouponListAdapter(this, coupons, imageLoader);
        couponList.setAdapter(couponAdapter);

        // The loading view stays up until onCouponsLoaded hides it, whatever the outcome of the
        // load.
        loadingView.setVisibility(View.VISIBLE);
        LoadCouponsTask task = new LoadCouponsTask();
        task.execute(this);

        // A stored setting overrides both the URL and the event; without one, the ServerUrls
        // default is kept.
        AppBaseSetting appBaseSetting = AppBaseSettingManager.getAppBaseSettingByName(AppNetManager.COUPON_REDEEM_KEY);
        if (appBaseSetting != null) {
            couponUrl = appBaseSetting.getModelValue();
            umengEvent = appBaseSetting.getUmengEvent();
        }

        // App settings are fetched only when no URL is known. If a settings load is already
        // running, the callback is added as a listener instead of starting a second task.
        if (TextUtils.isEmpty(couponUrl)) {
            CouponSettingCallback settingCallback = new CouponSettingCallback(this);
            if (!LoadAppSettingsTask.loading) {
                LoadAppSettingsTask settingsTask = new LoadAppSettingsTask(settingCallback);
                settingsTask.execute();
            } else {
                LoadAppSettingsTask.addListener(settingCallback);
            }
        }
        //绑定顶部提示消息
        PromotionHelper.bindPromotionView(this, "activity_coupons_top", hintContent, hintView);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Tab clicks only change the filter over coupons already loaded; no new request is made.
        switch (v.getId()) {
            case R.id.rl_coupon_valid://有效券点击
                selectStatus(CouponStatus.NOT_USED);
                break;
            case R.id.rl_coupon_used://已使用点击
                selectStatus(CouponStatus.USED);
                break;
            case R.id.rl_coupon_invalid://已过期点击
                selectStatus(CouponStatus.INVALID);
                break;
            case R.id.rl_get_coupon://兑换红包点击
                // The convert-click event is recorded on every tap, even when the URL is empty and
                // only a toast follows.
                AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_coupon_list_coupon_click_convert));
                if (TextUtils.isEmpty(couponUrl)) {
                    ToastUtils.showShortToast(this, R.string.network_ungelivable);
                } else {
                    AppLogger.debug(TAG, "get_coupon:" + umengEvent + "/" + couponUrl);
                    if (!TextUtils.isEmpty(umengEvent)) {
                        AnalyticsHelper.recordEvent(umengEvent);
                    }
                    // Request code 202 makes onActivityResult reload the coupons whatever result
                    // the page returns.
                    WebviewManager.openWebViewForResult(activity, couponUrl, 202);
                }
                break;
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 选择券状态
     *
     * @param status
     */
    private void selectStatus(CouponStatus status) {
        // Colour for the selected tab. resetTabColors first paints all three tabs with the title
        // colour and hides every underline, so afterwards only the chosen tab is highlighted.
        ColorStateList colorList = MainApplication.getResColorStateList(R.color.activity_coupon_list_type_content);
        resetTabColors();
        switch (status) {
            case NOT_USED:
                highlightValidTab(colorList);
                AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_coupon_list_coupon_is_can));
                break;
            case USED:
                highlightUsedTab(colorList);
                AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_coupon_list_coupon_is_been));
                break;
            case INVALID:
                highlightInvalidTab(colorList);
                AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_coupon_list_coupon_is_invalid));
                break;
            default:
                break;
        }
        // Stored before refreshing, so that a later load result in onCouponsLoaded filters by the
        // same tab.
        currentStatus = status;
        this.refreshList(currentStatus);
    }

    /**
     * 选中可用红包标签
     */
    private void highlightValidTab(ColorStateList colorList) {
        validText.setTextColor(colorList);
        validLine.setVisibility(View.VISIBLE);
    }

    /**
     * 选中已使用红包标签
     */
    private void highlightUsedTab(ColorStateList colorList) {
        usedText.setTextColor(colorList);
        usedLine.setVisibility(View.VISIBLE);
    }

    /**
     * 选中已失效红包标签
     */
    private void highlightInvalidTab(ColorStateList colorList) {
        invalidText.setTextColor(colorList);
        invalidLine.setVisibility(View.VISIBLE);
    }

    /**
     * 优惠券状态
     */
    enum CouponStatus {
        /**
         * refreshList maps each value to the coupon state code it shows: NOT_USED to "1", USED to
         * "2", INVALID to "3".
         */
        NOT_USED,
        USED,
        INVALID
    }

    /**
     * 加载优惠券数据的异步任务类
     */
    class LoadCouponsTask extends AsyncTask<Context, Integer, BaseResponse> {

        @Override
        protected void onPreExecute() {
            // Hidden while loading so the empty message does not appear over the loading view;
            // onPostExecute makes it visible again before the result is applied.
            emptyView.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected BaseResponse doInBackground(Context... params) {
            // Enforces a minimum wait. If the request took under 1000 ms, the thread sleeps a
            // further full second, not just the remainder. A 300 ms fetch therefore returns after
            // about 1300 ms, while a 1500 ms fetch returns after about 1500 ms.
            long startTime = System.currentTimeMillis();
            // Requests all coupon types at once for the current user's device id; the tabs filter
            // the result locally afterwards.
            BaseResponse res = CouponsNetManager.fetchCoupons(
                    UserManager.getUser().getDeviceId()
                    , CouponsNetManager.LoadCouponType.ALL
            );
            if (System.currentTimeMillis() - startTime < 1000) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    // An interrupted sleep only shortens the wait; the fetched response is still
                    // returned.
                    AppLogger.logThrowable("", e);
                }
            }
            return res;
        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            super.onPostExecute(response);
            emptyView.setVisibility(View.VISIBLE);
            CouponListActivity.this.onCouponsLoaded(response);
        }
    }

    @SuppressWarnings({"unchecked", "StringBufferMayBeStringBuilder", "StringConcatenationMissingWhitespace"})
    public void onCouponsLoaded(BaseResponse response) {
        String code = response.getCode();
        List<Coupon> coupons = new ArrayList<Coupon>();
        // Failure is assumed until a "1000" response yields a coupon list. Every other path leaves
        // the flag true, including the early return on token timeout.
        loadFailed = true;
        loadingView.setVisibility(View.GONE);
        // When UserManager reports a timed-out token, the method returns at once, with no toast
        // and no list refresh.
        if (UserManager.checkTokenTimeOut(this, response)) {
            return;
        } else {
            if ("1000".equals(code)) {
                Map<String, Object> infoMap = new HashMap<String, Object>();
                infoMap = response.getData();
                String couponTips = (String) infoMap.get("couponTip");
                coupons = CouponsNetManager.parseCouponGroups(infoMap);
                User user = UserManager.getUser();
                Boolean isObtain = false;
                // A missing stored tip is normalised to an empty string, so the equals check below
                // cannot hit null.
                if (user.getCouponTip() == null) {
                    user.setCouponTip("");
                }
                // The user is saved only when the server sends a tip that differs from the stored
                // one; an absent tip leaves the user untouched.
                if (couponTips != null && !user.getCouponTip().equals(couponTips)) {
                    user.setCouponTip(couponTips);
                    isObtain = UserManager.saveUser(user);
                }
                // A null parse result counts as failure. A non-null list, even an empty one,
                // replaces the store, posts the 100015 event and clears loadFailed.
                if (coupons != null) {
                    CouponManager.updateCouponsFromServer(coupons);
                    MyEvent eventConponsUpdate = new MyEvent();
                    eventConponsUpdate.setTagStr("100015");
                    EventBusUtils.postEvent(eventConponsUpdate, false);
                    loadFailed = false;
                }
            }
        }
        // A failed load shows a toast, but the list is still refreshed below, so the empty view
        // switches to its network-error state.
        if (loadFailed) {
            ToastUtils.showShortToast(this, MainApplication.getResString(R.string.network_ungelivable));
        }
        refreshList(currentStatus);
    }

    /**
     * 初始化Tab标签颜色
     */
    private void resetTabColors() {
        invalidLine.setVisibility(View.INVISIBLE);
        usedLine.setVisibility(View.INVISIBLE);
        validLine.setVisibility(View.INVISIBLE);
        ColorStateList colorList = MainApplication.getResColorStateList(R.color.activity_coupon_title_font);
        invalidText.setTextColor(colorList);
        usedText.setTextColor(colorList);
        validText.setTextColor(colorList);
    }

    /**
     * 刷新列表数据
     *
     * @param status
     */
    private void refreshList(CouponStatus status) {
        // Filters from CouponManager rather than from any response, so both tab switches and
        // failed loads show whatever the store holds. A null store is treated as empty.
        List<Coupon> originCoupons = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        originCoupons = CouponManager.getCoupons();
        if (originCoupons == null) {
            originCoupons = new ArrayList<>();
        }

        if (originCoupons.size() > 0) {

            // Compared with equals against each coupon's state. For example, on the USED tab the
            // code is "2", so a coupon whose state is "1" is left out.
            String filterStatus = "";

            switch (status) {
                case NOT_USED:
                    filterStatus = "1";
                    break;
                case USED:
                    filterStatus = "2";
                    break;
                case INVALID:
                    filterStatus = "3";
                    break;
                default:
                    break;
            }

            for (Coupon coupon : originCoupons) {
                if (filterStatus.equals(coupon.getState())) {
                    coupons.add(coupon);
                }
            }
            // Only the filtered list is sorted. An empty store skips both filtering and sorting
            // and leaves coupons empty.
            ViolationUtils.CouponUtils.sortCouponsByValidTime(coupons);
        }
        // The empty view is updated before the adapter changes, so its content is ready when the
        // ListView decides to show it.
        updateEmptyView(status, loadFailed);

        couponAdapter.setCouponList(coupons);
        couponAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 200 reloads only on result 1004 and closes this page on any other result.
        // Request 202, from the redeem page opened in onClick, always reloads.
        if (requestCode == 200) {
            //重新请求优惠券
            if (resultCode == 1004) {
                loadingView.setVisibility(View.VISIBLE);
                couponList.setVisibility(View.GONE);
                LoadCouponsTask task = new LoadCouponsTask();
                task.execute(this);
            } else {
                finish();
            }
        } else if (requestCode == 202) {
            loadingView.setVisibility(View.VISIBLE);
            couponList.setVisibility(View.GONE);
            LoadCouponsTask task = new LoadCouponsTask();
            task.execute(this);
        }
    }

    /**
     * Outcome of the latest load, written by onCouponsLoaded and read by refreshList. It starts
     * false, so a tab switch before the first load finishes shows the no-coupons message rather
     * than the network error.
     */
    private boolean loadFailed = false;

    /**
     * Every caller passes loadFailed as the boolean. True shows the network-error icon, text and
     * retry button. False shows the no-coupons icon with the message for the given tab and hides
     * the button.
     */
    private void updateEmptyView(CouponListActivity.CouponStatus status, boolean loadSuccess) {
        if (loadSuccess) {
            emptyIcon.setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
            emptyText1.setText(MainApplication.getResString(R.string.vg_common_empty_view_net_work_error));
            emptyButton.setVisibility(View.VISIBLE);
        } else {
            emptyIcon.setImageResource(R.drawable.img_iv_vg_common_empty_view_no_coupon);
            switch (status) {
                case NOT_USED:
                    emptyText1.setText(MainApplication.getResString(R.string.no_not_used_coupons));
                    break;
                case USED:
                    emptyText1.setText(MainApplication.getResString(R.string.no_used_coupons));
                    break;
                case INVALID:
                    emptyText1.setText(MainApplication.getResString(R.string.no_invaled_coupons));
                    break;
                default:
                    break;
            }
            emptyButton.setVisibility(View.GONE);
        }
    }
}
