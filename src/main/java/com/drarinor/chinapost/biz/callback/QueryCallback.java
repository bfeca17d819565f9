/*
 * Query contract whose methods take identifying strings and a ProgressCallback for reporting.
 */
package com.drarinor.chinapost.biz.callback;

public interface QueryCallback {
  public void query(String type, String barcode, ProgressCallback callback);
  public void queryDetailed(String id, String type, String name, String barcode, String catagory, ProgressCallback callback);
}
