/*
 * Transaction body for ViolationListTabDao.saveTabs. It replaces every stored tab with the given
 * list, but each new tab keeps the haveShowNew flag of a stored tab with the same name.
 */
package com.talvalio.dao;

import com.talvalio.model.entity.ViolationListTab;

import java.util.List;
import java.util.concurrent.Callable;

final class MergeTabsTask implements Callable<Boolean> {
    final List tabs;

    MergeTabsTask(List tabs) {
        this.tabs = tabs;
    }

    @Override
    public Boolean call() throws Exception {
        return mergeAndSave();
    }

    public Boolean mergeAndSave() throws Exception {
        // The stored tabs must be read before the table is rebuilt below, because rebuilding
        // discards them.
        List<ViolationListTab> oldTabs = ViolationListTabDao.getAllTabs();

        // Every stored tab is compared with every new tab. When several stored tabs share a name,
        // the last one read decides the flag.
        for (ViolationListTab old_tab : oldTabs) {
            for (Object tabs1 : tabs) {
                ViolationListTab tab = (ViolationListTab) tabs1;
                if (old_tab.getTabName().equals(tab.getTabName())) {
                    tab.setHaveShowNew(old_tab.isHaveShowNew());
                }
            }
        }

        // The table is dropped and recreated, and the new list is then inserted through addAll.
        ViolationListTabDao.getInstance().recreateTable(ViolationListTab.class);
        ViolationListTabDao.getInstance().addAll(tabs);
        return true;
    }
}
