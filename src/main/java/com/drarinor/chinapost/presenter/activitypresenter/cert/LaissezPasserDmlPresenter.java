/*
 * Drives the pass apply, edit and renew screen. Each network action shows a wait dialog and hands
 * its id, the presenter and sometimes the pass to a callback class, which later dismisses that
 * dialog and reports back through the activity field. save calls submitPasser, submit calls
 * renewPasser, verify calls cancelPasser and queryStatus calls verifyPasser. Household data is
 * read from the local store when present and is otherwise downloaded, keyed by area code.
 */
package com.drarinor.chinapost.presenter.activitypresenter.cert;

import android.text.TextUtils;

import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.bean.LpHouseHold;
import com.drarinor.chinapost.biz.dao2.LpHouseHoldDao;
import com.drarinor.chinapost.biz.pref.PreferenceKeys;
import com.drarinor.chinapost.biz.document.LaissezPasserBiz;
import com.drarinor.chinapost.presenter.AccountPresenter;
import com.drarinor.chinapost.view.activity.cert.LaissezPasserDMLActivity;

/**
 * 通行证申请/修改/续办
 */
public class LaissezPasserDmlPresenter extends AccountPresenter {
    /**
     * Package-visible so the callback classes in this package can dismiss dialogs and push results
     * to the screen.
     */
    final LaissezPasserDMLActivity activity;
    private LaissezPasserBiz biz;

    public LaissezPasserDmlPresenter(LaissezPasserDMLActivity activity) {
        this.activity = activity;
        biz = new LaissezPasserBiz();
    }

    public void save(LaissezPasser laissezPasser) {
        int id = activity.showWaitDialog(true);
        biz.submitPasser(laissezPasser, new LaissezPasserSaveCallback(LaissezPasserDmlPresenter.this, id, laissezPasser));
    }

    public void submit(LaissezPasser laissezPasser) {
        int id = activity.showWaitDialog(true);
        biz.renewPasser(laissezPasser, new LaissezPasserSubmitCallback(LaissezPasserDmlPresenter.this, id));
    }

    public void verify(LaissezPasser laissezPasser) {
        int id = activity.showWaitDialog(true);
        biz.cancelPasser(laissezPasser, new LaissezPasserVerifyCallback(LaissezPasserDmlPresenter.this, id));
    }

    /**
     * 加载本地户籍数据,如果本地不存在户籍数据,则先下载数据
     */
    public void loadGpsHouseHold() {
        // An empty or missing GPS area code makes the method do nothing.
        String areaCode = (String) PreferenceKeys.getValue("city_area_code_gps", "");
        if (!TextUtils.isEmpty(areaCode)) {
            LpHouseHoldDao dao = new LpHouseHoldDao();
            LpHouseHold data = dao.findByAreaCode(areaCode);
            // Only a local miss triggers a download; HouseHoldListCallback then picks the entry
            // matching this same area code.
            if (data == null) {
                //本地不存在,下载户籍数据
                int id = activity.showWaitDialog(false);
                biz.loadHousehold(new HouseHoldListCallback(LaissezPasserDmlPresenter.this, areaCode, id));
            } else {
                activity.setHousehold(data);
            }
        }
    }

    /**
     * 从数据库中查询已保存的户籍信息
     *
     * @param areaCode 县区代码
     */
    public LpHouseHold findHouseHold(String areaCode) {
        // A null or empty code returns null without touching the store.
        return TextUtils.isEmpty(areaCode) ? null : biz.getHousehold(areaCode);
    }

    public LpHouseHold buildHouseHold(LaissezPasser passer) {
        if (passer == null) {
            return null;
        }
        // The pass's household id serves as the area code. On a miss, a household is rebuilt from
        // the fields stored on the pass, so the result is null only for a null pass.
        LpHouseHold houseHold = findHouseHold(passer.getHouseholdId());
        if (houseHold == null) {
            houseHold = new LpHouseHold();
            houseHold.setCityId(passer.getHouseholdId());
            houseHold.setCityName(passer.getHouseholdCityName());
            houseHold.setProvinceId(passer.getHouseholdProId());
            houseHold.setProvinceName(passer.getHouseholdProName());
            houseHold.setBizCode(passer.getHouseholdCode());
        }
        return houseHold;
    }

    public CharSequence formatHouseHold(LpHouseHold data) {
        return LaissezPasserBiz.formatHouseholdAddress(data);
    }

    /**
     * 验证办理状态
     *
     * @param passer 当前需要办理的通行证实例
     */
    public void queryStatus(LaissezPasser passer) {
        int id = activity.showWaitDialog(false);
        biz.verifyPasser(passer, new ValidateStatusCallback(LaissezPasserDmlPresenter.this, id, passer));
    }
}
