package com.talvalio.ui;

import static com.talvalio.Start.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.bean.LaissezPasser4Renew;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.biz.dao.DefaultDao;
import com.drarinor.chinapost.view.activity.AddAddressActivity;
import com.drarinor.chinapost.view.activity.LpHandleDetailActivity;
import com.drarinor.chinapost.view.activity.SelectDeliveryAddrActivity;
import com.drarinor.chinapost.view.activity.lprenew.LaissezPasserRenewActivity;
import com.drarinor.chinapost.view.activity.lprenew.LpPreOrdersConfirmAcitvity;
import com.drarinor.chinapost.view.activity.order.LpHandleProgressActivity;
import com.drarinor.chinapost.view.activity.order.LpOrderConfirmActivity;
import com.drarinor.chinapost.view.activity.order.LpOrderDetailActivity;
import com.talvalio.R;
import com.talvalio.Start;
import com.talvalio.common.manager.SPManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.activity.OrderListActivity;
import com.talvalio.ui.activity.usergrant.LoginActivity;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.GatewayServer;

/** The chinapost module as the app hosts it: from the main screen's service "港澳续签", signed in as the app's user. */
@RunWith(RobolectricTestRunner.class)
public class ChinaPostScreensTest {

    private static final String PHONE = "13900139013";
    private GatewayServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = Start.startGateway();
        Start.signUp(server, PHONE, "secret1");
        clearModuleTables();
        Start.locateAt(23.13, 113.32); // in 广州: the home tab saves the located city (area code 020)
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** the module's database (static) outlives a test: the pre-orders, delivery addresses and permits that the class's tests before left */
    private static void clearModuleTables() throws Exception {
        DefaultDao.getInstance().clearTable(LpPreOrder.class);
        DefaultDao.getInstance().clearTable(LaissezPasser4Renew.class);
        DefaultDao.getInstance().clearTable(DeliveryAddress.class);
    }

    /** main screen (the home tab has saved the located city of this area code) -> the services grid's "港澳续签" -> the module's first screen */
    private LaissezPasserRenewActivity renewal(final String areaCode) throws Exception {
        main = Start.mainScreen();
        await(() -> areaCode.equals(SPManager.getString(SPManager.CITY_CODE, "")));
        Start.openService(main, "港澳续签");
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Start.next(main, LaissezPasserRenewActivity.class);
    }

    /** the renewal screen's address row -> the address list -> a new address (the wheel at the located city) -> chosen */
    private void chooseNewAddress(LaissezPasserRenewActivity renew, String detail, final int row) throws Exception {
        Start.click(renew.findViewById(com.drarinor.chinapost.R.id.epo_tv_addr));
        SelectDeliveryAddrActivity select = Start.next(renew, SelectDeliveryAddrActivity.class);
        Start.click(select.findViewById(com.drarinor.chinapost.R.id.epo_btn_add_addr));
        final AddAddressActivity add = Start.next(select, AddAddressActivity.class);
        Start.type(add, com.drarinor.chinapost.R.id.epo_et_name, "张三");
        Start.type(add, com.drarinor.chinapost.R.id.epo_et_telephone, PHONE);
        Start.click(add.findViewById(com.drarinor.chinapost.R.id.epo_et_prefix_address));
        Start.click(ShadowDialog.getLatestDialog().findViewById(com.drarinor.chinapost.R.id.epo_btn_confirm));
        Start.type(add, com.drarinor.chinapost.R.id.epo_et_detail_address, detail);
        Start.click(add.findViewById(com.drarinor.chinapost.R.id.epo_tv_save));
        await(add::isFinishing);
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivityForResult().intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        await(() -> select.addressAdapter.getCount() > row);
        ListView rows = (ListView) select.findViewById(com.drarinor.chinapost.R.id.epo_lv_addr);
        Start.click(rows.getAdapter().getView(row, null, rows).findViewById(com.drarinor.chinapost.R.id.epo_ll_item_addr_list));
        shadowOf(renew).receiveResult(shadowOf(renew).getNextStartedActivityForResult().intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** the renewal's first step filled (household of the located city, the permit and its holder) and sent to the gateway's check */
    private static void fillFirstStep(final LaissezPasserRenewActivity renew, final String household, String lastName, String firstName,
                                      String permit, String birthday) throws Exception {
        await(() -> household.equals(((TextView) renew.findViewById(com.drarinor.chinapost.R.id.epo_tv_laissezpasser_household)).getText().toString()));
        Start.type(renew, com.drarinor.chinapost.R.id.epo_et_last_name, lastName);
        Start.type(renew, com.drarinor.chinapost.R.id.epo_et_first_name, firstName);
        Start.type(renew, com.drarinor.chinapost.R.id.epo_et_laissezpasser_no, permit);
        Start.type(renew, com.drarinor.chinapost.R.id.epo_et_birthday, birthday);
        Start.type(renew, com.drarinor.chinapost.R.id.epo_tv_laissezpasser_vld, "2099-01-01");
        Start.click(renew.findViewById(com.drarinor.chinapost.R.id.epo_btn_next));
    }

    /** the renewal's first step filled for 张三's permit (born on birthday) and sent to the gateway's check */
    private LaissezPasserRenewActivity firstStep(String areaCode, String household, String birthday) throws Exception {
        LaissezPasserRenewActivity renew = renewal(areaCode);
        fillFirstStep(renew, household, "张", "三", "C12345678", birthday);
        return renew;
    }

    /** the first step verified by the gateway: the second step with the charge rules */
    private LaissezPasserRenewActivity verified(String areaCode, String household) throws Exception {
        final LaissezPasserRenewActivity renew = firstStep(areaCode, household, "1990-01-01");
        await(() -> renew.findViewById(com.drarinor.chinapost.R.id.epo_ll_step2).getVisibility() == View.VISIBLE);
        return renew;
    }

    private LaissezPasserRenewActivity verified() throws Exception {
        return verified("020", "广东省广州市");
    }

    /** the second step's ID card, phone and a new address (the row-th of the list) submitted: the address checked, the pre-order saved */
    private void submit(final LaissezPasserRenewActivity renew, String address, int row) throws Exception {
        Start.type(renew, com.drarinor.chinapost.R.id.epo_et_id_card, "440106199001010011");
        Start.type(renew, com.drarinor.chinapost.R.id.epo_et_telephone, PHONE);
        chooseNewAddress(renew, address, row);
        Start.click(renew.findViewById(com.drarinor.chinapost.R.id.epo_btn_submit));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null // the address checked: can be renewed by post
                && "可以邮寄办理，确认提交？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        Start.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        await(renew::isFinishing);
    }

    /** a pre-order's row tapped: its edit screen, the permit filled from it, gone on to the second step */
    private static LaissezPasserRenewActivity edit(LpPreOrdersConfirmAcitvity preOrders, View row, final String permit) throws Exception {
        Start.tap(row.findViewById(com.drarinor.chinapost.R.id.epo_ll_title));
        final LaissezPasserRenewActivity edit = Start.next(preOrders, LaissezPasserRenewActivity.class);
        await(() -> permit.contentEquals(((TextView) edit.findViewById(com.drarinor.chinapost.R.id.epo_et_laissezpasser_no)).getText()));
        Start.tap(edit.findViewById(com.drarinor.chinapost.R.id.epo_btn_next));
        await(() -> edit.findViewById(com.drarinor.chinapost.R.id.epo_ll_step2).getVisibility() == View.VISIBLE);
        return edit;
    }

    /** the pre-orders confirmed: the order to pay */
    private static LpOrderConfirmActivity confirm(final LpPreOrdersConfirmAcitvity preOrders) throws Exception {
        Start.click(preOrders.findViewById(com.drarinor.chinapost.R.id.epo_btn_confirm));
        await(() -> shadowOf(preOrders).peekNextStartedActivity() != null); // the permits checked again first
        return Start.next(preOrders, LpOrderConfirmActivity.class);
    }

    /** the second step's type (its radio), Hong Kong endorsement (the cell-th), ID card, phone and a new address, checked: the order to pay */
    private LpOrderConfirmActivity orderToPay(int type, int cell) throws Exception {
        final LaissezPasserRenewActivity renew = verified();
        Start.tap(renew.findViewById(type));
        GridView hk = (GridView) renew.findViewById(com.drarinor.chinapost.R.id.epo_gv_hk);
        Start.tap(hk.getChildAt(cell));
        submit(renew, "体育西路88号三楼", 0);
        return confirm(Start.next(renew, LpPreOrdersConfirmAcitvity.class));
    }

    /** a personal travel permit's order (Hong Kong once) */
    private LpOrderConfirmActivity orderToPay() throws Exception {
        return orderToPay(com.drarinor.chinapost.R.id.epo_rb_personer, 0);
    }

    /** 确定 pressed: the order made at the gateway, its payment cancelled by the channel */
    private static void payCancelled(LpOrderConfirmActivity confirm) throws Exception {
        ShadowToast.reset();
        Start.tap(confirm.findViewById(com.drarinor.chinapost.R.id.epo_btn_handle));
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
    }

    /** the names of a grid's endorsement cells as laid out */
    private static List<String> cells(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((CheckBox) grid.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** an endorsement of an order's row as shown: its name and fee, or nothing */
    private static String endorsement(View row, int name, int fee) {
        return row.findViewById(name).isShown()
                ? ((TextView) row.findViewById(name)).getText() + " " + ((TextView) row.findViewById(fee)).getText() : "";
    }

    @Test
    public void twoPermitsAreRenewedWithTheEndorsementsEachTypeOffers() throws Exception {
        // 张三's personal travel: Hong Kong a year twice, Macau a year once
        LaissezPasserRenewActivity renew = verified();
        GridView hk = (GridView) renew.findViewById(com.drarinor.chinapost.R.id.epo_gv_hk);
        GridView mo = (GridView) renew.findViewById(com.drarinor.chinapost.R.id.epo_gv_mo);
        assertEquals(Arrays.asList("一次", "二次", "一年一次", "一年二次"), cells(hk));
        assertEquals(Arrays.asList("一次", "一年一次"), cells(mo));
        Start.tap(hk.getChildAt(3));
        Start.tap(mo.getChildAt(1));
        submit(renew, "体育西路88号三楼", 0);

        // 李四's, added from the pre-orders: the business and visit types' endorsements, a visit to Hong Kong many times
        final LpPreOrdersConfirmAcitvity preOrders = Start.next(renew, LpPreOrdersConfirmAcitvity.class);
        Start.tap(preOrders.findViewById(com.drarinor.chinapost.R.id.epo_btn_add));
        Intent toRenew = shadowOf(preOrders).peekNextStartedActivityForResult().intent;
        final LaissezPasserRenewActivity second = Start.next(preOrders, LaissezPasserRenewActivity.class);
        fillFirstStep(second, "广东省广州市", "李", "四", "C87654321", "1985-05-20");
        await(() -> second.findViewById(com.drarinor.chinapost.R.id.epo_ll_step2).getVisibility() == View.VISIBLE);
        hk = (GridView) second.findViewById(com.drarinor.chinapost.R.id.epo_gv_hk);
        mo = (GridView) second.findViewById(com.drarinor.chinapost.R.id.epo_gv_mo);
        Start.tap(second.findViewById(com.drarinor.chinapost.R.id.epo_rb_business));
        assertEquals(Arrays.asList("一次", "多次", "一年多次"), cells(hk));
        assertFalse(mo.isShown()); // no Macau endorsement for business
        Start.tap(second.findViewById(com.drarinor.chinapost.R.id.epo_rb_personer));
        assertEquals(Arrays.asList("一次", "二次", "一年一次", "一年二次"), cells(hk)); // a Guangzhou household's, as at the start
        Start.tap(second.findViewById(com.drarinor.chinapost.R.id.epo_rb_visit));
        assertEquals(Arrays.asList("一次", "多次"), cells(hk));
        assertEquals(Arrays.asList("一次", "多次"), cells(mo));
        Start.tap(hk.getChildAt(1));
        Start.type(second, com.drarinor.chinapost.R.id.epo_et_spouse, "王芳");
        submit(second, "天河路100号二楼", 1);
        shadowOf(preOrders).receiveResult(toRenew, Activity.RESULT_OK, null);

        // 李四's pre-order opened from its row to edit (its type's agreement served): its visit type, Hong Kong many times and spouse
        final ListView list = (ListView) preOrders.findViewById(com.drarinor.chinapost.R.id.epo_lv_orders);
        await(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0); // the latest first
        assertEquals("李四 探亲", ((TextView) row.findViewById(com.drarinor.chinapost.R.id.epo_tv_name)).getText().toString());
        server.serveSetting("visitRenewAgreement", "探亲签注须知");
        LaissezPasserRenewActivity edit = edit(preOrders, row, "C87654321");
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no agreement asked again
        assertTrue(((RadioButton) edit.findViewById(com.drarinor.chinapost.R.id.epo_rb_visit)).isChecked());
        hk = (GridView) edit.findViewById(com.drarinor.chinapost.R.id.epo_gv_hk);
        assertEquals(Arrays.asList("一次", "多次"), cells(hk));
        assertTrue(((CheckBox) hk.getChildAt(1)).isChecked());
        assertEquals("王芳", ((TextView) Start.onScreen(edit.findViewById(com.drarinor.chinapost.R.id.epo_et_spouse))).getText().toString());
        // 张三's personal pre-order edited: a Guangzhou household's times (no 一年多次)
        assertEquals(Arrays.asList("一次", "二次", "一年一次", "一年二次"), cells((GridView) edit(preOrders, list.getChildAt(1), "C12345678").findViewById(com.drarinor.chinapost.R.id.epo_gv_hk)));

        // the order of both (the latest first): each endorsement with its fee, and the service fees
        LpOrderConfirmActivity confirm = confirm(preOrders);
        ListView orders = (ListView) confirm.findViewById(com.drarinor.chinapost.R.id.epo_lv_lp_order);
        assertEquals(2, orders.getChildCount());
        assertEquals("香港，多次 ￥80", endorsement(orders.getChildAt(0), com.drarinor.chinapost.R.id.epo_tv_hk_expend_txt, com.drarinor.chinapost.R.id.epo_tv_hk_expend));
        assertEquals("", endorsement(orders.getChildAt(0), com.drarinor.chinapost.R.id.epo_tv_mo_expend_txt, com.drarinor.chinapost.R.id.epo_tv_mo_expend));
        assertEquals("香港，一年二次 ￥30", endorsement(orders.getChildAt(1), com.drarinor.chinapost.R.id.epo_tv_hk_expend_txt, com.drarinor.chinapost.R.id.epo_tv_hk_expend));
        assertEquals("澳门，一年一次 ￥15", endorsement(orders.getChildAt(1), com.drarinor.chinapost.R.id.epo_tv_mo_expend_txt, com.drarinor.chinapost.R.id.epo_tv_mo_expend));
        assertEquals("￥145.00", ((TextView) confirm.findViewById(com.drarinor.chinapost.R.id.epo_tv_total)).getText().toString());
        // 张三's personal pre-order's detail: no work address
        Start.tap(orders.getChildAt(1).findViewById(com.drarinor.chinapost.R.id.epo_rl_lp));
        String detail = ((TextView) Start.next(confirm, LpHandleDetailActivity.class).findViewById(com.drarinor.chinapost.R.id.epo_tv_detail)).getText().toString();
        assertTrue(detail, detail.contains("签注类型：个人旅游") && !detail.contains("单位地址"));
        payCancelled(confirm);
    }

    @Test
    public void shenzhenHouseholdIsOfferedTheSixTimesOption() throws Exception {
        Start.locateAt(22.54, 114.06); // in 深圳 (area code 0755): its household code 440300
        LaissezPasserRenewActivity renew = verified("0755", "广东省深圳市");
        Start.tap(renew.findViewById(com.drarinor.chinapost.R.id.epo_rb_business));
        Start.tap(renew.findViewById(com.drarinor.chinapost.R.id.epo_rb_personer)); // kept after type switches
        GridView hk = (GridView) renew.findViewById(com.drarinor.chinapost.R.id.epo_gv_hk);
        CheckBox six = (CheckBox) hk.getChildAt(hk.getChildCount() - 1); // the last option as laid out on screen
        assertEquals("一年多次", six.getText().toString());
        Start.tap(six);
        assertTrue(six.isChecked());
    }

    @Test
    public void guestsPermitIsCheckedByTheAuthority() throws Exception {
        UserManager.switchToGuestEnvironment(false); // signed out, as the app's logout leaves it
        LaissezPasserRenewActivity renew = firstStep("020", "广东省广州市", "1990-02-02");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("出生日期不符", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, renew.findViewById(com.drarinor.chinapost.R.id.epo_ll_step1).getVisibility());
    }

    @Test
    public void twoAddressesAreAddedAndOneChosen() throws Exception {
        LaissezPasserRenewActivity renew = verified();
        chooseNewAddress(renew, "体育西路88号三楼", 0);
        chooseNewAddress(renew, "天河路100号二楼", 1);
        String chosen = ((TextView) renew.findViewById(com.drarinor.chinapost.R.id.epo_tv_addr)).getText().toString();
        assertTrue(chosen, chosen.contains("天河路100号二楼"));
    }

    @Test
    public void visitPermitsOrderIsMadeAndItsCancelledPaymentLeavesItUnpaid() throws Exception {
        final LpOrderConfirmActivity confirm = orderToPay(com.drarinor.chinapost.R.id.epo_rb_visit, 0);
        assertEquals("￥25.00", ((TextView) confirm.findViewById(com.drarinor.chinapost.R.id.epo_tv_total)).getText().toString());
        // the pre-order's detail: the applicant's address is the form's
        Start.tap(((ListView) confirm.findViewById(com.drarinor.chinapost.R.id.epo_lv_lp_order)).getChildAt(0).findViewById(com.drarinor.chinapost.R.id.epo_rl_lp));
        String detail = ((TextView) Start.next(confirm, LpHandleDetailActivity.class).findViewById(com.drarinor.chinapost.R.id.epo_tv_detail)).getText().toString();
        assertTrue(detail, detail.contains("现居地址：广东省广州市天河区体育西路88号三楼"));
        payCancelled(confirm);
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void weChatsAnswerToTheAppsEntryScreenReachesTheModulesPayScreen() throws Exception {
        final LpOrderConfirmActivity confirm = orderToPay();
        Start.click(confirm.findViewById(com.drarinor.chinapost.R.id.epo_ll_wxpay));
        ShadowToast.reset();
        Thread.sleep(100); // the module ignores clicks closer than 500 ms
        Start.click(confirm.findViewById(com.drarinor.chinapost.R.id.epo_btn_handle));
        await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()
                && "正在支付…".contentEquals(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage()));
        // WeChat hands its answer (cancelled) to the entry screen of the host app's package
        Robolectric.buildActivity(com.talvalio.wxapi.WXPayEntryActivity.class, new Intent()).setup();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appOrderListOpensTheModuleOrderWithItsProgress() throws Exception {
        payCancelled(orderToPay(com.drarinor.chinapost.R.id.epo_rb_business, 1)); // a business permit, Hong Kong many times
        // the main screen's mine tab -> "我的订单"
        main.findViewById(R.id.rb_tab4).performClick();
        final ArrayList<View> found = new ArrayList<View>();
        await(() -> {
            main.getWindow().getDecorView().findViewsWithText(found, "我的订单", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        Start.click(((View) found.get(0).getParent()).findViewById(R.id.layout_wholeItem)); // the block's row
        final OrderListActivity orders = Start.next(main, OrderListActivity.class);
        final ListView rows = orders.findViewById(R.id.lv_orders);
        await(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("待支付", ((TextView) row.findViewById(R.id.tv_orderStatus)).getText().toString());
        assertEquals("90元", ((TextView) row.findViewById(R.id.tv_totalPay)).getText().toString()); // the gateway's charge
        assertEquals("下单时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), // the order's time, no 1970
                ((TextView) row.findViewById(R.id.tv_insertTime)).getText().toString().substring(0, 15));
        Start.click(row.findViewById(R.id.ll_wholeItem));
        final LpOrderDetailActivity detail = Robolectric.buildActivity(LpOrderDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        await(() -> detail.findViewById(com.drarinor.chinapost.R.id.epo_sv_body).getVisibility() == View.VISIBLE);
        assertEquals("待支付", ((TextView) detail.findViewById(com.drarinor.chinapost.R.id.epo_tv_progress_status)).getText().toString());
        assertEquals("香港签注多次", ((TextView) detail.findViewById(com.drarinor.chinapost.R.id.epo_tv_hk_expend_times)).getText().toString());
        Start.click(detail.findViewById(com.drarinor.chinapost.R.id.epo_tv_process));
        LpHandleProgressActivity progress = Start.next(detail, LpHandleProgressActivity.class);
        assertEquals(1, ((ListView) progress.findViewById(com.drarinor.chinapost.R.id.epo_lv_progress)).getAdapter().getCount());
        assertEquals("客服电话：11185（400-000-0001）", // the app's customer service number
                ((TextView) progress.findViewById(com.drarinor.chinapost.R.id.tv_customerServicePhoneNumber)).getText().toString());
    }

    @Test
    public void signInAsksTheAppsLoginAndGoesOnWithItsAccount() throws Exception {
        UserManager.switchToGuestEnvironment(false); // signed out, as the app's logout leaves it
        final LpOrderConfirmActivity confirm = orderToPay();
        Start.click(confirm.findViewById(com.drarinor.chinapost.R.id.epo_btn_handle));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Start.type(login, R.id.et_phone, PHONE);
        Start.type(login, R.id.et_password, "secret1");
        Start.click(login.findViewById(R.id.btn_login));
        await(login::isFinishing);
        ShadowToast.reset();
        Start.click(confirm.findViewById(com.drarinor.chinapost.R.id.epo_btn_handle));
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast()); // the order made on the account signed in
    }
}
