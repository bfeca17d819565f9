/*
 * Describes the result of an update check: latest version, release notes, package download path,
 * an error message and whether an upgrade is possible, each with a non-null default.
 */
package com.drarinor.chinapost.bean;

public class VersionInfo {
    private String lastVersion = ""; // 最新版本号
    /**
     * Defaults to 2; nothing in this class checks or interprets the value.
     */
    private int forceFlag = 2;        // 是否强制更新
    private String releaseNote = ""; // 发布说明
    private String apkUrl = ""; // 更新apk路径
    private String errMsg = ""; // 错误消息
    /**
     * Starts false, so an instance that has not been filled in reports no upgrade.
     */
    private boolean isUpgradeable = false; // 是否可升级
	public String getLastVersion() {
		return lastVersion;
	}
	public void setLastVersion(String lastVersion) {
		this.lastVersion = lastVersion;
	}
	public int getForceFlag() {
		return forceFlag;
	}
	public void setForceFlag(int forceFlag) {
		this.forceFlag = forceFlag;
	}
	public String getReleaseNote() {
		return releaseNote;
	}
	public void setReleaseNote(String releaseNote) {
		this.releaseNote = releaseNote;
	}
	public String getApkUrl() {
		return apkUrl;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	public boolean isUpgradeable() {
		return isUpgradeable;
	}
	public void setUpgradeable(boolean isUpgradeable) {
		this.isUpgradeable = isUpgradeable;
	}
	/**
	 * Lists every field, the error message included, on one line.
	 */
	@Override
	public String toString() {
		return "VersionInfo [lastVersion=" + lastVersion + ", forceFlag="
				+ forceFlag + ", releaseNote=" + releaseNote + ", apkUrl="
				+ apkUrl + ", errMsg=" + errMsg + ", isUpgradeable="
				+ isUpgradeable + "]";
	} 
    
    
}
