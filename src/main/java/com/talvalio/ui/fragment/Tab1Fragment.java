package com.talvalio.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.talvalio.R;
import com.talvalio.common.manager.SPManager;
import com.talvalio.http.network.AppNetManager;
import com.talvalio.http.network.NewsApi;
import com.talvalio.model.CarLimitResult;
import com.talvalio.model.entity.Car;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.model.manager.CarLimitManager;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.HomePageServiceManager;
import com.talvalio.ui.adapter.Tab1CarListFragmentPagerAdapter;
import com.talvalio.widget.weather.WeatherUtils;
import com.talvalio.widget.weather.forcastf.ForcastFResult;
import com.talvalio.widget.weather.forcastf.WeatherF1;
import com.talvalio.widget.weather.forcastf.WeatherTypeMap;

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

    TabConfig tabConfig;
    boolean resumeReady = false;
    int selectedBannerPage;
    View bannerRoot;
    TextView titleText;
    TextView weatherText;
    View scrollView;
    private ViewPager carPager;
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
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab1, fragmentContainer);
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
    }

    /**
     * 头条资讯（连同资讯栏目，资讯列表页的栏目由此而来）
     */
    private void loadHeadLineNews() {
        new Thread(() -> {
            try {
                NewsApi.fetchHeadLineNews();
            } catch (NormalException e) {
                AppLogger.logThrowable("Tab1Fragment", e);
            }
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
        if (resumeReady) {
            initContent();
        }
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
