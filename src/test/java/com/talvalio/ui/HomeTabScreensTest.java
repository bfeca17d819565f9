package com.talvalio.ui;

import static com.talvalio.Start.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvalio.R;
import com.talvalio.Start;
import com.talvalio.common.manager.SPManager;
import com.talvalio.model.manager.NewsManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.activity.CommonWebViewFragmentActivity;
import com.talvalio.ui.activity.LawListActivity;
import com.talvalio.ui.activity.ViolationHotPointsActivity;
import com.talvalio.ui.fragment.LawListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import standin.GatewayServer;

/** The home tab's services grid and sections (ads, headline news, laws, hot points, welfare, promotions) from the gateway stand-in's data, each row laid out on screen and tapped there. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ContentScreensTest.FrameworkTabHost.class, ContentScreensTest.FrameworkTabSpec.class})
public class HomeTabScreensTest {

    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        server = Start.startGateway();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** the home tab's list once it shows the text: a row for each item, each laid out in the tab where a user scrolls to it */
    private static RecyclerView section(Activity main, int id, String text) throws Exception {
        final RecyclerView list = (RecyclerView) main.findViewById(id);
        await(() -> list.isShown() && Start.visibleTexts(list).contains(text));
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            Start.onScreen(list.getChildAt(i));
        }
        return list;
    }

    /** the page the app's web screen opens after the click */
    private static String webPageAfter(Activity main, View view) throws Exception {
        Start.tap(view);
        return Start.next(main, CommonWebViewFragmentActivity.class).getIntent().getStringExtra("url");
    }

    @Test
    public void adsOpenTheirLinks() throws Exception {
        Activity main = Start.mainScreen();
        final ViewPager banner = (ViewPager) main.findViewById(R.id.banner);
        await(() -> banner.getChildCount() > 0 && main.findViewById(R.id.iv_tab1_ad).isShown());
        assertEquals("http://news.example/gift", webPageAfter(main, banner.getChildAt(0)));
        assertEquals("http://news.example/tabad", webPageAfter(main, main.findViewById(R.id.iv_tab1_ad)));
    }

    @Test
    public void bannerTurnsItsPagesUntouched() throws Exception {
        Activity main = Start.mainScreen();
        final ViewPager banner = (ViewPager) main.findViewById(R.id.banner);
        await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        await(() -> banner.getCurrentItem() == 1);
    }

    @Test
    public void everyHomeServiceIsOnScreenAndTheLastOpensItsScreen() throws Exception {
        Activity main = Start.mainScreen();
        final GridView services = (GridView) main.findViewById(R.id.gv_services);
        await(() -> services.getChildCount() == 4);
        Start.openService(main, "违章高发地");
        Start.next(main, ViolationHotPointsActivity.class);
    }

    @Test
    public void everyHeadlineIsOnScreenAndATapMarksItRead() throws Exception {
        Activity main = Start.mainScreen();
        final ListView news = (ListView) main.findViewById(R.id.lv_news);
        await(() -> news.getChildCount() == 2);
        assertEquals("广州调整限行措施", Start.visibleTexts(Start.onScreen(news.getChildAt(0))).get(0));
        assertEquals("春节假期高速免费通行", Start.visibleTexts(news.getChildAt(1)).get(0));
        Start.tapItem(news, 1);
        String url = Start.next(main, CommonWebViewFragmentActivity.class).getIntent().getStringExtra("url");
        assertTrue(url.startsWith("http://news.example/3?id=3&deviceId="));
        await(() -> NewsManager.queryNewsStateById("3").isRead());
    }

    @Test
    public void lawShortcutListsItsColumnAndALawOpensWithoutAnEmptyDeviceId() throws Exception {
        Activity main = Start.mainScreen();
        RecyclerView laws = section(main, R.id.rv_law, "交通法规");
        assertEquals("交通法规", Start.visibleTexts(main.findViewById(R.id.tv_law_title)).get(0));
        assertEquals("事故处理", Start.visibleTexts(laws.getChildAt(4)).get(0)); // the fifth, on the grid's second row
        Start.tap(laws.getChildAt(0));
        final LawListActivity list = Start.next(main, LawListActivity.class);
        assertEquals(1, ((ViewPager) list.findViewById(R.id.vp_law_list)).getCurrentItem()); // the tab of the column tapped
        TabWidget tabs = (TabWidget) list.findViewById(android.R.id.tabs);
        assertEquals(list.findViewById(R.id.hs_law_tabs), tabs.getParent()); // in the strip that scrolls it into sight
        assertEquals("交通法规", Start.visibleTexts(Start.onScreen(tabs.getChildTabViewAt(1))).get(0));
        final ListView[] column = new ListView[1];
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list waits a moment before it loads
            for (Fragment one : list.getSupportFragmentManager().getFragments()) {
                ListView rows = one instanceof LawListFragment && one.getView() != null
                        ? ((PullToRefreshListView) one.getView().findViewById(R.id.lv)).getRefreshableView() : null;
                if (rows != null && rows.getCount() > 3 && "道路交通安全法".equals(((Map) rows.getAdapter().getItem(2)).get("title"))
                        && rows.isShown()) {
                    column[0] = rows;
                }
            }
            return column[0] != null;
        });
        assertEquals("机动车驾驶证申领和使用规定", ((Map) column[0].getAdapter().getItem(3)).get("title"));
        Start.tapItem(column[0], 3); // after the library's header and a padding header
        String url = Start.next(list, CommonWebViewFragmentActivity.class).getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith("http://news.example/32?id=32&deviceId=" + UserManager.getUser().getDeviceId() + "&version=")); // the device's id, not "null"
    }

    @Test
    public void lawColumnWithoutLawsSaysSo() throws Exception {
        Activity main = Start.mainScreen();
        Start.tap(section(main, R.id.rv_law, "交通法规").getChildAt(1)); // 处罚标准, which has no laws
        final LawListActivity list = Start.next(main, LawListActivity.class);
        final TextView[] empty = new TextView[1];
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list waits a moment before it loads
            for (Fragment one : list.getSupportFragmentManager().getFragments()) {
                View text = one instanceof LawListFragment && one.getView() != null ? one.getView().findViewById(R.id.tv_emptyText1) : null;
                if (text != null && text.isShown()) {
                    empty[0] = (TextView) text;
                }
            }
            return empty[0] != null;
        });
        assertEquals("暂无资讯", Start.visibleTexts(Start.onScreen(empty[0])).get(0));
    }

    @Test
    public void locatedUserSeesTheNearestHotPointsFirst() throws Exception {
        Start.locateAt(23.131, 113.321);
        Activity main = Start.mainScreen();
        RecyclerView points = section(main, R.id.rv_hot_points, "天河路与体育西路交叉口 ");
        assertEquals("附近违章高发地", Start.visibleTexts(main.findViewById(R.id.tv_hot_points_title)).get(0));
        // the two within 3 km (中山大道, 5 km away, left out)
        assertEquals(2, points.getChildCount());
        assertEquals(Arrays.asList("天河路与体育西路交叉口 ", "广州大道 "), Arrays.asList(Start.visibleTexts(points.getChildAt(0)).get(0),
                Start.visibleTexts(points.getChildAt(1)).get(0)));
        assertEquals("http://news.example/comments?id=3", webPageAfter(main, points.getChildAt(1)));
        Start.locateAt(39.9087, 116.3975); // in 北京, about 1,900 km from every hot spot: the list's empty row only
        RecyclerView none = (RecyclerView) Start.mainScreen().findViewById(R.id.rv_hot_points);
        await(() -> none.getAdapter() != null && none.getAdapter().getItemCount() == 1 && none.getChildCount() == 1);
        assertEquals(Arrays.asList("暂无结果"), Start.visibleTexts(Start.onScreen(none.getChildAt(0))));
    }

    @Test
    public void locatedCityGivesTheCarLimitsAndIsKeptWhereNoCityIs() throws Exception {
        Start.signUp(server, "13900139016", "secret1");
        Start.addCar("粤A12345", "123456");
        Start.locateAt(23.131, 113.321);
        final Activity main = Start.mainScreen();
        // the limits of 广州, the located city (北京, the city before locating, has none)
        await(() -> main.findViewById(R.id.tv_carLimit) != null && main.findViewById(R.id.tv_carLimit).isShown());
        Start.locateAt(30.0, 95.0); // far from every city
        Start.mainScreen();
        assertEquals("广州", SPManager.getCityName());
        assertEquals("020", SPManager.getString(SPManager.CITY_CODE, ""));
    }

    @Test
    public void welfareColumnOpensItsActivity() throws Exception {
        Activity main = Start.mainScreen();
        RecyclerView welfare = section(main, R.id.rv_welfare, "保养套餐");
        assertEquals("车主福利", Start.visibleTexts(main.findViewById(R.id.tv_welfare_title)).get(0));
        assertEquals("http://news.example/check", webPageAfter(main, welfare.getChildAt(0).findViewById(R.id.layout_2)));
    }

    @Test
    public void promotedGoodsShowWithTheMoreLink() throws Exception {
        Activity main = Start.mainScreen();
        RecyclerView goods = section(main, R.id.rv_goods, "车载手机支架");
        assertEquals("车主特惠", Start.visibleTexts(main.findViewById(R.id.tv_promo_title)).get(0));
        assertEquals("http://news.example/goods", webPageAfter(main, goods.getChildAt(2).findViewById(R.id.btn_goods_more)));
    }
}
