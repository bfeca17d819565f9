package com.talvalio.ui;

import static com.talvalio.Start.await;
import static com.talvalio.Start.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.Start;
import com.talvalio.common.analytics.ServerUrls;
import com.talvalio.common.manager.CarJavaScript;
import com.talvalio.common.manager.SPManager;
import com.talvalio.common.task.FetchChannelTask;
import com.talvalio.http.network.CarNetManager2;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.model.entity.Car;
import com.talvalio.model.manager.CarManager;
import com.talvalio.ui.activity.CarLimitActivity;
import com.talvalio.ui.activity.CommonWebViewFragmentActivity;
import com.talvalio.ui.activity.MainActivity;
import com.talvalio.ui.activity.ServerSettingActivity;
import com.talvalio.ui.activity.SetupActivity;
import com.talvalio.ui.activity.SplashActivity;
import com.talvalio.ui.fragment.Tab1Fragment;
import com.talvalio.ui.receiver.MiPushMessageReceiver;
import com.talvalio.util.AppUtils;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.AppGateway;
import standin.GatewayServer;

/** Settings, server setting, app update, traffic limit, weather, share, customer service and the boot receiver, from the main screen against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static final String PHONE = "13900139009";
    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        server = Start.startGateway();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // what these screens leave in static fields for the rest of the run
        ServerUrls.customBaseUrl = "";
        ServerUrls.useCustomBaseUrl = true;
        MainApplication.downloadUrl = "";
        // the main screens, never destroyed, leave the event bus; the update is offered once in the app's run
        Field subscribers = EventBus.class.getDeclaredField("subscribers"), offered = MainActivity.class.getDeclaredField("updateOffered");
        subscribers.setAccessible(true);
        ((List<?>) subscribers.get(EventBus.getDefault())).removeIf(MainActivity.class::isInstance);
        offered.setAccessible(true);
        offered.setBoolean(null, false);
    }

    private static SetupActivity openSetup(Activity main) throws Exception {
        Start.click(main.findViewById(R.id.rb_tab4));
        Start.click(main.findViewById(R.id.tv_setup));
        return Start.next(main, SetupActivity.class);
    }
    @Test
    public void serverSettingIsSavedAndUsed() throws Exception {
        SetupActivity setup = openSetup(Start.mainScreen());
        Start.click(setup.findViewById(R.id.tv_serverSetting)); // the entry is shown in debug builds
        ServerSettingActivity setting = Start.next(setup, ServerSettingActivity.class);
        assertEquals(AppGateway.url(server), ((TextView) setting.findViewById(R.id.et_serverSetting1)).getText().toString());
        GatewayServer other = Start.startGateway();
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("server_setting", Context.MODE_PRIVATE).edit().clear().commit();
            type(setting, R.id.et_serverSetting1, AppGateway.url(other));
            setting.findViewById(R.id.bt_ok1).performClick();
            assertEquals(SplashActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
            assertEquals(AppGateway.url(other), RuntimeEnvironment.getApplication()
                    .getSharedPreferences("server_setting", Context.MODE_PRIVATE).getString("server", ""));
            ServerUrls.customBaseUrl = ""; // as on the next start: the saved setting is used
            UserNetManager.sendVerifyCode(null, PHONE, UserNetManager.VerifyCodeType.SIGN_UP, null);
            assertTrue(other.app.sentSms.containsKey(PHONE));
        } finally {
            other.stop();
        }
    }

    @Test
    public void cancelledServerSettingGoesBackToTheBuiltInServer() {
        ServerSettingActivity setting = Robolectric.buildActivity(ServerSettingActivity.class).setup().get();
        setting.findViewById(R.id.bt_cancel).performClick();
        assertEquals(ServerUrls.baseUrl, ServerUrls.getBaseUrl());
    }

    @Test
    public void newVersionIsOfferedOnTheMainScreenAndItsApkDownloadedAndInstalled() throws Exception {
        byte[] apk = "the apk of 6.1.0".getBytes("UTF-8");
        server.app.publishVersion("6.1.0", "修复违章查询", "talvalio-6.1.0.apk", apk);
        Intent next = Start.launchSplash();
        await(() -> !TextUtils.isEmpty(MainApplication.downloadUrl));
        final Activity main = Start.followToMain(next);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("\u3000\u3000修复违章查询", ((TextView) offer.findViewById(R.id.tv_update_content)).getText().toString()); // the note indented
        assertEquals("取消", ((TextView) Start.onScreen(offer.findViewById(R.id.btn_cancel))).getText().toString());
        assertEquals("更新", ((TextView) offer.findViewById(R.id.btn_confirm)).getText().toString());
        Start.tap(offer.findViewById(R.id.btn_confirm));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    /** the update dialogs offered on this screen */
    private static long updateDialogs(Activity screen) {
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.findViewById(R.id.tv_update_content) != null
                && ((ContextWrapper) dialog.getContext()).getBaseContext() == screen).count();
    }

    @Test
    public void newVersionAnsweredAfterTheMainScreenOpenedIsOfferedOnce() throws Exception {
        Start.signUp(server, PHONE, "secret1");
        String carId = Start.addCar("粤A12345", "123456").getCarId();
        final Activity main = Start.mainScreen(); // the splash's check: nothing newer
        server.app.publishVersion("6.1.0", "修复违章查询", "talvalio-6.1.0.apk", new byte[1]);
        for (int i = 0; i < 2; i++) { // checked twice, as a push starts the check with the screens (PushNavigator.refreshCarData)
            new FetchChannelTask().execute(AppUtils.getVersionName(main));
            final AtomicBoolean checked = new AtomicBoolean();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> checked.set(true)); // after the check
            await(checked::get);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // its answer handled, the dialog offered
            assertEquals(1, updateDialogs(main));
        }
        // a push of the car's violations (type 1) with the main screen open: a second main screen, the check run again; one dialog in all
        MiPushMessage violation = new MiPushMessage();
        violation.getExtra().put("message", "{\"type\":\"1\",\"id\":\"" + carId + "\"}");
        new MiPushMessageReceiver().onNotificationMessageClicked(main, violation);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the car's violations, above the second main screen
        Activity second = Start.followToMain(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Start.runServices();
        final AtomicBoolean checked = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> checked.set(true)); // after the push's check
        await(() -> checked.get() && !Tab1Fragment.isRefreshing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, updateDialogs(main) + updateDialogs(second));
    }

    @Test
    public void theInstalledVersionOrAnOlderOneIsNotOffered() throws Exception {
        for (String version : new String[]{"6.0.0", "5.9.1"}) { // the manifest's versionName, then an older one
            server.app.publishVersion(version, "修复违章查询", "talvalio-" + version + ".apk", new byte[1]);
            Intent next = Start.launchSplash();
            final AtomicBoolean checked = new AtomicBoolean();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> checked.set(true)); // after the splash's version check (FetchChannelTask)
            await(checked::get);
            shadowOf(Looper.getMainLooper()).idle(); // its answer handled
            Start.followToMain(next);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void trafficLimitOfACarIsShownFromTheMainScreen() throws Exception {
        Start.signUp(server, PHONE, "secret1");
        SPManager.saveLocation(SPManager.LocateType.GPS, "广州");
        Car car = new Car();
        car.setCarnumber("粤A12345");
        car.setCarcode("123456");
        car.setEnginenumber("654321");
        car.setCarId(String.valueOf(CarNetManager2.addCar(car).getData().get("carId")));
        CarManager.addCar(car);
        final Activity main = Start.mainScreen();
        await(() -> main.findViewById(R.id.tv_carLimit) != null && main.findViewById(R.id.tv_carLimit).isShown());
        Start.click(main.findViewById(R.id.tv_carLimit));
        CarLimitActivity limit = Start.next(main, CarLimitActivity.class);
        assertEquals("广州", ((TextView) limit.findViewById(R.id.tv_limitCity)).getText().toString());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(((TextView) limit.findViewById(R.id.tv_limitDays)).getText().toString().startsWith(today));
        assertTrue(((TextView) limit.findViewById(R.id.tv_limitComment)).getText().toString().contains("环城高速以内"));
    }

    @Test
    public void weatherOfTheCityIsShownOnTheMainScreen() throws Exception {
        SPManager.saveLocation(SPManager.LocateType.GPS, "广州");
        final Activity main = Start.mainScreen();
        final TextView weather = (TextView) main.findViewById(R.id.tv_weather);
        await(() -> weather.length() > 0);
        assertEquals("广州 多云 24~30℃", weather.getText().toString());
    }

    @Test
    public void shareAskedByTheCustomerServicePageIsAnsweredCancelled() throws Exception {
        Activity main = Start.mainScreen();
        Start.click(main.findViewById(R.id.rb_tab4));
        Start.click(main.findViewById(R.id.tv_customerService));
        CommonWebViewFragmentActivity page = Start.next(main, CommonWebViewFragmentActivity.class);
        assertEquals("http://news.example/service", page.getIntent().getStringExtra("url"));
        final WebView web = (WebView) page.findViewById(R.id.wb_body);
        ((CarJavaScript) shadowOf(web).getJavascriptInterface("myjavascript")).sendEventFromHTML(
                "{'command':'shareWithOneChanel','commandId':'7','data':{'title':'违章代办','url':'http://news.example/1','shareChannel':'sinaBlog'}}", "onShared");
        await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:onShared"));
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"status\":1"));
    }

    @Test
    public void customerServiceHotlineIsCopiedFromAbout() throws Exception {
        SetupActivity setup = openSetup(Start.mainScreen());
        TextView hotline = (TextView) setup.findViewById(R.id.tv_hotlinePhone);
        assertEquals("400-000-0000", hotline.getText().toString());
        Start.click(hotline);
        ClipboardManager clipboard = (ClipboardManager) setup.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("400-000-0000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void bootStartsPushUnlessSwitchedOff() throws Exception {
        Field started = PushManager.class.getDeclaredField("started");
        started.setAccessible(true);
        started.set(null, false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, started.get(null));

        SPManager.setPushStatus(SPManager.PushStatus.OFF);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, started.get(null));
    }
}
