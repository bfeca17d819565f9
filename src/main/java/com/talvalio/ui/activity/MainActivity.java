package com.talvalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioButton;

import com.drarinor.applib.widget.thirdparty.RadioGroupNest;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity2;
import com.talvalio.common.manager.ActivityNavigator;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.http.network.CarNetManager2;
import com.talvalio.model.MyEvent;
import com.talvalio.model.entity.Car;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.CarModelSelectManager;
import com.talvalio.ui.fragment.BaseTabFragment;
import com.talvalio.ui.fragment.CarServiceFragment;
import com.talvalio.ui.fragment.MineFragment;
import com.talvalio.ui.fragment.Tab1Fragment;
import com.talvalio.ui.receiver.PushNavigator;

import net.tsz.afinal.FinalBitmap;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 主页：查违章、周边、车务、我的 四个选项卡
 */
public class MainActivity extends BaseActivity2 {

    public static boolean poiResultEnabled = true;
    public static boolean isHotlineEnabled = true;
    public static boolean weatherEnabled = true;

    private static MainActivity instance;
    private static final int[] TAB_IDS = {0, R.id.rb_tab1, R.id.rb_tab2, R.id.rb_tab3, R.id.rb_tab4};

    public FinalBitmap finalBitmap;
    private final Fragment[] fragments = new Fragment[5];
    private int currentTab = 0;
    private static boolean updateOffered;

    public static MainActivity getInstance() {
        return instance;
    }

    public static void startWithTab(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setParentAndTag(this, getString(R.string.activity_main));
        instance = this;
        setContentView(R.layout.activity_main);
        finalBitmap = FinalBitmap.create(this);
        ((RadioGroupNest) findViewById(R.id.rg_tabs)).setOnCheckedChangeListener(new MainTabCheckListener(this));
        selectTab(getIntent().getIntExtra("tab", 1), false);
        // "我的"页面的区块（我的订单、我的消息及未读角标）
        PushNavigator.syncPushData();
        EventBusUtils.registerEventBus(this, false);
        onVersionChecked(null);
    }

    /**
     * 有新版本时显示更新对话框（应用运行中一次）：打开时已有版本信息，或版本信息在打开之后返回（FetchChannelTask）
     */
    @Subscriber(tag = "100010", mode = ThreadMode.MAIN)
    private void onVersionChecked(MyEvent event) {
        if (!updateOffered && !TextUtils.isEmpty(MainApplication.downloadUrl)) {
            updateOffered = true;
            findViewById(R.id.fl_main).postDelayed(new MainRegisterRunnable(this), 1000);
        }
    }

    /**
     * 消息已读（MessageCenterActivity、MarkMessagesReadTask）：重新加载"我的"页面的区块（我的消息的未读角标）
     */
    @Subscriber(tag = "100008", mode = ThreadMode.MAIN)
    private void onMessagesChanged(MyEvent event) {
        PushNavigator.syncPushData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTab(intent.getIntExtra("tab", currentTab), false);
        if (!updateOffered && !TextUtils.isEmpty(MainApplication.downloadUrl)) {
            updateOffered = true;
            findViewById(R.id.fl_main).postDelayed(new MainDelayedRegisterRunnable(this), 1000);
        }
    }

    /**
     * 切换选项卡；周边（2）打开违章高发地地图
     */
    final void selectTab(int tab, boolean byUser) {
        if (tab < 1 || tab > 4 || tab == currentTab) {
            return;
        }
        if (tab == 2) {
            ActivityNavigator.openHotPoints(this);
            ((RadioButton) findViewById(TAB_IDS[currentTab == 0 ? 1 : currentTab])).setChecked(true);
            return;
        }
        if (!byUser) {
            ((RadioButton) findViewById(TAB_IDS[tab])).setChecked(true);
            if (tab == currentTab) {
                return;
            }
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentTab != 0) {
            ft.hide(fragments[currentTab]);
            ((BaseTabFragment) fragments[currentTab]).onTabDeselected();
        }
        if (fragments[tab] == null) {
            fragments[tab] = tab == 1 ? new Tab1Fragment() : tab == 3 ? new CarServiceFragment() : new MineFragment();
            ft.add(R.id.fl_main, fragments[tab]);
        } else {
            ft.show(fragments[tab]);
            ((BaseTabFragment) fragments[tab]).onTabSelected();
        }
        ft.commitAllowingStateLoss();
        currentTab = tab;
    }

    /**
     * 车辆页选择的车型（CarItemFragment 以 101 打开车型选择）：保存到服务器及本地后刷新车辆页；
     * 我的资料（MineFragment 以 106 打开）保存后：刷新"我的"页面的头像、昵称及区块
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 106 && getFragment(4, MineFragment.class) != null) {
            getFragment(4, MineFragment.class).updateUserInfo(data == null ? "" : data.getStringExtra("headCacheFilePath"));
            PushNavigator.syncPushData();
        }
        final Car car = data == null ? null : CarManager.getCarReturnNull(data.getStringExtra("carId"));
        if (requestCode == 101 && resultCode == 1000 && car != null) {
            car.setCarModel(CarModelSelectManager.getCarModelByModelId(data.getStringExtra("modelId")));
            new Thread(() -> {
                if ("1000".equals(CarNetManager2.updateCar(car).getCode())) {
                    CarManager.updateCar(car);
                    runOnUiThread(() -> getFragment(1, Tab1Fragment.class).initContent());
                }
            }).start();
        }
    }

    public <T extends Fragment> T getFragment(int tab, Class<T> type) {
        return type.isInstance(fragments[tab]) ? type.cast(fragments[tab]) : null;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        EventBusUtils.unregisterEventBus(this);
        super.onDestroy();
    }
}
