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
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvalio.R;
import com.talvalio.Start;
import com.talvalio.common.manager.SPManager;
import com.talvalio.ui.activity.CommonWebViewFragmentActivity;
import com.talvalio.ui.activity.LawListActivity;
import com.talvalio.ui.fragment.LawListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

import standin.GatewayServer;

/** The home tab's sections (ads, headline news, laws, hot points, welfare, promotions) from the gateway stand-in's data. */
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

    /** the home tab's list once it shows the text */
    private static RecyclerView section(Activity main, int id, String text) throws Exception {
        final RecyclerView list = (RecyclerView) main.findViewById(id);
        await(() -> list.isShown() && Start.visibleTexts(list).contains(text));
        return list;
    }

    /** the page the app's web screen opens after the click */
    private static String webPageAfter(Activity main, View view) throws Exception {
        Start.click(view);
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
    public void headlineNewsOpensItsPage() throws Exception {
        Activity main = Start.mainScreen();
        final ListView news = (ListView) main.findViewById(R.id.lv_news);
        await(() -> news.getAdapter() != null && news.getAdapter().getCount() == 1);
        assertEquals("广州调整限行措施", ((Map) news.getAdapter().getItem(0)).get("title"));
        news.performItemClick(null, 0, 0);
        String url = Start.next(main, CommonWebViewFragmentActivity.class).getIntent().getStringExtra("url");
        assertTrue(url.startsWith("http://news.example/1?id=1&deviceId="));
    }

    @Test
    public void lawShortcutListsItsColumn() throws Exception {
        Activity main = Start.mainScreen();
        RecyclerView laws = section(main, R.id.rv_law, "交通法规");
        assertEquals("交通法规", Start.visibleTexts(main.findViewById(R.id.tv_law_title)).get(0));
        Start.click(laws.getChildAt(0));
        final LawListActivity list = Start.next(main, LawListActivity.class);
        assertEquals(1, ((ViewPager) list.findViewById(R.id.vp_law_list)).getCurrentItem()); // the tab of the column tapped
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list waits a moment before it loads
            for (Fragment one : list.getSupportFragmentManager().getFragments()) {
                ListView rows = one instanceof LawListFragment && one.getView() != null
                        ? ((PullToRefreshListView) one.getView().findViewById(R.id.lv)).getRefreshableView() : null;
                if (rows != null && rows.getCount() > 2 && "道路交通安全法".equals(((Map) rows.getAdapter().getItem(2)).get("title"))) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void locatedUserSeesTheHotPointsNearbyAndTheCityIsSaved() throws Exception {
        Start.locateAt(23.131, 113.321);
        Activity main = Start.mainScreen();
        section(main, R.id.rv_hot_points, "天河路与体育西路交叉口 ");
        assertEquals("附近违章高发地", Start.visibleTexts(main.findViewById(R.id.tv_hot_points_title)).get(0));
        assertEquals("广州", SPManager.getCityName());
        assertEquals("020", SPManager.getString2(SPManager.CITY_CODE, ""));
    }

    @Test
    public void welfareColumnOpensItsActivity() throws Exception {
        Activity main = Start.mainScreen();
        RecyclerView welfare = section(main, R.id.rv_welfare, "洗车五折");
        assertEquals("车主福利", Start.visibleTexts(main.findViewById(R.id.tv_welfare_title)).get(0));
        assertEquals("http://news.example/check", webPageAfter(main, welfare.getChildAt(0).findViewById(R.id.layout_2)));
    }

    @Test
    public void promotedGoodsShowWithTheMoreLink() throws Exception {
        Activity main = Start.mainScreen();
        RecyclerView goods = section(main, R.id.rv_goods, "车载手机支架");
        assertEquals("车主特惠", Start.visibleTexts(main.findViewById(R.id.tv_promo_title)).get(0));
        assertEquals("http://news.example/goods", webPageAfter(main, goods.getChildAt(1).findViewById(R.id.btn_goods_more)));
    }
}
