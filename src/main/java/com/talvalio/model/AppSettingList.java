/*
 * Wraps the list of AppSetting groups, keeping the caller's ArrayList itself rather than a copy.
 */
package com.talvalio.model;

import java.util.ArrayList;

public class AppSettingList {
	private ArrayList<AppSetting> settings ;
	public ArrayList<AppSetting> getSettings() {
		return settings;
	}
	public void setSettings(ArrayList<AppSetting> settings) {
		this.settings = settings;
	}
	
}
