package com.talvalio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.NumberUtil;
import com.talvalio.R;
import com.talvalio.Start;
import com.talvalio.common.task.LoadCouponTask;
import com.talvalio.http.network.CarNetManager2;
import com.talvalio.http.network.CouponsNetManager;
import com.talvalio.http.network.OrderNetManager;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.http.network.ViolationParser;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.Coupon;
import com.talvalio.model.entity.Order;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.CarModelSelectManager;
import com.talvalio.model.manager.CouponManager;
import com.talvalio.model.manager.OrderManager;
import com.talvalio.model.manager.ViolationResultManager;
import com.talvalio.pay.PayAsyncTask;
import com.talvalio.pay.PayManager;
import com.talvalio.ui.activity.OrderConfirmActivity;
import com.talvalio.ui.activity.SelectCouponsActivity;
import com.talvalio.util.ViolationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.GatewayServer;

/** An order of a car's violations with a coupon, paid through a channel that answers cancelled; the rules under it. */
@RunWith(RobolectricTestRunner.class)
public class OrderLayerTest {

    private static final String PHONE = "13900139002";
    private static final String PLATE = "粤A12345";
    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        server = Start.startGateway();
        UserNetManager.sendVerifyCode(null, PHONE, UserNetManager.VerifyCodeType.SIGN_UP, null);
        UserNetManager.register(PHONE, server.app.sentSms.get(PHONE), "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** runs the main looper, frames included, until the condition holds (gateway answers arrive on it) */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), condition.call());
    }

    @Test
    public void orderWithCouponPaidThroughCancelledChannelStaysUnpaid() throws Exception {
        Car car = new Car();
        car.setCarnumber(PLATE);
        car.setCarcode("123456");
        car.setEnginenumber("654321");
        car.setCarModel(CarModelSelectManager.genOtherCarModel());
        String carId = (String) CarNetManager2.addCar(car).getData().get("carId");
        car.setCarId(carId);
        CarManager.addCar(car);
        ViolationParser.queryViolations(carId, PLATE, true, "");
        List<Violation> violations = ViolationResultManager.getViolationListsByCarId(carId);

        // the account's coupons (violation, annual inspection, expired common): one usable for violations
        new LoadCouponTask(CouponsNetManager.LoadCouponType.ALL).execute();
        await(() -> CouponManager.getCoupons().size() == 3);
        assertEquals(2, CouponManager.filterValidCoupons(CouponManager.getCoupons()).size());
        assertTrue(CouponManager.isLocalHaveCouponThatViolationCanUse());

        // urgent handling: 10 a violation
        List<UrgentViolationRequest> requests = new ArrayList<>();
        for (Violation violation : violations) {
            UrgentViolationRequest request = new UrgentViolationRequest();
            request.violationId = violation.getViolationId();
            requests.add(request);
        }
        UrgentResponse urgent = OrderNetManager.parseUrgentResponse(OrderNetManager.urgent(PLATE, requests).getData());
        assertTrue(urgent.canUrgent);
        assertEquals("20.0", urgent.urgentFee);

        // the confirm page: fines 100 + 200, service fees 20 + 20
        Intent intent = new Intent().putExtra("carId", carId).putExtra("shouldPayViolations", new ArrayList<>(violations));
        final OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        final TextView total = confirm.findViewById(R.id.tv_total);
        await(() -> "￥340".equals(total.getText().toString()));

        // the coupon page offers the violation coupon only; choosing it takes 10 off
        confirm.findViewById(R.id.layout_coupons).performClick();
        Intent toCoupons = shadowOf(confirm).getNextStartedActivityForResult().intent;
        SelectCouponsActivity select = Robolectric.buildActivity(SelectCouponsActivity.class, toCoupons).setup().get();
        final ListView coupons = select.findViewById(R.id.lv_coupons);
        await(() -> coupons.getAdapter() != null);
        assertEquals(1, coupons.getAdapter().getCount());
        String couponId = ((Coupon) coupons.getAdapter().getItem(0)).getId();
        coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.ll_wholeItem).performClick();
        select.findViewById(R.id.btn_ok).performClick();
        shadowOf(confirm).receiveResult(toCoupons, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        await(() -> "￥330".equals(total.getText().toString()));
        assertEquals("-10元", ((TextView) confirm.findViewById(R.id.tv_coupons)).getText().toString());

        // paid with Alipay, whose stand-in answers cancelled
        ShadowToast.reset();
        Start.tap(confirm.findViewById(R.id.btn_pay));
        await(() -> confirm.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        String orderId = PayAsyncTask.getOrderId();

        // the app's own claim does not pay it; unpaid on the server and in the local copy, the coupon still usable
        assertEquals("2000", OrderNetManager.updateOrderPayed(orderId, PayManager.PayType.ALIPAY.codeStr(), "1").getCode());
        assertEquals("NOTPAY", OrderNetManager.getOuterPayStatus(orderId, PayManager.PayType.ALIPAY).getData().get("payStatus"));
        assertTrue(OrderManager.resetOrders(OrderNetManager.parseOrderList(OrderNetManager.queryUserOrderList())));
        Order order = OrderManager.getOrderByOrderId(orderId);
        assertEquals("0", order.getStatus());
        assertEquals("330.00", order.getPayAmount());
        assertEquals("10.00", order.getDiscountAmount());
        assertEquals(2, order.getViolations().size());
        assertEquals("1", CouponsNetManager.parseCouponResponse(CouponsNetManager.fetchCouponById(couponId)).getState());
    }

    @Test
    public void moneyDatesAndCouponApplicability() {
        // money: at most two decimals, no trailing zeros; what is not a number shows 0
        assertEquals("330", NumberUtil.formatMoney("330.00"));
        assertEquals("12.5", NumberUtil.formatMoney(12.50));
        assertEquals("20", NumberUtil.formatMoney("19.999"));
        assertEquals("0", NumberUtil.formatMoney(null));
        assertEquals("0", NumberUtil.formatMoney("abc"));

        // dates: the server's time text in the forms the order and coupon pages show
        assertEquals("2017-03-01", DateUtil.formatTimeString("2017-03-01 08:30:00", "yyyy-MM-dd"));
        assertEquals("2017/03/01 08:30", DateUtil.formatToMinute("2017-03-01 08:30:00"));
        assertEquals(0, DateUtil.parseTimeMillis("soon"));

        // coupon types: no type counts as a violation coupon; numbers such as 2.0 are read as whole
        assertEquals(Coupon.CouponType.VIOLATION, coupon("1", "", "1", "").getCouponType());
        assertEquals(Coupon.CouponType.NIAN_SHEN, coupon("2", "2.0", "1", "").getCouponType());
        assertEquals(Coupon.CouponType.OTHER, coupon("3", "9", "1", "").getCouponType());
        Coupon common = coupon("4", "0", "1", "2018-01-01 00:00:00");
        Coupon inspection = coupon("5", "2", "1", "2017-06-01 00:00:00");
        Coupon expired = coupon("6", "1", "2", "2017-01-01 00:00:00");

        // usable for a violation order: common or violation type, state 1
        assertFalse(CouponManager.isLocalHaveCouponThatViolationCanUse((List<Coupon>) null));
        assertFalse(CouponManager.isLocalHaveCouponThatViolationCanUse(Arrays.asList(inspection, expired)));
        assertTrue(CouponManager.isLocalHaveCouponThatViolationCanUse(Arrays.asList(inspection, common)));
        assertEquals(Arrays.asList(common, inspection), CouponManager.filterValidCoupons(Arrays.asList(expired, common, inspection)));
        assertEquals(Arrays.asList(expired, inspection, common),
                ViolationUtils.CouponUtils.sortCouponsByValidTime(new ArrayList<>(Arrays.asList(common, inspection, expired))));

        // the groups of the coupon list (1 usable, 2 expired, 3 used); a group that is not a list spoils the whole
        Map<String, Object> groups = new HashMap<>();
        groups.put("1", Collections.singletonList(fields("7", "1", "1", "")));
        groups.put("2", "");
        assertEquals(1, CouponsNetManager.parseCouponGroups(groups).size());
        groups.put("3", "none");
        assertNull(CouponsNetManager.parseCouponGroups(groups));
    }

    private static Map<String, Object> fields(String id, String type, String status, String invalidTime) {
        Map<String, Object> fields = new HashMap<>();
        fields.put(CouponsNetManager.KEY_COUPON_ID, id);
        fields.put(CouponsNetManager.KEY_COUPON_TYPE, type);
        fields.put(CouponsNetManager.KEY_STATUS, status);
        fields.put(CouponsNetManager.KEY_INVALID_TIME, invalidTime);
        return fields;
    }

    private static Coupon coupon(String id, String type, String status, String invalidTime) {
        return CouponsNetManager.parseCoupon(fields(id, type, status, invalidTime));
    }
}
