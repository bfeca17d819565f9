/*
 * Transaction body for ViolationListTabDao.replaceTabsByCarId. It swaps all stored tabs of one car
 * for the given tabs, carries over the haveShowNew flag by tab name, then trims the table to its
 * cap.
 */
package com.talvalio.dao;

import com.talvalio.model.entity.ViolationListTab;

import java.util.List;
import java.util.concurrent.Callable;

final class ReplaceTabsByCarIdTask implements Callable<Boolean> {
    final List tabs;

    ReplaceTabsByCarIdTask(List tabs) {
        this.tabs = tabs;
    }

    @Override
    public Boolean call() throws Exception {
        return replaceTabs();
    }

    public
    Boolean replaceTabs() throws Exception {
        for (Object tab1 : tabs) {
            ViolationListTab tab = (ViolationListTab) tab1;
            // The lookup by name covers all cars, so the flag comes from the first stored tab with
            // that name, whichever car it belongs to.
            List<ViolationListTab> temps = ViolationListTabDao.getTabsByName(tab.getTabName());
            if (temps.size() > 0) {
                tab.setHaveShowNew(temps.get(0).isHaveShowNew());
            }
        }
        // The car id comes from the first tab, so the list must be non-empty, and only tabs stored
        // under that car id are removed.
        List<ViolationListTab> temps = ViolationListTabDao.getTabsByCarId(((ViolationListTab) tabs.get(0)).getCarId());
        ViolationListTabDao.getInstance().deleteAll(temps, ViolationListTab.class);
        for (Object tab1 : tabs) {
            ViolationListTab violationListTab = (ViolationListTab) tab1;
            ViolationListTabDao.getInstance().create(violationListTab);
        }
        // The trim runs after the inserts, so the new tabs count toward the cap.
        ViolationListTabDao.deleteOldTabs();
        return true;
    }
}
