/*
 * Static pass-throughs from callers to ViolationListTabDao for stored violation list tabs, most of
 * them keyed by car id. Apart from the new-flag update, each method just forwards its arguments
 * and returns the DAO's result.
 */
package com.talvalio.model.manager;

import android.support.annotation.NonNull;

import com.talvalio.dao.ViolationListTabDao;
import com.talvalio.model.entity.ViolationListTab;

import java.util.List;

public class ViolationListTabManager {




	public static boolean saveOrUpdateInstance(ViolationListTab violationListTab) {
		return ViolationListTabDao.saveTab(violationListTab);
	}

	/**
	 * Sets the flag on every tab found for the car and writes them all back in one call. Returns
	 * how many tabs were written, 0 when none match, or -1 when the DAO reports failure.
	 */
	public static int updateNewFlagShowState(String carId, boolean haveShownNew) {
		List<ViolationListTab> violationListTabs = ViolationListTabDao.getTabsByName(carId);
		for(ViolationListTab violationListTab : violationListTabs){
			violationListTab.setHaveShowNew(haveShownNew);
		}
		boolean result = ViolationListTabDao.addOrUpdateTabs(violationListTabs);
		return result ? violationListTabs.size() : -1;
	}

	@NonNull
	public static List<ViolationListTab> getAllRecords(){
		return ViolationListTabDao.getAllTabs();
	}

	public static void resetTable(List<ViolationListTab> list){
		ViolationListTabDao.saveTabs(list);
	}

	@NonNull
	public static List<ViolationListTab> getTabsByCarId(String carId){
		return ViolationListTabDao.getTabsByCarId(carId);
	}

	public static boolean resetACarIdTabs(@NonNull List<ViolationListTab> newTabs){
		return ViolationListTabDao.replaceTabsByCarId(newTabs);
	}

	public static int delOldViolationTabIfNeed(){
		return ViolationListTabDao.deleteOldTabs();
	}

}
