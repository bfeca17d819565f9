/*
 * Static checks for form input; each returns false for null or empty text and otherwise tests
 * length and, for some fields, character content.
 */
package com.drarinor.chinapost.biz.util;

import android.text.TextUtils;

import com.drarinor.applib.util.StringUtils;
import com.drarinor.applib.util.PlateNumberValidator;

/**对用户输入的数据进行校验
 *
 */
public class InputValidator {

	public static boolean isValidPassword(String password){
		// Length is measured after trimming, so eight spaces pass the emptiness test but give
		// length 0 and fail; the accepted range is 6 to 25.
		return !TextUtils.isEmpty(password)&&
				password.trim().length()>=6&&
				password.trim().length()<=25;
	}
	
	/**验证手机号的合法性
	 */
	public static boolean isValidMobile(String mobile){
		boolean isValid = false;
		// The pattern requires exactly 11 digits, the first of which is 1.
		isValid = !TextUtils.isEmpty(mobile) &&
				TextUtils.isDigitsOnly(mobile) &&
				mobile.matches("^1{1}\\d{10}$");
		return isValid;
	}
	
	public static boolean isValidSmsCode(String smsCode){
		return !TextUtils.isEmpty(smsCode)&&
				smsCode.trim().length()>=4&&
				smsCode.trim().length()<=6;
	}
	
	public static boolean isValidLpNumber(String lpNumber){
		boolean isValid=false;
		if(!TextUtils.isEmpty(lpNumber)){
			String first=String.valueOf(lpNumber.charAt(0));
			// Only C or W as the first letter, in either case, with a total untrimmed length of 9
			// is accepted; any other first letter gives false.
			if("C".equalsIgnoreCase(first)){
				isValid=lpNumber.length()==9;
			}else if ("W".equalsIgnoreCase(first)) {
				isValid=lpNumber.length()==9;
			}
		}
		return isValid;
	}
	
	public static boolean isValidChineseName(String name){
		boolean validValue=false;
		if(!TextUtils.isEmpty(name) && name.length()>=2 && name.length()<=12){
			// Every character must lie in U+4E00 to U+9FBB, so letters, digits, spaces and the
			// middle dot all fail.
			validValue=name.matches("[\\u4E00-\\u9FBB]+");
		}
		return validValue;
	}
	
	public static boolean isValidShortChineseName(String name){
		boolean validValue=false;
		if(!TextUtils.isEmpty(name) && name.length()>=1 && name.length()<=12){
			validValue=name.matches("[\\u4E00-\\u9FBB]+");
		}
		return validValue;
	}
	
	public static boolean isValidCertificateNumber(String number){
		boolean valid=false;
		if(!TextUtils.isEmpty(number)){
			// Spaces are stripped before counting, so a 9 or 18 character number typed with spaces
			// still passes.
			number=StringUtils.trimAndStripSpaces((Object) number);
			valid=number.length()==9|| number.length()==18;
		}
		return valid;
	}
	
	/**验证联系地址
	 */
	public static boolean isValidAddress(String address){
		boolean valid =false;
		if(!TextUtils.isEmpty(address)){
			// Length is counted untrimmed and must be 2 to 60 characters.
			valid=address.length()>=2&&address.length()<=60;
		}
		return valid;
		
	}
	
	public static boolean isValidSerialNumber(String serialNum){
		boolean valid=false;
		if (!TextUtils.isEmpty(serialNum)) {
			valid=serialNum.trim().length()==12;//12位编码
		}
		return valid;
	}
	
	public static boolean isValidIdCard(String idCard){
		boolean valid=false;
		if (!TextUtils.isEmpty(idCard)) {
			valid=idCard.trim().length()==18;
		}
		return valid;
	}

	public static boolean isValidFormat(String carNumber) {
		return new PlateNumberValidator().isValid(carNumber);
	}
}
