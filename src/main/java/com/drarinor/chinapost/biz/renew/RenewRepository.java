/*
 * Gathers the data access for pass renewal behind one object: two network managers for charge
 * rules, address checks and the server pass list, and DAOs for charge rules, renewal records,
 * households and pre-orders. The fetch methods return at once and finish in ChargeRuleCallback or
 * RenewListCallback, which write into this object's package-private chargeRuleDao and renewDao
 * before answering the caller. buildRenewOptions reads the stored charge rules, so option names
 * only appear once fetchChargeRules has filled that table; saveRenew guards local records against
 * duplicates.
 */
package com.drarinor.chinapost.biz.renew;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.ChargeRule;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.bean.LaissezPasser4Renew;
import com.drarinor.chinapost.bean.LpHouseHold;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;
import com.drarinor.chinapost.biz.dao.DefaultDao;
import com.drarinor.chinapost.biz.dao2.ChargeRuleManager;
import com.drarinor.chinapost.biz.dao2.LaissezPasser4RenewDao;
import com.drarinor.chinapost.biz.dao2.LpHouseHoldDao;
import com.drarinor.chinapost.biz.dao2.LpPreOrderDao;
import com.drarinor.chinapost.biz.document.LaissezPasserBiz;
import com.drarinor.chinapost.biz.net.netManager.AddressNetManager;
import com.drarinor.chinapost.biz.net.netManager.PassAndLicenseNetManager;
import com.drarinor.chinapost.presenter.activitypresenter.LaissezPasserRenewPresenter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 证照更换数据仓库
 */

public class RenewRepository {

    /**
     * Package-private so RenewListCallback logs under the same tag.
     */
    final static String TAG = RenewRepository.class.getSimpleName();

    private AddressNetManager chargeRuleApi = new AddressNetManager();

    /**
     * Package-private because the network callbacks write through these two DAOs.
     */
    ChargeRuleManager chargeRuleDao = new ChargeRuleManager();
    LaissezPasser4RenewDao renewDao = new LaissezPasser4RenewDao();
    private LpHouseHoldDao houseHoldDao = new LpHouseHoldDao();


    public long getChargeRuleCount() {
        long count = 0;
        try {
            // Counts through the DefaultDao singleton rather than chargeRuleDao; a SQLException is
            // logged and yields 0, the same result as an empty table.
            count = DefaultDao.getInstance().count(ChargeRule.class);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "ORMLITE计费规则表访问出错", e);
        }
        return count;
    }

    /**
     * 查询计费规则
     */
    public void fetchChargeRules(String cityCode, ListCallback<ChargeRule> callback) {
        chargeRuleApi.queryChargeRuleList(cityCode, new ChargeRuleCallback(this, callback));
    }

    public boolean savePreOrder(LpPreOrder renewOrder) {
        // A fresh LpPreOrderDao is made for each call, here and in getPreOrders.
        return new LpPreOrderDao().save(renewOrder);
    }

    public void clearRenewCache() {
        renewDao.deleteUnsynced();
    }

    /**
     * 本地所有预约申请
     */
    public List<LpPreOrder> getPreOrders() {
        return new LpPreOrderDao().findAll(LpPreOrder.class);
    }

    /**
     * 构建业务对应有效期选项
     *
     * @param type
     * @param options      有效期选项
     * @param extraOptions 附加有效期选项
     */
    public void buildRenewOptions(LaissezPasserRenewPresenter.RenewType type,
                                  List<Map<String, String>> options,
                                  List<Map<String, String>> extraOptions) {
        // Both lists belong to the caller and are emptied first, so a repeated call replaces the
        // options rather than appending; an unmatched type leaves both lists empty.
        options.clear();
        extraOptions.clear();
        // Rules are read once and shared by every buildTimesOption call below.
        List<ChargeRule> chargeRules = chargeRuleDao.findAll(ChargeRule.class);
        switch (type) {
            case PERSONER:
                // Personal renewal offers times 1, 2, 4, 5 and 6, with 1 and 4 as extra options.
                options.add(buildTimesOption(1, chargeRules));
                options.add(buildTimesOption(2, chargeRules));
                options.add(buildTimesOption(4, chargeRules));
                options.add(buildTimesOption(5, chargeRules));
                options.add(buildTimesOption(6, chargeRules));

                extraOptions.add(buildTimesOption(1, chargeRules));
                extraOptions.add(buildTimesOption(4, chargeRules));
                break;
            case BUSINESS:
                // Business offers 1, 3 and 6 and no extra options.
                options.add(buildTimesOption(1, chargeRules));
                options.add(buildTimesOption(3, chargeRules));
                options.add(buildTimesOption(6, chargeRules));
                break;
            case VISIT:
                // Visit offers 1 and 3 in both lists.
                options.add(buildTimesOption(1, chargeRules));
                options.add(buildTimesOption(3, chargeRules));

                extraOptions.add(buildTimesOption(1, chargeRules));
                extraOptions.add(buildTimesOption(3, chargeRules));
                break;
            default:
                break;
        }
    }

    /**
     * The first stored rule whose times equals the requested value supplies timesName; for times 4
     * with rules of times 1 and 4, the result holds times "4" plus the second rule's name, and
     * with no match the map holds only times.
     */
    private Map<String, String> buildTimesOption(int times, List<ChargeRule> chargeRules) {
        Map<String, String> option = new HashMap<>();
        option.put("times", times + "");
        for (ChargeRule rule : chargeRules) {
            if (rule.getTimes() == times) {
                option.put("timesName", rule.getTimesName());
                break;
            }
        }
        return option;
    }

    /**
     * 查询户籍信息
     *
     * @param id
     * @return
     */
    public LpHouseHold findHouseHold(String id) {
        return houseHoldDao.findById(id);
    }

    /**
     * 查询户籍信息
     *
     * @param cardNum
     * @return
     */
    public LpHouseHold findHouseHoldByCode(String cardNum) {
        return houseHoldDao.findByCityId(cardNum);
    }

    /**
     * 是否支持寄件与地址
     *
     * @param areaCode
     * @param townCode
     * @param address
     */
    public void submitApplication(String areaCode,
                                  String townCode, String address, final DeliveryAddress deliveryAddress, final ProgressResponseCallback callback) {
        // Only forwards to checkAddressSupport; the outcome reaches the caller through the
        // ProgressResponseCallback.
        chargeRuleApi.checkAddressSupport(areaCode, townCode, address, deliveryAddress, callback);
    }

    /**
     * 拉取服务器的预约列表
     *
     * @param callback
     */
    public void fetchRenewList(final ListCallback<LaissezPasser4Renew> callback) {
        // RenewListCallback replaces the server records in renewDao before the caller hears back.
        new PassAndLicenseNetManager().queryCertList(new RenewListCallback(this, callback));
    }

    public List<LaissezPasser4Renew> getRenews() {
        return renewDao.findAll(LaissezPasser4Renew.class);
    }

    public LaissezPasser4Renew getLatestRenew() {
        return renewDao.findLatestUnapplied();
    }

    /**
     * 保存本地预约
     */
    public boolean saveRenew(LaissezPasser4Renew item) {
        boolean success = false;
        // An id of 0 marks a record not yet stored: if any stored record with the same pass number
        // is the same passer, true is returned without writing.
        if (item.getId() == 0) {
            // 先做重复检测
            List<LaissezPasser4Renew> list = renewDao.findByLaissezPasserNo(item.getLaissezPasserNo());
            for (LaissezPasser4Renew renew : list) {
                boolean same = LaissezPasserBiz.isSamePasser(item, renew);
                if (same) {
                    return true;
                }
            }
            success = renewDao.save(item);
        } else {
            // A stored record is written again only when it is missing or differs by isSamePasser;
            // an unchanged one counts as success with no write.
            LaissezPasser4Renew renew = renewDao.findById(item.getId());
            if (renew == null || LaissezPasserBiz.isSamePasser(item, renew) == false) {
                success = renewDao.save(item);
            } else {
                success = true;
            }
        }
        return success;
    }

    public boolean updateRenew(LaissezPasser4Renew item) {
        // Unlike saveRenew, this saves with no duplicate check.
        return renewDao.save(item);
    }

    public boolean deleteRenew(LaissezPasser4Renew item) {
        // 删除
        return renewDao.delete(item);
    }

    /**
     * 清空本地
     *
     * @param isDeleteDB
     */
    public void clearRenews(boolean isDeleteDB) {
        if (isDeleteDB)
            return;
        // Hands an empty batch to updateServerList, the same call RenewListCallback makes with
        // fetched items.
        renewDao.updateServerList(new ArrayList<>());
    }
}
