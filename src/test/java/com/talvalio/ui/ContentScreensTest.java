package com.talvalio.ui;

import static com.talvalio.Start.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.talvalio.R;
import com.talvalio.Start;
import com.appkefu.lib.interfaces.KFAPIs;
import com.talvalio.common.manager.CarJavaScript;
import com.talvalio.model.manager.ActivitesManager;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvalio.base.BaseWebViewFragment;
import com.talvalio.model.manager.NewsManager;
import com.talvalio.ui.activity.CommonWebViewFragmentActivity;
import com.talvalio.ui.activity.MainActivity;
import com.talvalio.ui.activity.NewsListActivity;
import com.talvalio.ui.fragment.CarServiceFragment;
import com.talvalio.ui.fragment.NewsListFragment;
import com.talvalio.ui.activity.CouponDetailActivity;
import com.talvalio.ui.activity.CouponListActivity;
import com.talvalio.ui.activity.IntegralActivity;
import com.talvalio.ui.activity.IntegralRecordListActivity;
import com.talvalio.ui.activity.NormalQuestionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.GatewayServer;

/** Coupons, points, questions, news and web pages with their JS commands, walked from the main screen against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ContentScreensTest.FrameworkTabHost.class, ContentScreensTest.FrameworkTabSpec.class})
public class ContentScreensTest {

    /** the framework's own TabHost: Robolectric's keeps the tabs out of the TabWidget, whose tabs the news screen scrolls to */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    private GatewayServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = Start.startGateway();
        main = Start.followToMain(Start.launchSplash());
        Start.signUp(server, "13900139002", "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void couponsAreListedFromMineAndOneIsShown() throws Exception {
        server.app.publishActivity("activity_coupons_top", "领券立减10元", "http://news.example/couponpromo", "登录领券", "http://news.example/couponlogin");
        main = Start.mainScreen(); // started again: the promotions published before the start
        await(() -> ActivitesManager.getActivites("activity_coupons_top") != null);
        Start.click(main.findViewById(R.id.rb_tab4));
        Start.tap(main.findViewById(R.id.tv_coupon));
        CouponListActivity list = Start.next(main, CouponListActivity.class);
        final ListView rows = (ListView) list.findViewById(R.id.list_tips);
        await(() -> rows.getAdapter().getCount() == 2); // the usable ones; the third has expired
        assertEquals("领券立减10元", ((TextView) Start.onScreen(list.findViewById(R.id.tv_hint_content))).getText().toString()); // signed in: its text on line
        assertTrue(list.findViewById(R.id.ll_msg_hint).getBottom() <= rows.getTop()); // the top hint strip, above the list
        Start.tap(list.findViewById(R.id.ll_msg_hint));
        assertEquals("http://news.example/couponpromo", Start.next(list, CommonWebViewFragmentActivity.class).getIntent().getStringExtra("url"));
        View row = rows.getChildAt(0);
        Start.tap(row.findViewById(R.id.ll_wholeItem));
        final CouponDetailActivity detail = Start.next(list, CouponDetailActivity.class);
        await(() -> ((TextView) detail.findViewById(R.id.tv_couponTitle)).length() > 0);
        assertEquals(((TextView) row.findViewById(R.id.tv_couponTitle)).getText().toString(),
                ((TextView) detail.findViewById(R.id.tv_couponTitle)).getText().toString());

        assertEquals("已过期", ((TextView) list.findViewById(R.id.tv_coupon_invalid)).getText().toString());
        Start.tap(list.findViewById(R.id.rl_coupon_invalid)); // the expired one
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("通用抵用券", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_couponTitle)).getText().toString());
        assertEquals("可用", ((TextView) list.findViewById(R.id.tv_coupon_valid)).getText().toString());
        Start.tap(list.findViewById(R.id.rl_coupon_valid)); // back to the usable ones
        assertEquals(2, rows.getAdapter().getCount());
        await(() -> AppBaseSettingManager.getAppBaseSettingByName("couponRedeem") != null);
        assertEquals(Arrays.asList("兑换红包"), Start.visibleTexts(list.findViewById(R.id.rl_get_coupon)));
        Start.tap(list.findViewById(R.id.rl_get_coupon)); // the redeem page of the settings
        assertEquals("http://news.example/couponredeem", Start.next(list, CommonWebViewFragmentActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void signingInGivesPointsOnceADayAndIsRecorded() throws Exception {
        Start.click(main.findViewById(R.id.rb_tab4));
        Start.tap(main.findViewById(R.id.layout_integral));
        final IntegralActivity points = Start.next(main, IntegralActivity.class);
        final TextView total = (TextView) points.findViewById(R.id.tv_totalIntegral);
        final TextView signIn = (TextView) points.findViewById(R.id.tv_signIn);
        await(() -> "0".contentEquals(total.getText()) && "签到+5".contentEquals(signIn.getText()));
        Start.tap(signIn);
        await(() -> "5".contentEquals(total.getText()));
        assertEquals("明日签到+5", signIn.getText().toString());
        assertFalse(signIn.isClickable());

        Start.tap(points.findViewById(R.id.btn_titleRight));
        IntegralRecordListActivity records = Start.next(points, IntegralRecordListActivity.class);
        final ListView rows = (ListView) records.findViewById(R.id.lv_recordList);
        await(() -> rows.getAdapter().getCount() == 2); // the sign-in and the footer
        assertEquals("签到", ((com.talvalio.model.entity.IntegralRecord) rows.getAdapter().getItem(0)).getPointsContent());

        // once a day: a second sign-in today is not paid, the same screen opened again shows it done
        IntegralActivity again = org.robolectric.Robolectric.buildActivity(IntegralActivity.class).setup().get();
        final TextView againSignIn = (TextView) again.findViewById(R.id.tv_signIn);
        await(() -> "明日签到+5".contentEquals(againSignIn.getText()) && again.findViewById(R.id.layout_loading).getVisibility() == View.GONE); // and its point tasks, loaded
        assertEquals("5", ((TextView) again.findViewById(R.id.tv_totalIntegral)).getText().toString());
    }

    /** the customer service page of Mine (the setting customerServiceUrl), with the app's JS bridge that the page calls */
    private CommonWebViewFragmentActivity customerService() throws Exception {
        Start.click(main.findViewById(R.id.rb_tab4));
        Start.click(main.findViewById(R.id.tv_customerService));
        if (shadowOf(main).peekNextStartedActivity() == null) { // settings not loaded yet: the app loads them and asks to retry
            await(() -> AppBaseSettingManager.getAppBaseSettingByName("customerServiceUrl") != null);
            Start.click(main.findViewById(R.id.tv_customerService));
        }
        return Start.next(main, CommonWebViewFragmentActivity.class);
    }

    @Test
    public void aWebPageSetsItsTitleAndGetsThePhoneThroughJsCommands() throws Exception {
        final CommonWebViewFragmentActivity web = customerService();
        WebView page = (WebView) web.findViewById(R.id.wb_body);
        CarJavaScript js = (CarJavaScript) shadowOf(page).getJavascriptInterface("myjavascript");
        js.sendEventFromHTML("{'command':'customizeTitleText','data':{'titleText':'在线客服'}}", "onTitle");
        await(() -> "在线客服".contentEquals(((TextView) web.findViewById(R.id.tv_title)).getText()));
        assertTrue(page.getMeasuredHeight() > 0); // the room under the title bar (Robolectric gives a WebView no frame)
        Start.tap(web.findViewById(R.id.tv_title)); // the title and the back area are the page's to answer
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:try { cxyClickTitleText();"));
        Start.tap(web.findViewById(R.id.layout_back));
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:try { cxyClickBack();"));
        js.sendEventFromHTML("{'command':'getSymbol','commandId':'7','data':{'phone':''}}", "onSymbol");
        await(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("13900139002"));
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:onSymbol("));
    }

    /** a JS command of the page to the app, once the app calls the page's callback of that name back: the call */
    private static String send(final WebView page, String command, final String callback) throws Exception {
        ((CarJavaScript) shadowOf(page).getJavascriptInterface("myjavascript")).sendEventFromHTML(command, callback);
        await(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:" + callback + "("));
        return shadowOf(page).getLastLoadedUrl();
    }

    /** the page's question on its order (command gateway): the kept order as the gateway answers it */
    private static String askOrder(WebView page, String paid) throws Exception {
        Matcher order = Pattern.compile("\"orderNo\":\"(\\d+)\"").matcher(paid);
        assertTrue(order.find()); // kept by the gateway
        return send(page, "{'command':'gateway','commandId':'2','data':'{\"orderId\":\"" + order.group(1) + "\"}'}", "onBiz");
    }

    @Test
    public void aWebPagesOrderGoesToItsPayChannelAndThePageAsksForItAndUploadsAPicture() throws Exception {
        CommonWebViewFragmentActivity web = customerService();
        WebView page = (WebView) web.findViewById(R.id.wb_body);
        String paid = send(page, "{'command':'payOrder','commandId':'1','data':{'payType':'2','exOrderId':'W1','orderTitle':'洗车','payAmount':'30.00'}}", "onPay");
        assertTrue(paid.contains("\"tradeStatus\":\"2\"")); // Alipay answers cancelled: not paid (2)

        String asked = askOrder(page, paid);
        assertTrue(asked.contains("\"status\":0") && asked.contains("W1"));

        String uploaded = send(page, "{'command':'upload','commandId':'3','data':{'id':'front','dataBase64':'data:image/jpeg;base64,/9j/4AAQSkZJRg=='}}", "onUpload");
        assertTrue(uploaded.contains("\"status\":0"));
        assertEquals(1, server.app.pictures.size());

        // the page's file input: a photo the camera took reaches the page as a file
        final Uri[][] chosen = new Uri[1][];
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, null);
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("file", chosen[0][0].getScheme());
    }

    @Test
    public void aWebPagesOrderIsPaidByTheWalletAndTheGatewayHoldsItPaid() throws Exception {
        WebView page = (WebView) customerService().findViewById(R.id.wb_body);
        String paid = send(page, "{'command':'payOrder','commandId':'1','data':{'payType':'6','orderType':'3','exOrderId':'W2','orderTitle':'洗车','payAmount':'30.00'}}", "onPay");
        assertTrue(paid.contains("\"tradeStatus\":\"1\""));
        assertTrue(askOrder(page, paid).contains("\\\"status\\\":\\\"2\\\"")); // the order kept paid
    }

    @Test
    public void unionPaysAnswerReachesTheWebPagesCallback() throws Exception {
        WebView page = (WebView) customerService().findViewById(R.id.wb_body);
        // UnionPay's screen answers cancelled: the page's callback with the order's pay type
        assertTrue(send(page, "{'command':'payOrder','commandId':'1','data':{'payType':'1','exOrderId':'W3','orderTitle':'洗车','payAmount':'30.00'}}", "onPay").contains("\"payType\":\"1\""));
    }

    @Test
    public void theChatsQuestionsButtonOpensTheQuestionsPage() throws Exception {
        CommonWebViewFragmentActivity web = customerService();
        CarJavaScript js = (CarJavaScript) shadowOf((WebView) web.findViewById(R.id.wb_body)).getJavascriptInterface("myjavascript");
        js.sendEventFromHTML("{'command':'startAppCustomerService','data':{}}", "");
        assertTrue(KFAPIs.chat.userSelfFaqAction());
        NormalQuestionActivity questions = Start.next(web, NormalQuestionActivity.class);
        String url = shadowOf((WebView) questions.findViewById(R.id.wv_normalQuestion)).getLastLoadedUrl();
        assertEquals("file:///android_asset/nomal_question.html", url);
        questions.getAssets().open("nomal_question.html").close();
        Start.onScreen(questions.findViewById(R.id.tv_title)); // the title bar above the page, its back button leaves
        Start.tap(questions.findViewById(R.id.ib_back));
        assertTrue(questions.isFinishing());
    }

    @Test
    public void theCarServicePageOpensAColumnOfTheNewsAndANewsIsRead() throws Exception {
        Start.click(main.findViewById(R.id.rb_tab3));
        // the page's address is a setting, the columns come with the home page's headline news
        await(() -> AppBaseSettingManager.getAppBaseSettingByName("carServiceUrl") != null && !NewsManager.getNewsTags().isEmpty());
        Start.click(main.findViewById(R.id.rb_tab1));
        Start.click(main.findViewById(R.id.rb_tab3));
        BaseWebViewFragment page = BaseWebViewFragment.findByTag(((MainActivity) main).getSupportFragmentManager(), CarServiceFragment.TAG);
        CarJavaScript js = (CarJavaScript) shadowOf(page.webView).getJavascriptInterface("myjavascript");
        js.sendEventFromHTML("{'command':'openNewsList','data':{'tabId':'ks01'}}", "");
        NewsListActivity news = Start.next(main, NewsListActivity.class);
        TabWidget tabs = (TabWidget) news.findViewById(android.R.id.tabs);
        ViewPager pager = (ViewPager) news.findViewById(R.id.vp_news_list);
        assertEquals(news.findViewById(R.id.hs_news_tabs), tabs.getParent()); // the strip that scrolls the column's tab into sight
        assertEquals("考试", ((TextView) Start.onScreen(tabs.getChildTabViewAt(pager.getCurrentItem())).findViewById(R.id.rb_title)).getText().toString());

        final PullToRefreshListView[] column = new PullToRefreshListView[1];
        await(() -> {
            for (Fragment one : news.getSupportFragmentManager().getFragments()) {
                if (one instanceof NewsListFragment && "ks01".equals(((NewsListFragment) one).tag)) {
                    column[0] = (PullToRefreshListView) one.getView().findViewById(R.id.lv);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list waits a moment before it loads and after
            return column[0] != null && !column[0].isRefreshing() && column[0].getRefreshableView().getCount() > 2;
        });
        ListView rows = column[0].getRefreshableView();
        assertEquals("驾照考试新规", ((Map) rows.getAdapter().getItem(2)).get("title")); // after the library's header and a padding header
        rows.performItemClick(null, 2, 0);
        CommonWebViewFragmentActivity detail = Start.next(news, CommonWebViewFragmentActivity.class);
        assertTrue(detail.getIntent().getStringExtra("url").startsWith("http://news.example/2?id=2"));
        await(() -> NewsManager.queryNewsStateById("2").isRead());

        RadioButton first = (RadioButton) tabs.getChildTabViewAt(0).findViewById(R.id.rb_title);
        assertEquals("热点", first.getText().toString());
        Start.tap(first); // another column from its tab in the strip
        assertEquals(0, pager.getCurrentItem());
    }
}
