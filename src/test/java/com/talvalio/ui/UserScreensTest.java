package com.talvalio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talvalio.Start.await;
import static com.talvalio.Start.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.applib.widget.AlertDialog2;
import com.talvalio.R;
import com.talvalio.Start;
import com.talvalio.http.network.DrivingLicenseNet;
import com.talvalio.model.entity.JiaShiZheng;
import com.talvalio.model.manager.JiaShiZhengManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.activity.drivinglicence.JiaShiZhengAddEditActivity;
import com.talvalio.ui.activity.drivinglicence.JiaShiZhengDetailActivity;
import com.talvalio.ui.activity.drivinglicence.JiaShiZhengListActivity;
import com.talvalio.ui.activity.usergrant.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.GatewayServer;

/** Login and driving licence screens against the gateway stand-in (credit cards: AccountScreensTest). */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    private static final String PHONE = "13900139001";
    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        server = Start.startGateway();
        Start.signUp(server, PHONE, "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginRefusesWrongPassword() throws Exception {
        UserManager.setToken("");
        final Activity main = Start.mainScreen();
        Start.tap(main.findViewById(R.id.rb_tab4));
        Start.tap(main.findViewById(R.id.iv_head)); // "我的": the head of a guest opens the login screen
        LoginActivity login = Start.next(main, LoginActivity.class);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "wrong1");
        ShadowToast.reset();
        assertEquals("登录", ((TextView) login.findViewById(R.id.btn_login)).getText().toString());
        Start.tap(login.findViewById(R.id.btn_login));
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", UserManager.getToken());
    }

    @Test
    public void drivingLicenceIsAddedListedWithPointsAndEdited() throws Exception {
        final JiaShiZhengAddEditActivity add = Robolectric.buildActivity(JiaShiZhengAddEditActivity.class).setup().get();
        type(add, R.id.et_driver, "张三");
        type(add, R.id.et_doc_no, "440100123456");
        type(add, R.id.et_jiashizheng_no, "440101199001011234");
        ((CheckBox) add.findViewById(R.id.cb_add_tip)).setChecked(true);
        add.findViewById(R.id.btn_save).performClick();
        await(add::isFinishing);

        final JiaShiZhengListActivity list = Robolectric.buildActivity(JiaShiZhengListActivity.class).setup().get();
        await(() -> JiaShiZhengManager.getAllJiaShiZheng().size() == 1);
        JiaShiZheng licence = JiaShiZhengManager.getAllJiaShiZheng().get(0);
        assertEquals("张三", licence.getDriverName());
        assertEquals("12", licence.getRemainScore());

        final JiaShiZhengDetailActivity detail = Robolectric.buildActivity(JiaShiZhengDetailActivity.class,
                new Intent().putExtra("jiaShiZheng", licence)).setup().get();
        await(() -> detail.findViewById(R.id.sv_jiashizheng_detail).getVisibility() == View.VISIBLE);

        final JiaShiZhengAddEditActivity edit = Robolectric.buildActivity(JiaShiZhengAddEditActivity.class,
                new Intent().putExtra("jiaShiZheng", licence)).setup().get();
        type(edit, R.id.et_driver, "李四");
        ((CheckBox) edit.findViewById(R.id.cb_add_tip)).setChecked(true);
        edit.findViewById(R.id.btn_save).performClick();
        await(edit::isFinishing);
        final JiaShiZhengListActivity again = Robolectric.buildActivity(JiaShiZhengListActivity.class).setup().get();
        await(() -> again.findViewById(R.id.view_loading).getVisibility() != View.VISIBLE && "李四".equals(JiaShiZhengManager.getAllJiaShiZheng().get(0).getDriverName()));
    }

    /** the main screen's service "驾照查分": the licence list, loaded */
    private static JiaShiZhengListActivity openLicenceList() throws Exception {
        final Activity main = Start.mainScreen();
        Start.openService(main, "驾照查分");
        final JiaShiZhengListActivity list = Start.next(main, JiaShiZhengListActivity.class);
        await(() -> list.findViewById(R.id.view_loading).getVisibility() != View.VISIBLE);
        return list;
    }

    @Test
    public void drivingLicenceAddedFromTheHomeServicesIsListedWithoutTheEmptyText() throws Exception {
        final JiaShiZhengListActivity list = openLicenceList();
        await(() -> list.findViewById(R.id.tv_emptyText1).isShown());
        Start.click(list.findViewById(R.id.btn_emptyAction));
        final JiaShiZhengAddEditActivity add = Start.next(list, JiaShiZhengAddEditActivity.class);
        assertEquals(Arrays.asList("请输入驾驶人", "请输入文档编号", "请输入驾驶证编号"), hints(add));
        type(add, R.id.et_driver, "张三");
        type(add, R.id.et_doc_no, "440100123456");
        type(add, R.id.et_jiashizheng_no, "440101199001011234");
        assertEquals("保存", ((TextView) add.findViewById(R.id.btn_save)).getText().toString());
        Start.tap(add.findViewById(R.id.btn_save));
        assertEquals("请阅读并同意《用户服务协议》", ShadowToast.getTextOfLatestToast());
        Start.holdsFocus(add);
        assertEquals("请输入手机号", ((TextView) add.findViewById(R.id.et_phoneWithCode)).getHint().toString());
        Start.click(add.findViewById(R.id.cb_add_tip));
        Start.tap(add.findViewById(R.id.btn_save));
        await(add::isFinishing);
        shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        await(() -> list.findViewById(R.id.lv_jiashizheng).isShown());
        assertFalse(list.findViewById(R.id.tv_emptyText1).isShown());
        Start.tap(list.findViewById(R.id.ll_add)); // another licence, added from the list
        Start.next(list, JiaShiZhengAddEditActivity.class);
    }

    /** the hints of the licence form's fields 驾驶人, 文档编号, 驾驶证编号 */
    private static List<String> hints(Activity form) {
        return Arrays.asList(String.valueOf(((TextView) form.findViewById(R.id.et_driver)).getHint()),
                String.valueOf(((TextView) form.findViewById(R.id.et_doc_no)).getHint()), String.valueOf(((TextView) form.findViewById(R.id.et_jiashizheng_no)).getHint()));
    }

    /** the licences on the account */
    private static List<?> licences() {
        return (List<?>) DrivingLicenseNet.queryDrivingLicenseScoreList().getData().get("drivingLicenseList");
    }

    @Test
    public void drivingLicenceDetailSavesAndDeletes() throws Exception {
        JiaShiZheng licence = new JiaShiZheng();
        licence.setDriverName("张三");
        licence.setDangAnBianHao("440100123456");
        licence.setJiaShiZhengNum("440101199001011234");
        DrivingLicenseNet.addDrivingLicense(licence, null);
        JiaShiZhengListActivity list = openLicenceList();
        final ListView licences = (ListView) list.findViewById(R.id.lv_jiashizheng);
        await(() -> licences.getAdapter().getCount() == 1);
        View item = licences.getAdapter().getView(0, null, licences);
        assertEquals("12", ((TextView) item.findViewById(R.id.tv_score)).getText().toString()); // the points, shown
        Start.click(item.findViewById(R.id.rl_content));
        final JiaShiZhengDetailActivity detail = Start.next(list, JiaShiZhengDetailActivity.class);
        Intent row = detail.getIntent();
        await(() -> detail.findViewById(R.id.sv_jiashizheng_detail).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("请输入驾驶人", "请输入文档编号", "请输入驾驶证编号"), hints(detail));
        type(detail, R.id.et_driver, "李四");
        assertEquals("请输入手机号", ((TextView) detail.findViewById(R.id.et_phoneWithCode)).getHint().toString());
        type(detail, R.id.et_phoneWithCode, PHONE);
        Start.click(detail.findViewById(R.id.btn_save));
        Start.holdsFocus(detail);
        await(detail::isFinishing);
        assertEquals("李四", DrivingLicenseNet.parseDrivingLicense((Map<String, Object>) licences().get(0)).getDriverName());

        final JiaShiZhengDetailActivity again = Robolectric.buildActivity(JiaShiZhengDetailActivity.class, row).setup().get();
        Start.click(again.findViewById(R.id.btn_delete));
        Start.click(((AlertDialog2) ShadowDialog.getLatestDialog()).getConfirmButton());
        await(again::isFinishing);
        assertTrue(licences().isEmpty());
    }
}
