/*
 * Builds fixed, in-memory entity graphs for tests: a car, a driver licence, order-side copies of
 * both, two parallel sets of five violations, orders and coupons. The static id constants tie
 * these together, so a car, its licence and the order records that refer to them all carry
 * matching ids. The order factories are composed from the smaller ones (order car, order licence,
 * order violations). Every method allocates new objects on each call, so a test can change what it
 * gets back without affecting later calls.
 */
package com.talvalio.base.test;

import com.talvalio.common.Constants;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.Coupon;
import com.talvalio.model.entity.JiaShiZheng;
import com.talvalio.model.entity.Order;
import com.talvalio.model.entity.OrderCar;
import com.talvalio.model.entity.OrderJiaShiZheng;
import com.talvalio.model.entity.OrderViolation;
import com.talvalio.model.entity.Violation;
import com.talvalio.pay.PayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试数据工厂。
 */
public class TestDataFactory {
    /**
     * Used both as the car's id and its carcode in createCar, and as the car id on every licence
     * and order-car record, so lookups by car id match across all fixtures.
     */
    public static final String carId = "40";
    public static final String xingShiZhengId = "xing_shi_zheng_100";
    /**
     * Links Car.setJiaShiZhengId to both licence records, which carry this same id.
     */
    public static final String jiaShiZhengId = "jia_shi_zheng_100";
    /**
     * orderId1 is the default violation order's id and is also stamped on every OrderCar and
     * OrderJiaShiZheng, even when those are attached to orders with other ids; orderId2 belongs to
     * the annual-review order and orderId3 to orderId6 are assigned in createOrders.
     */
    public static final String orderId1 = "order1";
    public static final String orderId2 = "order2";
    public static final String orderId3 = "order3";
    public static final String orderId4 = "order4";
    public static final String orderId5 = "order5";
    public static final String orderId6 = "order6";
    /**
     * Only set on OrderJiaShiZheng.
     */
    public static final String accountId = "860000000000000";
    /**
     * Shared by both licence records, so the account-side and order-side licence agree on number
     * as well as id.
     */
    public static final String jiaShiZhengNum = "110000199001010000";
    /**
     * couponId1 is reused by createCoupon, so the single coupon has the same id as the first list
     * entry even though its valid time differs.
     */
    public static final String couponId1 = "couponId1";
    public static final String couponId2 = "couponId2";
    public static final String couponId3 = "couponId3";
    public static final String couponId4 = "couponId4";
    public static final String couponId5 = "couponId5";


    /**
     * The plate set here differs from the one in createOrderCar, although both records use the
     * same carId.
     */
    public static Car createCar() {
        Car car = new Car();
        car.setCarId(carId);
        car.setCarcode(carId);
        car.setCarCorrect(true);
        car.setCarnumber("粤A121212");
        car.setJiaShiZhengId(jiaShiZhengId);
        return car;
    }

    public static JiaShiZheng createJiaShiZheng() {
        JiaShiZheng jiaShiZheng = new JiaShiZheng();
        jiaShiZheng.setCarId(carId);
        jiaShiZheng.setCellphone("13500000000");
        jiaShiZheng.setDangAnBianHao("11111111111");
        jiaShiZheng.setDriverName("王X明");
        jiaShiZheng.setJiaShiZhengNum(jiaShiZhengNum);
        jiaShiZheng.setJiaShiZhengId(jiaShiZhengId);
        // Scores are strings, and remaining score equals score in this fixture.
        jiaShiZheng.setRemainScore("11");
        jiaShiZheng.setScore("11");
        return jiaShiZheng;
    }

    /**
     * Always tied to orderId1, whichever order it ends up attached to.
     */
    public static OrderCar createOrderCar() {
        OrderCar orderCar = new OrderCar();
        orderCar.setCarId(carId);
        orderCar.setCarNumber("粤AX919Y");
        orderCar.setOrderId(orderId1);
        return orderCar;
    }

    /**
     * Same licence id and number as createJiaShiZheng but a different driver name.
     */
    public static OrderJiaShiZheng createOrderJiaShiZheng() {
        OrderJiaShiZheng orderJiaShiZheng = new OrderJiaShiZheng();
        orderJiaShiZheng.setAccountId(accountId);
        orderJiaShiZheng.setCarId(carId);
        orderJiaShiZheng.setDriverName("刘X华");
        orderJiaShiZheng.setJiaShiZhengId(jiaShiZhengId);
        orderJiaShiZheng.setJiaShiZhengNum(jiaShiZhengNum);
        orderJiaShiZheng.setOrderId(orderId1);
        return orderJiaShiZheng;
    }

    /**
     * Returns five violations with id "1000" + i prefix pattern 10000+i, fine 5+i and degree i;
     * for example, i=3 gives id "10003", fine "8", degree "3" and realDegree "3". Only i=1 and i=3
     * set realDegree, and only i=0 and i=4 set a location. The branches are not in ascending
     * order, but each i from 0 to 4 hits exactly one.
     */
    public static List<OrderViolation> createOrderViolations() {
        List<OrderViolation> violations = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            OrderViolation orderViolation = new OrderViolation();
            // Prefixing "" turns the int into its decimal string.
            orderViolation.setViolationId("" + (10000 + i));
            orderViolation.setFine("" + (5 + i));
            orderViolation.setDegree("" + i);
            if (i == 1) {
                orderViolation.setOccurTime("2014-03-22 11:30:00");
                orderViolation.setReason("机动车违反规定停放、临时停车，妨碍其它车辆、行人通行的111");
                orderViolation.setRealDegree("" + i);
                orderViolation.setCityName("广东广州1");

            } else if (i == 2) {
                orderViolation.setOccurTime("2014-03-22 11:31:01");
                orderViolation.setReason("机动车违反规定停放、临时停车，妨碍其它车辆、行人通行的222");
                orderViolation.setCityName("广东深圳");

            } else if (i == 3) {
                orderViolation.setOccurTime("2014-03-23 11:30:00");
                orderViolation.setReason("机动车违反禁止标线指示的333");
                orderViolation.setRealDegree("" + i);
                orderViolation.setCityName("北京");

            } else if (i == 4) {
                orderViolation.setOccurTime("2014-05-22 11:30:00");
                orderViolation.setReason("机动车违反规定停放、临时停车，妨碍其它车辆、行人通行的." +
                        "机动车违反规定停放、临时停车，妨碍其它车辆、行人通行的444");
                orderViolation.setCityName("湖南长沙");
                orderViolation.setLocation("违章地点信息违章地点信息违章地点信息" +
                        "违章地点信息违章地点信息违章地点信息" +
                        "违章地点信息违章地点信息");

            } else if (i == 0) {
                orderViolation.setOccurTime("2015-03-22 11:30:00");
                orderViolation.setReason("机动车违反禁止标线指示的000");
                orderViolation.setCityName("黑龙江哈尔滨");
                orderViolation.setLocation("违章地点信息违章地点信息违章地点信息");

            }
            violations.add(orderViolation);
        }
        return violations;
    }

    /**
     * Uses the same id, fine and degree formulas as createOrderViolations, so a Violation and an
     * OrderViolation at the same index share an id. It adds poundage 10+2i, violation code 1000+i,
     * a fixed city code and a default location.
     */
    public static List<Violation> createViolations() {
        List<Violation> violations = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Violation violation = new Violation();
            violation.setViolationId("" + (10000 + i));
            violation.setFine("" + (5 + i));
            violation.setDegree("" + i);
            // For example, i=4 gives "18", and i=0 gives "10".
            violation.setCooperPoundage("" + (10 + i * 2));
            violation.setLocation("广州市番禺区广州大学城南二路");
            violation.setViolationLocation("广州市番禺区广州大学城南二路");
            violation.setCityCode("020");
            violation.setViolationCode("" + (1000 + i));
            // Statuses by index: 1 and 4 are WAIT_HANDLE, 2 is HANDLING, 3 is HAS_HANGDLED, and 0
            // gets no status. canProcess is "1" only for indexes 0 and 1.
            if (i == 1) {
                violation.setOccurTime("2014-03-22 11:30:00");
                violation.setReason("机动车违反规定停放、临时停车，妨碍其它车辆、行人通行的111");
                violation.setRealDegree("" + i);
                violation.setCityName("广东广州1");
                violation.setCanProcess("1");
                violation.setCanprocessMsg("");
                violation.setAdditionalMsg("");
                violation.setViolationStatus(Constants.ViolationStatus.WAIT_HANDLE);

            } else if (i == 2) {
                violation.setOccurTime("2014-03-22 11:31:01");
                violation.setReason("机动车违反规定停放、临时停车，妨碍其它车辆、行人通行的222");
                violation.setCityName("广东深圳");
                violation.setCanProcess("0");
                violation.setCanprocessMsg("是否可办理的提示信息");
                violation.setAdditionalMsg("深圳牌车辆在深圳地区的违章需要在45天内完成办理，否则将停驶");
                violation.setViolationStatus(Constants.ViolationStatus.HANDLING);

            } else if (i == 3) {
                violation.setOccurTime("2014-03-23 11:30:00");
                violation.setReason("机动车违反禁止标线指示的333");
                violation.setRealDegree("" + i);
                violation.setCityName("北京");
                violation.setCanProcess("0");
                violation.setCanprocessMsg("是否可办理的提示信息");
                violation.setViolationStatus(Constants.ViolationStatus.HAS_HANGDLED);

            } else if (i == 4) {
                violation.setOccurTime("2014-05-22 11:30:00");
                violation.setReason("机动车违反规定停放、临时停车，妨碍其它车辆、行人通行的." +
                        "机动车违反规定停放、临时停车，妨碍其它车辆、行人通行的444");
                violation.setCityName("湖南长沙");
                // Overrides the default location set before the branches; violationLocation keeps
                // the default.
                violation.setLocation("违章地点信息违章地点信息违章地点信息" +
                        "违章地点信息违章地点信息违章地点信息" +
                        "违章地点信息违章地点信息");
                violation.setCanProcess("0");
                violation.setCanprocessMsg("是否可办理的提示信息");
                violation.setViolationStatus(Constants.ViolationStatus.WAIT_HANDLE);

            } else if (i == 0) {
                // This index gets canProcess "1" and a message, but no violation status.
                violation.setOccurTime("2015-03-22 11:30:00");
                violation.setReason("机动车违反禁止标线指示的000");
                violation.setCityName("黑龙江哈尔滨");
                violation.setLocation("违章地点信息违章地点信息违章地点信息");
                violation.setCanProcess("1");
                violation.setCanprocessMsg("是否可办理的提示信息");

            }
            violations.add(violation);
        }
        return violations;
    }

    /**
     * Builds a violation order (type "1", status "8") with freshly created car, licence and
     * violation children. The amounts are consistent: order amount 237 minus discount 12 gives pay
     * amount 225.
     */
    public static Order createOrder() {
        Order order = new Order();
        order.setOrderId(orderId1);
        order.setDiscountAmount("12");
        order.setH5OrderUrl("http://203.0.113.10:9000/" +
                "Discount/Lottery/Home/Index?userType=app&userId=<userid>");
        order.setInsertTime("2014-05-22 11:30:00");
        order.setOrderAmount("237");
        order.setOrderCar(createOrderCar());
        order.setOrderIcon("http://mobile.example:9081/mobile_Icon/xcbj.png");
        order.setOrderJiaShiZheng(createOrderJiaShiZheng());
        order.setOrderMsg("订单信息订单信息");
        order.setOrderTitle("订单标题");
        order.setOrderType("1");
        order.setOrderTypeName("违章订单");
        order.setPayAmount("225");
        order.setPayTime("2014-05-23 11:30:00");
        order.setStatus("8");
        order.setTotalPoundage("45");
        order.setUpdateTime("2014-05-28 11:30:00");
        order.setViolations(createOrderViolations());
        order.setPayNo("1313123131231");
        order.setPayType(PayManager.PayType.ALIPAY);
        return order;
    }

    /**
     * Returns six orders in this order: the annual-review order (orderId2, status "9"), then
     * createOrder's default (orderId1, status "8"), then copies re-keyed to orderId3 to orderId6
     * with statuses "2", "7", "5" and the unchanged "8".
     */
    public static List<Order> createOrders() {
        List<Order> orders = new ArrayList<>();
        orders.add(createAnnualReviewOrder());
        orders.add(createOrder());
        // Reassigning the local variable is safe because each createOrder call yields a separate
        // object with its own children.
        Order order = createOrder();
        order.setOrderId(orderId3);
        order.setStatus("2");
        orders.add(order);

        order = createOrder();
        order.setOrderId(orderId4);
        order.setStatus("7");
        orders.add(order);

        order = createOrder();
        order.setOrderId(orderId5);
        order.setStatus("5");
        orders.add(order);

        // No status override, so this order and the orderId1 order both have status "8".
        order = createOrder();
        order.setOrderId(orderId6);
        orders.add(order);
        return orders;
    }

    /**
     * Matches createOrder field for field except id orderId2, type "2", type name and status "9".
     * It is built separately rather than by calling createOrder, so edits to one do not carry over
     * to the other.
     */
    public static Order createAnnualReviewOrder() {
        Order order = new Order();
        order.setOrderId(orderId2);
        order.setDiscountAmount("12");
        order.setH5OrderUrl("http://203.0.113.10:9000/Discount/Lottery/Home/Index" +
                "?userType=app&userId=<userid>");
        order.setInsertTime("2014-05-22 11:30:00");
        order.setOrderAmount("237");
        order.setOrderCar(createOrderCar());
        order.setOrderIcon("http://mobile.example:9081/mobile_Icon/xcbj.png");
        order.setOrderJiaShiZheng(createOrderJiaShiZheng());
        order.setOrderMsg("订单信息订单信息");
        order.setOrderTitle("订单标题");
        order.setOrderType("2");
        order.setOrderTypeName("年审订单");
        order.setPayAmount("225");
        order.setPayTime("2014-05-23 11:30:00");
        order.setStatus("9");
        order.setTotalPoundage("45");
        order.setUpdateTime("2014-05-28 11:30:00");
        order.setViolations(createOrderViolations());
        order.setPayNo("1313123131231");
        order.setPayType(PayManager.PayType.ALIPAY);
        return order;
    }

    /**
     * Five coupons listed in ascending valid-time order, with only id and valid time set; amount,
     * title and state stay unset.
     */
    public static List<Coupon> createCoupons() {
        List<Coupon> coupons = new ArrayList<>();
        Coupon coupon = new Coupon();
        coupon.setId(couponId1);
        coupon.setValidtime("2014-12-01 22:59:59");
        coupons.add(coupon);

        coupon = new Coupon();
        coupon.setId(couponId2);
        coupon.setValidtime("2014-12-03 22:59:59");
        coupons.add(coupon);

        coupon = new Coupon();
        coupon.setId(couponId3);
        coupon.setValidtime("2014-12-04 22:59:59");
        coupons.add(coupon);

        coupon = new Coupon();
        coupon.setId(couponId4);
        coupon.setValidtime("2015-12-04 22:59:59");
        coupons.add(coupon);

        coupon = new Coupon();
        coupon.setId(couponId5);
        coupon.setValidtime("2015-12-04 23:59:59");
        coupons.add(coupon);
        return coupons;
    }

    /**
     * Fully populated coupon with amount "30" and state "1", using the same id as the first coupon
     * from createCoupons.
     */
    public static Coupon createCoupon() {
        Coupon coupon = new Coupon();
        coupon.setAmount("30");
        coupon.setDes("优惠券描述");
        coupon.setId(couponId1);
        coupon.setState("1");
        coupon.setTitle("路通违章优惠券");
        coupon.setValidtime("2014-12-01 23:59:59");
        return coupon;
    }
}
