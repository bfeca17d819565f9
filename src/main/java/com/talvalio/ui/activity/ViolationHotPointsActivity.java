/*
 * Shows a map that searches around the camera center for either violation hot points, fetched
 * through HotPointApi on a task started with startTask, or parking lots, gas stations and banks,
 * found through AMap POI search; results are drawn as markers. onCreate finds the views, sets up
 * the map and location source, then registers listeners, and several listener and callback objects
 * receive this activity, so package-visible members such as searchAtCameraPosition,
 * moveToMarkersThen, hideLoading, clearMarkers and the state flags are reachable from them. The
 * searching flag, set by showLoading and cleared by hideLoading, rejects a new search while one is
 * pending. Tapping a hot-point marker loads its latest comment behind a loading overlay whose tag
 * names that marker, and a result is shown only if it still matches. currentCategory picks the
 * kind of search and pointType the hot-point filter.
 */
package com.talvalio.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.drarinor.applib.callback.Callback;
import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.RoundImageView;
import com.drarinor.applib.widget.thirdparty.RadioGroupNest;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.test.AsyncTaskHost;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.OverlayManager;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.http.network.HotPointApi;
import com.talvalio.model.entity.ViolationHotPointComment;
import com.talvalio.util.AppUtils2;
import com.talvalio.util.PhotoCache;
import com.talvalio.widget.amap.LocationHolder;
import com.talvalio.widget.amap.MapHelper;
import com.talvalio.widget.amap.MyMarker;
import com.talvalio.widget.amap.ViolationPoiItem;
import com.talvalio.util.AppUtils;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章地点列表页
 */
public class ViolationHotPointsActivity extends AsyncTaskHost implements View.OnClickListener,
        AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener {
    /**
     * Task ids given to startTask; runInBackground, onTaskResult and onTaskError each switch on
     * them.
     */
    public static final int SEARCH_HOT_POINTS_TASK = 10;
    public static final int MARKER_COMMENT_TASK = 12;
    private static final String TAG = ViolationHotPointsActivity.class.getSimpleName();
    /**
     * Used as the page size of the POI query and as the size argument of the hot-point API
     * request.
     */
    private static final int PAGE_SIZE = 30; //分页大小
    /**
     * Fetched once from mapView in initMap; every marker, camera and projection call goes through
     * it, so initMap must run before setListeners or any search.
     */
    AMap aMap;
    /**
     * Created once in initMap and installed as the map's location source; searchHotPoints refuses
     * to run while it is null.
     */
    LocationHolder locationSource;
    ProgressBar locateProgress;
    ImageButton locateButton;
    /**
     * Passed by refreshSearch to searchHotPoints; when it is null there, the current camera target
     * is used instead.
     */
    LatLonPoint centerPoint;
    Handler uiHandler;
    private MapView mapView;
    private UiSettings uiSettings;
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;
    private PoiResult poiResult;
    private MyLocationStyle locationStyle;
    private RadioGroupNest navBarGroup;
    private RadioGroup subMenuGroup;
    private PopupWindow subMenuPopup;
    private View subMenuView;
    private LinearLayout markerInfoLayout;
    private RadioButton hotPointButton;
    private RadioButton parkButton;
    private RadioButton gasStationButton;
    private RadioButton bankButton;
    private RadioButton overspeedButton;
    private RadioButton illegallyParkedButton;
    private RadioButton allButton;
    private RadioButton redLightButton;
    private RadioButton seatbeltButton;
    private RadioButton otherButton;
    private HotPointInfoHolder hotPointInfo;
    private PoiInfoHolder poiInfo;
    private FrameLayout markerLoadingLayout;
    /**
     * Shared with LocationHolder and used to post the delayed runnable from
     * handler5PostDelayedPlaceholder.
     */
    private Handler locateHandler = new Handler();
    private FrameLayout navLoadingContainer;
    private FinalBitmap imageLoader;
    /**
     * Accumulates POI results: onPoiSearched clears it for a page-0 result and appends for later
     * pages, then passes the whole list to MapHelper.showMarkers.
     */
    private List<PoiItem> poiItems = new ArrayList<PoiItem>();
    /**
     * 当前地图上已设置的Markers
     */
    private List<MyMarker> markers = new ArrayList<MyMarker>();
    /**
     * Marker whose info panel is shown or being loaded; showMarkerComment(null) falls back to it,
     * and clearMarkers resets it.
     */
    private MyMarker selectedMarker = null;
    /**
     * Compared against the hot_point, parking_lot, gas_station and bank string resources to choose
     * the search kind, the loading anchor and the marker icons.
     */
    String currentCategory = ""; //当前Nav类别
    /**
     * 标示是否正在查询（包含违法地点和POI）
     */
    boolean searching = false;
    /**
     * 违章地点查询点类型
     */
    private int pointType = 0;
    /**
     * Written by each search call and read when its result is drawn, so it always reflects the
     * most recent call, even one rejected as busy.
     */
    private boolean autoZoom = true;
    /**
     * 是否需要进入页面后的初始化搜索，该值默认为true，使用筛选项搜索过后变为false
     */
    boolean needsInitialSearch = true;
    /**
     * 视图层是否已经初始化完成
     */
    boolean initialized = true;
    /**
     * POI查询结果页码
     */
    private int pageIndex = 0;
    /**
     * 定位标示
     */
    boolean locating = true;
    /**
     * -1 means not yet measured; scrollMarkerIntoView fills it with status bar height plus title
     * bar height on first use and reuses it afterwards.
     */
    private int markerInfoTop = -1;
    // 地图状态
    boolean moveInProgress = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Order matters: the content view must exist before initViews looks up views,
        // mapView.onCreate must run before initMap asks it for the map, and setListeners needs
        // aMap.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_hot_point_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.hot_point);
        // Clears the inherited showProgress flag; this screen uses its own nav spinner and marker
        // loading overlay instead.
        showProgress = false;

        uiHandler = new Handler();

        // Shared image loader used for comment avatars; onResume and onPause forward to it.
        imageLoader = MainApplication.getFinalBitmap();
        MainApplication.configureBitmap(imageLoader);
        initViews();

        mapView.onCreate(savedInstanceState);

        // 初始化地图
        initMap();

        setListeners();
    }

    /**
     * Looks up the activity views, then the sub-menu buttons from their own inflated layout, since
     * they live in the popup and not in the content view. The two holders must be created after
     * markerInfoLayout is assigned because their initViews search inside it.
     */
    private void initViews() {
        // 初始化view层
        mapView = (MapView) findViewById(R.id.map);
        navBarGroup = (RadioGroupNest) findViewById(R.id.rg_nav_bar);
        locateButton = (ImageButton) findViewById(R.id.ib_do_locate);
        hotPointButton = (RadioButton) findViewById(R.id.rb_hot_point);
        parkButton = (RadioButton) findViewById(R.id.rb_park);
        gasStationButton = (RadioButton) findViewById(R.id.rb_gas_station);
        bankButton = (RadioButton) findViewById(R.id.rb_bank);

        // Inflated with no parent; showSubMenu later makes it the content of a PopupWindow.
        subMenuView = LayoutInflater.from(this).inflate(
                R.layout.vg_violation_hot_points_activity_pop_hot_point_submenu, null);
        subMenuGroup = (RadioGroup) subMenuView.findViewById(R.id.rg_hot_point_submenu);
        overspeedButton = (RadioButton) subMenuView.findViewById(R.id.rb_point_overspeed);
        illegallyParkedButton = (RadioButton) subMenuView.findViewById(R.id.rb_point_illegally_parked);
        allButton = (RadioButton) subMenuView.findViewById(R.id.rb_point_all);
        redLightButton = (RadioButton) subMenuView.findViewById(R.id.rb_point_red_light);
        seatbeltButton = (RadioButton) subMenuView.findViewById(R.id.rb_point_seatbelt);
        otherButton = (RadioButton) subMenuView.findViewById(R.id.rb_point_other);

        markerInfoLayout = (LinearLayout) findViewById(R.id.ll_mk_info);
        // 热点marker信息
        hotPointInfo = new HotPointInfoHolder();
        hotPointInfo.initViews();
        // 停车场等POI的marker信息
        poiInfo = new PoiInfoHolder();
        poiInfo.initViews();

        // 添加marker加载进度
        markerLoadingLayout = (FrameLayout) findViewById(R.id.fl_loading_global);
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // Map and UiSettings are fetched once, so a repeated call reuses them instead of
        // registering the marker listener again.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMarkerClickListener(this);
            // 获取UiSettings，对地图控制器进行设置
            uiSettings = aMap.getUiSettings();
        }

        // 是否启用地图的缩放控件
        uiSettings.setZoomControlsEnabled(false);

        // initLocationStyle calls aMap.setMyLocationStyle, so it needs aMap set first.
        initLocationStyle();

        CameraMoveCallback cameraMoveCallback = new CameraMoveCallback(this);

        // Only one LocationHolder is ever created; it gets locateHandler and a
        // LocationCameraCallback wrapping a CameraMoveCallback, both holding this activity.
        if (locationSource == null) {
            locationSource = new LocationHolder(this, aMap, locateHandler, new LocationCameraCallback(this, cameraMoveCallback));
        }
        aMap.setLocationSource(locationSource);
        // Enables the my-location layer and shows a spinner over the locate button.
        startLocate();

        uiSettings.setCompassEnabled(false); // 指南针按钮
        uiSettings.setScaleControlsEnabled(true);
        aMap.setOnCameraChangeListener(new CameraChangeListener(this));
    }

    /**
     * 初始化Amap地图MyLocationStyle对象
     */
    private void initLocationStyle() {
        locationStyle = new MyLocationStyle();

        // A transparent 1-pixel stroke leaves only the custom icon and the translucent fill
        // visible around the position.
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.img_mv_tab2_fragment_location))// 设置小蓝点的图标
                .strokeColor(Color.TRANSPARENT)// 设置圆形的边框颜色
                .strokeWidth(1)
                .radiusFillColor(0x332EB3FF);
        aMap.setMyLocationStyle(locationStyle);
    }

    /**
     * 根据当前地图状态重新搜索
     *
     * @param cameraPosition 地图可视区域信息，为null时不搜索
     */
    void searchAtCameraPosition(CameraPosition cameraPosition) {
        AppLogger.info(currentCategory + " 满足重新搜索条件");
        if (cameraPosition != null) {
            LatLonPoint centerPoint = MapHelper.toLatLonPoint(cameraPosition.target);
            int radius = MapHelper.radiusForZoom(aMap, cameraPosition.zoom);

            boolean autoZoom = !MapHelper.hasCache();
            // The hot-point category goes to the server search with the current pointType; any
            // other category string is used directly as the POI keyword.
            if (getString(R.string.hot_point).equals(currentCategory)) {
                searchHotPoints(pointType, centerPoint, radius, autoZoom);
            } else {
                searchPoi(currentCategory, centerPoint, radius, autoZoom);
            }
        }
    }

    private void setListeners() {
        aMap.setOnMapClickListener(new MapClickListener(this));

        // The screen starts in the hot-point category with pointType 64, the same value the "all"
        // sub-menu button carries.
        currentCategory = getString(R.string.hot_point);
        pointType = 64;
        navBarGroup.setOnCheckedChangeListener(new PoiTypeCheckListener(this));
        locateButton.setOnClickListener(this);
        hotPointButton.setOnClickListener(this);

        // The tags repeat the pointType values that onClick assigns for each button id; onClick
        // switches on view ids and does not read these tags.
        allButton.setTag(64);
        illegallyParkedButton.setTag(2);
        overspeedButton.setTag(1);
        redLightButton.setTag(8);
        seatbeltButton.setTag(16);
        otherButton.setTag(32);

        allButton.setOnClickListener(this);
        illegallyParkedButton.setOnClickListener(this);
        overspeedButton.setOnClickListener(this);
        redLightButton.setOnClickListener(this);
        seatbeltButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);

        markerInfoLayout.setOnClickListener(this);

        // 添加一个null事件，防止点击到地图
        markerLoadingLayout.setOnClickListener(null);
    }

    /**
     * Maps pointType to an analytics label id. Only 1, 8, 16, 32 and 64 have their own case; any
     * other value, including 2, keeps the illegally-parked default. Example: pointType 16 records
     * the seatbelt label.
     */
    private void reportHotPointEvent() {
        // 接入友盟统计事件
        int label = R.string.umeng_config_lbs_hotpoint_illegally_parked; // 默认为违停
        switch (pointType) {
            case 1:
                label = R.string.umeng_config_lbs_hotpoint_over_speed;
                break;
            case 8:
                label = R.string.umeng_config_lbs_hotpoint_red_light;
                break;
            case 16:
                label = R.string.umeng_config_lbs_hotpoint_seatbelt;
                break;
            case 32:
                label = R.string.umeng_config_lbs_hotpoint_other;
                break;
            case 64:
                label = R.string.umeng_config_lbs_hotpoint_all;
                break;
        }
        AnalyticsHelper.recordEventByResId(label);
    }

    /**
     * 开始定位
     */
    private void startLocate() {
        // Each call enables the my-location layer and attaches a new ProgressBar over locateButton
        // through OverlayManager; the cast relies on attachTipView returning the view it was
        // given.
        locating = true;
        // The built-in location button is hidden because locateButton starts locating instead.
        uiSettings.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        // 显示加载动画
        locateProgress = (ProgressBar) OverlayManager.attachTipView(locateButton, new ProgressBar(this));
        locateProgress.setId(R.id.view_pb_do_locate);
        // A null listener still makes the spinner clickable, so taps on it are consumed by the
        // spinner itself.
        locateProgress.setOnClickListener(null);
        // 设置按钮背景
        locateProgress.setBackgroundResource(R.drawable.pb_shape_tab2_fragment_loading_do_locate);
        int padding = DensityUtil.dpToPx(this, 8);
        locateProgress.setPadding(padding, padding, padding, padding);
        handler5PostDelayedPlaceholder();
    }

    private void handler5PostDelayedPlaceholder() {
        // Posts a PendingMarkerRefreshRunnable holding this activity on locateHandler, to run
        // 13000 ms later.
        locateHandler.postDelayed(new PendingMarkerRefreshRunnable(this), 13000);
    }

    /**
     * 根据当前地图中心，发起POI搜索
     *
     * @param key        POI搜索key
     * @param point      搜索中心点，当为null时，从地图中心获取
     * @param radius     查询半径
     * @param autoZoom   搜索结果是否需要自动调整可视区域
     */
    void searchPoi(String key, LatLonPoint point, int radius, boolean autoZoom) {

        // Stored before the busy check, so a rejected call still changes the zoom flag used for
        // the pending result.
        this.autoZoom = autoZoom;

        if (searching) {
            AppLogger.info("当前已有任务正在搜索中，当前任务取消");
            return;
        }

        showLoading();

        AppLogger.info(key + " 异步搜索开始");

        // The query needs a city code, so without a known current location the search ends here
        // with loading hidden.
        if(LocationHolder.currentLocation == null) {
            hideLoading();
            AppLogger.info("异步搜索结束，获取不到用户所在城市");
            return;
        }

        // Each new query restarts at page 0, which makes onPoiSearched replace poiItems instead of
        // appending to them.
        poiQuery = new PoiSearch.Query(key, "", LocationHolder.currentLocation.getCityCode());
        poiQuery.setPageSize(PAGE_SIZE);// 设置每页最多返回多少条poiitem
        pageIndex = 0;
        poiQuery.setPageNum(pageIndex);// 设置查询页码
        // 开启查询
        if (point == null) {
            // A null point means search around the current camera target.
            point = MapHelper.toLatLonPoint(aMap.getCameraPosition().target);
        }

        if (point == null) {
            return;
        }

        // A fresh PoiSearch per call; onPoiSearched ignores any result whose query differs from
        // poiQuery, so replies to older searches are dropped.
        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        // Circular bound: results within radius meters of point.
        poiSearch.setBound(new PoiSearch.SearchBound(point, radius, true)); // 设置周边搜索的中心点以及半径
        poiSearch.searchPOIAsyn();

        // 在进行异步搜索后进行搜索时间缓存
        MapHelper.cacheSearch(point.getLatitude(), point.getLongitude(), radius);
    }

    /**
     * 根据中心点发起热点搜索
     *
     * @param pointType  热点类型
     * @param centerPoint 地图中心点，当为null时，从地图中心获取
     * @param radius     查询半径
     * @param autoZoom   搜索结果是否需要自动调整可视区域
     */
    private void searchHotPoints(int pointType, LatLonPoint centerPoint, int radius, boolean autoZoom) {

        this.autoZoom = autoZoom;

        // 定位源未创建时不进行搜索
        if (locationSource == null) {
            return;
        }

        // 如果当前正在搜索，则取消本次搜索
        if (searching) {
            return;
        }

        showLoading();

        if (centerPoint == null) {
            centerPoint = MapHelper.toLatLonPoint(aMap.getCameraPosition().target);
        }

        if (centerPoint == null || mapView == null || mapView.getWidth() <= 0 || mapView.getHeight() <= 0) {
            hideLoading();
            return;
        }

        // The params order, center then radius, must match the casts in runInBackground.
        startTask(SEARCH_HOT_POINTS_TASK, new Object[]{centerPoint, radius});
    }

    /**
     * 请求时显示加载动画
     */
    private void showLoading() {
        if (navLoadingContainer == null) {
            ProgressBar progressBar = new ProgressBar(this);
            navLoadingContainer = new FrameLayout(this);
            navLoadingContainer.setId(R.id.view_pb_nav_container);
            navLoadingContainer.addView(progressBar);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            // The spinner is a 40 dp square, centered horizontally at the top of its container.
            lp.width = lp.height = DensityUtil.dpToPx(this, 40);
            progressBar.setLayoutParams(lp);

            // 设置按钮背景
            progressBar.setBackgroundResource(R.drawable.pb_shape_tab2_fragment_loading_nav);
            int padding = DensityUtil.dpToPx(this, 8);
            progressBar.setPadding(padding, padding, padding, padding);
        }

        if (getString(R.string.hot_point).equals(currentCategory)) {
            OverlayManager.attachTipView(hotPointButton, navLoadingContainer);
        } else if (getString(R.string.parking_lot).equals(currentCategory)) {
            OverlayManager.attachTipView(parkButton, navLoadingContainer);
        } else if (getString(R.string.gas_station).equals(currentCategory)) {
            OverlayManager.attachTipView(gasStationButton, navLoadingContainer);
        } else if (getString(R.string.bank).equals(currentCategory)) {
            OverlayManager.attachTipView(bankButton, navLoadingContainer);
        }

        setNavClickable(false);
        searching = true;
    }

    /**
     * 移除加载动画
     */
    final void hideLoading() {

        // The container is removed only while attached; the nav buttons are re-enabled and
        // searching is cleared in either case.
        if (navLoadingContainer != null && navLoadingContainer.getParent() != null) {
            OverlayManager.removeTipView((ViewGroup) navLoadingContainer.getParent(), navLoadingContainer);
        }

        setNavClickable(true);
        searching = false;
    }

    /**
     * Only the four top nav buttons are toggled; the hot-point sub-menu buttons keep their state.
     */
    private void setNavClickable(boolean clickable) {
        hotPointButton.setClickable(clickable);
        parkButton.setClickable(clickable);
        gasStationButton.setClickable(clickable);
        bankButton.setClickable(clickable);
    }

    /**
     * 清除页面上的所有marker
     */
    final void clearMarkers() {
        // 移除内容面板
        hideMarkerInfo();
        aMap.clear(true);
        markers.clear();
        selectedMarker = null;
    }

    /**
     * 清除屏幕范围外的markers
     */
    private void removeMarkersOutOfView() {
        // Markers whose point lies outside the visible bounds are removed from the map and the
        // list. They are collected first and removed with removeAll afterwards, because removing
        // during the for-each loop would throw ConcurrentModificationException.
        LatLngBounds bound = aMap.getProjection().getVisibleRegion().latLngBounds;
        if (bound != null) {
            List<MyMarker> markersToRemove = new ArrayList<MyMarker>();
            for (MyMarker marker : markers) {
                if (!bound.contains(MapHelper.toLatLng(marker.getPoiItem().getLatLonPoint()))) {
                    marker.removeMarker();
                    markersToRemove.add(marker);
                }
            }
            markers.removeAll(markersToRemove);
        }
    }

    /**
     * 弹出热点子菜单
     */
    private PopupWindow showSubMenu() {
        if (subMenuPopup != null && subMenuPopup.isShowing()) {
            return subMenuPopup;
        }
        if (hotPointButton.getWidth() == 0) {
            return null;
        }
        subMenuPopup = new PopupWindow(subMenuView, DensityUtil.dpToPx(this, 118), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        subMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        subMenuPopup.showAsDropDown(hotPointButton, DensityUtil.dpToPx(this, -112), DensityUtil.dpToPx(this, -65));
        return subMenuPopup;
    }

    /**
     * 关闭热点子菜单
     */
    private void dismissSubMenu() {
        if (subMenuPopup != null && subMenuPopup.isShowing()) {
            subMenuPopup.dismiss();
        }
    }

    /**
     * Fades out and hides the panel if it is visible and returns whether it was. The selected
     * marker is always deselected on the map, but selectedMarker keeps pointing at it.
     */
    public boolean hideMarkerInfo() {
        boolean isShowing = false;
        if (markerInfoLayout.getVisibility() == View.VISIBLE) {
            // 添加淡出效果
            markerInfoLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
            markerInfoLayout.setVisibility(View.GONE);
            isShowing = true;
        }
        if (selectedMarker != null) {
            selectedMarker.applySelection(false, aMap);
        }
        return isShowing;
    }

    /**
     * 点击各Marker回调
     */
    private void selectMarker(MyMarker myMarker) {
        if (myMarker == null) {
            return;
        }

        MyMarker.MarkerType markerType = myMarker.getMarkerType();
        if (markerType == null) {
            return;
        }

        hideMarkerInfo();
        selectedMarker = myMarker;

        if (markerType == MyMarker.MarkerType.HOT_POINT) {
            showMarkerComment(myMarker);
        } else {
            // 其他Marker(POI类型)显示信息不需要查评论信息
            showMarkerInfo(myMarker, null);
        }
    }

    /**
     * marker加载评论信息
     *
     * @param myMarker marker信息，为null时使用当前选中的marker
     */
    public void showMarkerComment(MyMarker myMarker) {
        // The overlay stays visible until the comment task finishes or the back key hides it; its
        // tag records which marker the pending result belongs to.
        markerLoadingLayout.setVisibility(View.VISIBLE);
        if (myMarker == null) {
            // With a null argument, as from onActivityResult, the comment is reloaded for the
            // marker already selected.
            myMarker = selectedMarker;
        }
        markerLoadingLayout.setTag(myMarker);
        startTask(MARKER_COMMENT_TASK, new Object[]{myMarker});
    }

    /**
     * 将选中的marker展示在屏幕上，不被遮挡
     */
    final void scrollMarkerIntoView() {

        if (selectedMarker == null) {
            return;
        }

        // 计算地图上的可显示区域（非标题栏及marker信息）
        if (markerInfoTop == -1) {
            markerInfoTop = AppUtils.getStatusBarHeight(this) + findViewById(R.id.in_title).getHeight();
        }
        int top = markerInfoTop + markerInfoLayout.getHeight() + DensityUtil.dpToPx(this, 16);

        Point point = aMap.getProjection().toScreenLocation(selectedMarker.getMarker().getPosition());
        if (point == null) {
            return;
        }

        if (point.y < top) { // marker被遮挡时滚动地图
            aMap.animateCamera(CameraUpdateFactory.scrollBy(0f, -(top - point.y)));
        }
    }

    /**
     * 显示marker信息和comment信息
     */
    private void showMarkerInfo(MyMarker marker, ViolationHotPointComment comment) {
        if (marker == null) {
            return;
        }
        marker.applySelection(true, aMap);

        MyMarker.MarkerType markerType = marker.getMarkerType();
        if (markerType == null) {
            return;
        }

        if (markerType == MyMarker.MarkerType.HOT_POINT) {
            hotPointInfo.setLayoutVisible(true);
            poiInfo.setLayoutVisible(false);

            // Hot-point markers are built from the ViolationPoiItem list returned by the hot-point
            // task, which is what makes this cast hold.
            ViolationPoiItem poiItem = (ViolationPoiItem) marker.getPoiItem();

            // 显示地址
            String poiAddr = poiItem.getSnippet();
            if (TextUtils.isEmpty(poiAddr)) {
                hotPointInfo.hotPointAddrText.setVisibility(View.GONE);
            } else {
                hotPointInfo.hotPointAddrText.setText(poiAddr);
                hotPointInfo.hotPointAddrText.setVisibility(View.VISIBLE);
            }

            String batch = poiItem.getBatch();
            int totalCount = poiItem.getTotalCount();
            // The violation block needs both a non-empty batch and a positive count; a count of 0
            // hides it even when a batch is present.
            if (!TextUtils.isEmpty(batch) && totalCount > 0) {
                hotPointInfo.countIndexText.setText(getString(R.string.batch, batch));
                hotPointInfo.countText.setText(totalCount + "");
                hotPointInfo.violationLayout.setVisibility(View.VISIBLE);
            } else {
                hotPointInfo.violationLayout.setVisibility(View.GONE);
            }

            String typeText = marker.buildTypeText();
            if (TextUtils.isEmpty(typeText)) {
                hotPointInfo.hotPointTypeText.setVisibility(View.GONE);
            } else {
                hotPointInfo.hotPointTypeText.setText(typeText);
                hotPointInfo.hotPointTypeText.setVisibility(View.VISIBLE);
            }

            // 显示评论
            showComment(comment);

        } else {
            hotPointInfo.setLayoutVisible(false);
            poiInfo.setLayoutVisible(true);

            // 显示的为poi信息，显示地址
            String poiAddr = marker.getPoiItem().getSnippet();
            if (TextUtils.isEmpty(poiAddr)) {
                poiInfo.addrGroup.setVisibility(View.GONE);
            } else {
                poiInfo.addrText.setText(poiAddr);
                poiInfo.addrGroup.setVisibility(View.VISIBLE);
            }

            // 显示名称
            String poiName = marker.getPoiItem().getTitle();
            if (TextUtils.isEmpty(poiName)) {
                poiInfo.nameText.setVisibility(View.GONE);
            } else {
                poiInfo.nameText.setText(poiName);
                poiInfo.nameText.setVisibility(View.VISIBLE);
            }

            // 显示电话
            String tel = marker.getPoiItem().getTel();
            // Without a phone number, a line built from type, website and email is shown instead.
            // Each part is followed by a tab, and trim drops the trailing tab: type "X" with no
            // website or email gives "X". With a phone number, that line is hidden.
            if (TextUtils.isEmpty(tel)) {
                poiInfo.telText.setVisibility(View.GONE);
                StringBuilder otherText = new StringBuilder();
                // 获取类别
                String type = marker.getPoiItem().getTypeDes();
                if (!TextUtils.isEmpty(type)) {
                    otherText.append(type).append("\t");
                }
                // 获取网址
                String website = marker.getPoiItem().getWebsite();
                if (!TextUtils.isEmpty(website)) {
                    otherText.append("网址：" + website).append("\t");
                }
                // 获取邮箱
                String email = marker.getPoiItem().getEmail();
                if (!TextUtils.isEmpty(email)) {
                    otherText.append("邮箱：" + email);
                }
                if (otherText.toString().trim().length() > 0) {
                    poiInfo.otherText.setText(otherText.toString().trim());
                    poiInfo.otherText.setVisibility(View.VISIBLE);
                } else {
                    poiInfo.otherText.setVisibility(View.GONE);
                }
            } else {
                // Semicolons between several numbers are shown as double spaces; the tv_info_tel
                // click in onClick builds its tel: URI from this displayed text.
                poiInfo.telText.setText(tel.replace(";", "  "));
                poiInfo.telText.setVisibility(View.VISIBLE);
                poiInfo.otherText.setVisibility(View.GONE);
            }
        }

        if (markerInfoLayout.getVisibility() == View.GONE) {
            markerInfoLayout.setVisibility(View.VISIBLE);
        }

        // 添加放大效果
        Animation popAnimation = AnimationUtils.loadAnimation(this, R.anim.unzoom_in);
        popAnimation.setAnimationListener(new CommentAnimationListener(this));
        markerInfoLayout.startAnimation(popAnimation);

    }

    /**
     * With no comment the comments block is hidden. Otherwise the comment URL is stored as
     * markerInfoLayout's tag for the comment links in onClick. The count is compared as the string
     * "0", which chooses between the empty prompt and the latest-comment view.
     */
    private void showComment(ViolationHotPointComment comment) {
        if (comment == null) {
            hotPointInfo.commentsLayout.setVisibility(View.GONE);
        } else {
            hotPointInfo.commentsLayout.setVisibility(View.VISIBLE);

            // 设置链接
            markerInfoLayout.setTag(comment.getCommentURL());

            if ("0".equals(comment.getCommentCount())) {
                hotPointInfo.commentsContentLayout.setVisibility(View.GONE);
                hotPointInfo.commentsEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                hotPointInfo.commentsContentLayout.setVisibility(View.VISIBLE);
                hotPointInfo.commentsEmptyLayout.setVisibility(View.GONE);
                // The same default head bitmap is used while loading and when loading fails.
                imageLoader.display(hotPointInfo.userHeadImage, comment.getHeadImgUrl(),
                        PhotoCache.loadResourceBitmap(R.drawable.img_comment_default_head),
                        PhotoCache.loadResourceBitmap(R.drawable.img_comment_default_head));
                hotPointInfo.userNameText.setText(comment.getCommentator());
                hotPointInfo.commentTimeText.setText(comment.getCommentTime());
                // 评论内容支持html格式
                hotPointInfo.commentContentText.setText(Html.fromHtml(comment.getComment()));
                hotPointInfo.commentMoreText.setText(getString(R.string.violation_hotpoint_comment_action,
                        comment.getCommentCount()));
            }
        }
    }

    public boolean isMarkerInfoShowing() {
        return markerInfoLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 违法地点筛选类型发生变化时，清空地图信息并重新在可视区域内重新搜索
     */
    private void refreshSearch() {
        // Runs in order: record the filter event, close the sub-menu, clear all markers, mark the
        // initial search as done, then search a 1500 m radius with auto zoom.
        reportHotPointEvent();
        dismissSubMenu();
        clearMarkers();
        needsInitialSearch = false;
        searchHotPoints(pointType, centerPoint, 1500, true);
    }

    /**
     * 地图加载完成后，移动到第一个Marker附近，显示信息
     *
     * @param callback 回调
     */
    void moveToMarkersThen(Callback callback) {
        final Callback wrappedCallback = new MapLoadingWrapperCallback(this, callback);

        // 地图移动结束
        moveInProgress = false;

        if (!needsInitialSearch || markers.size() <= 0) {
            wrappedCallback.invoke();
        } else {
            final MyMarker marker = markers.get(0);
            LatLngBounds bound = aMap.getProjection().getVisibleRegion().latLngBounds;
            if (bound == null) {
                wrappedCallback.invoke();
            } else {
                marker.getMarker().setZIndex(100);

                // 显示第一个marker
                final LatLng latLng = MapHelper.toLatLng(marker.getPoiItem().getLatLonPoint());
                if (bound.contains(latLng)) {
                    showMarkerDelayed(marker.getMarker(), wrappedCallback);
                } else {
                    AppLogger.debug("--->", "释放加载中animateCamera开始");
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng),
                            new MarkerAnimateCallback(this, marker, wrappedCallback));
                    // 双重保证，防止移动过程没有回调
                    uiHandler.postDelayed(new DelayedCallbackRunnable(this, wrappedCallback), 5000);
                }
            }
        }
    }

    void showMarkerDelayed(final Marker marker, final Callback callback) {
        // After 500 ms a MarkerClickRunnable holding this activity, the marker and the callback
        // runs on the UI handler.
        uiHandler.postDelayed(new MarkerClickRunnable(this, marker, callback), 500);
    }

    /**
     * When the comment loading overlay is visible, hides it, deselects the marker and returns
     * true. onTaskResult also requires the overlay to be visible, so a comment result arriving
     * after this is not shown.
     */
    private boolean handleOverlayBack() {
        boolean isHandled = false;
        if (markerLoadingLayout.getVisibility() == View.VISIBLE) {
            if (selectedMarker != null) {
                selectedMarker.applySelection(false, aMap);
            }
            markerLoadingLayout.setVisibility(View.GONE);
            isHandled = true;
        }
        return isHandled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs its lifecycle calls forwarded; each override passes its event to mapView,
        // and resume and pause also go to the image loader.
        mapView.onResume();
        if (imageLoader != null) {
            imageLoader.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        if (imageLoader != null) {
            imageLoader.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 关闭子菜单
        dismissSubMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears MapHelper's search cache so the next opening of this screen does not start from
        // stale searches.
        mapView.onDestroy();
        // 清空距离缓存
        MapHelper.clearCache();
    }

    @Override
    public void initView() {
        // Sets the inherited pageTitle from a string resource.
        pageTitle = getString(R.string.cxy_event_page_violation_hot_point_list);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (selectedMarker != null) {
            selectedMarker.applySelection(false, aMap);
        }
        MyMarker mk = MyMarker.findMarkerByMarker(marker, markers);
        if (mk != null) {
            selectMarker(mk);
        }
        return true;
    }

    @Override
    public void onPoiSearched(PoiResult result, int resultCode) {
        // Results are ignored while MainActivity.poiResultEnabled is false; loading is then left
        // as it is.
        if (!MainActivity.poiResultEnabled) {
            return;
        }
        AppLogger.info("异步搜索结束，code=" + resultCode);

        // Code 0 is success; 27 shows a network error and 32 a search failure with a key-error
        // log. Any other code shows the search failure and logs the code. A successful non-empty
        // result returns early, before hideLoading, so searching stays true at that point. A
        // result for a different query falls through to hideLoading with no toast.
        if (resultCode == 0) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().queryEquals(poiQuery)) {// 是否是同一条
                    poiResult = result;
                    // 取得第一页的poiitem数据，页数从数字0开始
                    ArrayList<PoiItem> currentPois = poiResult.getPois();
                    if (currentPois != null && currentPois.size() > 0) {
                        // Page 0 replaces the accumulated items; a later page appends to them and
                        // turns off auto zoom.
                        if (pageIndex == 0) {
                            poiItems.clear();
                        } else {
                            autoZoom = false; // 多页加载，不需要缩放
                        }
                        poiItems.addAll(currentPois);

                        int resId = R.drawable.img_mark_park;
                        int pressResId = R.drawable.img_mark_park_press;

                        // Park icons and type are the default; the bank and gas station categories
                        // switch both icon pair and type.
                        MyMarker.MarkerType markerType = MyMarker.MarkerType.PARK; // 默认为停车场
                        if (getString(R.string.bank).equals(currentCategory)) {
                            resId = R.drawable.img_mark_bank;
                            pressResId = R.drawable.img_mark_bank_press;
                            markerType = MyMarker.MarkerType.BANK;
                        } else if (getString(R.string.parking_lot).equals(currentCategory)) {
                            markerType = MyMarker.MarkerType.PARK;
                        } else if (getString(R.string.gas_station).equals(currentCategory)) {
                            resId = R.drawable.img_mark_gas_station;
                            pressResId = R.drawable.img_mark_gas_station_press;
                            markerType = MyMarker.MarkerType.GAS_STATION;
                        }

                        // 清除范围外的markers
                        removeMarkersOutOfView();

                        // 动画效果加载Marker
                        MapHelper.showMarkers(this, poiItems, aMap, markers, markerType,
                                0, resId, pressResId, autoZoom, new MapLoadingCallback(this));
                        return;
                    } else {
                        ToastUtils.showShortToast(this, R.string.no_result);
                        AppLogger.error(TAG, "高德地图：" + getString(R.string.no_result));
                    }
                }
            } else {
                ToastUtils.showShortToast(this, R.string.no_result);
                AppLogger.error(TAG, "高德地图：" + getString(R.string.no_result));
            }
        } else if (resultCode == 27) {
            ToastUtils.showShortToast(this, R.string.error_network);
            AppLogger.error(TAG, "高德地图：" + getString(R.string.error_network));
        } else if (resultCode == 32) {
            ToastUtils.showShortToast(this, R.string.fail_to_search);
            AppLogger.error(TAG, "高德地图：" + getString(R.string.error_key));
        } else {
            ToastUtils.showShortToast(this, R.string.fail_to_search);
            AppLogger.error(TAG, getString(R.string.error_other) + resultCode);
        }
        hideLoading();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
        if (resultCode == 0) {
            selectMarker(MyMarker.findMarkerByPoi(poiItem, markers));
        }
    }

    @Override
    public void onClick(View view) {
        // AppUtils2.isFastClick filters rapid repeated taps, so a tap it flags does nothing.
        if (!AppUtils2.isFastClick()) {
            int clickedViewId = view.getId();
            switch (clickedViewId) {
                case R.id.ib_back:
                    this.finish();
                    break;
                case R.id.rb_hot_point:
                    // 隐藏marker信息
                    if (isMarkerInfoShowing()) {
                        hideMarkerInfo();
                    }
                    // The panel is hidden first so the sub-menu does not open over a marker's
                    // info.
                    showSubMenu();
                    break;
                case R.id.ib_do_locate:
                    startLocate();
                    break;
                case R.id.ll_mk_info:
                    hideMarkerInfo();
                    break;
                case R.id.ll_comments_empty:
                case R.id.tv_comment_more:
                case R.id.tv_comment_add:
                    // 点击查看更多评论 跳转至评论列表
                    AnalyticsHelper.recordEventByResId(R.string.umeng_event_hot_point_comment);
                    // The URL was stored as this layout's tag by showComment; request code 215
                    // makes onActivityResult reload the comment on return.
                    String commentUrl = (String) markerInfoLayout.getTag();
                    if (!TextUtils.isEmpty(commentUrl)) {
                        WebviewManager.openWebViewForResult(this, commentUrl, 215);
                    }
                    break;
                case R.id.tv_info_tel:
                    // 拨打电话
                    Uri uri = Uri.parse("tel:" + poiInfo.telText.getText());
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                    break;
                // Each filter button sets its pointType (the same value as its tag) and restarts
                // the hot-point search.
                case R.id.rb_point_all:
                    pointType = 64;
                    refreshSearch();
                    break;
                case R.id.rb_point_illegally_parked:
                    pointType = 2;
                    refreshSearch();
                    break;
                case R.id.rb_point_overspeed:
                    pointType = 1;
                    refreshSearch();
                    break;
                case R.id.rb_point_red_light:
                    pointType = 8;
                    refreshSearch();
                    break;
                case R.id.rb_point_seatbelt:
                    pointType = 16;
                    refreshSearch();
                    break;
                case R.id.rb_point_other:
                    pointType = 32;
                    refreshSearch();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从评论回来后，再次请求marker评论
        if (requestCode == 215) {
            showMarkerComment(null);
        }
    }

    @Override
    public boolean handleBackKey(KeyEvent event) {
        boolean isHandled = true;
        if (isMarkerInfoShowing()) {
            hideMarkerInfo();
        } else if (!handleOverlayBack()) {
            isHandled = super.handleBackKey(event);
        }
        return isHandled;
    }

    @Override
    protected Object runInBackground(int taskId, Object[] params) throws NormalException {
        switch (taskId) {
            case SEARCH_HOT_POINTS_TASK:
                LatLonPoint centerPoint = (LatLonPoint) params[0];
                List<ViolationPoiItem> poiItems = HotPointApi.queryViolationPoints(centerPoint, (Integer) params[1], PAGE_SIZE, pointType);
                // 在进行异步搜索后进行搜索时间缓存
                MapHelper.cacheSearch(centerPoint.getLatitude(), centerPoint.getLongitude(), (Integer) params[1]);
                return poiItems;
            case MARKER_COMMENT_TASK:
                MyMarker marker = (MyMarker) params[0];
                String headUrl = "";
                if (marker != null) {
                    return HotPointApi.queryLatestComment(marker.getPoiId(), marker.getMarker().getSnippet(), headUrl, 1);
                }
                return null;
            default:
                return super.runInBackground(taskId, params);
        }
    }

    @Override
    protected void onTaskResult(int taskId, Object[] params, Object data) throws NormalException {
        super.onTaskResult(taskId, params, data);
        switch (taskId) {
            case SEARCH_HOT_POINTS_TASK:
                hideLoading();
                List poiItems = (List) data;
                if (poiItems != null && poiItems.size() > 0) {
                    // 清除范围外的markers
                    removeMarkersOutOfView();
                    // 动画效果加载markers
                    int[] resIds = MyMarker.getIconResIds(pointType);
                    MapHelper.showMarkers(this, poiItems, aMap, markers, MyMarker.MarkerType.HOT_POINT,
                            pointType, resIds[0], resIds[1], autoZoom, new MapClearCallback(this));
                }
                break;
            case MARKER_COMMENT_TASK:
                MyMarker myMarker = (MyMarker) params[0];
                // 如果当前请求的评论和正在加载的marker匹配，且加载遮罩仍在显示，就显示数据
                boolean validate = false;
                MyMarker selectingMarker = (MyMarker) markerLoadingLayout.getTag();
                if (selectingMarker != null && myMarker != null && selectingMarker.getMarkerId().equals(myMarker.getMarkerId())) {
                    validate = true;
                }
                if (validate && markerLoadingLayout.getVisibility() == View.VISIBLE) {
                    // 隐藏遮罩层
                    markerLoadingLayout.setVisibility(View.GONE);
                    markerLoadingLayout.setTag(null);
                    showMarkerInfo(myMarker, (ViolationHotPointComment) data);
                }
                break;
        }
    }

    @Override
    protected void onTaskError(int taskId, Object[] params, Exception e) {
        if (taskId == SEARCH_HOT_POINTS_TASK) {
            hideLoading();
        } else if (taskId == MARKER_COMMENT_TASK) {
            // 如果当前请求的评论和已经选择的marker匹配，就显示数据
            boolean validate = false;
            MyMarker myMarker = (MyMarker) params[0];
            MyMarker selectingMarker = (MyMarker) markerLoadingLayout.getTag();
            if (selectingMarker != null && myMarker != null && selectingMarker.getMarkerId().equals(myMarker.getMarkerId())) {
                validate = true;
            }
            if (validate) {
                // 隐藏遮罩层
                handleOverlayBack();
                showMarkerInfo(myMarker, null);
            }
        }
        if (e != null) {
            ToastUtils.showShortToast(this, e.getMessage());
            AppLogger.logThrowable(getClass().getSimpleName(), e);
        }
    }

    /**
     * 热点信息承接HOLDER
     */
    class HotPointInfoHolder {
        private LinearLayout hotPointLayout;
        private LinearLayout violationLayout;
        private TextView hotPointAddrText;
        private TextView countIndexText;
        private TextView countText;
        private TextView hotPointTypeText;
        private LinearLayout commentsLayout;
        private LinearLayout commentsContentLayout;
        private TextView userNameText;
        private TextView commentTimeText;
        private TextView commentContentText;
        private TextView commentMoreText;
        private RoundImageView userHeadImage;
        // 空评论
        private LinearLayout commentsEmptyLayout;
        private TextView commentAddText;

        private void initViews() {
            hotPointLayout = (LinearLayout) markerInfoLayout.findViewById(R.id.ll_vhp);
            hotPointAddrText = (TextView) markerInfoLayout.findViewById(R.id.tv_info_vhp_addr);
            violationLayout = (LinearLayout) markerInfoLayout.findViewById(R.id.ll_info_violation);
            countText = (TextView) markerInfoLayout.findViewById(R.id.tv_info_count);
            countIndexText = (TextView) markerInfoLayout.findViewById(R.id.tv_info_count_index);
            hotPointTypeText = (TextView) markerInfoLayout.findViewById(R.id.tv_info_vhp_type);

            commentsLayout = (LinearLayout) markerInfoLayout.findViewById(R.id.ll_comments);
            commentsContentLayout = (LinearLayout) markerInfoLayout.findViewById(R.id.ll_comments_content);
            userNameText = (TextView) markerInfoLayout.findViewById(R.id.tv_user_name);
            commentTimeText = (TextView) markerInfoLayout.findViewById(R.id.tv_comment_time);
            commentContentText = (TextView) markerInfoLayout.findViewById(R.id.tv_comment_content);
            commentMoreText = (TextView) markerInfoLayout.findViewById(R.id.tv_comment_more);
            userHeadImage = (RoundImageView) markerInfoLayout.findViewById(R.id.iv_user_head);

            // 空评论
            commentsEmptyLayout = (LinearLayout) markerInfoLayout.findViewById(R.id.ll_comments_empty);
            commentAddText = (TextView) markerInfoLayout.findViewById(R.id.tv_comment_add);
        }

        private void setLayoutVisible(boolean visible) {
            hotPointLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * POI承接HOLDER
     */
    class PoiInfoHolder {
        private LinearLayout poiOtherLayout;
        private LinearLayout addrGroup;
        private TextView addrText;
        private TextView nameText;
        private TextView telText;
        private TextView otherText;

        public void initViews() {
            poiOtherLayout = (LinearLayout) markerInfoLayout.findViewById(R.id.ll_other_poi);
            addrGroup = (LinearLayout) markerInfoLayout.findViewById(R.id.ll_addr);

            addrText = (TextView) markerInfoLayout.findViewById(R.id.tv_info_addr);
            nameText = (TextView) markerInfoLayout.findViewById(R.id.tv_info_name);
            telText = (TextView) markerInfoLayout.findViewById(R.id.tv_info_tel);
            otherText = (TextView) markerInfoLayout.findViewById(R.id.tv_info_other);
            // 添加电话下划线
            telText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            telText.getPaint().setAntiAlias(true);
        }

        private void setLayoutVisible(boolean visible) {
            poiOtherLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
