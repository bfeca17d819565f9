/*
 * Single-method result contract that passes a typed value and a BaseResponse together.
 */
package com.drarinor.chinapost.biz.callback;

import com.drarinor.chinapost.bean.BaseResponse;

public interface ObjectCallback<T> {
  public void onResult(T result, BaseResponse errorRsp);
}
