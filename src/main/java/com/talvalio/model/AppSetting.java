/*
 * Holds one settings group: an id string and its list of AppSettingModel entries, stored and
 * returned as the caller's own list.
 */
package com.talvalio.model;

import java.util.List;

public class AppSetting {
	private String id ;
	private List<AppSettingModel> models ;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public List<AppSettingModel> getModels() {
		return models;
	}
	public void setModels(List<AppSettingModel> models) {
		this.models = models;
	}
	
}
