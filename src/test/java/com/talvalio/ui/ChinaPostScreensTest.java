package com.talvalio.ui;

import static com.talvalio.Start.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.chinapost.view.activity.AddAddressActivity;
import com.drarinor.chinapost.view.activity.SelectDeliveryAddrActivity;
import com.drarinor.chinapost.view.activity.lprenew.LaissezPasserRenewActivity;
import com.drarinor.chinapost.view.activity.lprenew.LpPreOrdersConfirmAcitvity;
import com.drarinor.chinapost.view.activity.order.LpOrderConfirmActivity;
import com.talvalio.R;
import com.talvalio.Start;
import com.talvalio.common.manager.SPManager;
import com.talvalio.model.HomePageService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GatewayServer;

/** The chinapost module as the app hosts it: from the main screen's service "港澳续签", signed in as the app's user. */
@RunWith(RobolectricTestRunner.class)
public class ChinaPostScreensTest {

    private static final String PHONE = "13900139013";
    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        server = Start.startGateway();
        Start.signUp(server, PHONE, "secret1");
        SPManager.saveLocation(SPManager.LocateType.GPS, "广州"); // until the home tab locates (issue 10)
        SPManager.putString2(SPManager.CITY_CODE, "020"); // until the home tab locates (issue 10)
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** main screen -> the services grid's "港澳续签" -> the module's first screen */
    private LaissezPasserRenewActivity renewal() throws Exception {
        Activity main = Start.mainScreen();
        GridView services = (GridView) main.findViewById(R.id.gv_services);
        int item = 0;
        while (!"港澳续签".equals(((HomePageService) services.getAdapter().getItem(item)).getTitle())) {
            item++;
        }
        Thread.sleep(450); // the app ignores clicks closer than 400 ms
        services.performItemClick(services.getAdapter().getView(item, null, services), item, item);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Start.next(main, LaissezPasserRenewActivity.class);
    }

    /** the renewal screen's address row -> the address list -> a new address (the wheel at the located city) -> chosen */
    private void chooseNewAddress(LaissezPasserRenewActivity renew, String detail) throws Exception {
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
        await(() -> select.addressAdapter.getCount() > 0);
        ListView rows = (ListView) select.findViewById(com.drarinor.chinapost.R.id.epo_lv_addr);
        Start.click(rows.getAdapter().getView(0, null, rows).findViewById(com.drarinor.chinapost.R.id.epo_ll_item_addr_list));
        shadowOf(renew).receiveResult(shadowOf(renew).getNextStartedActivityForResult().intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    @Test
    public void permitIsRenewed() throws Exception {
        final LaissezPasserRenewActivity renew = renewal();
        final GridView hk = (GridView) renew.findViewById(com.drarinor.chinapost.R.id.epo_gv_hk);
        await(() -> hk.getAdapter().getCount() > 0);
        Start.type(renew, com.drarinor.chinapost.R.id.epo_et_last_name, "张");
        Start.type(renew, com.drarinor.chinapost.R.id.epo_et_first_name, "三");
        Start.type(renew, com.drarinor.chinapost.R.id.epo_et_laissezpasser_no, "C12345678");
        Start.type(renew, com.drarinor.chinapost.R.id.epo_et_birthday, "1990-01-01");
        Start.type(renew, com.drarinor.chinapost.R.id.epo_tv_laissezpasser_vld, "2099-01-01");
        Start.click(renew.findViewById(com.drarinor.chinapost.R.id.epo_btn_next));
        await(() -> renew.findViewById(com.drarinor.chinapost.R.id.epo_ll_step2).getVisibility() == View.VISIBLE);
        Start.click(hk.getAdapter().getView(0, null, hk).findViewById(com.drarinor.chinapost.R.id.epo_cb_freq));
        Start.type(renew, com.drarinor.chinapost.R.id.epo_et_id_card, "440106199001010011");
        Start.type(renew, com.drarinor.chinapost.R.id.epo_et_telephone, PHONE);
        chooseNewAddress(renew, "体育西路88号三楼");
        Start.click(renew.findViewById(com.drarinor.chinapost.R.id.epo_btn_submit));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("可以邮寄办理，确认提交？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Start.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        await(renew::isFinishing);
        LpPreOrdersConfirmAcitvity preOrders = Start.next(renew, LpPreOrdersConfirmAcitvity.class);
        Start.click(preOrders.findViewById(com.drarinor.chinapost.R.id.epo_btn_confirm));
        LpOrderConfirmActivity confirm = Start.next(preOrders, LpOrderConfirmActivity.class);
        assertEquals("￥25.00", ((TextView) confirm.findViewById(com.drarinor.chinapost.R.id.epo_tv_total)).getText().toString());
    }
}
