/*
 * Shows the startup splash screen, starts background loading, and decides when and where to leave
 * it. onCreate records a start time, paints a cached splash image, then either runs a user check
 * or schedules navigation so it happens no sooner than three seconds after creation. Tapping the
 * background can open a promotional web page. While that page is open, the activityOpened flag
 * holds back delayed navigation, and its result (request 208) resumes it. A static task downloads
 * the splash icon into the same cache file that onCreate later reads.
 */
package com.talvalio.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.AppRouter;
import com.talvalio.common.manager.SPManager;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.common.task.ActivitiesLoadTask;
import com.talvalio.common.task.CacheCheckTask;
import com.talvalio.common.task.FetchChannelTask;
import com.talvalio.common.task.HotfixTask;
import com.talvalio.common.task.LoadBasicDataTask;
import com.talvalio.common.task.LoadCarCityTask;
import com.talvalio.common.task.UserCheckTask;
import com.talvalio.http.HttpClientManager;
import com.talvalio.model.entity.Activities;
import com.talvalio.model.manager.ActivitesManager;
import com.talvalio.ui.service.GetCarContentService;
import com.talvalio.util.AppUtils;
import com.talvalio.util.InstallChecker;
import com.talvalio.util.PhotoCache;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    protected static final String tag = SplashActivity.class.getSimpleName();
    /**
     * Minimum time, measured from startTimeMillis, before the screen navigates on its own.
     */
    private static final long splashDelayMillis = 3000;
    private ViewGroup rootView;					// 背景View
    /**
     * Set once the promotional page is opened. While true, jumpAfterDelay does nothing unless
     * called with isImmediate.
     */
    boolean activityOpened = false;

    private static final String splashImageName = "splash.jpg";
    /**
     * Static, so one handler is shared by every instance of this screen.
     */
    private static Handler navigateHandler = new Handler();
    private long startTimeMillis;
	private Bitmap splashBitmap;
    private static int rootViewId = 0;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured before layout and task startup, so the three-second window counts from creation
        // itself.
        startTimeMillis = System.currentTimeMillis();

        setPageInfo(this, getResources().getString(R.string.activity_splash));

        AppUtils.setupActivity(this);

        setContentView(R.layout.activity_splash);

        rootView = (ViewGroup) findViewById(R.id.root);

        rootView.setOnClickListener(this);

        rootViewId = R.id.root;

        findViewById(R.id.btn_jump).setOnClickListener(this);
        // Must follow the rootView lookup, because the cached image is set as that view's
        // background.
        loadSplashBackground();

        autoLogin();						// 自动登录
        startInitTasks();					// 启动一些基本的异步加载任务

        checkUpdate();

		// Fetch first-screen when startup
        startHomePageService();
        startTab3SettingService();
		// Fetch base setting.
        startBaseSettingService();

        startSyncTask();
    }

	private void startSyncTask() {
		new HotfixTask().execute();
	}

    private void checkUpdate() {
		new InstallChecker().startInstallCheck();
	}

	private void autoLogin() {
		// The preference defaults to false. When true, navigation is left to the user-check
		// callback. Otherwise the delayed jump is scheduled here.
		if(SPManager.getBoolean(this, "is_auto_login", false)){
			new UserCheckTask(this).setListener(new SplashCheckCallback(this)).execute();
        } else {
            jumpAfterDelay(false);
        }
	}

    /**
     * 延迟几秒后跳转页面，或在活动页返回后跳转页面
     * @param isImmediate 是否忽略活动页已打开的状态
     */
    void jumpAfterDelay(boolean isImmediate) {
        // Example: created at t=1000 and called at t=2200, the jump is posted with
        // 1000+3000-2200=1800 ms delay. Called at t=4500, it navigates at once.
        if(!activityOpened || isImmediate) {
            long millis = System.currentTimeMillis();
            if (millis >= startTimeMillis + splashDelayMillis) {
                gotoNextPage();
            } else {
                navigateHandler.postDelayed(new SplashNavigateRunnable(this, isImmediate), startTimeMillis + splashDelayMillis - millis);
            }
        }
    }

    // 加载缓存的闪屏图标
    private void loadSplashBackground() {
        // Reads the file LoadSplashIconTask saved on an earlier run. When nothing is cached, the
        // layout's own background stays.
        splashBitmap = PhotoCache.loadBitmap(splashImageName);
        if (splashBitmap != null) {
            rootView.setBackgroundDrawable(new BitmapDrawable(splashBitmap));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root :
                // Only the first qualifying tap opens the page, because the flag is set
                // afterwards.
                if (!activityOpened) {
                    Activities activities = ActivitesManager.getActivites("activity_splash");
                    // Requires a splash activity entry marked to show, with a non-empty online
                    // URL, and a screen that is not finishing.
                    if (activities != null && !this.isFinishing() && activities.getIsShow()
                            && !TextUtils.isEmpty(activities.getActivityUrlOnLine())) {
                        String activityUrl = activities.getActivityUrlOnLine();
                        // 记录点击事件
                        if (!TextUtils.isEmpty(activities.getUmengEvent())) {
                            AnalyticsHelper.recordEvent(activities.getUmengEvent());
                        }
                        // The flag is set only when the URL contains "http", so a rejected URL
                        // leaves later taps and the timed jump working.
                        if (!TextUtils.isEmpty(activityUrl) && activityUrl.contains("http")) {
                            // Request code 208 is matched in onActivityResult to resume
                            // navigation.
                            WebviewManager.openWebViewForResult(this, activityUrl, 208);
                            activityOpened = true;
                        }
                    }
                }
                break;
            case R.id.btn_jump :
                // Skip button navigates immediately, ignoring both the delay and the
                // activityOpened flag.
                gotoNextPage();
                break;
            default :
        }
    }

    // 启动一些后台异步任务
    private void startInitTasks() {
        new LoadBasicDataTask().execute();

        // 获取新版本信息，与本机版本比较
        new FetchChannelTask().execute(AppUtils.getVersionName(this));

        new CacheCheckTask().execute();

        // 获取同步活动信息
		new ActivitiesLoadTask().execute();

        // 获取闪屏图标
        new LoadSplashIconTask().execute();

        // 同步参考地址数据
		new LoadCarCityTask(null).execute();
    }

    /**
     * Cross-fades from transparent to the bitmap over 300 ms. It uses the image drawable for an
     * ImageView and the background for any other view.
     */
    private static void fadeInBitmap(final View view, Bitmap bitmap) {
        TransitionDrawable td = new TransitionDrawable(new Drawable[] { new ColorDrawable(android.R.color.transparent), new BitmapDrawable(view.getResources(), bitmap) });

        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(td);
        } else {
            view.setBackgroundDrawable(td);
        }

        td.startTransition(300);
    }

    private static void showBitmapWithAnimation(final View view, Bitmap bitmap, Animation animation) {

        // Setting the start time to now makes the animation begin from its first frame when
        // started below.
        animation.setStartTime(AnimationUtils.currentAnimationTimeMillis());

        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        view.startAnimation(animation);
    }

    // 跳转下一个页面
    final void gotoNextPage() {
        // Once finish() has run, later calls such as a pending delayed jump after the skip button
        // launch nothing.
        if (isFinishing()) {
            return;
        }
        Intent intentFromDeepLink = getIntent();
        // Only deep links whose host is "cwz.direct" go through AppRouter. Every other launch goes
        // to the main or welcome screen.
        if (AppUtils.hasDeepLink(intentFromDeepLink) && "cwz.direct".equals(AppUtils.getDeepLinkHost(intentFromDeepLink))) {
            AppRouter.handleDeepLink(this, intentFromDeepLink);
        } else {
            gotoMainOrWelcome();
        }
        // active comes from BaseActivity. The splash is finished only in that state, matching the
        // condition under which gotoMainOrWelcome starts a screen.
        if (active) {
            finish();
        }
    }

    private boolean gotoMainOrWelcome(){
        if(active) {
            // The flag defaults to false, so until it is stored as true the welcome screen is
            // shown instead of the main one. The method always returns false.
            if(SPManager.getBoolean(this, "function_scroller_played", false)) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, WelcomeActivity.class));
            }
        }
        return false;
    }

	/**
	 * Tab3启动接口
	 */
	private void startTab3SettingService() {
		// Each service start below is skipped when the screen is already finishing. Each one asks
		// the same service for a different command.
		if(!isActivityClosing()) {
			Intent it = new Intent(this, GetCarContentService.class);
			it.putExtra("event", "100005");
			it.putExtra("command", "tab3Setting");
			startService(it);
		}
	}

	private boolean isActivityClosing(){
		return this.isFinishing();
	}

	private void startBaseSettingService(){
		if(!isActivityClosing()) {
			Intent serviceIntent = new Intent(this, GetCarContentService.class);
			serviceIntent.putExtra("command", "baseSetting");
			this.startService(serviceIntent);
		}
	}

	private void startHomePageService(){
		if(!isActivityClosing()) {
			Intent serviceIntent = new Intent(this, GetCarContentService.class);
			serviceIntent.putExtra("event", "100000");
			serviceIntent.putExtra("command", "homePageData");
			this.startService(serviceIntent);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isImmediate bypasses activityOpened, so returning from the page navigates now if three
        // seconds have passed, or after the remainder otherwise.
        if (requestCode == 208) {
            jumpAfterDelay(true);
        }
    }

    @Override
    protected void onDestroy() {
        if (splashBitmap != null) {
            // Frees the bitmap decoded from cache for the background. It is nulled so it cannot be
            // recycled twice.
            splashBitmap.recycle();
            splashBitmap = null;
        }
        super.onDestroy();
    }


    @Override
    public void initView() {

        pageTitle = MainApplication.getResString(R.string.cxy_event_page_splash);
    }

    // 下载并缓存闪屏图标（启动页）
    private static class LoadSplashIconTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Stays empty and is returned as such when there is no splash entry or icon URL.
            String url = new String();
            Activities act = ActivitesManager.getActivites("activity_splash");
            if (act != null && !TextUtils.isEmpty(act.getActivityIconUrl())) {
                url = act.getActivityIconUrl();

                // decodeByteArray may return null for undecodable data. The result is passed to
                // saveBitmap either way.
                byte[] data = HttpClientManager.httpGet(url);
                if (data != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    PhotoCache.saveBitmap(bitmap, splashImageName);
                    // Recycled right after saving, because only the cached file is used later, by
                    // loadSplashBackground.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            return url;
        }
    }

}
