/*
 * Result contract that delivers either a typed list on success or a BaseResponse error.
 */
package com.drarinor.chinapost.biz.callback;

import com.drarinor.chinapost.bean.BaseResponse;

import java.util.List;

public interface ListCallback<T> {
  public void onSuccess(List<T> result);
  public void onFailure(BaseResponse errorRsp);
}
