/*
 * Stores a version string, a key string and an update time held as a long, with empty strings and
 * 0 as defaults; the class only stores and returns them.
 */
package com.drarinor.chinapost.bean;

public class ProtocolKey {
	private String version = "";
	private String key = "";
	private long updateTime = 0;
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	@Override
	public String toString() {
		return "ProtocolKey [version=" + version + ", key=" + key + ", updateTime=" + updateTime + "]";
	}
	
	
}
