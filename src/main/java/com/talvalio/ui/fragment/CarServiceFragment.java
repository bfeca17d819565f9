/*
 * Shows a car service web page in the third tab, using the URL from the app setting named
 * carServiceUrl in a child web view fragment. The URL is loaded on resume and on tab selection,
 * but only once the view exists and only while no URL has been loaded yet. If the setting is
 * empty, a settings load task is started instead, so a later resume or tab selection can try
 * again. The fragment registers on the event bus in onCreate and unregisters in onDestroy. Events
 * tagged 10011 are handed to a handler, which rebuilds the page from the current setting.
 */
package com.talvalio.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.applib.util.DensityUtil;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseWebViewFragment;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.common.task.LoadAppSettingsTask;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.MyEvent;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.util.AppUtils;

import java.lang.ref.WeakReference;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 第三个tab页面
 *
 */
public class CarServiceFragment extends BaseTabFragment {

    public static final String TAG = "Tab3Fragment";
    private BaseWebViewFragment popupFragment;

    private FragmentManager fragmentManager;
    /**
     * Set at the end of onViewCreated; until then loadServiceUrl does nothing.
     */
    private boolean viewReady = false;
    /**
     * Empty means nothing is loaded yet; once it holds a URL, loadServiceUrl stops loading.
     */
    private String loadedUrl = "";
    private Handler handler = new Handler();

    /**
     * Holds the fragment only through a weak reference, so pending messages don't keep it alive.
     */
    private CarServiceHandler eventHandler = new CarServiceHandler(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName(getResources().getString(R.string.fragment_tab3));
        fragmentManager = getActivity().getSupportFragmentManager();
        EventBusUtils.registerEventBus(this, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tab layout is inflated and attached straight into the base class's container.
        LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab3, fragmentContainer);

        RelativeLayout rlTitle = (RelativeLayout) view.findViewById(R.id.rl_title);
        // On KitKat and later, the title bar turns off system window fitting and is padded down by
        // the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && rlTitle != null) {
            rlTitle.setFitsSystemWindows(false);
            rlTitle.setPadding(0, AppUtils.getStatusBarHeight(getActivity()), 0, 0);
        }

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(MainApplication.getResString(R.string.fragment_tab3_title));

        viewReady = true;
    }

    private void showCarServicePage(String url) {
        // The first call builds the web fragment with the given URL; later calls reuse it and only
        // load the new URL.
        if (popupFragment == null) {
            popupFragment = new BaseWebViewFragment.Builder()
                    .setFragmentManager(fragmentManager)
                    .setTag(TAG)
                    .setContainerId(R.id.layout_fragmentContainerTab3)
                    .setUrl(url)
                    .setHideTitle(true)
                    .build();
        } else {
            popupFragment.loadUrl(url);
        }
    }

    public boolean isViewReady() {
        return viewReady;
    }

    /**
     * Returns the web fragment's back-press result when the fragment exists, and true otherwise.
     */
    public boolean isFragmentShown() {
        BaseWebViewFragment webFragment = BaseWebViewFragment.findByTag(fragmentManager, TAG);
        if (webFragment != null)
            return webFragment.handleBackPressed();
        return true;
    }

    /**
     * Runs on an event bus background thread, so the event is passed to the handler rather than
     * used here to touch views.
     */
    @Subscriber(tag = "10011", mode = ThreadMode.ASYNC)
    private void handleEvent(MyEvent e) {
        dispatchEvent(e);
    }

    private void dispatchEvent(MyEvent e) {
        Message msg = eventHandler.obtainMessage();
        msg.obj = e;
        eventHandler.sendMessage(msg);
    }

    @Override
    public void onTabSelected() {
        loadServiceUrl();
        super.onTabSelected();
    }

    private void loadServiceUrl() {
        // For example, with the view ready and nothing loaded, an empty setting starts
        // LoadAppSettingsTask unless one is already loading, and loadedUrl stays empty so the next
        // call tries again; a non-empty URL is shown once and recorded.
        if (viewReady && TextUtils.isEmpty(loadedUrl)) {
            String url = getCarServiceUrl();
            if (TextUtils.isEmpty(url)) {
                if (!LoadAppSettingsTask.loading)
                    new LoadAppSettingsTask(null).execute();
            } else {
                showCarServicePage(url);
                loadedUrl = url;
            }
        }
    }

    /**
     * Returns an empty string, not null, when the setting is absent.
     */
    private String getCarServiceUrl() {
        AppBaseSetting setting = AppBaseSettingManager.getAppBaseSettingByName("carServiceUrl");
        if (setting != null)
            return setting.getModelValue();
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the web fragment, if one has been added under TAG.
        BaseWebViewFragment webFragment = BaseWebViewFragment.findByTag(fragmentManager, TAG);
        if (webFragment != null)
            webFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Runs before the base resume, which cancels toasts and handles the activation dialog.
        loadServiceUrl();
        super.onResume();
    }

    @Override
    public void initViews() {
        // Sets the inherited eventId for this page.
        eventId = MainApplication.getResString(R.string.cxy_event_page_car_service);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * 事件处理handler
     */
    private static class CarServiceHandler extends Handler {
        WeakReference<CarServiceFragment> fragmentRef;

        public CarServiceHandler(CarServiceFragment frag) {
            fragmentRef = new WeakReference<>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CarServiceFragment frag = this.fragmentRef.get();
            // A message with no object is replaced by a new empty event rather than failing the
            // cast.
            MyEvent event = msg.obj == null ? new MyEvent() : (MyEvent) msg.obj;

            // Nothing happens once the fragment has been collected; this path does not update
            // loadedUrl.
            if (frag != null && "10011".equals(event.getTagStr()))
                frag.showCarServicePage(frag.getCarServiceUrl());
        }
    }
}
