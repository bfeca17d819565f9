/*
 * Handles a tap on a model row: it fetches the CarModel at the tapped group and child positions
 * and passes it to returnSelectedModel. Returning true marks the click as handled.
 */
package com.talvalio.ui.carmodel;

import android.view.View;
import android.widget.ExpandableListView;

import com.talvalio.model.CarModel;

class CarModelClickListener implements ExpandableListView.OnChildClickListener {
	final CarModelSelectActivity activity;

	// constructor
	CarModelClickListener(CarModelSelectActivity a) {
		activity = a;
	}

	// event handling
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		CarModel carModel = (CarModel) activity.modelAdapter.getChild(groupPosition,
				childPosition);
		activity.returnSelectedModel(carModel);
		return true;
	}
};
