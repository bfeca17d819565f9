/*
 * Callable that saves every licence's cars first and then replaces the whole licence table with
 * the given list. It returns whether both stages succeeded.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.chinapost.bean.DrivingLicense;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.util.List;
import java.util.concurrent.Callable;

class DrivingLicenseReplaceTask implements Callable{
    final DrivingLicenseManager manager;
    final List licenses;

    DrivingLicenseReplaceTask(DrivingLicenseManager manager, List licenses) {
        this.manager = manager;
        this.licenses = licenses;
    }

    @Override
    public Object call() throws Exception {
        return saveLicenses();
    }

    public Boolean saveLicenses() throws Exception {
        DlCarManager dlCarManager = new DlCarManager();
        boolean success = true;
        for (DrivingLicense dl : (List<DrivingLicense>) licenses) {
            success = dlCarManager
                    .saveDlCars(dl.getDlCars(),
                            dl.getDrivingLicenseId());
            // saveDlCars reports failure as false instead of throwing, so the first failure stops
            // the loop and the licence table is left untouched.
            if (!success)
                break;
        }
        // An empty list skips the loop with success still true, so replaceAll is called with the
        // empty list.
        if (success)
            success = DefaultDao.getInstance().replaceAll(
                    DrivingLicense.class, licenses);
        return success;
    }
}
