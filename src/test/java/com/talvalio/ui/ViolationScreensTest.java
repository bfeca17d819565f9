package com.talvalio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talvalio.Start.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvalio.R;
import com.talvalio.Start;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.manager.ActivitesManager;
import com.talvalio.model.manager.ViolationResultManager;
import com.talvalio.ui.activity.CommonWebViewFragmentActivity;
import com.talvalio.ui.activity.InvestigateViolationListActivity;
import com.talvalio.ui.activity.ViolationDetailActivity;
import com.talvalio.ui.activity.ViolationHotPointsActivity;
import com.talvalio.ui.activity.ViolationListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.GatewayServer;

/** Violations of a car (SEED: 粤A12345) from the main screen: list, detail, the investigate list and the hot-spot map. */
@RunWith(RobolectricTestRunner.class)
public class ViolationScreensTest {

    private GatewayServer server;
    private Car car;

    @Before
    public void setUp() throws Exception {
        server = Start.startGateway();
        Start.signUp(server, "13900139005", "secret1");
        car = Start.addCar("粤A12345", "123456"); // as AddCarActivity adds it (its screen is tested elsewhere)
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** the violations shown in the list of a screen */
    static List<String> reasons(Activity activity) {
        List<String> reasons = new ArrayList<String>();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Violation) {
                reasons.add(((Violation) adapter.getItem(i)).getReason());
            }
        }
        return reasons;
    }

    /** as Start.await, letting the screen's delayed posts run (the map searches after the camera settles) */
    private static void settle(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.call());
    }
    /** the phone's last location, then the main screen's tab 2 (周边): the hot-spot map */
    private static ViolationHotPointsActivity openHotSpotMapAt(double latitude, double longitude) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity main = Start.mainScreen();
        main.findViewById(R.id.rb_tab2).performClick();
        return Start.next(main, ViolationHotPointsActivity.class);
    }

    /** the car's strip on the main screen once it shows the car's violations (it queries them) */
    private View carStrip(final Activity main) throws Exception {
        await(() -> main.findViewById(R.id.ll_wholeItem) != null && main.findViewById(R.id.ll_wholeItem).hasOnClickListeners()
                && ViolationResultManager.getViolationListResultsByCarId(car.getCarId()) != null);
        return main.findViewById(R.id.ll_wholeItem);
    }

    /** the main screen's car's violation list opened and loaded */
    private ViolationListActivity openViolationList(Activity main) throws Exception {
        Start.tap(carStrip(main));
        final ViolationListActivity list = Start.next(main, ViolationListActivity.class);
        await(() -> reasons(list).size() == 2);
        return list;
    }

    @Test
    public void carOnMainScreenOpensItsViolationList() throws Exception {
        server.app.publishActivity("activity_violations_top", "违章代办享八折", "http://news.example/agentpromo", "登录享代办优惠", "http://news.example/agentlogin");
        final Activity main = Start.mainScreen();
        await(() -> ActivitesManager.getActivites("activity_violations_top") != null); // the start's promotions loaded
        ViolationListActivity list = openViolationList(main);
        assertEquals("违章代办享八折", ((TextView) Start.onScreen(list.findViewById(R.id.tv_hint_content))).getText().toString()); // the promotion at the top
        assertEquals("不按导向车道行驶", reasons(list).get(0));
        assertEquals("违反禁令标志", reasons(list).get(1));
        // the processable ones come chosen
        await(() -> list.findViewById(R.id.tv_chooseKoufen).isShown());
        assertEquals("已选2条，扣5分", ((TextView) list.findViewById(R.id.tv_chooseKoufen)).getText().toString());
        Start.tap(list.findViewById(R.id.ib_back)); // above the list, where the user finds it
        assertTrue(list.isFinishing());
    }

    @Test
    public void violationInListOpensItsDetail() throws Exception {
        ViolationListActivity list = openViolationList(Start.mainScreen());
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        int first = rows.getHeaderViewsCount();
        await(() -> rows.getChildCount() > first + 1);
        Start.tap(rows.getChildAt(first + 1).findViewById(R.id.layout_wholeItem));
        final ViolationDetailActivity detail = Start.next(list, ViolationDetailActivity.class);
        assertEquals("违反禁令标志", ((TextView) detail.findViewById(R.id.tv_reason)).getText().toString());
        assertEquals("中山大道", ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());
        // the latest of the two comments on the hot spot at its place
        await(() -> detail.findViewById(R.id.layout_hasComment).isShown() && ((TextView) detail.findViewById(R.id.tv_commentName)).length() > 0);
        assertEquals(Arrays.asList("广州老司机", "2楼", "晚高峰禁止左转", "2017-02-20 18:30", "1", "查看全部2条评论"),
                Start.visibleTexts(detail.findViewById(R.id.layout_hasComment)));
    }

    @Test
    public void investigateListShowsTheCarsHandleableViolations() throws Exception {
        final Activity main = Start.mainScreen();
        carStrip(main);
        Start.openService(main, "查办违章");
        InvestigateViolationListActivity investigate = Start.next(main, InvestigateViolationListActivity.class);
        assertEquals("共2条违章可代办", ((TextView) investigate.findViewById(R.id.tv_violation_total_situation)).getText().toString());
        ListView cars = (ListView) investigate.findViewById(R.id.lv_violation);
        View row = cars.getChildAt(0);
        assertEquals("粤A12345", ((TextView) row.findViewById(R.id.tv_car_number)).getText().toString().replace(" ", ""));
        assertEquals(2, ((ListView) row.findViewById(R.id.lv_item_voilation)).getAdapter().getCount());
        // 去缴费 and the more row: the car's violation list
        assertEquals(Arrays.asList("查看全部违章"), Start.visibleTexts(row.findViewById(R.id.rl_more_violation)));
        Start.tap(row.findViewById(R.id.rl_more_violation));
        assertEquals(car.getCarId(), shadowOf(investigate).getNextStartedActivity().getStringExtra("carId"));
        assertEquals(Arrays.asList("去缴费"), Start.visibleTexts(row.findViewById(R.id.ll_goto_handler)));
        Start.tap(row.findViewById(R.id.ll_goto_handler));
        final ViolationListActivity list = Start.next(investigate, ViolationListActivity.class);
        await(() -> reasons(list).size() == 2 && list.findViewById(R.id.tv_chooseKoufen).isShown());
    }

    @Test
    public void hotSpotMapShowsTheHotSpotsAroundTheUser() throws Exception {
        final ViolationHotPointsActivity map = openHotSpotMapAt(23.116, 113.321);
        // located, searched around the user, the nearest hot spot shown: its place, its violations and their batch, the latest of its two comments
        settle(() -> map.findViewById(R.id.ll_mk_info).getVisibility() == View.VISIBLE);
        assertEquals("广州大道", ((TextView) map.findViewById(R.id.tv_info_vhp_addr)).getText().toString());
        assertEquals(Arrays.asList("12", "第3批"), Start.visibleTexts(map.findViewById(R.id.ll_info_violation)));
        assertEquals(Arrays.asList("天河车主", "2017-03-06 07:45", "早上查安全带，系好再走", "评论(2)"),
                Start.visibleTexts(map.findViewById(R.id.ll_comments_content)));

        // the hot spots' submenu (on its filter), one type at a time: 超速 has none around the user
        RadioButton overspeed = submenu(map).findViewById(R.id.rb_point_overspeed);
        assertEquals("超速", overspeed.getText().toString());
        ShadowToast.reset();
        Start.tap(overspeed);
        settle(() -> "该区域未找到违章记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, map.findViewById(R.id.ll_mk_info).getVisibility());
        RadioButton parked = submenu(map).findViewById(R.id.rb_point_illegally_parked);
        assertEquals("违章停车", parked.getText().toString());
        Start.tap(parked);
        assertTrue(parked.isChecked());
        assertFalse(overspeed.isChecked());
        settle(() -> map.findViewById(R.id.rb_park).isClickable()); // its search ended: the filters take taps again
    }

    /** the hot-spot filter tapped where it lies: its submenu, the window it opens */
    private static View submenu(ViolationHotPointsActivity map) throws Exception {
        Start.tap(map.findViewById(R.id.rb_hot_point));
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(map.getWindowManager())).getViews();
        return windows.get(windows.size() - 1);
    }

    @Test
    public void hotSpotWithoutCommentsOpensItsCommentPage() throws Exception {
        final ViolationHotPointsActivity map = openHotSpotMapAt(23.131, 113.321);
        settle(() -> map.findViewById(R.id.tv_comment_add).isShown());
        Start.click(map.findViewById(R.id.tv_comment_add));
        CommonWebViewFragmentActivity page = Start.next(map, CommonWebViewFragmentActivity.class);
        assertEquals("http://news.example/comments?id=1", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void parkingFilterShowsTheNearestParkingLotInThePanelOfPois() throws Exception {
        final ViolationHotPointsActivity map = openHotSpotMapAt(23.131, 113.321);
        // a hot spot's panel: its comment fields, not a POI's phone link
        settle(() -> map.findViewById(R.id.tv_comment_add).isShown());
        assertFalse(map.findViewById(R.id.tv_info_tel).isShown());
        List<String> filters = new ArrayList<String>();
        for (int id : new int[] {R.id.rb_hot_point, R.id.rb_park, R.id.rb_gas_station, R.id.rb_bank}) {
            filters.add(((TextView) Start.onScreen(map.findViewById(id))).getText().toString());
        }
        assertEquals(Arrays.asList("违章高发地", "停车场", "加油站", "银行"), filters);
        Start.tap(map.findViewById(R.id.rb_park));
        // the parking lots around the user (AMap stand-in), the nearest shown: its name and phone, no comment fields
        settle(() -> map.findViewById(R.id.tv_info_tel).isShown());
        assertEquals("正佳广场停车场", ((TextView) map.findViewById(R.id.tv_info_name)).getText().toString());
        assertEquals("020-35998888", ((TextView) map.findViewById(R.id.tv_info_tel)).getText().toString());
        assertFalse(map.findViewById(R.id.tv_comment_add).isShown());
    }

    @Test
    public void violationListOfflineShowsTheNetworkErrorAndTheViolationsLastLoaded() throws Exception {
        final Activity main = Start.mainScreen();
        View strip = carStrip(main);
        server.stop();
        ShadowToast.reset();
        strip.performClick();
        final ViolationListActivity list = Start.next(main, ViolationListActivity.class);
        await(() -> main.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        await(() -> reasons(list).size() == 2);
    }

    @Test
    public void hotSpotMapFarFromAnyHotSpotSaysSo() throws Exception {
        final ViolationHotPointsActivity map = openHotSpotMapAt(39.9087, 116.3975);
        settle(() -> "该区域未找到违章记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, map.findViewById(R.id.ll_mk_info).getVisibility());
    }
}
