/*
 * Contract for account-related requests, each taking a ProgressResponseCallback that reports its
 * outcome, plus onLoginStateChanged, which receives a boolean logged-in flag.
 */
package com.drarinor.chinapost.biz.callback;

public interface PassportCallback {
  public void autoLogin(ProgressResponseCallback callback);
  public void queryUserInfo(String id, ProgressResponseCallback callback);
  public void login(String name, String id, ProgressResponseCallback callback);
  public void register(String name, String type,String id, ProgressResponseCallback callback);
  public void requestSmsVerifyCode(String name, boolean hazyf,ProgressResponseCallback callback);
  public void resetPassword(String name, String type, String id, ProgressResponseCallback callback);
  public void onLoginStateChanged(boolean loggedIn);
}
