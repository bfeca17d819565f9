/*
 * Shows one car's traffic violations in a pull-to-refresh list and lets the user select violations
 * and submit them as an order. On first view creation, LoadCarTask resolves the Car, first from
 * local storage and then from the network car list, and hands it to loadViolationsForCar. That
 * starts LoadViolationTask, which queries violations, rebuilds the shared category lists on its
 * background thread through loadViolationLists, and then calls onViolationsLoaded on the main
 * thread to fill the adapter, header, paging footer, empty view and bottom bar. The static
 * isLoadingViolations flag is shared by all instances and keeps reload paths from overlapping.
 * Coupon-tip visibility is kept per car number as a JSON string in SPManager under
 * "banLiCouponTip".
 */
package com.talvalio.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.applib.callback.Callback;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.NumberUtil;
import com.drarinor.applib.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity2;
import com.talvalio.base.BaseFragment;
import com.talvalio.common.Constants;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.common.manager.PromotionHelper;
import com.talvalio.common.manager.SPManager;
import com.talvalio.common.task.ActivitiesLoadTask;
import com.talvalio.common.task.CouponLoadTask;
import com.talvalio.common.task.OrderSubmitTask;
import com.talvalio.http.network.CarNetManager2;
import com.talvalio.http.network.ViolationParser;
import com.talvalio.model.CouponTipCacheData;
import com.talvalio.model.ViolationResult;
import com.talvalio.model.entity.Activities;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.manager.ActivitesManager;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.model.manager.ViolationResultManager;
import com.talvalio.ui.adapter.ViolationListAdapter;
import com.talvalio.util.AppUtils2;
import com.talvalio.util.ViolationUtils.NetworkUtils;
import com.talvalio.util.ViolationUtils.ViolationListUtils;

import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles every view in the fragment by switching on the view id, and
 * onActivitiesLoaded receives promotion results.
 */
public class ViolationFragment extends BaseFragment implements View.OnClickListener, ActivitiesLoadTask.ActivitiesCallback {

    public static final String TAG = "ViolationFragment";
    BaseActivity2 activity;
    ViolationListAdapter adapter;
    /**
     * Master list for the current car. LoadViolationTask rebuilds it off the main thread, and the
     * selection, bottom bar and pay logic all read from it.
     */
    List<Violation> allViolations = new ArrayList<>();
    /**
     * Feeds the list header totals, the coupon-tip count check and the stored coupon count.
     * loadViolationLists replaces it with a new list object whenever allViolations is non-empty.
     */
    List<Violation> unprocessedViolations = new ArrayList<>();
    /**
     * Only its size is read: a non-empty list lets onViolationsLoaded restore or apply the
     * selection.
     */
    List<Violation> filteredViolations = new ArrayList<>();
    /**
     * 当前显示的提示
     */
    String tipText;
    /**
     * 以下为变量声明
     */
    public static boolean isLoadingViolations = false;
    private boolean isViewCreated = false;
    private boolean isCreated;
    private View fragmentView;
    private View msgHintView;
    private TextView hintContentView;
    private View listHeaderView;
    private View listFooterView;
    private TextView totalFineText;
    private TextView chooseKoufenText;
    private TextView sendCouponText;
    private PullToRefreshListView refreshList;
    private ListView listView;
    private LinearLayout bottomLayout;
    private Button payButton;
    private ImageButton selectAllButton;
    private LinearLayout selectAllLayout;
    private Car car;
    /**
     * Written from LoadViolationTask.onPostExecute after onViolationsLoaded has returned.
     * showErrorState reads it to choose the empty-view type.
     */
    private volatile boolean isQueryFailed = false;
    private volatile boolean isNetworkError = false;
    /**
     * Together with the car-number prefix, this decides whether isBeijingCity returns true and so
     * whether the warning prompt runs before paying or changing the selection.
     */
    boolean isBeijingEnabled = true;
    private ImageView sendCouponIcon;
    private LinearLayout sendCouponTipLayout;
    private LinearLayout couponTipLayout;
    private TextView couponTipText;
    private View emptyView;
    private Button emptyActionButton;
    private TextView emptyText1;
    private TextView emptyText2;
    private ImageView emptyIcon;
    private ImageView couponTipCloseIcon;
    private String carId, carNumber;
    private boolean isFromPush;
    /**
     * Set to false at the start of the first onViewCreated, so the view setup runs once even when
     * the cached fragmentView is returned again. Until then, updateBottomBar returns at once.
     */
    private boolean isFirstLoad = true;
    /**
     * Key inside each per-car JSON object under "banLiCouponTip" that holds the unprocessed count
     * saved with the tip state.
     */
    private String KEY_BEFORE_DAICHULI_SIZE = "beforeDaiChuViolationListSize";
    /**
     * Key inside the same per-car JSON object that holds whether the coupon tip should be shown.
     */
    private String KEY_IS_SHOW_COUPON_TIP = "isShowCouponTip";
    /**
     * Cleared in onPause. onActivitiesLoaded opens a promotion page only while this is still true,
     * which means only before the fragment is first paused.
     */
    private boolean neverPaused = true;
    /**
     * Guards startRefreshTask so that CouponLoadTask runs at most once per fragment instance.
     */
    boolean isTipShown = false;
    /**
     * 刚从添加车辆 然后跳转到此页面
     */
    private boolean isFromAddCar = false;
    boolean isReady = false;
    /**
     * When non-empty, these are shown on their own first. The rest come in only through the
     * footer.
     */
    private List<Violation> pinnedViolations = new ArrayList<>();
    /**
     * Shown in pages of pageSize after pinnedViolations, with the list footer acting as the "load
     * more" control.
     */
    private List<Violation> remainingViolations = new ArrayList<>();
    private Handler handler = new Handler();
    private boolean isCouponTipClosed = false;
    /**
     * Starts at 10 and grows by 10 on each footer tap. It is never reset, so a later reload keeps
     * showing the enlarged page.
     */
    private int pageSize = 10;
    /**
     * onRefreshRequested ignores the first refresh callback it gets and clears this flag. Every
     * later pull starts a forced reload.
     */
    private boolean skipNextRefresh = true;
    ViolationListAdapter.ViolationClickCallback violationClickCallback = new ViolationFragmentItemCallback(this);

    enum EMPTY_TYPE {
        NETWORK_ERROR,
        QUERY_FAIL,
        VIOLATIONS_NONE
    }

    /**
     * Static, so one callback instance serves every CouponLoadTask started from any fragment
     * instance.
     */
    private static CouponLoadTask.CouponCallback loadCallback = new ViolationFragmentCouponCallback();

    /**
     * Caches the host as BaseActivity2, which many methods later use. isCreated stays true until
     * onDestroy; isReadyToLoad and LoadViolationTask.onPostExecute check it. The
     * "beijingWarnSwitch" setting is fetched asynchronously into ViolationSettingCallback.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (BaseActivity2) getActivity();
        isCreated = true;
        AppBaseSettingManager.getAppBaseSettingByNameInAsyncTask("beijingWarnSwitch", new ViolationSettingCallback(this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused, so list state survives view recreation. It is
        // detached from any old parent first, because a View can belong to only one parent and
        // adding it again would throw IllegalStateException.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_violation_list, null);
        }
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // The one-time setup order matters. initViews must find refreshList and listView before
        // initAdapter and setupRefresh use them, and readIntentExtras must set carId before
        // LoadCarTask is built.
        if (isFirstLoad) {
            isFirstLoad = false;
            initViews(view);
            readIntentExtras();
            initAdapter();
            // LoadCarTask.isRunning is static, so a second fragment or a repeated call does not
            // start another car lookup while one is pending.
            if (!LoadCarTask.isRunning) {
                new LoadCarTask(this, carId).execute();
            }
            SPManager.putBoolean(activity, "has_entered_violation_list", true);
        }
    }

    /**
     * 读取传递参数
     */
    private void readIntentExtras() {
        // A missing or empty "carId" extra finishes the host, because nothing can be loaded
        // without it. Only the presence of "isFromAddCar" matters, not its value. carNumber from
        // the intent is later overwritten by the resolved Car's plate.
        Intent intent = activity.getIntent();
        carId = intent.getStringExtra("carId");
        if(intent.hasExtra("isFromAddCar")){
            isFromAddCar = true;
        }
        if (TextUtils.isEmpty(carId) && !activity.isFinishing()) {
            activity.finish();
        } else {
            carNumber = intent.getStringExtra("carNumber");
            if (intent.hasExtra("isPush")) {
                isFromPush = intent.getBooleanExtra("isPush", false);
            }
        }
    }

    /**
     * The item-click flag is reset so that onResume does not react to an old click. The adapter
     * starts empty and owns its list; later loads change that list in place through
     * getViolationList.
     */
    public void initAdapter() {
        SPManager.putBoolean("violationListItemClikFlag", false);
        setupRefresh();
        List<Violation> violations = new ArrayList<>();
        adapter = new ViolationListAdapter(activity, violations, carId, listView, violationClickCallback);
        listView.setAdapter(adapter);
    }

    /**
     * The header and footer are inflated here but only attached to the list later, by updateHeader
     * and onViolationsLoaded. The final updateTotalFine(null, null) puts the bottom bar in its "no
     * processable violation" state with select-all hidden.
     */
    public void initViews(View view) {
        listHeaderView = LayoutInflater.from(activity).inflate(R.layout.view_violation_list_fragment_list_header, null);
        listFooterView = LayoutInflater.from(activity).inflate(R.layout.view_violation_list_fragment_list_footer, null);
        payButton = (Button) view.findViewById(R.id.btn_pay);
        selectAllButton = (ImageButton) view.findViewById(R.id.ib_selectAll);
        sendCouponIcon = (ImageView) view.findViewById(R.id.iv_sendCouponBeforeLogin);
        chooseKoufenText = (TextView) view.findViewById(R.id.tv_chooseKoufen);
        totalFineText = (TextView) view.findViewById(R.id.tv_totalFine);
        sendCouponText = (TextView) view.findViewById(R.id.tv_sendCouponBeforeLogin);
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom);
        selectAllLayout = (LinearLayout) view.findViewById(R.id.ll_selectAll);
        sendCouponTipLayout = (LinearLayout) view.findViewById(R.id.ll_sendCouponBeforeLoginTip);
        refreshList = (PullToRefreshListView) view.findViewById(R.id.lv_pullRefreshList);
        msgHintView = view.findViewById(R.id.ll_msg_hint);
        hintContentView = (TextView) view.findViewById(R.id.tv_hint_content);
        listView = refreshList.getRefreshableView();
        couponTipLayout = (LinearLayout) view.findViewById(R.id.ll_coupon_tip);
        couponTipText = (TextView) view.findViewById(R.id.tv_coupon_tip);
        couponTipCloseIcon = (ImageView) view.findViewById(R.id.iv_coupon_tip);
        couponTipCloseIcon.setOnClickListener(this);
        couponTipText.setOnClickListener(this);
        sendCouponText.setOnClickListener(this);
        payButton.setOnClickListener(this);
        sendCouponIcon.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        totalFineText.setOnClickListener(this);
        listFooterView.findViewById(R.id.tv_listFooter).setOnClickListener(this);
        updateTotalFine(null, null);
    }

    @Override
    public void initViews() {
        eventId = MainApplication.getResString(R.string.cxy_event_page_sub_fragment);
    }

    /**
     * Static nested task that holds the fragment through a WeakReference, so a running lookup does
     * not keep a destroyed fragment alive.
     */
    private static class LoadCarTask extends AsyncTask<Void, Void, Void> {
        public static boolean isRunning = false;
        private WeakReference<ViolationFragment> fragmentRef = null;
        private Car car;
        private String carId;
        private boolean needsFetch;

        public LoadCarTask(ViolationFragment fragment, String carId) {
            this.fragmentRef = new WeakReference<ViolationFragment>(fragment);
            this.carId = carId;
        }

        @Override
        protected void onPreExecute() {
            isRunning = true;
            if (fragmentRef.get() != null) {
                fragmentRef.get().beginLoading();
                fragmentRef.get().disableClicks();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Looks up the local copy first. If there is none, it downloads the whole car list and
            // picks the entry whose id matches; with duplicates, the last match wins. If nothing
            // matches, car stays null and loadViolationsForCar finishes the screen.
            car = CarManager.getCarReturnNull(carId);
            if (car != null) {
                needsFetch = false;
            } else {
                needsFetch = true;
            }
            if (needsFetch) {
                List<Car> list = CarNetManager2.queryCarList(true);
                if (list != null && list.size() > 0) {
                    for (Car car : list) {
                        if (carId.equals(car.getCarId())) {
                            this.car = car;
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // If the fragment has been collected, no violation load starts. isRunning is cleared
            // either way, so later lookups are not blocked.
            if (fragmentRef.get() != null) {
                fragmentRef.get().loadViolationsForCar(car);
            }
            isRunning = false;
        }
    }

    /**
     * 根据车的id开始查询违章信息
     *
     * @param car
     */
    private void loadViolationsForCar(Car car) {
        // A null car, or a host that is not active, shows the "车辆不存在" toast and finishes the
        // activity. While another LoadViolationTask is running, this only ends the refresh
        // animation after a delay. A push entry forces a remote query; otherwise MODE_AUTO lets
        // the query pass the cached server update time.
        if (isReadyToLoad() && car != null) {
            this.car = car;
            if (this.car != null) {
                carNumber = this.car.getCarnumber();
                if (isLoadingViolations) {
                    new DelayRefreshTask().execute();
                } else {
                    if (isFromPush) {
                        new LoadViolationTask(this, false).execute(LoadViolationMode.MODE_FORCE);
                    } else {
                        new LoadViolationTask(this, false).execute(LoadViolationMode.MODE_AUTO);
                    }
                }
            } else {
                updateLastRefreshLabel(SPManager.getLastViolationRefreshTime());
                refreshList.onRefreshComplete();
            }
        } else {
            ToastUtils.showToast("车辆不存在");
            activity.finish();
        }
    }

    /**
     * 根据刚加载完的违章数据，更新违章列表HeaderView
     */
    private void updateHeader() {
        if (unprocessedViolations.size() > 0) {
            if (listView.getHeaderViewsCount() > 0) {
                listView.removeHeaderView(listHeaderView);
            }
            listView.addHeaderView(listHeaderView);
            int degrees = ViolationListUtils.sumDegrees(unprocessedViolations);
            int fines = ViolationListUtils.sumFines(unprocessedViolations);
            // 顶部的车辆违章信息
            String tabHeader = MainApplication.getResString(R.string.activity_violation_list_tabwidget_header_format,
                    "" + unprocessedViolations.size(), NumberUtil.formatMoney(fines), "" + degrees);
            TextView headerText = (TextView) listHeaderView.findViewById(R.id.tv_listHeader);
            headerText.setText(tabHeader);
        } else {
            if (listView.getHeaderViewsCount() > 0) {
                listView.removeHeaderView(listHeaderView);
            }
        }
    }

    /**
     * Inner task that sleeps 2000 ms on a worker thread and then ends the pull-to-refresh
     * animation. It loads no data itself.
     */
    private class DelayRefreshTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                // 延迟2000毫秒
                TimeUnit.MILLISECONDS.sleep(2000);
            } catch (InterruptedException e) {
                AppLogger.logThrowable(TAG, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] params) {
            refreshList.onRefreshComplete();
            super.onPostExecute(params);
        }
    }

    /**
     * Sorts the given list in place, so a caller's list such as pinnedViolations is reordered too.
     * It then replaces the adapter's contents with it. The first call also triggers the one-time
     * coupon load.
     */
    private void setViolationList(List<Violation> violations) {
        List<Violation> violationList = adapter.getViolationList();
        Collections.sort(violations, ViolationListUtils.newViolationComparator());
        violationList.clear();
        violationList.addAll(violations);
        adapter.notifyDataSetChanged();
        startRefreshTask();
    }

    /**
     * Runs ViolationFragmentPromptRunnable on the main-thread handler 100 ms later, after the list
     * has been rebuilt in the same call.
     */
    private void postUpdate() {
        handler.postDelayed(new ViolationFragmentPromptRunnable(this), 100);
    }

    /**
     * Does nothing until carNumber is known, the user is logged in and isReady is true. Otherwise
     * it shows or hides the coupon tip based on checkAndShowBanLiCoupon.
     */
    final void refreshCouponTip() {
        if (carNumber != null && UserManager.isLogined() && isReady) {
            if (checkAndShowBanLiCoupon()) {
                showCouponTip();
            } else {
                hideCouponTip();
            }
        }
    }

    /**
     * The tip applies only if some listed violation is pending (isDaiChuLi), unread and
     * processable. The stored per-car flag defaults to true, and a rise in the unprocessed count
     * overrides a stored false. Example: stored false with a count of 2, now 3 unprocessed, so
     * isMore is true, the method returns true and the state is saved as true with the count 3.
     */
    private boolean checkAndShowBanLiCoupon() {
        boolean isShowCouponTip = true;
        boolean isShowTip = false;
        boolean isMore = false;
        List<Violation> violationList = adapter.getViolationList();
        for (int j = 0; j < violationList.size(); j++) {
            Violation violation = violationList.get(j);
            if (violation.isDaiChuLi() && !violation.isRead() && violation.isCanProcess()) {
                isShowTip = true;
                break;
            }
        }
        String banLiCouponJson = SPManager.getString("banLiCouponTip", "");
        try {
            if (!TextUtils.isEmpty(banLiCouponJson)) {
                JSONObject couponJson = new JSONObject(banLiCouponJson);
                JSONObject couponObject = null;
                // The whole JSON text is searched for the plate before getJSONObject is called. A
                // match that is not a key makes getJSONObject throw, and the empty catch leaves
                // the defaults in place.
                if (carNumber != null && couponJson.toString().contains(carNumber)) {
                    couponObject = couponJson.getJSONObject(carNumber);
                }
                if (couponObject != null) {
                    isShowCouponTip = couponObject.getBoolean(KEY_IS_SHOW_COUPON_TIP);
                    int beforeDaiChuViolationListSize = couponObject.getInt(KEY_BEFORE_DAICHULI_SIZE);
                    isMore = false;
                    if (unprocessedViolations.size() > beforeDaiChuViolationListSize) {
                        isMore = true;
                    }
                }
            }
        } catch (JSONException e) {
        }
        if (isReady && isShowTip && (isShowCouponTip || isMore)) {
            saveCouponTipState(true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs CouponLoadTask with an empty argument and the static loadCallback at most once.
     * isTipShown is set before execute, so repeated setViolationList calls do not start it again.
     */
    private void startRefreshTask() {
        if (!isTipShown) {
            isTipShown = true;
            new CouponLoadTask<>(this, "", loadCallback).execute();
        }
    }

    private void showNoViolations() {
        showEmptyView(EMPTY_TYPE.VIOLATIONS_NONE, MainApplication.getResString(R.string.activity_violation_list_no_all_violations));
    }

    /**
     * The network-error flag takes priority over the query-failed flag, and NETWORK_ERROR is also
     * the default when neither is set.
     */
    private void showErrorState(String errorMsg) {
        EMPTY_TYPE type = EMPTY_TYPE.NETWORK_ERROR;
        if (isNetworkError) {
            type = EMPTY_TYPE.NETWORK_ERROR;
        } else if (isQueryFailed) {
            type = EMPTY_TYPE.QUERY_FAIL;
        }
        showEmptyView(type, errorMsg);
    }

    /**
     * The empty view is inflated and attached as the ListView's empty view only once. Later calls
     * only change its text and icon. Both error types use the same network-error image, and
     * VIOLATIONS_NONE uses the no-violation image.
     */
    private void showEmptyView(EMPTY_TYPE type, String errorText) {
        // 空白提示
        if (emptyView == null) {
            emptyView = LayoutInflater.from(activity).inflate(R.layout.vg_common_empty_view, null);
            emptyActionButton = (Button) emptyView.findViewById(R.id.btn_emptyAction);
            emptyText1 = (TextView) emptyView.findViewById(R.id.tv_emptyText1);
            emptyText2 = (TextView) emptyView.findViewById(R.id.tv_emptyText2);
            emptyIcon = (ImageView) emptyView.findViewById(R.id.iv_emptyIcon);
            emptyActionButton.setVisibility(View.GONE);
            emptyText2.setVisibility(View.GONE);
            listView.setEmptyView(emptyView);
            adapter.notifyDataSetChanged();
        }

        emptyText1.setText(errorText);

        switch (type) {
            case NETWORK_ERROR:
            case QUERY_FAIL:
                emptyIcon.setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
                break;
            case VIOLATIONS_NONE:
                emptyIcon.setImageResource(R.drawable.img_iv_vg_common_empty_view_no_violation);
                break;
        }
    }

    /**
     * Inner task that reads and replaces the fragment's lists from doInBackground. It also keeps a
     * WeakReference, which onPostExecute checks before touching the fragment.
     */
    private class LoadViolationTask extends AsyncTask<LoadViolationMode, Void, ViolationResult> {
        private ViolationFragment fragment;
        private WeakReference<ViolationFragment> fragmentRef = null;
        private Car car;
        boolean isForceRefresh = false;
        boolean isMaintainSelection = false;
        private List<String> previouslySelectedViolationIds = new ArrayList<>();

        public LoadViolationTask(ViolationFragment fragment, boolean isMainSelection) {
            isMaintainSelection = isMainSelection;
            this.fragmentRef = new WeakReference<ViolationFragment>(fragment);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fragment = fragmentRef.get();
            if (fragment.car == null) {
                fragment.car = CarManager.getCar(fragment.carId);
            }
            this.car = fragment.car;
            if (this.car == null) {
                cancel(true);
                if (!fragment.getActivity().isFinishing()) {
                    fragment.getActivity().finish();
                }
            } else {
                fragment.bottomLayout.setVisibility(View.GONE);
                isLoadingViolations = true;
            }
        }

        @Override
        protected ViolationResult doInBackground(LoadViolationMode... params) {
            // MODE_FORCE, or no cached result for this car, sends an empty update time. Otherwise
            // the cached server update time is sent with the query. Only result code "1000" is
            // treated as success and supplies the violation list.
            LoadViolationMode mode = params[0];
            if (LoadViolationMode.MODE_FORCE.equals(mode)) {
                isForceRefresh = true;
            }
            boolean success = false;
            List<Violation> violations = null;
            ViolationResult results = null;
            ViolationResult resultDB = ViolationResultManager.getViolationListResultsByCarId(car.getCarId());
            if (isForceRefresh || resultDB == null) {
                results = ViolationParser.queryViolations(car.getCarId(), car.getCarnumber(), isForceRefresh, "");
            } else {
                results = ViolationParser.queryViolations(car.getCarId(), car.getCarnumber(), isForceRefresh, resultDB.getUpdateTimeServer());
            }
            if ("1000".equals(results.getCode())) {
                success = true;
                violations = results.getViolations();
            }
            // The selected ids must be collected before loadViolationLists clears and rebuilds
            // allViolations. After that, the old selection could no longer be read.
            previouslySelectedViolationIds.clear();
            if (isMaintainSelection) {
                for (Violation violation : allViolations) {
                    if (violation.isSelected()) {
                        previouslySelectedViolationIds.add(violation.getViolationId());
                    }
                }
            }
            // Runs on the worker thread and replaces every category list before onPostExecute
            // reads them.
            loadViolationLists(success, violations);
            return results;
        }

        /**
         * The shared loading flag is cleared before the fragment check, so a destroyed fragment
         * cannot leave later loads blocked. An empty result text falls back to the system_busy
         * string. Result code "900" marks a network error for the next showErrorState.
         */
        protected void onPostExecute(ViolationResult results) {
            super.onPostExecute(results);
            isLoadingViolations = false;
            if (fragmentRef.get() == null || !fragmentRef.get().isCreated) {
                return;
            }
            fragment = fragmentRef.get();
            String error = results.getText();
            if (TextUtils.isEmpty(error)) {
                error = MainApplication.getResString(R.string.system_busy);
            }
            boolean success = "1000".equals(results.getCode());
            fragment.onViolationsLoaded(isMaintainSelection, previouslySelectedViolationIds, success, error);
            if ("900".equals(results.getCode())) {
                fragment.setNetworkError(true);
            } else {
                fragment.setNetworkError(false);
            }
        }
    }

    /**
     * The adapter list is first filled with allViolations, so restoreSelection marks the same
     * Violation objects that updateBottomBar later reads from allViolations. On success the
     * current time is stored under "refresh_time_default" and shown as the last-update label. An
     * empty result shows the no-violation view on success and the error view otherwise.
     */
    private void onViolationsLoaded(boolean isMantainSelection, List<String> previouslySelectedViolationIds, boolean success, String error) {
        List<Violation> violationList = adapter.getViolationList();
        violationList.clear();
        violationList.addAll(allViolations);
        if (!success && !TextUtils.isEmpty(error)) {
            ToastUtils.showShortToast((Context) activity, error);
        }
        if (success) {
            setQueryFailed(false);
            long time = Calendar.getInstance().getTimeInMillis();
            SPManager.putLong(activity, "refresh_time_default", time);
            updateLastRefreshLabel(time);
        } else {
            setQueryFailed(true);
        }
        refreshCompleteFinish();
        if (allViolations.size() > 0) {
            if (filteredViolations.size() > 0) {
                restoreSelection(isMantainSelection, previouslySelectedViolationIds, violationList);
            }
        } else {
            if (success) {
                showNoViolations();
            } else {
                showErrorState(error);
            }
        }
        postUpdate();
        // 刷新活动
        PromotionHelper.bindPromotionView(activity, "activity_violations_top", hintContentView, msgHintView);
        updateHeader();
        bottomLayout.setVisibility(View.VISIBLE);
        // The footer is removed before the list is rebuilt. Pinned violations are shown alone,
        // with a footer if more remain. Otherwise the remaining violations are paged: with 25
        // remaining and a pageSize of 10, the first 10 are shown with the footer. When both lists
        // are empty, allViolations is shown.
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(listFooterView);
        }
        if (pinnedViolations.size() > 0) {
            setViolationList(pinnedViolations);
            if (remainingViolations.size() > 0)
                listView.addFooterView(listFooterView);
        } else if (remainingViolations.size() > 0) {
            if (remainingViolations.size() > pageSize) {
                List<Violation> violations = new ArrayList<>();
                for (int i = 0; i < pageSize; i++) {
                    violations.add(remainingViolations.get(i));
                }
                setViolationList(violations);
                listView.addFooterView(listFooterView);
            } else {
                setViolationList(remainingViolations);
            }
        } else {
            setViolationList(allViolations);
        }
    }

    /**
     * 重新加载违章数据
     *
     * @param violations
     */
    private void loadViolationLists(boolean isSuccess, List<Violation> violations) {
        List<Violation> violationDB = ViolationListUtils.getSortedViolationsByCarId(carId);
        allViolations.clear();
        unprocessedViolations.clear();
        remainingViolations.clear();
        filteredViolations.clear();
        pinnedViolations.clear();
        if (isSuccess) {
            allViolations.addAll(violations);
        } else {
            allViolations.addAll(violationDB);
        }
        if (allViolations.size() > 0) {
            unprocessedViolations = ViolationListUtils.getPendingViolations(allViolations);
            remainingViolations = ViolationListUtils.getHandledViolations(allViolations);
            filteredViolations = ViolationListUtils.getLocalOrProcessableViolations(allViolations);
            pinnedViolations = ViolationListUtils.getPendingOrHandlingViolations(allViolations);
        }
    }

    /**
     * 恢复指定的违章为选中状态
     */
    private void restoreSelection(boolean keepSelection, List<String> selectedIds, List<Violation> violations) {
        if (keepSelection && !isLoadingViolations) {
            for (String vid : selectedIds) {
                for (int i = 0; i < violations.size(); i++) {
                    Violation v = violations.get(i);
                    // 待处理的且可以处理违章， 之前是选中状态的
                    if (v.getViolationStatus() == Constants.ViolationStatus.WAIT_HANDLE && v.isCanProcess() && vid.equals(v.getViolationId())) {
                        violations.get(i).setSelected(true);
                    }
                }
            }
        } else {
            ViolationListUtils.selectProcessableViolations(violations);
        }
        updateBottomBar();
    }

    /**
     * Used as a pair with enableClicks around each load, so nothing can be selected or paid while
     * the lists are being replaced.
     */
    private void disableClicks() {
        refreshList.setClickable(false);
        adapter.setItemClickAble(false);
        payButton.setClickable(false);
        selectAllLayout.setClickable(false);
    }

    private void enableClicks() {
        refreshList.setClickable(true);
        adapter.setItemClickAble(true);
        payButton.setClickable(true);
        selectAllLayout.setClickable(true);
    }

    /**
     * Allows pulling only from the top. The last-item listener goes to
     * ViolationFragmentRefreshListener. The label starts from the stored last refresh time.
     */
    private void setupRefresh() {
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshList.setOnRefreshListener(new RefreshListener(this));
        refreshList.getLoadingHeadLayout().setHeaderTextColor(0xffababab);
        refreshList.setOnLastItemVisibleListener(new ViolationFragmentRefreshListener(this));
        updateLastRefreshLabel(SPManager.getLastViolationRefreshTime());
    }


    /**
     * Holds the fragment weakly. skipRefresh starts false, so every pull is forwarded to
     * onRefreshRequested.
     */
    private static class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

        private WeakReference<ViolationFragment> fragmentRef = null;
        private boolean skipRefresh;

        public RefreshListener(ViolationFragment fragment) {
            fragmentRef = new WeakReference<ViolationFragment>(fragment);
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
            if (skipRefresh) {
                skipRefresh = false;
            } else {
                if (fragmentRef.get() != null) {
                    fragmentRef.get().onRefreshRequested();
                }
            }
        }
    }

    /**
     * After the first ignored call, a pull starts a forced reload that keeps the current
     * selection. Clicks are disabled until the load completes. Nothing happens while another load
     * holds the shared flag.
     */
    private void onRefreshRequested() {
        if (skipNextRefresh) {
            skipNextRefresh = false;
        } else if (!isLoadingViolations) {
            disableClicks();
            new LoadViolationTask(this, true).execute(LoadViolationMode.MODE_FORCE);
        }
    }

    /**
     * Formats the time as month, day and hours:minutes with the "MM月dd日  HH:mm" pattern and puts
     * the "最后更新：" prefix in front for the pull header.
     */
    private void updateLastRefreshLabel(long time) {
        String dateString = DateUtil.formatCalendar(DateUtil.toCalendar(new Timestamp(time)), "MM月dd日  HH:mm");
        dateString = "最后更新：" + dateString;
        refreshList.getLoadingLayoutProxy().setLastUpdatedLabel(dateString);
    }

    private void showLoadingLabel() {
        String updateString = "加载中，请稍后";
        refreshList.getLoadingLayoutProxy().setLastUpdatedLabel(updateString);
    }

    /**
     * Skipped until onViewCreated has run, because the refresh widgets do not exist before that.
     */
    private void beginLoading() {
        if (isViewCreated) {
            disableClicks();
            showLoadingLabel();
            refreshList.setRefreshing();
        }
    }

    private void refreshCompleteFinish() {
        enableClicks();
        refreshList.onRefreshComplete();
    }

    /**
     * Requires both the host's active flag and this fragment's created state. If either is false,
     * loadViolationsForCar finishes the activity.
     */
    private boolean isReadyToLoad() {
        return activity.active && isCreated;
    }

    public void setNetworkError(boolean isNetworkError) {
        this.isNetworkError = isNetworkError;
    }

    public void setQueryFailed(boolean isQueryFailed) {
        this.isQueryFailed = isQueryFailed;
    }

    /**
     * True only when the setting allows it and the plate starts with "京". A null carNumber gives
     * false.
     */
    public boolean isBeijingCity() {
        return isBeijingEnabled && carNumber != null && (carNumber.startsWith("京"));
    }

    /**
     * A cached tipText is shown at once in a web prompt, and the callback runs when the prompt is
     * dismissed. Otherwise the "beijingWarnViolationListTipText" setting is fetched
     * asynchronously, and ViolationFragmentSettingCallback receives the violations and callback.
     */
    void showWarnTipThen(List<Violation> violations, Callback callback) {
        if (TextUtils.isEmpty(tipText)) {
            AppBaseSettingManager.getAppBaseSettingByNameInAsyncTask("beijingWarnViolationListTipText", new ViolationFragmentSettingCallback(this, violations, callback));
        } else {
            AlertDialogHelper.showWebPrompt(activity, tipText, "").setOnDismissListener(new ViolationFragmentDismissListener(this, callback));
        }
    }

    public boolean isFromAddCar() {
        return isFromAddCar;
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped before any branch runs.
        if (AppUtils2.isFastClick())
            return;
        int id = view.getId();
        if (id == R.id.iv_coupon_tip) {
            saveCouponTipState(false);
            hideCouponTip();
        } else if (id == R.id.tv_coupon_tip || id == R.id.tv_sendCouponBeforeLogin) {
            Activities activities = ActivitesManager.getActivites("activity_violations_coupon");
            PromotionHelper.openPromotion(activity, activities);
        } else if (id == R.id.btn_pay) {
            // 去支付
            AnalyticsHelper.recordEventByResId(R.string.umeng_event_violation_list_go_to_pay);
            // Paying requires a connection, a logged-in user (the login screen opens otherwise),
            // at least one selected violation and no order submission already in progress.
            if (!NetworkUtils.isNetworkConnected(activity)) {
                AlertDialogHelper.showCustomDialog((Activity) activity, "", MainApplication.getResString(R.string.net_error), "", MainApplication.getResString(R.string.ok), null, null, false, false);
            } else if (UserManager.checkIfLoginAndGoToLoginActivityIfNot(activity)) {
                List<Violation> violations = ViolationListUtils.getSelectedViolations(allViolations);
                if (violations == null || violations.size() < 1) {
                    ToastUtils.showShortToast((Context) activity, R.string.select_violations);
                } else {
                    if (!OrderSubmitTask.submitting) {
                        // A warning prompt replaces submission when the unselected processable
                        // violations include a warning and at least one selected violation is not
                        // a warning. Example: A (warning) and B (not a warning) selected while C,
                        // unselected, has a warning, so the prompt shows and the order is not
                        // submitted here.
                        if (isBeijingCity()) {
                            List<Violation> unselectedViolations = ViolationListUtils.getProcessableUnselectedViolations(allViolations);
                            //检查所选中的和未选中的，判断是否形成预警案件：即部分不能办理，部分能办理
                            boolean hasWarnPartition = ViolationListUtils.hasProcessableWarning(unselectedViolations);
                            boolean isAllSelectedWarnCase = true;
                            for (Violation violation : violations) {
                                if (!violation.isWarn()) {
                                    isAllSelectedWarnCase = false;
                                    break;
                                }
                            }
                            if (hasWarnPartition && !isAllSelectedWarnCase) {
                                showWarnTipThen(violations, new ViolationFragmentClearCallback(this));
                                return;
                            }
                        }
                        new OrderSubmitTask(getActivity(), carId, violations).execute();
                    }
                }
            }
        } else if (id == R.id.iv_sendCouponBeforeLogin) {
            AnalyticsHelper.recordEventByResId(R.string.umeng_event_violation_list_send_gift_before_login_close);
            isCouponTipClosed = true;
            sendCouponTipLayout.setVisibility(View.GONE);
        } else if (id == R.id.ll_selectAll) {
            List<Violation> violationList = adapter.getViolationList();
            // selectAllButton's selected state is set by updateTotalFine when every processable
            // violation is selected. Tapping it then clears the selection, unless a Beijing plate
            // with a processable warning first routes through the warning prompt and returns.
            if (selectAllButton.isSelected()) {
                if (isBeijingCity() && ViolationListUtils.hasProcessableWarning(violationList)) {
                    showWarnTipThen(violationList, new ViolationFragmentSaveCallback(this, violationList));
                    return;
                } else {
                    ViolationListUtils.clearSelection(violationList);
                }
            } else {
                ViolationListUtils.selectProcessableViolations(violationList);
            }
            // 刷新列表
            adapter.notifyDataSetChanged();
            // 更新选中状态
            violationClickCallback.callback();
            updateBottomBar();
        } else if (id == R.id.tv_totalFine) {
            // 点击总罚款不做处理
        } else if (id == R.id.btn_emptyAction) {
            if (!isLoadingViolations) {
                new LoadViolationTask(this, true).execute(LoadViolationMode.MODE_FORCE);
            }
        } else if (id == R.id.tv_listFooter) {
            // Each footer tap widens the page by 10 and rebuilds the list as pinned violations
            // plus the first pageSize remaining ones. The footer is re-added while more remain.
            // Example: 3 pinned and 25 remaining with pageSize going to 20 shows 23 items and
            // keeps the footer. The list then scrolls to the first newly added position.
            int count = adapter.getCount() - 1;
            pageSize = pageSize + 10;
            List<Violation> violations = new ArrayList<>();
            violations.addAll(pinnedViolations);
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(listFooterView);
            }
            if (remainingViolations.size() > pageSize) {
                for (int i = 0; i < pageSize; i++) {
                    violations.add(remainingViolations.get(i));
                }
                listView.addFooterView(listFooterView);
            } else {
                violations.addAll(remainingViolations);
            }
            setViolationList(violations);
            if (adapter.getCount() > count) {
                listView.setSelection(count + 1);
            }
        }

    }

    /**
     * 缓存优惠券弹层状态
     *
     * @param isShowCouponTip
     */
    private void saveCouponTipState(boolean isShowCouponTip) {
        CouponTipCacheData data = new CouponTipCacheData();
        data.setCarNumber(carNumber);
        data.setDaiChuLiNumber(unprocessedViolations.size());
        data.setTipEable(isShowCouponTip);
        saveCouponTip(data);
    }

    /**
     * 更新底部状态（按钮、hint提示等）
     */
    public void updateBottomBar() {
        if (isFirstLoad)
            return;
        // 获取选中的违章
        List<Violation> selectedViolations = ViolationListUtils.getSelectedViolations(allViolations);
        List<Violation> violations = ViolationListUtils.getProcessableViolationsSorted(allViolations);
        sendCouponTipLayout.setVisibility(View.GONE);
        if (selectedViolations.size() > 0) {
            payButton.setEnabled(true);
            if (!UserManager.isLogined() && violations.size() > 0 && !isCouponTipClosed) {
                Activities activities = ActivitesManager.getActivites("activity_violations_coupon");
                if (activities != null) {
                    String contentOffLine = activities.getContentOffLine();
                    boolean isShow = activities.getIsShow();
                    if (!TextUtils.isEmpty(contentOffLine) && isShow) {
                        sendCouponText.setText(contentOffLine);
                        sendCouponTipLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            payButton.setEnabled(false);
            sendCouponTipLayout.setVisibility(View.GONE);
        }
        updateTotalFine(violations, selectedViolations);
    }

    /**
     * Resets the bar first, then fills it. Example: 3 processable violations with all 3 selected
     * marks select-all and shows the fine and degree sums for the 3. With 0 selected it asks the
     * user to choose. With no processable violations, select-all stays hidden.
     */
    public void updateTotalFine(List<Violation> violations, List<Violation> selectedViolations) {
        chooseKoufenText.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.INVISIBLE);
        selectAllButton.setSelected(false);
        if (violations == null || violations.size() < 1) {
            totalFineText.setText("无可办理违章");
        } else if (violations.size() > 0) {
            selectAllLayout.setVisibility(View.VISIBLE);
            int totalFine = ViolationListUtils.sumFines(selectedViolations);
            int selectCount = selectedViolations.size();
            int selectKoufen = ViolationListUtils.sumRealDegrees(selectedViolations);
            if (selectCount > 0) {
                if (selectCount >= violations.size()) {
                    selectAllButton.setSelected(true);
                }
                chooseKoufenText.setVisibility(View.VISIBLE);
                totalFineText.setText(getString(R.string.activity_violation_list_total_fine_format, NumberUtil.formatMoney(totalFine)));
                chooseKoufenText.setText(getString(R.string.activity_violation_list_choose_koufen_format, "" + selectCount, "" + selectKoufen));
            } else {
                totalFineText.setText("请选择您要办理的违章");
            }
        }
    }

    /**
     * The activity parameter shadows the field. The promotion page opens only if that activity is
     * not finishing and this fragment has never been paused.
     */
    @Override
    public void onActivitiesLoaded(Activity activity, final String code, List<Activities> list) {
        final Activities activities = ActivitesManager.getActivites(code);
        String cacheTime = SPManager.getCacheTimeString(code);
        if (!activity.isFinishing()) {
            if (neverPaused) {
                PromotionHelper.showPromotionPage(activity, activities, code, cacheTime);
            }
        }
    }

    /**
     * Starts the one-time coupon load, if it has not run yet, and hides the pre-login coupon tip.
     * The violation list is not reloaded here.
     */
    public void reloadViolations() {
        startRefreshTask();
        sendCouponTipLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isDirty = SPManager.isViolationDirty();
        long lastRefreshTime = SPManager.getLastViolationRefreshTime();
        if (!DateUtil.isToday(lastRefreshTime)) {
            isDirty = true;
        }
        boolean violationListItemClikFlag = SPManager.getBoolean("violationListItemClikFlag", false);
        if (isDirty) {
            // 数据需要刷新
            SPManager.setViolationDirty(false);
            if (!isLoadingViolations) {
                new LoadViolationTask(this, false).execute(LoadViolationMode.MODE_FORCE);
            }
        } else if (violationListItemClikFlag) {
            //进入详情
            startRefreshTask();
            SPManager.putBoolean("violationListItemClikFlag", false);
        } else if (!UserManager.checkCarIsExsit(activity, carId)) {
            activity.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        neverPaused = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isCreated = false;
    }

    /**
     * MODE_FORCE makes the query ignore the cached server update time. MODE_AUTO lets a cached
     * result provide it.
     */
    private enum LoadViolationMode {
        MODE_AUTO, MODE_FORCE
    }

    /**
     * 保存优惠券弹层状态到本地
     *
     * @param data
     */
    private void saveCouponTip(CouponTipCacheData data) {
        String banLiCouponJson = SPManager.getString("banLiCouponTip", "");
        JSONObject couponJson = null;
        try {
            if (!TextUtils.isEmpty(banLiCouponJson)) {
                couponJson = new JSONObject(banLiCouponJson);
            } else {
                couponJson = new JSONObject();
            }
            JSONObject couponObject = new JSONObject();
            couponObject.put(KEY_IS_SHOW_COUPON_TIP, data.getTipEable());
            couponObject.put(KEY_BEFORE_DAICHULI_SIZE, unprocessedViolations.size());
            couponJson.put(data.getCarNumber(), couponObject);
            SPManager.putString("banLiCouponTip", couponJson.toString());
        } catch (JSONException e) {
            AppLogger.logThrowable("", e);
        }
    }

    /**
     * 显示优惠券提示
     */
    private void showCouponTip() {
        Activities activities = ActivitesManager.getActivites("activity_violations_coupon");
        if (activities != null) {
            String coupontTipContent;
            if (UserManager.isLogined()) {
                coupontTipContent = activities.getContentOnLine();
            } else {
                coupontTipContent = activities.getContentOffLine();
            }
            boolean isShow = activities.getIsShow();
            if (!TextUtils.isEmpty(coupontTipContent) && isShow) {
                if (couponTipLayout.getVisibility() == View.GONE) {
                    couponTipLayout.setVisibility(View.VISIBLE);
                }
                String tipText = couponTipText.getText().toString();
                if (!coupontTipContent.equals(tipText)) {
                    couponTipText.setText(coupontTipContent);
                }
            } else {
                couponTipLayout.setVisibility(View.GONE);
            }
        }
        sendCouponTipLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏优惠券提示
     */
    private void hideCouponTip() {
        couponTipLayout.setVisibility(View.GONE);
    }
}
