package com.drarinor.chinapost.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.chinapost.biz.util.ExternalAppSetup;
import com.drarinor.chinapost.AppContext;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.City;
import com.drarinor.chinapost.bean.County;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.bean.LaissezPasser4Renew;
import com.drarinor.chinapost.bean.LpHouseHold;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.bean.RenewTimesOderBean;
import com.drarinor.chinapost.biz.address.AddressManager;
import com.drarinor.chinapost.biz.util.config.ServerUrlConfig;
import com.drarinor.chinapost.view.activity.AddAddressActivity;
import com.drarinor.chinapost.view.activity.LoginActivity2;
import com.drarinor.chinapost.view.activity.SelectDeliveryAddrActivity;
import com.drarinor.chinapost.view.activity.SignupResetActivity;
import com.drarinor.chinapost.view.activity.cert.LaissezPasserDMLActivity;
import com.drarinor.chinapost.view.activity.cert.LaissezPasserDetailActivity;
import com.drarinor.chinapost.view.activity.lprenew.LaissezPasserRenewActivity;
import com.drarinor.chinapost.view.activity.lprenew.LpPreOrdersConfirmAcitvity;
import com.drarinor.chinapost.view.activity.LpHandleDetailActivity;
import com.drarinor.chinapost.view.activity.order.LpHandleProgressActivity;
import com.drarinor.chinapost.view.activity.order.LpOrderConfirmActivity;
import com.drarinor.chinapost.view.activity.order.LpOrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import standin.GatewayServer;

/** The module's screens, driven as a user would, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ScreensTest {

    private static final String PHONE = "13800138000";
    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        // the app's tests before this one in the JVM leave the module hosted by their application
        ExternalAppSetup.setExternal(false);
        ExternalAppSetup.setApplication(RuntimeEnvironment.getApplication());
        server = new GatewayServer(0, RuntimeEnvironment.getApplication().getString(R.string.epo_default_time),
                RuntimeEnvironment.getApplication().getString(R.string.epo_default_check));
        server.start();
        new ServerUrlConfig().saveServerUrl(false, server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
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

    @Test
    public void signUpThenLogInAndWrongPasswordIsRefused() throws Exception {
        signUp();

        final LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        type(login, R.id.epo_et_phone, PHONE);
        type(login, R.id.epo_et_password, "wrong-password");
        ShadowToast.reset();
        login.findViewById(R.id.epo_btn_login).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        type(login, R.id.epo_et_password, "secret1");
        login.findViewById(R.id.epo_btn_login).performClick();
        await(login::isFinishing);
        assertEquals(1004, shadowOf(login).getResultCode());
    }

    @Test
    public void addedDeliveryAddressIsListed() throws Exception {
        City city = new City();
        city.setId("440100");
        city.setName("广州市");
        city.setProvinceId("44");
        city.setProvinceName("广东省");
        County county = new County();
        county.setId("440106");
        county.setName("天河区");
        county.setCityId("440100");
        county.setProvinceId("44");
        new AddressManager().saveCities(Collections.singletonList(city));
        new AddressManager().saveCounties(Collections.singletonList(county));

        final AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        type(add, R.id.epo_et_name, "张三");
        type(add, R.id.epo_et_telephone, PHONE);
        type(add, R.id.epo_et_prefix_address, "广东省 广州市 天河区");
        type(add, R.id.epo_et_detail_address, "体育西路88号三楼");
        add.findViewById(R.id.epo_tv_save).performClick();
        await(add::isFinishing);
        assertEquals(1018, shadowOf(add).getResultCode());

        SelectDeliveryAddrActivity list = Robolectric.buildActivity(SelectDeliveryAddrActivity.class).setup().get();
        boolean listed = false;
        for (DeliveryAddress address : list.addressAdapter.getAddresses()) {
            listed |= "体育西路88号三楼".equals(address.getDetailAddress());
        }
        assertTrue(listed);
    }

    @Test
    public void permitWithoutValidityIsRefused() throws Exception {
        LaissezPasserDMLActivity dml = Robolectric.buildActivity(LaissezPasserDMLActivity.class).setup().get();
        type(dml, R.id.epo_et_laissezpasser_no, "C12345678");
        type(dml, R.id.epo_et_laissezpasser_last_name, "张");
        type(dml, R.id.epo_et_laissezpasser_first_name, "三");
        Thread.sleep(600); // the screen ignores a second click within half a second
        dml.findViewById(R.id.epo_btn_save).performClick();
        assertEquals("通行证失效日期不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(dml.isFinishing());
    }

    /** a permit added (checked by the gateway), shown in its detail, then edited */
    @Test
    public void permitIsAddedShownAndEdited() throws Exception {
        signUp();
        final LaissezPasserDMLActivity add = Robolectric.buildActivity(LaissezPasserDMLActivity.class).setup().get();
        type(add, R.id.epo_et_laissezpasser_no, "C12345678");
        type(add, R.id.epo_et_laissezpasser_last_name, "张");
        type(add, R.id.epo_et_laissezpasser_first_name, "三");
        type(add, R.id.epo_tv_laissezpasser_birthday, "1990-01-01");
        type(add, R.id.epo_tv_laissezpasser_vld, "2099-01-01");
        add.setHousehold(guangzhou());
        Thread.sleep(600); // the screen ignores a second click within half a second
        add.findViewById(R.id.epo_btn_save).performClick();
        await(add::isFinishing);

        final LaissezPasserDetailActivity detail = Robolectric.buildActivity(LaissezPasserDetailActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        assertEquals("张三", ((TextView) detail.findViewById(R.id.epo_tv_name)).getText().toString());
        assertEquals("C12**5678", ((TextView) detail.findViewById(R.id.epo_tv_lp_no)).getText().toString());

        detail.findViewById(R.id.epo_ib_lp_edit).performClick();
        Intent editIntent = shadowOf(detail).getNextStartedActivity();
        final LaissezPasserDMLActivity edit = Robolectric.buildActivity(LaissezPasserDMLActivity.class, editIntent).setup().get();
        type(edit, R.id.epo_tv_laissezpasser_vld, "2098-12-31");
        Thread.sleep(600);
        edit.findViewById(R.id.epo_btn_save).performClick();
        await(edit::isFinishing);
        assertEquals(1026, shadowOf(edit).getResultCode());
        Intent edited = shadowOf(edit).getResultIntent();
        assertEquals("2098-12-31", ((LaissezPasser) edited.getSerializableExtra("lpBean")).getLaissezPasserVld());
    }

    /** signs up through the screen; the new account stays logged in */
    private void signUp() throws Exception {
        final SignupResetActivity signup = Robolectric.buildActivity(SignupResetActivity.class,
                new Intent().putExtra("isRegister", true)).setup().get();
        type(signup, R.id.epo_et_phone, PHONE);
        signup.findViewById(R.id.epo_btn_verify_code).performClick();
        await(() -> server.sentSms.containsKey(PHONE));
        type(signup, R.id.epo_et_verify_code, server.sentSms.get(PHONE));
        type(signup, R.id.epo_et_password, "secret1");
        signup.findViewById(R.id.epo_btn_submit).performClick();
        await(signup::isFinishing);
    }

    private static LpHouseHold guangzhou() {
        LpHouseHold household = new LpHouseHold();
        household.setCityId("440100");
        household.setCityName("广州市");
        household.setProvinceId("44");
        household.setProvinceName("广东省");
        household.setBizCode("440100");
        return household;
    }

    private static DeliveryAddress address() {
        DeliveryAddress address = new DeliveryAddress();
        address.setName("张三");
        address.setTelephone(PHONE);
        address.setProvinceId("44");
        address.setProvinceName("广东省");
        address.setCityId("440100");
        address.setCityName("广州市");
        address.setCountyId("440106");
        address.setCountyName("天河区");
        address.setDetailAddress("天河路100号");
        address.setFullAddress("广东省广州市天河区天河路100号");
        return address;
    }

    /** a renewal: permit checked by the gateway, endorsement, address, pre-order, order to confirm */
    @Test
    public void permitRenewalReachesOrderConfirm() throws Exception {
        signUp();
        final LaissezPasserRenewActivity renew = Robolectric.buildActivity(LaissezPasserRenewActivity.class).setup().get();
        final GridView hk = (GridView) renew.findViewById(R.id.epo_gv_hk);
        await(() -> hk.getAdapter().getCount() > 0);
        type(renew, R.id.epo_et_last_name, "张");
        type(renew, R.id.epo_et_first_name, "四");
        type(renew, R.id.epo_et_laissezpasser_no, "C12345678");
        type(renew, R.id.epo_et_birthday, "1990-01-01");
        type(renew, R.id.epo_tv_laissezpasser_vld, "2099-01-01");
        renew.setHousehold(guangzhou());
        ShadowToast.reset();
        renew.findViewById(R.id.epo_btn_next).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("证件人名字不符", ShadowToast.getTextOfLatestToast());
        type(renew, R.id.epo_et_first_name, "三");
        renew.findViewById(R.id.epo_btn_next).performClick();
        await(() -> renew.findViewById(R.id.epo_ll_step2).getVisibility() == View.VISIBLE);
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // step 2's address sync done, before an address is chosen

        hk.getAdapter().getView(0, null, hk).findViewById(R.id.epo_cb_freq).performClick();
        type(renew, R.id.epo_et_id_card, "440106199001010011");
        type(renew, R.id.epo_et_telephone, PHONE);
        renew.findViewById(R.id.epo_tv_addr).performClick();
        shadowOf(renew).receiveResult(new Intent(renew, SelectDeliveryAddrActivity.class), 1020,
                new Intent().putExtra("deliveryAddr", address()));
        renew.findViewById(R.id.epo_btn_submit).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && renew.getString(R.string.epo_renew_can_handle)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(renew::isFinishing);

        LpPreOrdersConfirmAcitvity preOrders = Robolectric.buildActivity(LpPreOrdersConfirmAcitvity.class,
                shadowOf(renew).getNextStartedActivity()).setup().get();
        preOrders.findViewById(R.id.epo_btn_confirm).performClick();
        Intent next = shadowOf(preOrders).getNextStartedActivity();
        assertEquals(LpOrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        LpOrderConfirmActivity confirm = Robolectric.buildActivity(LpOrderConfirmActivity.class, next).setup().get();
        assertEquals("￥25.00", ((TextView) confirm.findViewById(R.id.epo_tv_total)).getText().toString());
    }

    /** a payment the channel cancels: the screen says so; the order, its detail and progress show it unpaid */
    @Test
    public void unpaidOrderStaysUnpaid() throws Exception {
        signUp();
        LaissezPasser4Renew lp = new LaissezPasser4Renew();
        lp.setName("张三");
        lp.setLaissezPasserNo("C12345678");
        lp.setHouseholdId("440100");
        RenewTimesOderBean times = new RenewTimesOderBean();
        times.setHkTimes("1", "香港", "1", "一次", 1500, 1000);
        LpPreOrder order = new LpPreOrder();
        order.setLp(lp);
        order.setOrderTypeId("1");
        order.setOrderInfoJson(times);
        order.setIdCardNo("440106199001010011");
        order.setTel(PHONE);
        order.setAddr(address());
        ArrayList<LpPreOrder> orders = new ArrayList<LpPreOrder>();
        orders.add(order);

        final LpOrderConfirmActivity confirm = Robolectric.buildActivity(LpOrderConfirmActivity.class,
                new Intent().putExtra("lpOrder", orders)).setup().get();
        ShadowToast.reset();
        confirm.findViewById(R.id.epo_btn_handle).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());

        // the permit's detail lists the order; its detail (from the gateway) says it is still unpaid
        LaissezPasser permit = new LaissezPasser();
        permit.setLaissezPasserNo("C12345678");
        final LaissezPasserDetailActivity permitDetail = Robolectric.buildActivity(LaissezPasserDetailActivity.class,
                new Intent().putExtra("lpBean", permit)).setup().get();
        final RecyclerView records = (RecyclerView) permitDetail.findViewById(R.id.epo_rv_lp_order_record_list);
        await(() -> records.getChildCount() > 0);
        records.getChildAt(0).performClick();
        final LpOrderDetailActivity detail = Robolectric.buildActivity(LpOrderDetailActivity.class,
                shadowOf(permitDetail).getNextStartedActivity()).setup().get();
        await(() -> detail.findViewById(R.id.epo_sv_body).getVisibility() == View.VISIBLE);
        assertEquals("待支付", ((TextView) detail.findViewById(R.id.epo_tv_progress_status)).getText().toString());
        assertEquals("￥25", ((TextView) detail.findViewById(R.id.epo_tv_lp_item_sum)).getText().toString());

        detail.findViewById(R.id.epo_tv_process).performClick();
        LpHandleProgressActivity progress = Robolectric.buildActivity(LpHandleProgressActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ListView) progress.findViewById(R.id.epo_lv_progress)).getAdapter().getCount());
        detail.findViewById(R.id.epo_rl_lp).performClick();
        LpHandleDetailActivity lpDetail = Robolectric.buildActivity(LpHandleDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) lpDetail.findViewById(R.id.epo_tv_detail)).getText().toString().contains("通行证号码：C12345678"));
    }
}
