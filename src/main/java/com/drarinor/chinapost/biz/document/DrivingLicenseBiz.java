/*
 * Coordinates driving-license data between the server and a local store. Each network operation
 * passes PassAndLicenseNetManager a callback object that holds this instance. When the reply
 * arrives, the callback writes into the package-private store field and then notifies the caller's
 * listener. Local reads go straight to the store with no network call. parseDrivingLicense is the
 * shared converter from a server map to a DrivingLicense, used by the list, add and score
 * callbacks.
 */
package com.drarinor.chinapost.biz.document;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.StringUtils;
import com.drarinor.chinapost.bean.DlCar;
import com.drarinor.chinapost.bean.DrivingLicense;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.netManager.PassAndLicenseNetManager;
import com.drarinor.chinapost.biz.dao2.DrivingLicenseManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DrivingLicenseBiz {
    protected static final String TAG = DrivingLicenseBiz.class.getSimpleName();

    /**
     * Package-private so the callback classes in this package can update it through their owner
     * reference.
     */
    DrivingLicenseManager store = new DrivingLicenseManager();
    private PassAndLicenseNetManager netManager = new PassAndLicenseNetManager();

    // Orders by update time, newest first.
    public static class DrivingLicenseComparator implements Comparator<DrivingLicense> {
        @Override
        public int compare(DrivingLicense lhs, DrivingLicense rhs) {
            return compareByUpdateTime(lhs, rhs);
        }

        /**
         * Compares the update-time strings in reverse, so the later string sorts first. A null
         * license counts as an empty string and so sorts after any license with a non-empty time.
         * String order matches time order only while every value uses the same fixed-width layout.
         */
        public int compareByUpdateTime(DrivingLicense lhs, DrivingLicense rhs) {
            String lhsTime = lhs == null ? "" : StringUtils.toSafeString(lhs.getUpdateTime());
            String rhsTime = rhs == null ? "" : StringUtils.toSafeString(rhs.getUpdateTime());
            return rhsTime.compareTo(lhsTime);
        }
    }

    public void loadFromServer(ListCallback<DrivingLicense> listener) {
        netManager.queryDrivingLicenseScoreList(new LicenseListCallback(this, listener));
    }

    public static DrivingLicense parseDrivingLicense(Map<String, Object> rawData) {

        // Keys read with a String cast must hold strings; a missing key becomes an empty string.
        String dlIdobj = rawData.containsKey("drivingLicenseId") ? (String) rawData.get("drivingLicenseId") : "";
        String dlno = rawData.containsKey("drivingLicenseNo") ? (String) rawData.get("drivingLicenseNo") : "";
        String driverName = rawData.containsKey("driverName") ? (String) rawData.get("driverName") : "";
        String fileNo = rawData.containsKey("drivingFileNumber") ? (String) rawData.get("drivingFileNumber") : "";
        String cellphone = rawData.containsKey("drivingTelephone") ? (String) rawData.get("drivingTelephone") : "";
        String remainScoreS = rawData.containsKey("score") ? (String) rawData.get("score") : "";
        String remainScored = rawData.containsKey("remainScore") ? (String) rawData.get("remainScore") : "";
        String cumulativeScore = rawData.containsKey("deductionScore") ? (String) rawData.get("deductionScore") : "";

        // These keys go through toString, so a numeric value works too: an Integer 1 becomes "1"
        // and sets the flag below to true.
        String telephoneCorrectS = rawData.containsKey("isTelephoneCorrect") ? rawData.get("isTelephoneCorrect").toString() : "";
        String infoCorrectS = rawData.containsKey("isInfoCorrect") ? rawData.get("isInfoCorrect").toString() : "";
        String carCode = rawData.containsKey("carCode") ? rawData.get("carCode").toString() : "";
        String carNumber = rawData.containsKey("carNumber") ? rawData.get("carNumber").toString() : "";
        String checkType = rawData.containsKey("checkType") ? rawData.get("checkType").toString() : "";
        List<DlCar> dlCars = new ArrayList<DlCar>();
        if (rawData.containsKey("carList")) {
            try {
                List<Map> rawObj = (List<Map>) rawData.get("carList");
                if (rawObj != null && rawObj.size() > 0) {
                    for (Map raw : rawObj) {
                        DlCar car = new DlCar();
                        String carId = "";
                        if (raw.containsKey("carId")) carId = (String) raw.get("carId");
                        String carNoD = "";
                        if (raw.containsKey("carNumber")) carNoD = (String) raw.get("carNumber");
                        // An entry is dropped only when both its id and its number are empty; an
                        // entry with either one is kept.
                        if (TextUtils.isEmpty(carId) && TextUtils.isEmpty(carNoD)) continue;//无效数据
                        car.setCarId(carId);
                        car.setCarNumber(carNoD);
                        car.setDlId(dlIdobj);
                        dlCars.add(car);
                    }
                }
            } catch (Exception e) {
                // A malformed car list is logged and not rethrown. Cars parsed before the error
                // stay in the list, and the license is still built.
                AppLogger.logThrowable(TAG, e);
            }
        }
        DrivingLicense lpl = new DrivingLicense();
        lpl.setCellphone(cellphone);
        lpl.setDangAnBianHao(fileNo);
        lpl.setDriverName(driverName);
        lpl.setDrivingLicenseId(dlIdobj);
        lpl.setJiaShiZhengNum(dlno);

        lpl.setRemainScore(remainScored);
        lpl.setScore(remainScoreS);
        lpl.setDeductionScore(cumulativeScore);
        lpl.setInfoCorrect("1".equals(infoCorrectS));
        lpl.setTelephoneCorrect("1".equals(telephoneCorrectS));
        lpl.setCarCode(carCode);
        lpl.setCarNumber(carNumber);
        lpl.setCheckType(checkType);
        // The update time is the moment of parsing on this device, not a value from the server, so
        // the comparator orders licenses by when they were last fetched.
        lpl.setUpdateTime(DateUtil.formatCalendar(Calendar.getInstance(), DateUtil.FORMAT_DATE_TIME));
        // The car list is set only when non-empty; otherwise the object keeps its default car
        // list.
        if (dlCars.size() > 0)
            lpl.setDlCars(dlCars);
        return lpl;
    }

    public List<DrivingLicense> getLocalDrivingLicenses() {
        return store.findAll(DrivingLicense.class);
    }

    public void saveDrivingLicense(DrivingLicense lpl, ObjectCallback<DrivingLicense> listener) {
        netManager.addDrivingLicenseInfo(lpl, new LicenseQueryCallback(this, listener));
    }

    public void checkDrivingLicense(DrivingLicense lpl, ObjectCallback<DrivingLicense> listener) {
        netManager.updateDrivingLicenseInfo(lpl, new LicenseCheckCallback(this, lpl, listener));
    }

    /**
     * srvId also goes to the callback, which deletes the matching local record after a successful
     * reply.
     */
    public void deleteDrivingLicense(String srvId, ObjectCallback<Boolean> listener) {
        netManager.deleteDrivingLicenseInfo(srvId, new LicenseDeleteCallback(this, listener, srvId));
    }

    public void queryScore(String farId, ObjectCallback<DrivingLicense> listener) {
        netManager.queryDrivingLicenseScore(farId, new LicenseScoreCallback(this, listener));
    }

    public void deleteCar(DlCar car, DrivingLicense lpl, ObjectCallback<Boolean> listener) {
        // Only the car's id goes to the server. The license and the car are kept in the callback
        // so the local copy can be updated afterwards.
        netManager.unbindDrivingLicenseInfo(car.getCarId(), new CarDeleteCallback(this, lpl, car, listener));
    }

    /**
     * Replaces the stored licenses with an empty list only when isLogout is false; with isLogout
     * true the store is left as is.
     */
    public void clearLocalDrivingLicenses(boolean isLogout) {
        if (!isLogout)
            store.replaceAll(new ArrayList<DrivingLicense>(), DrivingLicense.class);
    }


}
