package com.talvalio.ui;

import static com.talvalio.Start.await;
import static com.talvalio.Start.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talvalio.R;
import com.talvalio.Start;
import com.talvalio.common.Constants;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.http.network.CarNetManager2;
import com.talvalio.model.CreditCard;
import com.talvalio.model.entity.Car;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.CarModelSelectManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.tencent.helper.QQLoginHelper;
import com.talvalio.tencent.view.BindPhoneActivity;
import com.talvalio.ui.activity.MyInfoActivity;
import com.talvalio.ui.activity.SimpleInputActivity;
import com.talvalio.ui.activity.creditcardpay.AddCreditCardActivity;
import com.talvalio.ui.activity.creditcardpay.CreditCardVerifyCodeActivity;
import com.talvalio.ui.activity.usergrant.LoginActivity;
import com.talvalio.ui.activity.usergrant.LoginInfoSyncActivity;
import com.talvalio.ui.activity.usergrant.ModifyPasswordActivity;
import com.talvalio.ui.activity.usergrant.ResetPasswordActivity;
import com.talvalio.ui.activity.usergrant.SignupActivity;
import com.talvalio.util.AppUtils2;
import com.talvalio.util.crypto.Md5Util;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import standin.GatewayServer;

/**
 * Account (sign up, reset and change the password, bind a phone to a QQ login) from the main screen's "我的" tab,
 * and Bank of Communications credit cards (add, verify the bank's code) against the gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private static final String PHONE = "13900139006";
    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        server = Start.startGateway();
        UserManager.setToken("");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** a click as a user makes it (the screens ignore clicks closer than 400 ms) */
    private static void click(Activity activity, int id) {
        ReflectionHelpers.setStaticField(AppUtils2.class, "lastClickTime", 0L);
        activity.findViewById(id).performClick();
    }

    /** a tap on the button where a user finds it on screen, by its label */
    private static void tap(Activity activity, int id, String label) throws InterruptedException {
        assertEquals(label, ((TextView) activity.findViewById(id)).getText().toString());
        Start.tap(activity.findViewById(id));
    }

    /** the main screen's "我的" tab, its head clicked: the login screen, or my info when signed in */
    private static <T extends Activity> T fromMine(Class<T> type) throws Exception {
        return fromMine(Start.mainScreen(), type);
    }

    private static <T extends Activity> T fromMine(final Activity main, Class<T> type) throws Exception {
        main.findViewById(R.id.rb_tab4).performClick();
        await(() -> main.findViewById(R.id.iv_head) != null);
        click(main, R.id.iv_head);
        return Start.next(main, type);
    }

    /** the text message code sent to the phone */
    private String sms(String phone) throws Exception {
        await(() -> server.app.sentSms.containsKey(phone));
        return server.app.sentSms.get(phone);
    }

    @Test
    public void signUpFromLoginScreen() throws Exception {
        LoginActivity login = fromMine(LoginActivity.class);
        tap(login, R.id.btn_titleRight, "注册");
        final SignupActivity signup = Start.next(login, SignupActivity.class);
        // its own form only: no 注册 link, no login form or logins of another kind
        assertEquals(Arrays.asList("注册", "获取验证码", "注册即表示同意《用户协议》"), Start.visibleTexts(signup.findViewById(R.id.layout_body)));
        assertFalse(signup.findViewById(R.id.btn_titleRight).isShown());
        assertTrue(Start.onScreen(signup.findViewById(R.id.ll_password)).getBottom() <= signup.findViewById(R.id.btn_signup).getTop()); // the password under the code, before 注册
        type(signup, R.id.et_phoneWithCode, PHONE);
        tap(signup, R.id.btn_gen_vertify_code, "获取验证码");
        String code = sms(PHONE);
        type(signup, R.id.et_verify_code, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        type(signup, R.id.et_passwordWithCode, "secret1");
        tap(signup, R.id.btn_signup, "注册");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())); // a wrong code does not spend the right one
        type(signup, R.id.et_verify_code, code);
        tap(signup, R.id.btn_signup, "注册");
        await(signup::isFinishing);
        Start.holdsFocus(signup);
        assertTrue(UserManager.isLogined());
        assertEquals(PHONE, UserManager.getUser().getPhone());
    }

    @Test
    public void forgottenPasswordIsResetWithTextMessageCode() throws Exception {
        Start.signUp(server, PHONE, "secret1");
        UserManager.setToken("");
        final LoginActivity login = fromMine(LoginActivity.class);
        type(login, R.id.et_phone, PHONE);
        click(login, R.id.tv_forgot);
        final ResetPasswordActivity reset = Start.next(login, ResetPasswordActivity.class);
        click(reset, R.id.btn_gen_vertify_code);
        type(reset, R.id.et_verify_code, sms(PHONE));
        type(reset, R.id.et_password, "secret2");
        tap(reset, R.id.btn_confirm, "确定");
        Start.holdsFocus(reset);
        await(reset::isFinishing);

        shadowOf(login).receiveResult(reset.getIntent(), shadowOf(reset).getResultCode(), null); // signed in by the reset
        await(login::isFinishing);
        assertTrue(UserManager.isLogined());
        UserNetManager.login(PHONE, Md5Util.md5Hex("secret2"), "", UserNetManager.LoginType.LOGIN_WITH_PASSWORD);
    }

    @Test
    public void loginWithTextMessageCode() throws Exception {
        Start.signUp(server, PHONE, "secret1");
        UserManager.setToken("");
        final LoginActivity login = fromMine(LoginActivity.class);
        assertFalse(login.findViewById(R.id.et_phoneWithCode).isShown()); // the code page opens on its link
        Start.tap(login.findViewById(R.id.tv_loginWithCode));
        type(login, R.id.et_phoneWithCode, PHONE);
        click(login, R.id.btn_gen_vertify_code);
        type(login, R.id.et_verify_code, sms(PHONE));
        click(login, R.id.btn_signup);
        await(login::isFinishing); // signed in and the account's cars loaded
        Start.holdsFocus(login);
        assertEquals(PHONE, UserManager.getUser().getPhone());
    }

    @Test
    public void resetWithoutTheCodeAsksForIt() throws Exception {
        final LoginActivity login = fromMine(LoginActivity.class);
        type(login, R.id.et_phone, PHONE);
        click(login, R.id.tv_forgot);
        final ResetPasswordActivity reset = Start.next(login, ResetPasswordActivity.class);
        type(reset, R.id.et_password, "secret2");
        tap(reset, R.id.btn_confirm, "确定");
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordIsChangedFromMyInfo() throws Exception {
        Start.signUp(server, PHONE, "secret1");
        MyInfoActivity info = fromMine(MyInfoActivity.class);
        click(info, R.id.my_info_modify_password);
        final ModifyPasswordActivity modify = Start.next(info, ModifyPasswordActivity.class);
        assertTrue(Start.onScreen(modify.findViewById(R.id.et_new_password_re)).getBottom() <= modify.findViewById(R.id.btn_confirm).getTop()); // the fields, then 确定
        tap(modify, R.id.btn_confirm, "确定"); // submitted empty first: a tip, and the next submit still counts
        assertEquals(modify.getString(R.string.password_old_hint), ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_old_password, "secret1");
        type(modify, R.id.et_new_password, "secret2");
        type(modify, R.id.et_new_password_re, "secret2");
        tap(modify, R.id.btn_confirm, "确定");
        Start.holdsFocus(modify);
        await(modify::isFinishing);
        assertEquals(modify.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        UserNetManager.login(PHONE, Md5Util.md5Hex("secret2"), "", UserNetManager.LoginType.LOGIN_WITH_PASSWORD);
    }

    @Test
    public void nickSavedInMyInfoShowsInMinesHeader() throws Exception {
        Start.signUp(server, PHONE, "secret1");
        final Activity main = Start.mainScreen();
        main.findViewById(R.id.rb_tab4).performClick();
        await(() -> main.findViewById(R.id.tv_nick) != null && PHONE.contentEquals(((TextView) main.findViewById(R.id.tv_nick)).getText()));
        click(main, R.id.iv_head);
        MyInfoActivity info = Start.next(main, MyInfoActivity.class);
        click(info, R.id.my_info_name);
        SimpleInputActivity input = Start.next(info, SimpleInputActivity.class);
        type(input, R.id.et_input, "小张");
        click(input, R.id.btn_save);
        shadowOf(info).receiveResult(input.getIntent(), shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        click(info, R.id.ib_back);
        await(info::isFinishing);
        shadowOf(main).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("小张", ((TextView) main.findViewById(R.id.tv_nick)).getText().toString());
    }

    @Test
    public void qqUserBindsPhoneThenSetsPassword() throws Exception {
        final LoginActivity login = fromMine(LoginActivity.class);
        // what QQ answers when the user authorises the app (the QQ stand-in itself answers cancelled)
        new QQLoginHelper(Tencent.createInstance("", login), login)
                .onComplete(new JSONObject().put("openid", "QQ-OPEN-1").put("access_token", "t1"));
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        final BindPhoneActivity bind = Start.next(login, BindPhoneActivity.class);
        type(bind, R.id.et_phone, PHONE);
        tap(bind, R.id.btn_next, "下一步");
        await(() -> bind.findViewById(R.id.et_verify_code).isShown()); // the code sent: the screen's verify step
        type(bind, R.id.et_verify_code, sms(PHONE));
        assertTrue(Start.onScreen(bind.findViewById(R.id.ll_input_verify)).getBottom() <= bind.findViewById(R.id.btn_next).getTop()); // the phone and code, then 完成
        tap(bind, R.id.btn_next, "完成");
        await(bind::isFinishing);
        assertTrue(UserManager.isLogined());
        assertEquals(PHONE, UserManager.getUser().getPhone());

        // a bound account has no password yet: my info sets one with a text message code
        MyInfoActivity info = fromMine(MyInfoActivity.class);
        click(info, R.id.my_info_modify_password);
        final ModifyPasswordActivity set = Start.next(info, ModifyPasswordActivity.class);
        assertTrue(Start.onScreen(set.findViewById(R.id.et_phoneWithCode)).getBottom() <= set.findViewById(R.id.btn_gen_vertify_code).getTop() // the phone first, the fields, then 确定
                && set.findViewById(R.id.et_new_user_password_re).getBottom() <= set.findViewById(R.id.btn_set).getTop());
        click(set, R.id.btn_gen_vertify_code);
        type(set, R.id.et_verify_code, sms(PHONE));
        type(set, R.id.et_new_user_new_pwd, "secret3");
        type(set, R.id.et_new_user_password_re, "secret3");
        tap(set, R.id.btn_set, "确定");
        await(set::isFinishing);
        UserNetManager.login(PHONE, Md5Util.md5Hex("secret3"), "", UserNetManager.LoginType.LOGIN_WITH_PASSWORD);

        // signed out, then in again with the same QQ id: the 我的 tab shows the bound phone
        UserManager.switchToGuestEnvironment(false);
        final Activity main = Start.mainScreen();
        final LoginActivity again = fromMine(main, LoginActivity.class);
        new QQLoginHelper(Tencent.createInstance("", again), again).onComplete(new JSONObject().put("openid", "QQ-OPEN-1").put("access_token", "t2"));
        await(again::isFinishing);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        assertEquals(PHONE, ((TextView) Start.onScreen(main.findViewById(R.id.tv_nick))).getText().toString()); // the profile saved with the sign-in
    }

    @Test
    public void guestsCarIsMergedWithTheAccountsCarsAtSignIn() throws Exception {
        Start.signUp(server, PHONE, "secret1");
        Car guests = new Car();
        guests.setCarnumber("粤B54321");
        guests.setCarcode("");
        guests.setEnginenumber("654321");
        guests.setCarModel(CarModelSelectManager.genOtherCarModel());
        CarManager.addCar(guests);
        CarManager.deleteCar(Start.addCar("粤A12345", "123456").getCarId()); // on the account only
        // the sync screen as LoginActivity.startLoginInfoSync opens it with the account's cars (no sign-in reaches it: see README)
        CarManager.cacheCarList(CarNetManager2.queryCarList(false), true);
        Robolectric.buildActivity(LoginInfoSyncActivity.class, new Intent().putExtra("isSignup", false)).setup();
        await(() -> CarNetManager2.queryCarList(false).size() == 2);
        final Car added = CarNetManager2.queryCarList(false).get(0); // the newest first
        assertEquals("粤B54321", added.getCarnumber());
        await(() -> CarManager.getCarReturnNull(added.getCarId()) != null && CarManager.getCars().size() == 2); // kept with the account's id
    }

    /** the card screen as the order's Bank of Communications payment opens it, filled in */
    private static AddCreditCardActivity addCard(String idCardNo) throws InterruptedException {
        Intent intent = new Intent().putExtra(Constants.IntentExtraKeys.amountKey, 5000).putExtra("orderId", "9001");
        return fillCard(Robolectric.buildActivity(AddCreditCardActivity.class, intent).setup().get(), idCardNo);
    }

    /** the card screen filled in with a card of the phone 13800138000 and sent on */
    static AddCreditCardActivity fillCard(AddCreditCardActivity add, String idCardNo) throws InterruptedException {
        assertEquals(Arrays.asList("请输入卡号", "请输入持卡人姓名", "请输入身份证号", "请输入有效期", "请输入CVV2", "请输入手机号"), Stream.of(R.id.et_card_no, R.id.et_card_owner,
                R.id.et_id_card_no, R.id.et_expiry_date, R.id.et_cvv2, R.id.et_tel).map(id -> String.valueOf(((TextView) add.findViewById(id)).getHint())).collect(Collectors.toList()));
        type(add, R.id.et_card_no, "6222000011112222");
        type(add, R.id.et_card_owner, "张三");
        type(add, R.id.et_id_card_no, idCardNo);
        type(add, R.id.et_expiry_date, "12/30");
        type(add, R.id.et_cvv2, "123");
        type(add, R.id.et_tel, "13800138000");
        Start.tap(add.findViewById(R.id.cb_agree));
        tap(add, R.id.btn_next, "下一步");
        return add;
    }

    @Test
    public void creditCardRefusesBadIdCardNumberAndWrongBankCode() throws Exception {
        Start.signUp(server, PHONE, "secret1");
        AddCreditCardActivity bad = addCard("4401011990");
        assertEquals(bad.getString(R.string.add_credit_card_err_tip_id_card_no), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bad).getNextStartedActivity());

        AddCreditCardActivity add = addCard("440101199001011234");
        Start.holdsFocus(add);
        CreditCardVerifyCodeActivity verify = Start.next(add, CreditCardVerifyCodeActivity.class);
        sms("13800138000");
        await(() -> verify.getString(R.string.verify_code_send_success).equals(ShadowToast.getTextOfLatestToast()));
        type(verify, R.id.et_verify_code, "000000".equals(sms("13800138000")) ? "111111" : "000000");
        click(verify, R.id.btn_commit);
        Start.holdsFocus(verify);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(verify.findViewById(R.id.btn_gen_vertify_code).isEnabled()); // a new code may be asked for
    }
}
