/*
 * Receives the result of a pass renewal pre-order query and routes the user. A non-empty list
 * opens the pre-order confirmation screen, an empty list opens the renewal screen, and a failed
 * query shows the error message and still opens the renewal screen.
 */
package com.drarinor.chinapost.biz.util;

import android.content.Context;
import android.content.Intent;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.biz.renew.PreOrderQuery;
import com.drarinor.chinapost.view.activity.lprenew.LaissezPasserRenewActivity;
import com.drarinor.chinapost.view.activity.lprenew.LpPreOrdersConfirmAcitvity;

import java.util.List;

final class LpPreOrderResultHandler implements PreOrderQuery.PreOrderCallback {
	final Context context;
	
	LpPreOrderResultHandler(Context context){
		this.context=context;
	}

	@Override
	public void onResult(List<LpPreOrder> result, BaseResponse error) {
		if(result!=null){
			if(result.size()>0){
				Intent intent = new Intent(context,LpPreOrdersConfirmAcitvity.class);
				context.startActivity(intent);
			}else{
				Intent intent = new Intent(context, LaissezPasserRenewActivity.class);
				context.startActivity(intent);
			}
		}else{
			// Relies on error being non-null whenever result is null.
			ToastUtils.showToast(error.getMsg());
			Intent intent = new Intent(context, LaissezPasserRenewActivity.class);
			context.startActivity(intent);
		}
	}
	
}
