package com.drarinor.chinapost.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.chinapost.AppContext;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.biz.address.AddressManager;
import com.drarinor.chinapost.biz.dao2.AccountManager;
import com.drarinor.chinapost.biz.pref.PreferenceKeys;
import com.drarinor.chinapost.biz.util.ExternalAppSetup;
import com.drarinor.chinapost.biz.util.config.ServerUrlConfig;
import com.drarinor.chinapost.view.activity.AddAddressActivity;
import com.drarinor.chinapost.view.activity.LoginActivity2;
import com.drarinor.chinapost.view.activity.MyInfoActivity2;
import com.drarinor.chinapost.view.activity.SelectDeliveryAddrActivity;
import com.drarinor.chinapost.view.activity.SetupActivity2;
import com.drarinor.chinapost.view.activity.SignupResetActivity;
import com.drarinor.chinapost.view.activity.order.LpOrderDetailActivity;
import com.drarinor.chinapost.view.custom.wheelview.WheelView;
import com.drarinor.chinapost.view.receiver.ExternalAppReceiver;
import com.drarinor.chinapost.view.receiver.PushReceiver;
import com.drarinor.chinapost.view.service.DownloadSrv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import standin.GatewayServer;

/** The module's account, address, update, push and host-login screens and receivers against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class AccountScreensTest {

    private static final String PHONE = "13800138000";
    private GatewayServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // the app's tests before this one in the JVM leave the module hosted by their application
        ExternalAppSetup.setExternal(false);
        ExternalAppSetup.setApplication(RuntimeEnvironment.getApplication());
        app = RuntimeEnvironment.getApplication();
        server = new GatewayServer(0, app.getString(R.string.epo_default_time), app.getString(R.string.epo_default_check));
        server.start();
        new ServerUrlConfig().saveServerUrl(false, server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        ExternalAppSetup.reset(); // not external, logged out: the module keeps these in statics across tests
    }

    /** runs the main looper until the condition holds (network answers arrive on it) */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), condition.call());
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** signs up (register) or resets the password through the screen; the account stays logged in */
    private void signUpOrReset(boolean register, String password) throws Exception {
        final SignupResetActivity screen = Robolectric.buildActivity(SignupResetActivity.class,
                new Intent().putExtra("isRegister", register)).setup().get();
        type(screen, R.id.epo_et_phone, PHONE);
        screen.findViewById(R.id.epo_btn_verify_code).performClick();
        await(() -> server.sentSms.containsKey(PHONE));
        type(screen, R.id.epo_et_verify_code, server.sentSms.get(PHONE));
        type(screen, R.id.epo_et_password, password);
        screen.findViewById(R.id.epo_btn_submit).performClick();
        await(screen::isFinishing);
    }

    /** logs in through the screen; answers whether it was accepted */
    private static boolean logIn(String password) throws Exception {
        final LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        type(login, R.id.epo_et_phone, PHONE);
        type(login, R.id.epo_et_password, password);
        ShadowToast.reset();
        login.findViewById(R.id.epo_btn_login).performClick();
        await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login.isFinishing();
    }

    @Test
    public void passwordResetRefusesOldPasswordAndProfileIsSaved() throws Exception {
        signUpOrReset(true, "secret1");
        signUpOrReset(false, "secret2");
        assertEquals("密码重置成功，请牢记新密码", ShadowToast.getTextOfLatestToast());
        assertFalse(logIn("secret1"));
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logIn("secret2"));

        final MyInfoActivity2 info = Robolectric.buildActivity(MyInfoActivity2.class).setup().get();
        assertEquals(PHONE, ((TextView) info.findViewById(R.id.epo_tv_phone)).getText().toString());
        type(info, R.id.epo_et_name, "小张");
        type(info, R.id.epo_et_location, "广州");
        info.findViewById(R.id.epo_btn_save).performClick();
        await(info::isFinishing);
        assertTrue(logIn("secret2")); // the profile comes back from the gateway
        MyInfoActivity2 reopened = Robolectric.buildActivity(MyInfoActivity2.class).setup().get();
        assertEquals("小张", ((TextView) reopened.findViewById(R.id.epo_et_name)).getText().toString());
    }

    /** adds an address, choosing province/city/county on the screen's wheels (the cities come from the gateway) */
    private void addAddress(String name, int province, int city, String prefix) throws Exception {
        final AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        type(add, R.id.epo_et_name, name);
        type(add, R.id.epo_et_telephone, PHONE);
        type(add, R.id.epo_et_detail_address, "体育西路88号三楼");
        add.findViewById(R.id.epo_et_prefix_address).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.epo_wheelcity_country)).setCurrentItem(province);
        ((WheelView) wheels.findViewById(R.id.epo_wheelcity_city)).setCurrentItem(city);
        wheels.findViewById(R.id.epo_btn_confirm).performClick();
        assertEquals(prefix, ((TextView) add.findViewById(R.id.epo_et_prefix_address)).getText().toString());
        add.findViewById(R.id.epo_tv_save).performClick();
        await(add::isFinishing);
        assertEquals(1018, shadowOf(add).getResultCode());
    }

    private static SelectDeliveryAddrActivity addressList(int count) throws Exception {
        final SelectDeliveryAddrActivity list = Robolectric.buildActivity(SelectDeliveryAddrActivity.class).setup().get();
        await(() -> list.addressAdapter.getCount() == count);
        return list;
    }

    @Test
    public void addressesAreAddedListedMadeDefaultAndDeleted() throws Exception {
        signUpOrReset(true, "secret1");
        final AddressManager addresses = new AddressManager();
        addresses.fetchCities("-1", null);
        addresses.loadCountiesOfRegion("-1", null);
        await(() -> addresses.loadCities().size() == 3 && addresses.loadCounties().size() == 3);

        addAddress("张三", 1, 1, "广东省 深圳市 福田区");
        addAddress("李四", 0, 0, "北京市 北京市 朝阳区");

        SelectDeliveryAddrActivity list = addressList(2);
        ListView rows = (ListView) list.findViewById(R.id.epo_lv_addr);
        int shenzhen = "深圳市".equals(list.addressAdapter.getAddress(0).getCityName()) ? 0 : 1;
        list.addressAdapter.getView(shenzhen, null, rows).findViewById(R.id.epo_rb_default_addr).performClick();
        await(() -> list.addressAdapter.getAddress(0).isDefault());
        assertEquals("深圳市", list.addressAdapter.getAddress(0).getCityName());

        list.addressAdapter.getView(1, null, rows).findViewById(R.id.epo_tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        await(() -> list.addressAdapter.getCount() == 1);

        DeliveryAddress left = addressList(1).addressAdapter.getAddress(0);
        assertEquals("张三", left.getName());
        assertTrue(left.isDefault());
    }

    @Test
    public void newerVersionIsOfferedAndItsFileDownloadedForInstall() throws Exception {
        SetupActivity2 setup = Robolectric.buildActivity(SetupActivity2.class).setup().get();
        ShadowToast.reset();
        setup.findViewById(R.id.epo_ll_check_update).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.epo_had_install_the_last_version), ShadowToast.getTextOfLatestToast());

        String url = server.publishVersion("6.1.0", "talvalio-6.1.0.apk", "APK".getBytes());
        setup.findViewById(R.id.epo_ll_check_update).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(url, started.getStringExtra("apkUrl"));

        // the service hands the file to the download manager; here the test plays the system's download manager
        DownloadSrv service = Robolectric.buildService(DownloadSrv.class, started).create().startCommand(0, 1).get();
        assertTrue(DownloadSrv.downloading);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals(url, request.getUri().toString());
        File file = new File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(file.getPath(), install.getData().getPath());
        assertEquals("APK", new String(Files.readAllBytes(file.toPath())));
        assertFalse(DownloadSrv.downloading);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void pushBindingIsStoredAndAMessageShowsNothing() throws Exception {
        PushReceiver receiver = new PushReceiver();
        receiver.onBind(app, 0, "app", "user1", "channel1", "r1");
        await(() -> "channel1".equals(PreferenceKeys.getValue("baidu_channelid", "")));
        receiver.onMessage(app, "消息", "{\"type\":\"1\",\"id\":\"9\"}");
        receiver.onNotificationClicked(app, "标题", "内容", "{\"type\":\"1\",\"id\":\"9\"}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * As an external module (as com.talvalio.MainApplication runs it) the module asks the host to log in; the host's
     * refusal closes the order screen, and its handed-over login is used (local addresses are uploaded to it).
     */
    @Test
    public void hostHandsOverLoginToExternalModule() throws Exception {
        signUpOrReset(true, "secret1");
        String accountId = AccountManager.getAccountId();
        String token = String.valueOf(PreferenceKeys.getValue("token", ""));
        AccountManager.logout(true);

        ExternalAppSetup.setApplication(RuntimeEnvironment.getApplication());
        ExternalAppSetup.setExternal(true);
        ActivityController<LpOrderDetailActivity> screen = Robolectric.buildActivity(LpOrderDetailActivity.class,
                new Intent().putExtra("orderId", "1")).setup();
        final LpOrderDetailActivity order = screen.get();
        await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        List<Intent> asked = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(ExternalAppReceiver.ACTION_LOGIN, asked.get(asked.size() - 1).getAction());
        app.sendBroadcast(new Intent(ExternalAppReceiver.ACTION_LOGIN_FAIL));
        await(order::isFinishing);
        screen.destroy();

        DeliveryAddress local = new DeliveryAddress(); // kept on the device while logged out
        local.setName("张三");
        local.setTelephone(PHONE);
        local.setProvinceId("44");
        local.setCityId("440100");
        local.setCountyId("440106");
        local.setDetailAddress("天河路100号");
        local.setFullAddress("广东省广州市天河区天河路100号");
        new AddressManager().saveAddress(false, false, local, null);
        app.sendBroadcast(new Intent(ExternalAppReceiver.ACTION_LOGIN_SUCCESS)
                .putExtra("accountId", accountId).putExtra("token", token));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AccountManager.isLoggedIn());
        await(() -> !TextUtils.isEmpty(new AddressManager().loadDeliveryAddresses().get(0).getUuId()));
        SelectDeliveryAddrActivity list = addressList(1);
        assertEquals("天河路100号", list.addressAdapter.getAddress(0).getDetailAddress());
        assertTrue(list.addressAdapter.getAddress(0).isDefault());
    }
}
