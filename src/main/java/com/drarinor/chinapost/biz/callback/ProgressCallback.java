/*
 * Progress reporting contract: a start call, float progress updates, then completion with an
 * HttpRsp.
 */
package com.drarinor.chinapost.biz.callback;

import com.drarinor.chinapost.bean.HttpRsp;

public interface ProgressCallback {
  public void onStart();
  public void onProgress(float progress);
  public void onComplete(HttpRsp response);
}
