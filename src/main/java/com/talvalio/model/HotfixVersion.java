/*
 * Describes one hotfix patch: its name, download URL, version string and a VALID or INVALID
 * marker.
 */
package com.talvalio.model;

public class HotfixVersion {
	
	private String apatchName;
	private String downLoadUrl;
	private String apatchVersion;
	/**
	 * Null until setValid is called, so a fresh instance is neither VALID nor INVALID.
	 */
	private Valid valid;
	
	public static enum Valid{VALID, INVALID};
	
	public HotfixVersion() {
		
	}
	
	public String getApatchName() {
		return apatchName;
	}
	public void setApatchName(String apatchName) {
		this.apatchName = apatchName;
	}
	public String getApatchVersion() {
		return apatchVersion;
	}
	public void setApatchVersion(String apatchVersion) {
		this.apatchVersion = apatchVersion;
	}
	
	public String getDownLoadUrl() {
		return downLoadUrl;
	}
	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}
	public Valid getValid() {
		return valid;
	}
	public void setValid(Valid valid) {
		this.valid = valid;
	}
	
	@Override
	public String toString() {
		return "HotfixVersion{" +
				"apatchName='" + apatchName + '\'' +
				", downLoadUrl='" + downLoadUrl + '\'' +
				", apatchVersion='" + apatchVersion + '\'' +
				", valid=" + valid +
				'}';
	}
}
