package com.talvalio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.drarinor.cxystatistics.database.dao.DbAccessor;
import com.drarinor.cxystatistics.database.entity.UserBehavior;
import com.talvalio.Start;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.SPManager;
import com.talvalio.common.task.LoadAppSettingsTask;
import com.talvalio.common.task.LoadMessageTask;
import com.talvalio.common.task.LoadMessageTypeTask;
import com.talvalio.common.task.MarkMessagesReadTask;
import com.talvalio.http.network.LawNet;
import com.talvalio.http.network.NewsApi;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.model.entity.Message;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.model.manager.LawManager;
import com.talvalio.model.manager.MessageManager;
import com.talvalio.model.manager.NewsManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.service.GetCarContentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.GatewayServer;

/** Messages, news, laws and settings fetched and cached through the app's layer against the gateway stand-in; statistics recorded. */
@RunWith(RobolectricTestRunner.class)
public class ContentLayerTest {

    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        server = Start.startGateway();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void messagesAreFetchedCachedAndMarkedRead() throws Exception {
        UserNetManager.sendVerifyCode(null, "13900139001", UserNetManager.VerifyCodeType.SIGN_UP, null);
        UserNetManager.register("13900139001", server.app.sentSms.get("13900139001"), "secret1");
        server.app.sendMessage(UserManager.getUser().getAccountId(), "1", "违章提醒", "粤A12345 有新违章");
        server.app.sendMessage(UserManager.getUser().getAccountId(), "2", "系统通知", "欢迎使用");

        new LoadMessageTypeTask(null).execute().get();
        assertEquals(2, MessageManager.getMessageCategory().size());
        assertEquals(1, SPManager.getImportantUnreadCount());
        new LoadMessageTask(null, "1").execute(20).get();
        List<Message> cached = MessageManager.getBizTypeMessages("1");
        assertEquals(1, cached.size());
        assertEquals("1", cached.get(0).getMsgIsRead());

        new MarkMessagesReadTask(null).execute(cached).get();
        assertEquals("2", MessageManager.getBizTypeMessages("1").get(0).getMsgIsRead());
        new LoadMessageTypeTask(null).execute().get();
        assertEquals(0, SPManager.getImportantUnreadCount());
    }

    @Test
    public void newsAndLawsAreFetchedAndCachedWithTheirReadState() throws Exception {
        assertEquals("广州调整限行措施", NewsApi.fetchHeadLineNews().get(0).getTitle());
        assertEquals(2, NewsManager.getNewsTags().size());
        assertFalse(NewsManager.queryNewsStateById("1").isRead());
        NewsManager.updateNewsState("1", true);
        // nothing newer on the server: the headline comes from the cache, read state kept
        assertEquals(2, NewsApi.fetchHeadLineNews().size());
        assertTrue(NewsManager.queryNewsStateById("1").isRead());
        assertEquals(true, NewsApi.fetchNewsPage("ks01", 1, true).get(0).get("endFlag"));

        assertEquals(2, LawNet.queryLawsByTag("fg01", 1, false).size());
        assertEquals(2, LawManager.getTargetTagLawList("fg01").size());
        assertFalse(LawManager.queryLawStateById("31").isRead());
    }

    @Test
    public void splashLoadsSettingsAndStatisticsAreRecorded() throws Exception {
        Robolectric.buildService(GetCarContentService.class, new Intent().putExtra("command", "baseSetting")).create().startCommand(0, 1);
        for (int i = 0; i < 200 && LoadAppSettingsTask.loading; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("400-000-0000", AppBaseSettingManager.getCustomerServicePhoneNumber());

        // every tenth event the app's records go to cxystatistics' store
        DbAccessor.getInstance().clearTable(UserBehavior.class);
        for (int i = 0; i < 10; i++) {
            AnalyticsHelper.recordPageStartLog("MessageCenter");
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("category", "page");
        fields.put("action", "MessageCenter");
        fields.put("label", "start");
        fields.put("extra1", "page_MessageCenter_start");
        for (int i = 0; i < 200 && DbAccessor.getInstance().queryAll(UserBehavior.class).size() < 10; i++) {
            Thread.sleep(20);
        }
        assertEquals(10, DbAccessor.getInstance().queryAll(UserBehavior.class).size());
        assertFalse(DbAccessor.getInstance().queryByFields(fields, UserBehavior.class).isEmpty());
    }
}
