package com.talvalio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.talvalio.Start.await;
import static com.talvalio.Start.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvalio.R;
import com.talvalio.Start;
import com.talvalio.common.Constants;
import com.talvalio.model.CreditCard;
import com.talvalio.model.entity.JiaShiZheng;
import com.talvalio.model.manager.JiaShiZhengManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.activity.creditcardpay.AddCreditCardActivity;
import com.talvalio.ui.activity.creditcardpay.SignedCreditCardListActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.GatewayServer;

/** Login, driving licence and credit card screens against the gateway stand-in. */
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
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "wrong1");
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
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
        await(() -> detail.findViewById(R.id.sv_jiashizheng_detail).getVisibility() == android.view.View.VISIBLE);

        final JiaShiZhengAddEditActivity edit = Robolectric.buildActivity(JiaShiZhengAddEditActivity.class,
                new Intent().putExtra("jiaShiZheng", licence)).setup().get();
        type(edit, R.id.et_driver, "李四");
        ((CheckBox) edit.findViewById(R.id.cb_add_tip)).setChecked(true);
        edit.findViewById(R.id.btn_save).performClick();
        await(edit::isFinishing);
        Robolectric.buildActivity(JiaShiZhengListActivity.class).setup();
        await(() -> "李四".equals(JiaShiZhengManager.getAllJiaShiZheng().get(0).getDriverName()));
    }

    @Test
    public void creditCardWithWrongNumberIsRefusedAndSignedCardsAreListed() throws Exception {
        Intent intent = new Intent().putExtra(Constants.IntentExtraKeys.amountKey, 5000).putExtra("orderId", "9001");
        AddCreditCardActivity add = Robolectric.buildActivity(AddCreditCardActivity.class, intent).setup().get();
        type(add, R.id.et_card_no, "1234");
        add.findViewById(R.id.btn_next).performClick();
        assertEquals(add.getString(R.string.add_credit_card_err_tip_card_no), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());

        CreditCard card = new CreditCard();
        card.setCardId("1");
        card.setCardNo("6222000011112222");
        ArrayList<CreditCard> cards = new ArrayList<CreditCard>();
        cards.add(card);
        SignedCreditCardListActivity list = Robolectric.buildActivity(SignedCreditCardListActivity.class,
                new Intent(intent).putExtra("creditCardList", cards)).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rcv_card_list);
        assertEquals(2, rows.getAdapter().getItemCount()); // the card and the "add card" row
    }
}
