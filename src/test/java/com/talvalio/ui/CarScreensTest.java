package com.talvalio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.talvalio.Start.await;
import static com.talvalio.Start.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.applib.widget.AlertDialog2;
import com.talvalio.R;
import com.talvalio.Start;
import com.talvalio.http.network.CarNetManager2;
import com.talvalio.model.Province;
import com.talvalio.model.entity.Car;
import com.talvalio.model.manager.ActivitesManager;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.activity.AddCarActivity;
import com.talvalio.ui.activity.EditCarActivity;
import com.talvalio.ui.activity.MyInfoActivity;
import com.talvalio.ui.activity.ViolationListActivity;
import com.talvalio.ui.carmodel.CarModelSelectActivity;
import com.talvalio.ui.city.CityListActivity;
import com.talvalio.ui.fragment.Tab1Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.GatewayServer;

/**
 * Cars from the main screen's first tab: add (the city by the province keys and the plate's letter), each car's page
 * with its violations once the home tab's refresh ends (their count on the home service 查办违章), edit with a car model chosen, delete; the per-city number rules on the add screen; the city list of my info.
 */
@RunWith(RobolectricTestRunner.class)
public class CarScreensTest {

    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        server = Start.startGateway();
        Start.signUp(server, "13900139003", "secret1");
        CarNetManager2.queryCarList(true); // the local cars follow the signed-in account (LoadCarListTask)
    }

    @After
    public void tearDown() {
        server.stop();
    }
    /** from the main screen's "add car" page (the last, swiped to) to AddCarActivity with the plate's province chosen on the province keys */
    private static AddCarActivity openAddCar(final Activity main, String province) throws Exception {
        await(() -> main.findViewById(R.id.ll_wholeItemAdd) != null && main.findViewById(R.id.ll_wholeItemAdd).hasOnClickListeners());
        ViewPager cars = (ViewPager) main.findViewById(R.id.vp_cars);
        cars.setCurrentItem(cars.getAdapter().getCount() - 1, false);
        assertEquals("添加车辆", ((TextView) main.findViewById(R.id.tv_itemTitle)).getText().toString()); // the page's own texts
        Start.tap(main.findViewById(R.id.ll_wholeItemAdd));
        AddCarActivity add = Start.next(main, AddCarActivity.class);
        Start.onScreen(add.findViewById(R.id.et_cellphone)); // the form's last field, scrolled to above the plate keys
        assertEquals(Arrays.asList("违章推送"), Start.visibleTexts((View) Start.onScreen(add.findViewById(R.id.swt_push)).getParent())); // the push switch in a row with its name
        Start.tap(add.findViewById(R.id.ll_city_select)); // the screen takes no two clicks within 400 ms
        AlertDialog keys = ShadowAlertDialog.getLatestAlertDialog();
        GridView grid = (GridView) keys.findViewById(R.id.gv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (province.equals(((Province) grid.getAdapter().getItem(i)).getProvincePrefix())) {
                grid.getAdapter().getView(i, null, grid).performClick();
            }
        }
        return add;
    }

    @Test
    public void carIsAddedFromTheMainScreen() throws Exception {
        final AddCarActivity add = openAddCar(Start.mainScreen(), "粤");
        type(add, R.id.et_car_number, "A12345");
        type(add, R.id.et_car_code, "123456");
        type(add, R.id.et_car_engine, "654321");
        assertEquals("保存并查询", ((TextView) add.findViewById(R.id.tv_save_query)).getText().toString());
        Start.tap(add.findViewById(R.id.tv_save_query));
        Start.holdsFocus(add);
        await(add::isFinishing);
        final ViolationListActivity list = Start.next(add, ViolationListActivity.class);
        await(() -> ViolationScreensTest.reasons(list).size() == 2); // the car's violations, loaded
        assertFalse(list.findViewById(R.id.ll_coupon_tip).isShown()); // no coupon tip to show
        Car car = CarManager.getCars().get(0);
        assertEquals("粤A12345", car.getCarnumber());
        assertTrue(car.isCarCorrect());
    }

    @Test
    public void guestsCarIsAddedAndItsViolationsListed() throws Exception {
        UserManager.switchToGuestEnvironment(true); // a new user: nobody signed in
        server.app.publishActivity("activity_violations_coupon", "", "", "登录送10元代办券", "http://news.example/violationlogin"); // for guests only (the app keeps it for the later tests)
        final Activity main = Start.mainScreen();
        await(() -> ActivitesManager.getActivites("activity_violations_coupon") != null);
        final AddCarActivity add = openAddCar(main, "粤");
        type(add, R.id.et_car_number, "A12345");
        type(add, R.id.et_car_code, "123456");
        type(add, R.id.et_car_engine, "654321");
        type(add, R.id.et_cellphone, "13900139003"); // the phone for a guest's pushes
        Start.tap(add.findViewById(R.id.tv_save_query));
        await(add::isFinishing);
        final ViolationListActivity list = Start.next(add, ViolationListActivity.class);
        await(() -> ViolationScreensTest.reasons(list).size() == 2); // the car's violations, kept by the device
        assertEquals(Arrays.asList("登录送10元代办券"), Start.visibleTexts(Start.onScreen(list.findViewById(R.id.ll_sendCouponBeforeLoginTip))));
        assertEquals("粤A12345", CarManager.getCars().get(0).getCarnumber());
    }

    /** the texts of the main screen's car pages, each swiped to as a user does (sorted: the pages' order is the stored cars') */
    private static List<String> carPages(Activity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_cars);
        List<String> pages = new ArrayList<String>();
        for (int i = 0; i < pager.getAdapter().getCount() - 1; i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            pages.add(String.join(" ", Start.visibleTexts(Start.onScreen(page.findViewById(R.id.ll_wholeItem)))));
        }
        Collections.sort(pages);
        return pages;
    }

    /** the texts of the home services grid's first cell, 查办违章, where a user finds it on screen */
    private static List<String> violationsService(Activity main) {
        return Start.visibleTexts(Start.onScreen(((GridView) main.findViewById(R.id.gv_services)).getChildAt(0)));
    }

    @Test
    public void eachCarsPageShowsItsViolationsOnceTheyAreRefreshed() throws Exception {
        Start.addCar("粤A54321", "123456"); // no violations
        CarNetManager2.queryCarList(true);
        final Activity main = Start.mainScreen();
        for (String number : new String[]{"A12345", "A00001"}) { // 2 and 1 violations (SEED), added while the main screen is up
            AddCarActivity add = openAddCar(main, "粤");
            type(add, R.id.et_car_number, number);
            type(add, R.id.et_car_code, "123456");
            type(add, R.id.et_car_engine, "654321");
            Start.tap(add.findViewById(R.id.tv_save_query));
            await(add::isFinishing);
            Start.runServices();
        }
        await(() -> !Tab1Fragment.isRefreshing && carPages(main).equals(Arrays.asList("粤A 00001 1 扣0分 罚款0元", "粤A 12345 2 扣5分 罚款300元", "粤A 54321 0 扣0分 罚款0元")));
        await(() -> violationsService(main).equals(Arrays.asList("3", "查办违章"))); // its badge: the cars' unhandled violations

        server.app.addViolation("粤A54321", "{'violationId':'9004','occurTime':'2017-03-08 10:00:00','location':'广州大道','reason':'违反禁令标志','fine':'200','degree':'3','violationStatus':'0','canProcess':'1','cooperPoundage':'20','cityName':'广州'}");
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main); // a screen over the main screen, then back
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        shadowOf(Looper.getMainLooper()).idle(); // the fragments resume after the activity
        Start.runServices();
        await(() -> !Tab1Fragment.isRefreshing && carPages(main).contains("粤A 54321 1 扣3分 罚款200元"));
        await(() -> violationsService(main).equals(Arrays.asList("4", "查办违章")));
    }

    @Test
    public void theCityOfThePlateDecidesWhichNumbersAreAskedAndTheirLength() throws Exception {
        final AddCarActivity add = openAddCar(Start.mainScreen(), "粤");
        type(add, R.id.et_car_number, "A12345"); // 广州: frame and engine numbers, 6 of each
        type(add, R.id.et_car_code, "123456");
        type(add, R.id.et_car_engine, "6543");
        Start.tap(add.findViewById(R.id.tv_save_query));
        assertEquals(add.getString(R.string.hint_car_engine_number_count, "6"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());

        type(add, R.id.et_car_number, "B12345"); // 深圳: no frame number asked
        assertEquals(View.GONE, add.findViewById(R.id.ll_car_code).getVisibility());
        type(add, R.id.et_car_code, "");
        type(add, R.id.et_car_engine, "654321");
        Start.tap(add.findViewById(R.id.tv_save_query));
        await(add::isFinishing);
        assertEquals("粤B12345", CarManager.getCars().get(0).getCarnumber());
        assertTrue(CarManager.getCars().get(0).isCarCorrect());
    }

    @Test
    public void tooShortPlateIsAskedForAgain() throws Exception {
        final AddCarActivity add = openAddCar(Start.mainScreen(), "粤");
        type(add, R.id.et_car_number, "A123");
        type(add, R.id.et_car_code, "123456");
        type(add, R.id.et_car_engine, "654321");
        Start.tap(add.findViewById(R.id.tv_save_query));
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
    }

    /** a car on the account (as AddCarActivity adds it, model "other"), then the main screen with its page */
    private static Activity mainScreenWithCar() throws Exception {
        Start.addCar("粤A12345", "123456");
        CarNetManager2.queryCarList(true);
        return Start.mainScreen();
    }

    /** brand 宝马, then the first model of its first series in the model panel, each tapped where it is laid out */
    private static void chooseModel(CarModelSelectActivity select) throws Exception {
        final ListView brands = (ListView) select.findViewById(R.id.listview);
        await(() -> brands.getAdapter().getCount() == 2); // 宝马 and "other"
        assertEquals(View.GONE, select.findViewById(R.id.rl_car_model).getVisibility());
        Start.tapItem(brands, 0);
        final ExpandableListView models = (ExpandableListView) select.findViewById(R.id.elv_car_model);
        await(() -> models.getExpandableListAdapter().getGroupCount() == 1 && models.isGroupExpanded(0));
        Start.tapItem(models, 1);
        assertTrue(select.isFinishing());
    }

    /** from the car's page on the main screen through its violation list to EditCarActivity */
    private static EditCarActivity openEditCar() throws Exception {
        final Activity main = mainScreenWithCar();
        await(() -> main.findViewById(R.id.ll_wholeItem) != null && main.findViewById(R.id.ll_wholeItem).hasOnClickListeners());
        Start.tap(main.findViewById(R.id.ll_wholeItem));
        ViolationListActivity list = Start.next(main, ViolationListActivity.class);
        assertEquals("修改车辆", ((TextView) list.findViewById(R.id.tv_carDetail)).getText().toString());
        Start.tap(list.findViewById(R.id.tv_carDetail));
        EditCarActivity edit = Start.next(list, EditCarActivity.class);
        Thread.sleep(500);
        return edit;
    }

    @Test
    public void carIsEditedWithACarModelChosen() throws Exception {
        final EditCarActivity edit = openEditCar();
        String carId = edit.getIntent().getStringExtra("carId");
        Start.onScreen(edit.findViewById(R.id.rl_car_certification)); // 车辆证件, below the form's fields
        assertEquals(Arrays.asList("违章推送"), Start.visibleTexts((View) Start.onScreen(edit.findViewById(R.id.swt_push)).getParent()));
        assertEquals("选择车型", ((TextView) edit.findViewById(R.id.tv_select_car_model)).getText().toString());
        assertEquals("请输入备注", ((TextView) Start.onScreen(edit.findViewById(R.id.et_car_note))).getHint().toString()); // the car's remark
        Start.tap(edit.findViewById(R.id.tv_select_car_model));
        Start.holdsFocus(edit);
        final CarModelSelectActivity select = Start.next(edit, CarModelSelectActivity.class);
        chooseModel(select);
        shadowOf(edit).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        type(edit, R.id.et_car_engine, "765432");
        Start.tap(edit.findViewById(R.id.tv_save));
        await(edit::isFinishing);
        assertEquals(1001, shadowOf(edit).getResultCode());
        assertEquals("101", CarManager.getCar(carId).getCarModel().getModelId());
        CarNetManager2.queryCarList(true); // the car list from the server keeps the changes
        Car car = CarManager.getCar(carId);
        assertEquals("765432", car.getEnginenumber());
        assertEquals("101", car.getCarModel().getModelId());
    }

    @Test
    public void carModelChosenOnTheCarsPageIsSaved() throws Exception {
        final Activity main = mainScreenWithCar();
        await(() -> main.findViewById(R.id.iv_carLogo) != null && main.findViewById(R.id.iv_carLogo).hasOnClickListeners());
        main.findViewById(R.id.iv_carLogo).performClick(); // the unknown model's logo
        CarModelSelectActivity select = Start.next(main, CarModelSelectActivity.class);
        chooseModel(select);
        shadowOf(main).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        await(() -> "101".equals(CarNetManager2.queryCarList(false).get(0).getCarModel().getModelId())); // saved on the server
    }

    @Test
    public void carIsDeleted() throws Exception {
        final EditCarActivity edit = openEditCar();
        String carId = edit.getIntent().getStringExtra("carId");
        Start.tap(edit.findViewById(R.id.tv_delete));
        ((AlertDialog2) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        await(edit::isFinishing);
        assertEquals(1013, shadowOf(edit).getResultCode());
        assertNull(CarManager.getCarReturnNull(carId));
        assertTrue(CarNetManager2.queryCarList(false).isEmpty());
    }

    @Test
    public void myCityIsFoundByItsPinyinInTheCityList() throws Exception {
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        Start.click(info.findViewById(R.id.my_info_location));
        CityListActivity cities = Start.next(info, CityListActivity.class);
        type(cities, R.id.et_keyword, "shen");
        ListView list = (ListView) cities.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertTrue(cities.isFinishing());
        shadowOf(info).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("深圳", ((TextView) info.findViewById(R.id.tv_location_name)).getText().toString());
    }
}
