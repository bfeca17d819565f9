/*
 * Progress contract that reports a start, float percent updates, and failure with a BaseResponse.
 */
package com.drarinor.chinapost.biz.callback;

import com.drarinor.chinapost.bean.BaseResponse;

public interface ProgressResponseCallback {

	public void onStart();
	public void onProgress(float percent);
	public void onFailure(BaseResponse response);
}
