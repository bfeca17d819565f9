package com.drarinor.chinapost.biz.callback;

public interface PassportCallback {
  public void onPassportResult(ProgressResponseCallback callback);
  public void onPassportResultWithId(String id, ProgressResponseCallback callback);
  public void onPassportResultWithName(String name, String id, ProgressResponseCallback callback);
  public void onPassportResultWithDetails(String name, String type,String id, ProgressResponseCallback callback);
  public void onPassportResultWithFlag(String name, boolean hazyf,ProgressResponseCallback callback);
  public void onPassportUpdateResult(String name, String type, String id, ProgressResponseCallback callback);
  public void onPassportFlagChanged(boolean changed);
}
