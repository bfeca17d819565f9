package com.talvalio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvalio.R;
import com.talvalio.Start;
import com.talvalio.common.analytics.AddCarConfig;
import com.talvalio.common.manager.CarConditionManager;
import com.talvalio.http.network.AppNetManager;
import com.talvalio.http.network.CarNetManager2;
import com.talvalio.http.network.DrivingLicenseNet;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.City;
import com.talvalio.model.entity.JiaShiZheng;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.CarModelSelectManager;
import com.talvalio.model.manager.JiaShiZhengManager;
import com.talvalio.util.InputValidator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.GatewayServer;

/** Cars, driving licences and the per-city car rules, through the app's net and model managers against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CarLayerTest {

    private static final String PHONE = "13900139002";
    private static final String PLATE = "粤A12345";
    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        server = Start.startGateway();
        UserNetManager.sendVerifyCode(null, PHONE, UserNetManager.VerifyCodeType.SIGN_UP, null);
        UserNetManager.register(PHONE, server.app.sentSms.get(PHONE), "secret1");
        CarNetManager2.queryCarList(true); // the local cars follow the signed-in account (LoadCarListTask)
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** adds a car as AddCarActivity does: on the server, then in the database under the carId it answers */
    private Car addCar(String plate, String carCode, String engine) {
        Car car = new Car();
        car.setCarnumber(plate);
        car.setCarcode(carCode);
        car.setEnginenumber(engine);
        car.setCarModel(CarModelSelectManager.genOtherCarModel());
        BaseResponse added = CarNetManager2.addCar(car);
        assertEquals(added.getMsg(), "1000", added.getCode());
        car.setCarId((String) added.getData().get("carId"));
        car.setCarCorrect("1".equals(added.getData().get("isCorrect")));
        CarManager.addCar(car);
        return car;
    }

    @Test
    public void carIsAddedChangedListedAndDeletedOnServerAndInDatabase() {
        Car car = addCar(PLATE, "123456", "6543");
        assertFalse("engine number shorter than Guangzhou asks", car.isCarCorrect());
        assertEquals("2000", CarNetManager2.addCar(car).getCode());
        Car other = new Car();
        other.setCarnumber("沪A12345");
        other.setCarModel(CarModelSelectManager.genOtherCarModel());
        assertEquals("city not served", "2000", CarNetManager2.addCar(other).getCode());

        // EditCarActivity: the server checks the changed numbers, the app keeps the car again
        car.setEnginenumber("654321");
        BaseResponse changed = CarNetManager2.updateCar(car);
        assertEquals("1", changed.getData().get("isCorrect"));
        car.setCarCorrect(true);
        CarManager.deleteCar(car.getCarId());
        CarManager.addCar(car);

        List<Car> listed = CarNetManager2.queryCarList(true);
        assertEquals(1, listed.size());
        assertEquals("654321", CarManager.getCar(car.getCarId()).getEnginenumber());
        assertTrue(CarManager.getCar(car.getCarId()).isCarCorrect());
        assertEquals(car.getCarId(), CarManager.getCarIdByCarNumber(PLATE));

        assertEquals("1000", CarNetManager2.deleteCar(car.getCarId(), PLATE).getCode());
        assertNull(CarManager.getCarReturnNull(car.getCarId()));
        assertTrue(CarNetManager2.queryCarList(false).isEmpty());
        assertEquals("2000", CarNetManager2.deleteCar(car.getCarId(), PLATE).getCode());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void drivingLicencePointsAreFetchedForTheCarsItIsBoundTo() throws Exception {
        Car car = addCar(PLATE, "123456", "654321");
        JiaShiZheng licence = new JiaShiZheng();
        licence.setDriverName("张三");
        licence.setJiaShiZhengNum("440101199001011234");
        licence.setDangAnBianHao("440100123456");
        licence.setCellphone(PHONE);
        BaseResponse added = DrivingLicenseNet.addDrivingLicense(licence, car);
        licence = DrivingLicenseNet.parseDrivingLicense(added.getData());
        JiaShiZhengManager.saveOrUpdateJiaShiZheng(licence);
        assertEquals("12", licence.getRemainScore());

        String id = licence.getJiaShiZhengId();
        assertEquals("1000", DrivingLicenseNet.bindDrivingLicense(car.getCarId(), id, "1").getCode());
        // points of the unhandled violations of the bound car (seeded for 粤A12345: 2 + 3), on the detail screen and the list
        JiaShiZheng scored = DrivingLicenseNet.parseDrivingLicense(DrivingLicenseNet.queryDrivingLicenseScore(licence).getData());
        assertEquals("5", scored.getDeductionScore());
        List<JiaShiZheng> listed = new ArrayList<JiaShiZheng>();
        for (Object one : (List<?>) DrivingLicenseNet.queryDrivingLicenseScoreList().getData().get("drivingLicenseList")) {
            listed.add(DrivingLicenseNet.parseDrivingLicense((Map<String, Object>) one));
        }
        assertTrue(JiaShiZhengManager.resetAllRecords(listed));
        assertEquals("7", JiaShiZhengManager.getJiaShiZheng(id).getRemainScore());
        assertEquals(car.getCarId(), JiaShiZhengManager.getJiaShiZheng(id).getJiaShiZhengCarList().get(0).getCarId());
        // the car list from the server keeps the binding
        CarNetManager2.queryCarList(true);
        assertEquals(car.getCarId(), CarManager.getCarByJSZId(id).getCarId());

        assertTrue(DrivingLicenseNet.deleteDrivingLicense(scored));
        assertNull(JiaShiZhengManager.getJiaShiZheng(id));
        assertEquals("2000", DrivingLicenseNet.queryDrivingLicenseScore(scored).getCode());
    }

    @Test
    public void plateEngineAndFrameNumberRulesFollowTheCityConditions() {
        assertTrue(AppNetManager.updateCarConditions());
        assertFalse("nothing newer since", AppNetManager.updateCarConditions());
        List<Province> provinces = CarConditionManager.getProvinces();
        Province guangdong = CarConditionManager.findProvinceByPrefix(provinces, '粤');
        assertEquals(2, CarConditionManager.getCitiesByProvinceId(guangdong.getProvinceID()).size());
        City guangzhou = CarConditionManager.findCityInProvince(guangdong, "粤A");
        City shenzhen = CarConditionManager.findCityByCarPrefix(provinces, "粤B");
        City beijing = CarConditionManager.findCityByCarPrefix(provinces, "京N");
        assertEquals("广州市", guangzhou.getCityName());
        assertEquals("0", shenzhen.getCarCodeLen());
        assertEquals(beijing, CarConditionManager.findCityInProvince(CarConditionManager.findProvinceByPrefix(provinces, '京'), "京N"));
        assertNull(CarConditionManager.findProvinceByPrefix(provinces, '沪'));
        assertNull(CarConditionManager.findCityInProvince(null, "沪A"));
        assertNull(CarConditionManager.findCityByCarPrefix(null, "粤A"));
        assertNull(CarConditionManager.findCityByCarPrefix(provinces, "粤Z"));

        // the screen's validation with the lengths of the city (AddCarActivity: plate without the province, 0 = not asked)
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int plate = AddCarConfig.getCarNumberLength() - 1;
        int code = Integer.parseInt(guangzhou.getCarCodeLen());
        int engine = Integer.parseInt(guangzhou.getCarEngineLen());
        assertTrue(InputValidator.validateCarInfo(PHONE, "A12345", plate, "123456", code, "654321", engine, activity));
        assertTrue(InputValidator.validateCarInfo(PHONE, "B12345", plate, "", Integer.parseInt(shenzhen.getCarCodeLen()), "654321", 6, activity));
        assertFalse(InputValidator.validateCarInfo(PHONE, "A1234", plate, "123456", code, "654321", engine, activity));
        assertEquals(activity.getString(R.string.hint_car_number), ShadowToast.getTextOfLatestToast());
        assertFalse(InputValidator.validateCarInfo(PHONE, "112345", plate, "123456", code, "654321", engine, activity));
        assertEquals(activity.getString(R.string.hint_car_number), ShadowToast.getTextOfLatestToast());
        assertFalse(InputValidator.validateCarInfo(PHONE, "A12345", plate, "12345", code, "654321", engine, activity));
        assertEquals(activity.getString(R.string.hint_car_code_count, "6"), ShadowToast.getTextOfLatestToast());
        assertFalse(InputValidator.validateCarInfo(PHONE, "A12345", plate, "123", AddCarConfig.getCarCodeLength(), "654321", engine, activity));
        assertEquals(activity.getString(R.string.hint_car_entire_code), ShadowToast.getTextOfLatestToast());
        assertFalse(InputValidator.validateCarInfo(PHONE, "A12345", plate, "123456", code, "6543", engine, activity));
        assertEquals(activity.getString(R.string.hint_car_engine_number_count, "6"), ShadowToast.getTextOfLatestToast());
        assertFalse(InputValidator.validateCarInfo(PHONE, "A12345", plate, "123456", code, "6543", AddCarConfig.getEngineNumberLength(), activity));
        assertEquals(activity.getString(R.string.hint_car_entire_engine_number), ShadowToast.getTextOfLatestToast());
        assertFalse(InputValidator.validateCarInfo("123", "A12345", plate, "123456", code, "654321", engine, activity));
        assertEquals(activity.getString(R.string.correct_cellphone), ShadowToast.getTextOfLatestToast());
        assertFalse(InputValidator.validateEngineInfo("A12345", plate, "1234", 17, "654321", engine, activity));
        assertEquals(activity.getString(R.string.hint_car_entire_code), ShadowToast.getTextOfLatestToast());
    }
}
