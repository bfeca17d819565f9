/*
 * Contract with one method, which takes a ProgressResponseCallback for its outcome.
 */
package com.drarinor.chinapost.biz.callback;

public interface ResultCallback {
  public void onResult(ProgressResponseCallback callback);

}
