/*
 * Holds the two licence type codes, "1" and "2", as static, non-final strings.
 */
package com.talvalio.ui.activity.drivinglicence;

public class DrivingLicenceTypes {

	public static class TypeCodes {
		public static String firstCode = "1";
		public static String secondCode = "2";
	}

}
