/*
 * Manages pass records and endorsement-city data, split between PassAndLicenseNetManager calls and
 * two local DAOs. Network operations hand the net manager a handler that holds this instance, the
 * pass where relevant and the caller's callback. The list handler writes parsed results into
 * passerStore. The static parse methods turn server maps into beans. saveLocalPasser writes a pass
 * locally only when no equal record is already stored.
 */
package com.drarinor.chinapost.biz.document;

import android.text.TextUtils;

import com.drarinor.applib.util.NumberUtil;
import com.drarinor.applib.util.StringUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.bean.LpHouseHold;
import com.drarinor.chinapost.bean.LpOrderRecord;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.netManager.PassAndLicenseNetManager;
import com.drarinor.chinapost.biz.dao2.LaissezPasserDao;
import com.drarinor.chinapost.biz.dao2.LpHouseHoldDao;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class LaissezPasserBiz {
    protected static final String TAG = LaissezPasserBiz.class.getSimpleName();

    private PassAndLicenseNetManager netManager = new PassAndLicenseNetManager();

    public static interface LaissezPasserCallback {
        public void onResponse(BaseResponse code);

        public void onResultCode(int code, String msgFail);
    }


    /**
     * Package-private, like passerStore, so handlers in this package reach the stores through
     * their owner.
     */
    LpHouseHoldDao householdStore = new LpHouseHoldDao();
    LaissezPasserDao passerStore = new LaissezPasserDao();

    // Orders by update time, newest first.
    public static class LaissezPasserComparator implements Comparator<LaissezPasser> {
        @Override
        public int compare(LaissezPasser lhs, LaissezPasser rhs) {
            return compareByUpdateTime(lhs, rhs);
        }

        /**
         * Same ordering as the driving-license comparator: a reverse string comparison of update
         * times, with a null pass treated as an empty time and sorted last.
         */
        public int compareByUpdateTime(LaissezPasser lhs, LaissezPasser rhs) {
            String lhsTime = lhs == null ? "" : StringUtils.toSafeString(lhs.getUpdateTime());
            String rhsTime = rhs == null ? "" : StringUtils.toSafeString(rhs.getUpdateTime());
            return rhsTime.compareTo(lhsTime);
        }
    }

    public void loadFromServer(ListCallback<LaissezPasser> listener) {
        netManager.queryCertList(new LaissezPasserListCallback(this, listener));
    }

    /**
     * Fills old when it is given, otherwise a new LaissezPasser, and overwrites every listed
     * field. A missing key sets its field to an empty string rather than keeping the old value.
     */
    public static LaissezPasser parsePasser(Map<String, String> rawData, LaissezPasser old) {
        String serverId = "", passNo = "", ename = "", firstName = "", lastName = "";
        String birthday = "", validStr = "", householdCode = "", householdName = "";
        String proId = "", proName = "", cityId = "", cityName = "", updateTime = "";
        serverId = rawData.containsKey("passId") ? rawData.get("passId") : "";
        passNo = rawData.containsKey("passCode") ? rawData.get("passCode") : "";
        ename = rawData.containsKey("passName") ? rawData.get("passName") : "";
        lastName = rawData.containsKey("passNameX") ? rawData.get("passNameX") : "";
        firstName = rawData.containsKey("passNameM") ? rawData.get("passNameM") : "";
        birthday = rawData.containsKey("birthday") ? rawData.get("birthday") : "";
        validStr = rawData.containsKey("validateEnd") ? rawData.get("validateEnd") : "";
        householdCode = rawData.containsKey("birthCode") ? rawData.get("birthCode") : "";
        proId = rawData.containsKey("provinceId") ? rawData.get("provinceId") : "";
        proName = rawData.containsKey("provinceName") ? rawData.get("provinceName") : "";
        cityId = rawData.containsKey("cityId") ? rawData.get("cityId") : "";
        cityName = rawData.containsKey("cityName") ? rawData.get("cityName") : "";
        householdName = rawData.containsKey("birthPlace") ? rawData.get("birthPlace") : "";
        updateTime = rawData.containsKey("updateTime") ? rawData.get("updateTime") : "";
        LaissezPasser pass = old == null ? new LaissezPasser() : old;
        pass.setSrvId(serverId);
        pass.setLaissezPasserNo(passNo);
        pass.setName(ename);
        pass.setLastName(lastName);
        pass.setFirstName(firstName);

        pass.setBirthday(birthday);
        pass.setLaissezPasserVld(validStr);
        pass.setHouseholdName(householdName);
        pass.setHouseholdCode(householdCode);
        // The household id comes from the cityId key, while birthCode goes to the household code.
        pass.setHouseholdId(cityId);
        pass.setHouseholdCityName(cityName);
        pass.setHouseholdProId(proId);
        pass.setHouseholdProName(proName);

        // Every parsed pass gets valid status 1 whatever the server sent, and isSamePasser
        // compares this field too.
        pass.setValidStat(1);

        // Unlike the driving-license parser, this update time comes from the server's updateTime
        // key.
        pass.setUpdateTime(updateTime);
        return pass;
    }

    public List<LaissezPasser> getLocalPassers() {
        return passerStore.findAll(LaissezPasser.class);
    }

    public LaissezPasser getCurrentPasser() {
        return passerStore.findLatestUnapplied();
    }

    /**
     * Returns true without writing when an equal pass is already stored; otherwise returns the
     * result of passerStore.save. A pass with id 0 is checked against every stored record with the
     * same pass number. A pass with an id is checked only against the stored record with that id,
     * and is saved if no such record exists.
     */
    public boolean saveLocalPasser(LaissezPasser raw) {
        LaissezPasser latest = null;
        if (raw.getId() == 0) {
            List<LaissezPasser> passers = passerStore.findByLaissezPasserNo(raw.getLaissezPasserNo());
            for (LaissezPasser temp : passers) {
                if (isSamePasser(raw, temp)) return true;
            }
        } else {
            latest = passerStore.findById(raw.getId());
            if (latest != null) {
                if (isSamePasser(raw, latest)) return true;
            }
        }
        return passerStore.save(raw);

    }

    public void verifyPasser(LaissezPasser lpl, LaissezPasserCallback Callback) {
        netManager.validateHkmoPass(lpl, new PassportVerifyHandler(this, lpl, Callback));
    }

    /**
     * Two nulls are equal and a single null is not. Otherwise equality covers pass number, name,
     * birthday, validity, household id and valid status. Only the lhs fields go through
     * StringUtils.toSafeString; rhs fields are passed to equals as they are.
     */
    public static boolean isSamePasser(LaissezPasser lhs, LaissezPasser rhs) {
        if ((lhs == null && rhs != null) || (lhs != null && rhs == null)) return false;
        if (lhs == null && rhs == null) return true;
        return StringUtils.toSafeString(lhs.getLaissezPasserNo()).equals(rhs.getLaissezPasserNo())
                && StringUtils.toSafeString(lhs.getName()).equals(rhs.getName())
                && StringUtils.toSafeString(lhs.getBirthday()).equals(rhs.getBirthday())
                && StringUtils.toSafeString(lhs.getLaissezPasserVld()).equals(rhs.getLaissezPasserVld())
                && StringUtils.toSafeString(lhs.getHouseholdId()).equals(rhs.getHouseholdId())
                && lhs.getValidStat() == rhs.getValidStat();
    }

    /**
     * Empties the server-synced pass list only when isLogout is false; a logout call leaves the
     * stored passes untouched.
     */
    public void clearLocalPassers(boolean isLogout) {
        if (!isLogout)
            passerStore.updateServerList(new ArrayList<LaissezPasser>());
    }

    public void loadOrderRecords(LaissezPasser pass, ListCallback<LpOrderRecord> callback) {
        netManager.queryHkmoPassOrderHis(pass.getLaissezPasserNo(), pass.getSrvId(), new OrderListHandler(this, callback));
    }


    /**
     * Returns null for a null or empty row. String fields need String values, and absent keys
     * become empty strings. Renew items that parse to null, such as empty maps, are left out, so
     * an order can carry an empty item list.
     */
    public static LpOrderRecord parseOrderRecord(Map<String, Object> row) {
        if (row == null || row.size() == 0) return null;
        LpOrderRecord orr;
        String orderId = row.containsKey("orderId") ? (String) row.get("orderId") : "";
        String orderTitle = row.containsKey("orderTitle") ? (String) row.get("orderTitle") : "";
        String createTime = row.containsKey("createTime") ? (String) row.get("createTime") : "";
        String status = row.containsKey("status") ? (String) row.get("status") : "";
        String statusName = row.containsKey("statusName") ? (String) row.get("statusName") : "";
        List<LpOrderRecord.LpRenewItem> items = new ArrayList<LpOrderRecord.LpRenewItem>();
        List<Map<String, String>> rawItems = new ArrayList<Map<String, String>>();
        if (row.containsKey("items")) {
            rawItems.addAll((List<Map<String, String>>) row.get("items"));
        }
        for (Map<String, String> rawOri : rawItems) {
            LpOrderRecord.LpRenewItem dri = parseRenewItem(rawOri);
            if (dri != null) {
                items.add(dri);
            }
        }
        orr = new LpOrderRecord();
        orr.setOrderId(orderId);
        orr.setOrderTitle(orderTitle);
        orr.setCreateTime(createTime);
        orr.setStatus(status);
        orr.setStatusName(statusName);
        orr.setLpRenewItems(items);
        return orr;
    }


    public static LpOrderRecord.LpRenewItem parseRenewItem(Map<String, String> row) {
        if (row == null || row.size() == 0) return null;
        String category = row.containsKey("category") ? row.get("category") : "";
        String categoryName = row.containsKey("categoryName") ? row.get("categoryName") : "";
        String times = row.containsKey("times") ? row.get("times") : "";
        String timesName = row.containsKey("timesName") ? row.get("timesName") : "";
        // The endorsement fee is an int. An absent key gives 0; otherwise
        // NumberUtil.parseIntOrDefault is called with 0 as its default.
        int endorse = row.containsKey("endorseFee") ? NumberUtil.parseIntOrDefault(row.get("endorseFee"), 0) : 0;
        LpOrderRecord.LpRenewItem li = new LpOrderRecord.LpRenewItem(category, categoryName, times, timesName, endorse);
        return li;
    }

//***********************************签注城市************************************

    public LpHouseHold getHousehold(String cityId) {
        return householdStore.findByCityId(cityId);
    }

    public void loadHousehold(ListCallback<LpHouseHold> callback) {
        // A new DAO is created on each load and kept in householdStore, so later getHousehold
        // calls read through it.
        householdStore = new LpHouseHoldDao();

        String ut = householdStore.getLatestUpdateTime();
        netManager.getEndorseCity(ut, new HouseHoldHandler(this, callback));
    }

    /**
     * Builds a display string from province and city. An empty province gives the city alone. A
     * province equal to the city, ignoring case, gives it once. Otherwise both are joined with no
     * separator: Guangdong and Shenzhen give GuangdongShenzhen, Beijing and Beijing give Beijing,
     * and a null household gives an empty string.
     */
    public static CharSequence formatHouseholdAddress(LpHouseHold lpDr) {
        String name = "";
        if (lpDr != null) {
            String pro = lpDr.getProvinceName();
            String city = lpDr.getCityName();
            if (TextUtils.isEmpty(pro)) name = city;
            else if (!pro.equalsIgnoreCase(city)) name = pro + city;
            else name = pro;
        }
        return name;
    }

    public void submitPasser(LaissezPasser lpl, ObjectCallback<Boolean> callback) {
        netManager.updateHkmoPass(lpl, new PassportSaveHandler(this, lpl, callback));
    }

    public void renewPasser(LaissezPasser lpl, ObjectCallback<LaissezPasser> callback) {
        netManager.addHkmoPass(lpl, new PassportAddHandler(this, lpl, callback));
    }

    public void cancelPasser(LaissezPasser lpl, ObjectCallback<Boolean> callback) {
        // Only the pass's server id goes to the network call; the whole pass and the callback
        // travel with the handler.
        netManager.deleteHkmoPass(lpl.getSrvId(), new PassportDeleteHandler(this, lpl, callback));
    }
}
