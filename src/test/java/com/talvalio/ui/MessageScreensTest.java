package com.talvalio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.talvalio.Start.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvalio.R;
import com.talvalio.Start;
import com.talvalio.common.manager.SPManager;
import com.talvalio.http.network.AppNetManager;
import com.talvalio.http.network.MessageApi;
import com.talvalio.model.entity.Blocks;
import com.talvalio.model.manager.BlocksManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.activity.MessageActivity;
import com.talvalio.ui.activity.MessageDetailPageActivity;
import com.talvalio.ui.activity.MsgConfigActivity;
import com.talvalio.ui.activity.SetupActivity;
import com.talvalio.ui.activity.ViolationListActivity;
import com.talvalio.ui.activity.usergrant.LoginActivity;
import com.talvalio.ui.activity.usergrant.MessageCenterActivity;
import com.talvalio.ui.receiver.BaiDuPushMessageReceiver;
import com.talvalio.ui.receiver.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.GatewayServer;

/** Message centre, list, detail, message settings and push messages against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    private GatewayServer server;
    private Application app;
    private String accountId;

    @Before
    public void setUp() throws Exception {
        server = Start.startGateway();
        Start.signUp(server, "13900139005", "secret1");
        app = RuntimeEnvironment.getApplication();
        accountId = UserManager.getUser().getAccountId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void messageIsReadFromTheCentreThroughItsListAndDetail() throws Exception {
        String msgId = server.app.sendMessage(accountId, "1", "违章提醒", "粤A12345 有一条新违章");
        Activity main = Start.mainScreen();
        main.findViewById(R.id.rb_tab4).performClick();
        await(() -> block(main, "我的消息") != null);
        assertEquals("1", text(block(main, "我的消息"), R.id.tv_badge));
        Start.tap(block(main, "我的消息").findViewById(R.id.layout_wholeItem));

        MessageCenterActivity centre = Start.next(main, MessageCenterActivity.class);
        ListView types = (ListView) centre.findViewById(R.id.lv_message);
        await(() -> types.getAdapter().getCount() == 2);
        View violations = types.getAdapter().getView(0, null, types);
        assertEquals("1", badge(violations.findViewById(R.id.tv_message_number)));
        Start.tap(types.getChildAt(0).findViewById(R.id.rl_message_type_select));

        MessageActivity list = Start.next(centre, MessageActivity.class);
        ListView messages = ((PullToRefreshListView) list.findViewById(R.id.lv_message)).getRefreshableView();
        await(() -> messages.getAdapter().getCount() == 2); // the list's header and the message
        Start.tap(messages.getChildAt(1 - messages.getFirstVisiblePosition()).findViewById(R.id.ll_message_info));
        MessageDetailPageActivity detail = Start.next(list, MessageDetailPageActivity.class);
        assertEquals("粤A12345 有一条新违章", text(detail, R.id.tv_message_content));
        assertFalse(detail.findViewById(R.id.view_empty).isShown()); // the network error's view, not under the message
        detail.findViewById(R.id.ib_back).performClick();

        list.findViewById(R.id.ib_back).performClick();
        await(() -> "2".equals(MessageApi.queryMessageDetail(accountId, msgId).getData().get("readed")));
        shadowOf(centre).receiveResult(new Intent(centre, MessageActivity.class), shadowOf(list).getResultCode(), null);
        View read = types.getAdapter().getView(0, null, types);
        assertEquals(View.GONE, read.findViewById(R.id.tv_message_number).getVisibility());
        await(() -> block(main, "我的消息").findViewById(R.id.tv_badge).getVisibility() == View.GONE); // read: the "我的" badge goes
    }

    @Test
    public void messageSettingIsSavedOnTheGateway() throws Exception {
        Activity main = Start.mainScreen();
        main.findViewById(R.id.rb_tab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Start.tap(main.findViewById(R.id.tv_setup));
        SetupActivity setup = Start.next(main, SetupActivity.class);
        setup.findViewById(R.id.tv_msgConfig).performClick();
        MsgConfigActivity config = Start.next(setup, MsgConfigActivity.class);
        int[] switches = {R.id.sv_push_switch, R.id.sv_showdetail_switch, R.id.sv_voice_switch, R.id.sv_vibration_switch};
        List<String> names = new ArrayList<String>();
        for (int id : switches) { // each in a row with its name
            names.addAll(Start.visibleTexts((View) Start.onScreen(config.findViewById(id)).getParent()));
        }
        assertEquals(Arrays.asList("消息推送", "显示消息详情", "声音", "振动"), names);
        Start.tap(config.findViewById(R.id.sv_voice_switch));
        config.findViewById(R.id.ib_back).performClick();
        await(() -> !AppNetManager.getPushConfig().get("push_voice"));
        assertFalse(SPManager.getBoolean(app, "push_voice", true));
    }

    @Test
    public void pushMessageArrivesAndItsNotificationOpensItAndAXiaomiPushOfAViolationOpensTheCarsViolations() throws Exception {
        String msgId = server.app.sendMessage(accountId, "2", "系统通知", "服务将于今晚升级");
        BaiDuPushMessageReceiver receiver = new BaiDuPushMessageReceiver();
        receiver.onNotificationArrived(app, "系统通知", "服务将于今晚升级", "");
        await(() -> BlocksManager.getBlocks(Blocks.PositionName.MINE) != null
                && BlocksManager.getBlocks(Blocks.PositionName.MINE).getBlocksJson().contains("\"badgeText\":\"1\""));

        receiver.onNotificationClicked(app, "系统通知", "服务将于今晚升级", "{\"type\":\"2\",\"msgId\":\"" + msgId + "\"}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        MessageDetailPageActivity detail = Robolectric.buildActivity(MessageDetailPageActivity.class, opened).setup().get();
        await(() -> "服务将于今晚升级".equals(text(detail, R.id.tv_message_content)));
        assertEquals("系统通知", text(detail, R.id.tv_message_title));

        // a Xiaomi push of a car's violation (type 1, the car's id), its notification clicked while the app runs: the car's violations
        String carId = Start.addCar("粤A12345", "123456").getCarId();
        Start.mainScreen();
        MiPushMessage violation = new MiPushMessage();
        violation.getExtra().put("message", "{\"type\":\"1\",\"id\":\"" + carId + "\"}");
        new MiPushMessageReceiver().onNotificationMessageClicked(app, violation);
        final Intent[] list = new Intent[1];
        await(() -> { // the main screen and the list above it
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                list[0] = ViolationListActivity.class.getName().equals(started.getComponent().getClassName()) ? started : list[0];
            }
            return list[0] != null;
        });
        ViolationListActivity violations = Robolectric.buildActivity(ViolationListActivity.class, list[0]).setup().get();
        await(() -> ViolationScreensTest.reasons(violations).size() == 2);
        assertEquals(Arrays.asList("不按导向车道行驶", "违反禁令标志"), ViolationScreensTest.reasons(violations));
    }

    @Test
    public void baiduAndXiaomiPushIdsAreBoundOnTheGateway() throws Exception {
        new BaiDuPushMessageReceiver().onBind(app, 0, "appid", "baiduUser", "baiduChannel", "1");
        await(() -> "baiduChannel".equals(SPManager.getBaiduChannelId()));

        MiPushCommandMessage registered = new MiPushCommandMessage();
        registered.getCommandArguments().add("miRegId");
        new MiPushMessageReceiver().onReceiveRegisterResult(app, registered);
        await(() -> "miRegId".equals(SPManager.getString(app, "MiPuShRegId", "")));
    }

    @Test
    public void centreWithAnExpiredSessionAsksToSignInAgain() throws Exception {
        UserManager.setToken("expired");
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        await(() -> shadowOf(centre).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        assertEquals(centre.getString(R.string.user_info_time_out), ShadowToast.getTextOfLatestToast());
    }
    /** the block of the "我的" page with that title */
    private static View block(Activity main, String title) {
        ViewGroup blocks = (ViewGroup) main.findViewById(R.id.ll_block);
        for (int i = 0; blocks != null && i < blocks.getChildCount(); i++) {
            ViewGroup column = (ViewGroup) blocks.getChildAt(i);
            for (int j = 0; j < column.getChildCount(); j++) {
                if (title.equals(text(column.getChildAt(j), R.id.tv_leftTitle))) {
                    return column.getChildAt(j);
                }
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** the unread count that a BadgeView shows beside the view */
    private static String badge(View beside) {
        return ((TextView) ((ViewGroup) beside.getParent()).getChildAt(1)).getText().toString();
    }
}
