/*
 * Handles a tap on the brand list. With a real brand id, it stores the id and name on the activity
 * and starts TASK_LOAD_MODELS with them in that order, which runInBackground expects. An empty or
 * "-1" id instead returns a generated "other" model at once, which ends the activity.
 */
package com.talvalio.ui.carmodel;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.talvalio.model.manager.CarModelSelectManager;

class BrandItemClickListener implements AdapterView.OnItemClickListener {
	final CarModelSelectActivity activity;

	// constructor
	BrandItemClickListener(CarModelSelectActivity a) {
		activity = a;
	}

	// event handling
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long row) {
		CarBrandItem brand = (CarBrandItem) activity.brandAdapter.getItem(pos);

		// 品牌id为空或为-1时，直接返回“其它”车型
		if (!TextUtils.isEmpty(brand.getBrandId())
				&& !"-1".equals(brand.getBrandId())) {
			// show the list view to select CarModels
			activity.selectedBrandId = brand.getBrandId();
			activity.selectedBrandName = brand.getItemNickName();

			activity.startTask(CarModelSelectActivity.TASK_LOAD_MODELS, new Object[] {activity. selectedBrandId, activity.selectedBrandName });

		} else {
			activity.returnSelectedModel(CarModelSelectManager
					.genOtherCarModel());

		}
	}
};
