/*
 * Plain holder pairing an app package name with a configId string.
 */
package com.talvalio.model;

public class AppInfo {
	public String packageName;//包名
	public String configId;
}
