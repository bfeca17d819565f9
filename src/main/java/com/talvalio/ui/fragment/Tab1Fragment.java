package com.talvalio.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.widget.banner.Banner;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.common.manager.SPManager;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.http.network.AdColumnNetManager;
import com.talvalio.http.network.AppNetManager;
import com.talvalio.http.network.GoodsApi;
import com.talvalio.http.network.HomeAdApi;
import com.talvalio.http.network.HotPointApi;
import com.talvalio.http.network.LawNet;
import com.talvalio.http.network.NewsApi;
import com.talvalio.model.CarLimitResult;
import com.talvalio.model.HomePageAd;
import com.talvalio.model.MyEvent;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.ImgAd;
import com.talvalio.model.manager.AdColumnManager;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.model.manager.CarLimitManager;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.GoodsManager;
import com.talvalio.model.manager.HomePageAdManager;
import com.talvalio.model.manager.HomePageServiceManager;
import com.talvalio.model.manager.ImgAdManager;
import com.talvalio.model.manager.LawManager;
import com.talvalio.model.manager.NewsManager;
import com.talvalio.model.manager.ViolationHotPointManager;
import com.talvalio.ui.adapter.NewsListAdapter;
import com.talvalio.ui.adapter.Tab1BcListAdapter;
import com.talvalio.ui.adapter.Tab1CarListFragmentPagerAdapter;
import com.talvalio.ui.adapter.Tab1HdListAdapter;
import com.talvalio.ui.adapter.Tab1LawShortcutAdapter;
import com.talvalio.ui.adapter.Tab1ViolationPointListAdapter;
import com.talvalio.ui.service.GetCarContentService;
import com.talvalio.widget.amap.LocationHolder;
import com.talvalio.widget.weather.WeatherUtils;
import com.talvalio.widget.weather.forcastf.ForcastFResult;
import com.talvalio.widget.weather.forcastf.WeatherF1;
import com.talvalio.widget.weather.forcastf.WeatherTypeMap;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 首页（查违章）选项卡：车辆折叠条、横幅和首页配置
 */
public class Tab1Fragment extends BaseTabFragment {

    /**
     * 车辆今日限行状态
     */
    public enum LimitState {
        FREE, NO_LIMIT, LIMIT
    }

    /**
     * 违章是否正在刷新
     */
    public static boolean isRefreshing = false;

    /**
     * 全部车辆的违章已查询并保存（GetCarContentService 的 getTotalViolationList 查完后发出）
     */
    private static final String EVENT_VIOLATIONS_LOADED = "100001";

    TabConfig tabConfig;
    boolean resumeReady = false;
    int selectedBannerPage;
    View bannerRoot;
    TextView titleText;
    TextView weatherText;
    View scrollView;
    private ViewPager carPager;
    private View content;
    /** 头条资讯的显示数据：在加载线程上从数据库读出（主线程读取会与写入头条资讯的事务互相等待） */
    private List<Map<String, Object>> headlineNews = new ArrayList<Map<String, Object>>();
    private Tab1CarListFragmentPagerAdapter carAdapter;

    /**
     * 首页配置（来自基础配置）
     */
    class TabConfig {
        boolean lawSwitch = true;
        String lawName;
        String carWelfareName;
        boolean hotPointsSwitch = true;
        String hotPointsName;
        boolean carPromoSwitch = true;
        String carPromoName;
        String carPromoUrl;
        String adAmount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName(getResources().getString(R.string.fragment_tab1));
        EventBusUtils.registerEventBus(this, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab1, fragmentContainer);
        scrollView = content.findViewById(R.id.sv_tab1);
        bannerRoot = content.findViewById(R.id.fl_banner);
        titleText = (TextView) content.findViewById(R.id.tv_tab1Title);
        carPager = (ViewPager) content.findViewById(R.id.vp_cars);
        titleText.setOnTouchListener(new Tab1TouchForwarder(this));
        bannerRoot.post(new CenterOffsetUpdater(this));
        getChildFragmentManager().beginTransaction().replace(R.id.fl_services, HomeServiceListFragment.newInstance(HomePageServiceManager.getHomePageServices())).commit();
        AppBaseSettingManager.getAppBaseSettingsInAsyncTask(new Tab1SettingsCallback(this));
        weatherText = (TextView) content.findViewById(R.id.tv_weather);
        WeatherUtils.fetchWeather(getActivity(), (status, result) -> showWeather(result), SPManager.getCityName());
        loadCarLimits(SPManager.getCityName());
        loadHeadLineNews();
        new LocationHolder(getActivity(), null, new Handler(), this::onLocated).activate(null);
    }

    /**
     * 头条资讯（连同资讯栏目，资讯列表页的栏目由此而来）、法规栏目、车主福利、车主特惠和首页广告图，取到后刷新首页
     */
    private void loadHeadLineNews() {
        new Thread(() -> {
            try {
                NewsApi.fetchHeadLineNews();
                LawNet.fetchLawColumns();
                AdColumnNetManager.parseAdColumns(AdColumnNetManager.fetchAdColumns(AdColumnNetManager.PositionType.APP_SHOUYE_02));
                GoodsApi.getGoodsList();
                HomeAdApi.getHomeAd();
            } catch (NormalException e) {
                AppLogger.logThrowable("Tab1Fragment", e);
            }
            headlineNews = NewsManager.convertToDispInfo(NewsManager.getTargetTagNewsList("sy520"));
            bannerRoot.post(this::initContent);
        }).start();
    }

    /**
     * 定位：定位到城市时保存其名称和区号，按定位城市刷新天气和限行，查询附近的违章高发地
     */
    void onLocated(final AMapLocation location) {
        SPManager.saveLocation(SPManager.LocateType.GPS, location.getCity().replace("市", ""));
        if (!TextUtils.isEmpty(location.getCity())) {
            SPManager.putString(SPManager.CITY_CODE, location.getCityCode());
        }
        WeatherUtils.fetchWeather(getActivity(), (status, result) -> showWeather(result), SPManager.getCityName());
        loadCarLimits(SPManager.getCityName());
        new Thread(() -> {
            try {
                HotPointApi.queryNearbyViolationPoints(new LatLonPoint(location.getLatitude(), location.getLongitude()));
            } catch (NormalException e) {
                AppLogger.logThrowable("Tab1Fragment", e);
            }
            bannerRoot.post(this::initContent);
        }).start();
    }

    /**
     * 天气：城市、天气、气温
     */
    void showWeather(ForcastFResult result) {
        WeatherF1 today = result.getF().getF1().get(0);
        weatherText.setText(result.getCity() + " " + WeatherTypeMap.weatherTypes.get(today.getFa()) + " " + today.getFd() + "~" + today.getFc() + "℃");
    }

    /**
     * 限行：本地没有本城市近期的限行信息时查询，查到后刷新车辆页
     */
    private void loadCarLimits(final String city) {
        new Thread(() -> {
            if (CarLimitManager.needQuery(city, new Date(), null)) {
                CarLimitResult result = AppNetManager.queryCarLimit(city);
                if (result.limitContent != null) {
                    CarLimitManager.resetCarLimts(result, DateUtil.formatDate(new Date(), DateUtil.FORMAT_DATE));
                    bannerRoot.post(this::initContent);
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshViolations();
        if (resumeReady) {
            initContent();
        }
    }

    /**
     * 查询全部车辆的违章：查询期间车辆页显示进度，查完后按保存的违章重建车辆页
     */
    private void refreshViolations() {
        isRefreshing = true;
        Intent intent = new Intent(getActivity(), GetCarContentService.class);
        intent.putExtra("command", "getTotalViolationList");
        intent.putExtra("event", EVENT_VIOLATIONS_LOADED);
        intent.putExtra("isAutoRefresh", true);
        getActivity().startService(intent);
    }

    /**
     * 添加了车辆（AddCarActivity）
     */
    @Subscriber(tag = "100017", mode = ThreadMode.MAIN)
    private void onCarAdded(MyEvent event) {
        refreshViolations();
    }

    /**
     * 车辆有变或换了用户（EditCarActivity、LoginActivity、LoginInfoSyncActivity、UserNetManager）
     */
    @Subscriber(tag = "100018", mode = ThreadMode.MAIN)
    private void onCarsChanged(MyEvent event) {
        refreshViolations();
    }

    @Subscriber(tag = EVENT_VIOLATIONS_LOADED, mode = ThreadMode.MAIN)
    private void onViolationsLoaded(MyEvent event) {
        isRefreshing = false;
        initContent();
        // 服务格子重画：查办违章的角标在刷新期间没有计数
        getChildFragmentManager().beginTransaction().replace(R.id.fl_services, HomeServiceListFragment.newInstance(HomePageServiceManager.getHomePageServices())).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregisterEventBus(this);
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    /**
     * 车辆折叠条：每辆车一页，最后一页添加车辆
     */
    public void initContent() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        List<Car> cars = CarManager.getCars();
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (Car car : cars) {
            fragments.add(CarItemFragment.newInstance(car));
        }
        fragments.add(AddCarFragment.newInstance(cars.size()));
        if (carAdapter == null) {
            carAdapter = new Tab1CarListFragmentPagerAdapter(getActivity(), getChildFragmentManager(), fragments);
            carPager.setAdapter(carAdapter);
        } else {
            carAdapter.setFragments(fragments);
        }
        if (tabConfig != null) {
            showSections();
        }
    }

    /**
     * 首页各栏目：广告、头条资讯、法规、违章高发地、车主福利、车主特惠，各按开关显示、以名称为标题
     */
    private void showSections() {
        List<HomePageAd> ads = HomePageAdManager.getHomePageAds();
        List<View> pages = new ArrayList<View>();
        LinearLayout dots = (LinearLayout) content.findViewById(R.id.ll_banner_dots);
        dots.removeAllViews();
        for (final HomePageAd ad : ads) {
            ImageView page = new ImageView(getActivity());
            MainApplication.getFinalBitmap().display(page, ad.getIcon());
            page.setOnClickListener(v -> WebviewManager.openWebView(getActivity(), ad.getUrl()));
            pages.add(page);
            View dot = new View(getActivity());
            dot.setId(R.id.v_banner_dot);
            dots.addView(dot, new LinearLayout.LayoutParams(16, 16));
        }
        if (!pages.isEmpty()) {
            ((Banner) content.findViewById(R.id.banner)).setItems(pages, dots, R.id.v_banner_dot, 16, 16, R.drawable.common_selector_dot_gray_white, R.drawable.common_selector_dot_gray_white);
        }
        List<ImgAd> imgAds = ImgAdManager.getByPosition(ImgAdManager.TAB1_IMG_AD_POSITION);
        ImageView imgAd = (ImageView) content.findViewById(R.id.iv_tab1_ad);
        imgAd.setVisibility(imgAds.isEmpty() ? View.GONE : View.VISIBLE);
        if (!imgAds.isEmpty()) {
            final ImgAd ad = imgAds.get(0);
            MainApplication.getFinalBitmap().display(imgAd, ad.getImgUrl());
            imgAd.setOnClickListener(v -> WebviewManager.openWebView(getActivity(), ad.getTargetUrl()));
        }

        final List<Map<String, Object>> news = headlineNews;
        ListView newsList = (ListView) content.findViewById(R.id.lv_news);
        newsList.setAdapter(new NewsListAdapter(getActivity(), news, MainApplication.getFinalBitmap()));
        newsList.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // 标记已读（同资讯列表），已读状态在后台线程写入数据库
            news.get(position).put("isRead", true);
            ((NewsListAdapter) parent.getAdapter()).notifyDataSetChanged();
            new Thread(() -> NewsManager.updateNewsState((String) news.get(position).get("id"), true)).start();
            WebviewManager.openWebView(getActivity(), NewsApi.appendDeviceParams((String) news.get(position).get("url")));
        });

        content.findViewById(R.id.ll_law).setVisibility(tabConfig.lawSwitch ? View.VISIBLE : View.GONE);
        ((TextView) content.findViewById(R.id.tv_law_title)).setText(tabConfig.lawName);
        RecyclerView laws = (RecyclerView) content.findViewById(R.id.rv_law);
        laws.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        laws.setAdapter(new Tab1LawShortcutAdapter(getActivity(), LawManager.getLawTagsSy()));

        content.findViewById(R.id.ll_hot_points).setVisibility(tabConfig.hotPointsSwitch ? View.VISIBLE : View.GONE);
        ((TextView) content.findViewById(R.id.tv_hot_points_title)).setText(tabConfig.hotPointsName);
        RecyclerView hotPoints = (RecyclerView) content.findViewById(R.id.rv_hot_points);
        hotPoints.setLayoutManager(new LinearLayoutManager(getActivity()));
        hotPoints.setAdapter(new Tab1ViolationPointListAdapter(getActivity(), ViolationHotPointManager.getAll()));

        ((TextView) content.findViewById(R.id.tv_welfare_title)).setText(tabConfig.carWelfareName);
        RecyclerView welfare = (RecyclerView) content.findViewById(R.id.rv_welfare);
        welfare.setLayoutManager(new LinearLayoutManager(getActivity()));
        welfare.setAdapter(new Tab1HdListAdapter(getActivity(), AdColumnManager.getAdColumns()));

        content.findViewById(R.id.ll_promo).setVisibility(tabConfig.carPromoSwitch ? View.VISIBLE : View.GONE);
        ((TextView) content.findViewById(R.id.tv_promo_title)).setText(tabConfig.carPromoName);
        RecyclerView goods = (RecyclerView) content.findViewById(R.id.rv_goods);
        goods.setLayoutManager(new LinearLayoutManager(getActivity()));
        Tab1BcListAdapter goodsAdapter = new Tab1BcListAdapter(getActivity(), tabConfig.carPromoUrl, MainApplication.getFinalBitmap());
        goodsAdapter.setData(GoodsManager.getAll());
        goods.setAdapter(goodsAdapter);
    }

    /**
     * 今日限行状态：没有今日的限行信息时不显示；车牌尾号在今日限行尾号中时限行
     */
    public LimitState updateTabFlag(String carNumber) {
        Map<String, String> dailyLimits = CarLimitManager.getDaliyLimits(carNumber);
        String today = DateUtil.formatDate(new Date(), DateUtil.FORMAT_DATE);
        if (dailyLimits == null || dailyLimits.get(today) == null || carNumber == null || carNumber.length() == 0) {
            return LimitState.FREE;
        }
        String tail = carNumber.substring(carNumber.length() - 1);
        return dailyLimits.get(today).contains(tail) ? LimitState.LIMIT : LimitState.NO_LIMIT;
    }
}
