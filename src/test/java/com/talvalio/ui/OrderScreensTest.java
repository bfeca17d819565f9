package com.talvalio.ui;

import static com.talvalio.Start.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.drarinor.applib.util.DensityUtil;
import com.talvalio.R;
import com.talvalio.Start;
import com.talvalio.common.Constants;
import com.talvalio.http.network.CarNetManager2;
import com.talvalio.http.network.OrderNetManager;
import com.talvalio.model.entity.Order;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.manager.OrderManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.pay.PayAsyncTask;
import com.talvalio.ui.activity.CommonWebViewFragmentActivity;
import com.talvalio.ui.activity.OrderCompleteActivity;
import com.talvalio.ui.activity.OrderConfirmActivity;
import com.talvalio.ui.activity.OrderDetailActivity;
import com.talvalio.ui.activity.OrderListActivity;
import com.talvalio.ui.activity.SelectCouponsActivity;
import com.talvalio.ui.activity.ViolationListActivity;
import com.talvalio.ui.activity.creditcardpay.AddCreditCardActivity;
import com.talvalio.ui.activity.creditcardpay.CreditCardVerifyCodeActivity;
import com.talvalio.ui.activity.creditcardpay.SignedCreditCardListActivity;
import com.talvalio.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import standin.GatewayServer;

/** Orders of a car's violations, from the main screen: choose, confirm, pay by each pay type offered, order complete, order list and detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    private static final String PHONE = "13900139003";
    private static final String PLATE = "粤A12345";
    private GatewayServer server;
    private String carId;

    @Before
    public void setUp() throws Exception {
        server = Start.startGateway();
        Start.signUp(server, PHONE, "secret1");
        carId = Start.addCar(PLATE, "123456").getCarId();
        CarNetManager2.queryCarList(true); // the local cars and orders are the account's
        OrderManager.resetOrders(OrderNetManager.parseOrderList(OrderNetManager.queryUserOrderList()));
    }

    @After
    public void tearDown() {
        PayTask.payNextPayments(false);
        WXAPIFactory.payNextPayments(false);
        server.stop();
    }
    /** main screen -> the car -> its violations */
    private static ViolationListActivity violationList() throws Exception {
        Activity main = Start.mainScreen();
        main.findViewById(R.id.ll_wholeItem).performClick();
        return Start.next(main, ViolationListActivity.class);
    }

    /** main screen -> the car -> its violations chosen -> the confirm page showing the total */
    private static OrderConfirmActivity confirm(String chosen, String total) throws Exception {
        final ViolationListActivity list = violationList();
        // the processable violations come chosen
        await(() -> list.findViewById(R.id.tv_chooseKoufen) != null && list.findViewById(R.id.tv_chooseKoufen).isShown());
        assertEquals(chosen, ((TextView) list.findViewById(R.id.tv_chooseKoufen)).getText().toString());
        assertEquals("去支付", ((TextView) list.findViewById(R.id.btn_pay)).getText().toString());
        Start.tap(list.findViewById(R.id.btn_pay));
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        final OrderConfirmActivity confirm = Start.next(list, OrderConfirmActivity.class);
        await(() -> total.equals(((TextView) confirm.findViewById(R.id.tv_total)).getText().toString())
                && ((RecyclerView) confirm.findViewById(R.id.rv_paytype_list)).getAdapter().getItemCount() == 5);
        return confirm;
    }

    /** the confirm page of the car's two violations with coupon and urgent handling */
    private OrderConfirmActivity chooseAndConfirm() throws Exception {
        final OrderConfirmActivity confirm = confirm("已选2条，扣5分", "￥340");
        final TextView total = confirm.findViewById(R.id.tv_total);

        Start.tap(confirm.findViewById(R.id.layout_coupons));
        Intent toCoupons = shadowOf(confirm).getNextStartedActivityForResult().intent;
        SelectCouponsActivity select = Start.next(confirm, SelectCouponsActivity.class);
        final ListView coupons = select.findViewById(R.id.lv_coupons);
        await(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 1);
        coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.ll_wholeItem).performClick();
        select.findViewById(R.id.btn_ok).performClick();
        shadowOf(confirm).receiveResult(toCoupons, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        await(() -> "￥330".equals(total.getText().toString()));

        Start.tap(confirm.findViewById(R.id.swt_emergency));
        await(() -> "￥350".equals(total.getText().toString()));
        return confirm;
    }

    /** the pay type of that name chosen on the confirm page, as the pay types the gateway offers for it are listed */
    private static void choosePayType(OrderConfirmActivity confirm, String name) {
        RecyclerView types = confirm.findViewById(R.id.rv_paytype_list);
        types.measure(0, 0);
        types.layout(0, 0, 1000, 2000);
        for (int i = 0; i < types.getChildCount(); i++) {
            TextView type = types.getChildAt(i).findViewById(R.id.tv_paytype_name);
            if (name.equals(type.getText().toString())) {
                type.performClick();
            }
        }
    }

    @Test
    public void violationsChosenConfirmedWithCouponAndUrgentAndPaidThroughCancelledChannelStayUnpaid() throws Exception {
        final OrderConfirmActivity confirm = chooseAndConfirm();
        assertTrue(confirm.findViewById(R.id.scv).getBottom() <= Start.onScreen(confirm.findViewById(R.id.ll_bottom)).getTop()); // the bar at the bottom, under the rows it submits
        Start.tap(confirm.findViewById(R.id.ib_emergencyHelp)); // the urgent handling's help: as wide as the screen but its margin
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals(confirm.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(confirm, 32f), help.getWindow().getAttributes().width);
        help.dismiss();
        ShadowToast.reset();
        Start.tap(confirm.findViewById(R.id.btn_pay));
        await(() -> confirm.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(confirm).getNextStartedActivity());
        OrderManager.resetOrders(OrderNetManager.parseOrderList(OrderNetManager.queryUserOrderList()));
        Order order = OrderManager.getOrderByOrderId(PayAsyncTask.getOrderId());
        assertEquals("0", order.getStatus());
        assertEquals("350.00", order.getPayAmount());

        // the channel's answer of paid: no notice of payment reached the gateway, it refuses and no complete screen opens
        PayTask.payNextPayments(true); // the test's own call: the Alipay stand-in answers success
        Start.tap(confirm.findViewById(R.id.btn_pay));
        await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void weChatsAnswerReachesTheConfirmPageAnOrderUnpaidStaysUnpaidAndOnePaidByWeChatCompletes() throws Exception {
        final OrderConfirmActivity confirm = chooseAndConfirm();
        choosePayType(confirm, "微信支付");
        final String before = PayAsyncTask.getOrderId();
        Start.tap(confirm.findViewById(R.id.btn_pay));
        await(() -> !before.equals(PayAsyncTask.getOrderId()));
        // WeChat hands its answer back to the app's entry screen
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        assertTrue(entry.isFinishing());
        await(() -> confirm.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        OrderManager.resetOrders(OrderNetManager.parseOrderList(OrderNetManager.queryUserOrderList()));
        assertEquals("0", OrderManager.getOrderByOrderId(PayAsyncTask.getOrderId()).getStatus());

        // WeChat's answer of paid: the page asks the gateway the order's trade state, no notice of payment reached it
        WXAPIFactory.payNextPayments(true); // the test's own call: the WeChat stand-in answers success
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null // the pay's progress may still show
                && "订单未支付".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText()));
        assertNull(shadowOf(confirm).getNextStartedActivity());

        // a second order, which WeChat tells the gateway it was paid: its answer of paid completes it
        final String unpaid = PayAsyncTask.getOrderId();
        Start.tap(confirm.findViewById(R.id.btn_pay));
        await(() -> !unpaid.equals(PayAsyncTask.getOrderId()));
        server.app.notifyPaid(PayAsyncTask.getOrderSn()); // the test's own call: WeChat's notice of payment to the gateway
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup();
        await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        OrderCompleteActivity complete = Start.next(confirm, OrderCompleteActivity.class);
        assertEquals("不按导向车道等违章", ((TextView) complete.findViewById(R.id.tv_order_des)).getText().toString());
        OrderManager.resetOrders(OrderNetManager.parseOrderList(OrderNetManager.queryUserOrderList()));
        assertEquals("2", OrderManager.getOrderByOrderId(PayAsyncTask.getOrderId()).getStatus());
        assertEquals("0", OrderManager.getOrderByOrderId(unpaid).getStatus());
    }

    @Test
    public void bankCardOpensTheAddCardScreenThenTheSignedCardsAndTheBankRefuses() throws Exception {
        final OrderConfirmActivity confirm = chooseAndConfirm();
        choosePayType(confirm, "交通银行信用卡支付");
        Start.tap(confirm.findViewById(R.id.btn_pay));
        await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // no card signed yet: the card is added for the order and its amount, the bank's code signs it, the bank refuses to pay
        AddCreditCardActivity form = Start.next(confirm, AddCreditCardActivity.class);
        Start.tap(form.findViewById(R.id.tv_agreement)); // 《签约协议》: the bank's agreement page of the settings
        assertEquals("http://news.example/bocomsign", Start.next(form, CommonWebViewFragmentActivity.class).getIntent().getStringExtra("url"));
        AddCreditCardActivity add = AccountScreensTest.fillCard(form, "44010119900101123X");
        assertEquals(35000, add.getIntent().getIntExtra(Constants.IntentExtraKeys.amountKey, -1));
        final CreditCardVerifyCodeActivity verify = Start.next(add, CreditCardVerifyCodeActivity.class);
        await(() -> verify.getString(R.string.verify_code_send_success).equals(ShadowToast.getTextOfLatestToast()));
        Start.type(verify, R.id.et_verify_code, server.app.sentSms.get("13800138000"));
        Start.click(verify.findViewById(R.id.btn_commit));
        await(() -> "银行拒绝交易，订单未支付".equals(ShadowToast.getTextOfLatestToast()));

        // paid again: the signed card is listed, it asks the bank's payment code
        Start.tap(confirm.findViewById(R.id.btn_pay));
        await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        SignedCreditCardListActivity list = Start.next(confirm, SignedCreditCardListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rcv_card_list);
        assertEquals(2, rows.getAdapter().getItemCount()); // the card and the "add card" row
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        Start.click((View) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_card_no).getParent());
        CreditCardVerifyCodeActivity pay = Start.next(list, CreditCardVerifyCodeActivity.class);
        assertEquals(CreditCardVerifyCodeActivity.ACTION_PAY, pay.getIntent().getAction());
        await(() -> pay.getString(R.string.verify_code_send_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void zeroTotalIsPaidByZeroPayAndCompletes() throws Exception {
        Start.signUp(server, "13900139013", "secret1"); // an account whose car has only a warning
        Start.addCar("粤A00001", "123456");
        CarNetManager2.queryCarList(true);
        OrderConfirmActivity confirm = confirm("已选1条，扣0分", "￥0");
        Start.tap(confirm.findViewById(R.id.btn_pay));
        await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        OrderCompleteActivity complete = Start.next(confirm, OrderCompleteActivity.class);
        assertEquals("未按规定使用安全带", ((TextView) complete.findViewById(R.id.tv_order_des)).getText().toString());
        Start.tap(complete.findViewById(R.id.rl_order_detail)); // the order's row opens its detail
        final OrderDetailActivity detail = Start.next(complete, OrderDetailActivity.class);
        await(() -> detail.findViewById(R.id.scv).getVisibility() == View.VISIBLE);
        assertEquals("支付方式：零元支付", ((TextView) detail.findViewById(R.id.tv_payType)).getText().toString());
        assertEquals("我的订单", ((TextView) detail.findViewById(R.id.tv_backMyOrder)).getText().toString());
        Start.tap(detail.findViewById(R.id.tv_backMyOrder)); // opened from the complete screen: the order list
        final ListView rows = Start.next(detail, OrderListActivity.class).findViewById(R.id.lv_orders);
        await(() -> rows.getAdapter().getCount() == 1 && PayAsyncTask.getOrderId().equals(((Order) rows.getAdapter().getItem(0)).getOrderId()));
        OrderManager.resetOrders(OrderNetManager.parseOrderList(OrderNetManager.queryUserOrderList()));
        assertEquals("2", OrderManager.getOrderByOrderId(PayAsyncTask.getOrderId()).getStatus());
    }

    @Test
    public void walletRefusesPastItsBalanceThenPaysAndTheOrderCompletesPaidInListAndDetailAndItsViolationsAreNoLongerOffered() throws Exception {
        final OrderConfirmActivity confirm = chooseAndConfirm(); // ￥350, the wallet holds 345
        choosePayType(confirm, "钱包支付");
        Start.tap(confirm.findViewById(R.id.btn_pay));
        await(() -> "钱包余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(confirm).getNextStartedActivity());
        Start.tap(confirm.findViewById(R.id.swt_emergency)); // without urgent handling: ￥330
        await(() -> "￥330".equals(((TextView) confirm.findViewById(R.id.tv_total)).getText().toString()));
        Start.tap(confirm.findViewById(R.id.btn_pay));
        await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        OrderCompleteActivity complete = Start.next(confirm, OrderCompleteActivity.class);
        assertTrue(confirm.isFinishing());
        assertEquals("不按导向车道等违章", ((TextView) complete.findViewById(R.id.tv_order_des)).getText().toString());
        assertEquals("违章将在3个工作日内办理完成", ((TextView) complete.findViewById(R.id.tv_handler_tip)).getText().toString());
        final String orderId = PayAsyncTask.getOrderId();

        // the order is listed paid (the refused one unpaid)
        assertEquals("我的订单", ((TextView) complete.findViewById(R.id.tvLeft)).getText().toString());
        Start.tap(complete.findViewById(R.id.tvLeft));
        OrderListActivity orders = Start.next(complete, OrderListActivity.class);
        final ListView rows = orders.findViewById(R.id.lv_orders);
        await(() -> rows.getAdapter().getCount() == 2 && orderId.equals(((Order) rows.getAdapter().getItem(1)).getOrderId()));
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("办理中", ((TextView) row.findViewById(R.id.tv_orderStatus)).getText().toString());
        assertEquals("330元", ((TextView) row.findViewById(R.id.tv_totalPay)).getText().toString());

        Start.click(row.findViewById(R.id.ll_wholeItem));
        final OrderDetailActivity detail = Start.next(orders, OrderDetailActivity.class);
        await(() -> detail.findViewById(R.id.scv).getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.activity_order_detail_order_bian_hao_format, orderId),
                ((TextView) detail.findViewById(R.id.tv_orderBianHao)).getText().toString());
        assertEquals("支付方式：钱包支付", ((TextView) detail.findViewById(R.id.tv_payType)).getText().toString());
        assertEquals("订单正在办理中，请耐心等待", ((TextView) detail.findViewById(R.id.tv_orderPayPrompt)).getText().toString()); // the status block of an order in hand
        assertEquals("支付成功", ((TextView) detail.findViewById(R.id.tv_paySchedule)).getText().toString()); // the pay step
        assertEquals(Arrays.asList("罚款：300.00元", "服务费：40.00元", "加急费：0.00元", "优惠券抵扣：-10.00元", "合计：330.00元"), Start.visibleTexts(detail.findViewById(R.id.ll_orderFeeList))); // its fee lines
        assertEquals("2", OrderManager.getOrderByOrderId(orderId).getStatus());
        Start.click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.ll_wholeItem)); // the refused order, unpaid: no footer of an order in hand
        final OrderDetailActivity unpaid = Start.next(orders, OrderDetailActivity.class);
        await(() -> unpaid.findViewById(R.id.scv).getVisibility() == View.VISIBLE && !unpaid.findViewById(R.id.rl_yejiao).isShown());
        assertFalse(unpaid.findViewById(R.id.tv_finishTime).isShown()); // no finish time before it is finished

        // the car's violations again: both in the paid order, none to choose
        final ViolationListActivity list = violationList();
        await(() -> {
            ListView shown = list.findViewById(android.R.id.list);
            return shown != null && shown.getAdapter().getCount() > 2 && "已下单代办，办理中".equals(((Violation) shown.getAdapter().getItem(shown.getHeaderViewsCount())).getCanProcessMsg());
        });
        ListView violations = list.findViewById(android.R.id.list);
        for (int i = violations.getHeaderViewsCount(); i < violations.getHeaderViewsCount() + 2; i++) {
            View violation = violations.getAdapter().getView(i, null, violations);
            assertEquals("已下单代办，办理中", ((TextView) violation.findViewById(R.id.tv_canProgressMsg)).getText().toString());
        }
        assertFalse(list.findViewById(R.id.tv_chooseKoufen).isShown());
    }

    @Test
    public void confirmPageShowsTheGatewaysRefusalOfViolationsItCannotHandle() throws Exception {
        Violation unknown = new Violation();
        unknown.setViolationId("1");
        Intent intent = new Intent().putExtra("carId", carId).putExtra("shouldPayViolations", new ArrayList<>(Collections.singletonList(unknown)));
        final OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        final TextView message = confirm.findViewById(R.id.tv_emptyText1);
        await(() -> "请选择要代办的违章".equals(message.getText().toString()));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.include_emptyView).getVisibility());
        assertFalse(confirm.findViewById(R.id.btn_pay).isShown());
    }

    @Test
    public void orderListOffersRetryAfterAFailedLoadAndDetailOfAnUnknownOrderShowsTheError() throws Exception {
        String token = UserManager.getToken();
        UserManager.setToken("expired");
        final OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final View retry = orders.findViewById(R.id.btn_emptyAction);
        await(() -> retry.getVisibility() == View.VISIBLE);
        UserManager.setToken(token);
        retry.performClick();
        await(() -> retry.getVisibility() == View.GONE);

        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("orderId", "999")).setup().get();
        final TextView message = detail.findViewById(R.id.tv_emptyText1);
        await(() -> detail.getString(R.string.vg_common_empty_view_net_work_error).equals(message.getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.include_emptyView).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.scv).getVisibility());
    }
}
