/*
 * Transaction body for ViolationListTabDao.addOrUpdateTabs: it inserts or updates each tab by id,
 * then trims the table once through deleteOldTabs, after all writes are done.
 */
package com.talvalio.dao;

import com.talvalio.model.entity.ViolationListTab;

import java.util.List;
import java.util.concurrent.Callable;

final class AddOrUpdateTabsTask implements Callable<Boolean> {
    final List tabs;

    AddOrUpdateTabsTask(List tabs) {
        this.tabs = tabs;
    }

    @Override
    public Boolean call() throws Exception {
        return addOrUpdate();
    }


    public
    Boolean addOrUpdate() throws Exception {
        // Each element is cast to ViolationListTab, so the list must be non-null and hold only
        // tabs.
        for (Object tab : tabs) {
            ViolationListTabDao.getInstance().createOrUpdate((ViolationListTab) tab);
        }
        ViolationListTabDao.deleteOldTabs();
        return true;
    }
}
