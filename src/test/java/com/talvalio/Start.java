package com.talvalio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.talvalio.http.network.CarNetManager2;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.HomePageService;
import com.talvalio.model.entity.Car;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.CarModelSelectManager;
import com.talvalio.model.manager.HomePageServiceManager;
import com.talvalio.ui.activity.SplashActivity;
import com.talvalio.ui.activity.WelcomeActivity;
import com.talvalio.ui.fragment.Tab1Fragment;
import com.talvalio.util.crypto.Md5Util;
import com.talvalio.util.crypto.TripleDesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.AppGateway;
import standin.GatewayServer;

/**
 * The start: the gateway stand-in, the app's server setting pointing at it (as ServerSettingActivity saves it),
 * the launcher SplashActivity, the started intents followed (welcome pages on first run) to MainActivity,
 * and what the main screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        GatewayServer gateway = startGateway();
        try {
            Activity main = followToMain(launchSplash());
            System.out.println("== " + main.getClass().getSimpleName());
            for (String text : visibleTexts(main.getWindow().getDecorView())) {
                System.out.println(text);
            }
        } finally {
            gateway.stop();
        }
    }

    public static GatewayServer startGateway() throws Exception {
        // the screens' "task running" flags (static): a test that ends with a task in flight leaves them set for the next
        for (String flag : new String[]{"ui.activity.ViolationListActivity$CarLoader.isRunning",
                "ui.activity.ViolationListActivity$TabListLoader.isRunning", "ui.fragment.ViolationFragment$LoadCarTask.isRunning",
                "ui.fragment.ViolationFragment.isLoadingViolations", "ui.fragment.Tab1Fragment.isRefreshing",
                "ui.activity.ViolationDetailActivity$CommentLoadTask.isLoading", "common.task.MineBlockLoadTask.loading",
                "common.task.LoadAllCarsViolationTask.running"}) {
            int dot = flag.lastIndexOf('.');
            Field field = Class.forName("com.talvalio." + flag.substring(0, dot)).getDeclaredField(flag.substring(dot + 1));
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c"); // the device's id, which Robolectric leaves unset
        GatewayServer gateway = new GatewayServer(0, app.getString(R.string.epo_default_time), app.getString(R.string.epo_default_check));
        gateway.app.useKey(TripleDesUtil.decrypt(app.getString(R.string.default_time)), app.getString(R.string.default_check));
        gateway.start();
        app.getSharedPreferences("server_setting", Context.MODE_PRIVATE).edit().putString("server", AppGateway.url(gateway)).commit();
        return gateway;
    }

    /** runs the splash screen until it starts the next screen, and returns that screen's intent */
    public static Intent launchSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) { // a signed-in user's token is checked on a real thread
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    /** from the splash's intent to the main screen; on a first run through the welcome pages and their start button */
    public static Activity followToMain(Intent next) throws Exception {
        if (next.getComponent().getClassName().equals(WelcomeActivity.class.getName())) {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
            ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcome);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            welcome.findViewById(R.id.btn_start).performClick();
            next = shadowOf(welcome).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * the main screen reached from the splash, the services that the splash started run as the system runs them
     * (the app's settings from this gateway and the home page's services loaded), and those that the main screen
     * started (the home tab's violation refresh, awaited)
     */
    public static Activity mainScreen() throws Exception {
        Intent next = launchSplash();
        runServices();
        final String server = RuntimeEnvironment.getApplication().getSharedPreferences("server_setting", Context.MODE_PRIVATE).getString("server", "");
        await(() -> AppBaseSettingManager.getAppBaseSettingByName("uploadPic", "-").getModelValue().startsWith(server)
                && !HomePageServiceManager.getHomePageServices().isEmpty());
        Activity main = followToMain(next);
        runServices();
        await(() -> !Tab1Fragment.isRefreshing); // the home tab's car pages once their violations are refreshed
        return main;
    }

    /** the services the app started, run as the system runs them */
    public static void runServices() throws Exception {
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
        }
    }

    /** a new account signed up with the gateway's text message code and signed in (UserManager holds its token) */
    public static void signUp(GatewayServer gateway, String phone, String password) throws Exception {
        UserNetManager.sendVerifyCode(null, phone, UserNetManager.VerifyCodeType.SIGN_UP, null);
        UserNetManager.register(phone, gateway.app.sentSms.get(phone), Md5Util.md5Hex(password));
    }

    /** the screen that the activity started last, created and shown */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent + " instead of " + type.getSimpleName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** runs the main looper until the condition holds (gateway answers arrive on it) */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.call()) {
            throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** a click as a user makes it: apart from the last one (the app ignores clicks closer than 400 ms) */
    public static void click(View view) throws InterruptedException {
        Thread.sleep(450);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** a car on the signed-in account as AddCarActivity adds it (model "other"), kept in the local list too */
    public static Car addCar(String plate, String carCode) {
        Car car = new Car();
        car.setCarnumber(plate);
        car.setCarcode(carCode);
        car.setEnginenumber("654321");
        car.setCarModel(CarModelSelectManager.genOtherCarModel());
        BaseResponse added = CarNetManager2.addCar(car);
        if (!"1000".equals(added.getCode())) {
            throw new AssertionError(added.getMsg());
        }
        car.setCarId((String) added.getData().get("carId"));
        car.setCarCorrect("1".equals(added.getData().get("isCorrect")));
        CarManager.addCar(car);
        return car;
    }

    /** a tap on the main screen's home service of this title: on its cell, laid out in the services grid on screen */
    public static void openService(Activity main, final String title) throws Exception {
        final GridView services = (GridView) main.findViewById(R.id.gv_services);
        await(() -> services.getChildCount() > 0);
        int item = 0;
        while (!title.equals(((HomePageService) services.getAdapter().getItem(item)).getTitle())) {
            item++;
        }
        tapItem(services, item);
    }

    /** a tap on the row (or cell) of this position where a user finds it, laid out in its list on screen */
    public static void tapItem(AdapterView<?> list, int position) throws InterruptedException {
        View row = onScreen(list.getChildAt(position - list.getFirstVisiblePosition()));
        Thread.sleep(450); // the app ignores clicks closer than 400 ms
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the view where a user finds it: scrolled into sight, laid out with a place and a height inside the window */
    public static <T extends View> T onScreen(T view) {
        if (view == null) {
            throw new AssertionError("not laid out");
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        if (!view.isShown() || view.getHeight() == 0 || !view.getGlobalVisibleRect(seen) || seen.height() < view.getHeight()) {
            throw new AssertionError("not on screen: " + view + " " + seen);
        }
        return view;
    }

    /** a tap on the view where a user finds it on screen */
    public static void tap(View view) throws InterruptedException {
        click(onScreen(view));
    }

    /** the form's focus holder (`et`), which its code gives the focus on a tap: in the form without visible room, focused */
    public static void holdsFocus(Activity form) {
        View holder = form.findViewById(R.id.et);
        if (!holder.isShown() || holder.getWidth() > 1 || holder.getHeight() > 1 || !holder.isFocused()) {
            throw new AssertionError("focus holder " + holder.getWidth() + "x" + holder.getHeight() + ", focused " + holder.isFocused());
        }
    }

    /** the device's position, as the system's GPS reports it to the app (location permission granted) */
    public static void locateAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
