/*
 * Carries sign-in status as strings, with one boolean view of the isSignIn flag.
 */
package com.talvalio.model.entity;

public class SignInInfo {
    /**
     * 是否已签到
     */
    public String isSignIn;

    /** 当前签到天数：提示用户签到几天了*/
    public String currentSignInTip;

    /** 当前签到积分 */
    public String currentSignInPoints;

    /** 下一次签到需要的天数:提示用户需要签到几天才能领 */
    public String nextSignInTip;

    /**
     * 是否已签到
     */
    public boolean isSignIn(){
        // Case-sensitive; null or "TRUE" gives false.
        return "true".equals(isSignIn);
    }
}
