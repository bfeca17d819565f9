/*
 * Submission contract; both methods take identifying strings and report through a
 * ProgressResponseCallback.
 */
package com.drarinor.chinapost.biz.callback;

public interface SubmitCallback {
  public void submit(String symbol, String idCard, ProgressResponseCallback callback);
  public void submitDetailed(String id, String type, String name, String barcode,String catagory, ProgressResponseCallback callback);

}
