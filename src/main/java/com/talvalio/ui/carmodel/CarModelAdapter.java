/*
 * Shows a brand's models in an expandable list, with one group per brand type. Each entry of
 * modelGroups is a map holding a "brandType" string and a "modelList" list of CarModel.
 * rebuildGroups sorts, in place, the groups by the pinyin of their brand type and each group's
 * models by name. It then rebuilds brandTypes so that index i labels entry i of modelGroups. The
 * constructor and notifyDataSetChanged both run rebuildGroups, so callers change modelGroups and
 * then call notify.
 */
package com.talvalio.ui.carmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.applib.widget.thirdparty.pinyin.PinYin;
import com.talvalio.R;
import com.talvalio.model.CarModel;
import com.talvalio.util.PhotoCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class CarModelAdapter extends BaseExpandableListAdapter {

	private List<Map<String, Object>> modelGroups;
	private Context context;
	/**
	 * Group labels kept parallel to modelGroups; an empty or null brand type is stored as
	 * OTHER_BRAND_TYPE.
	 */
	private List<String> brandTypes;

	private FinalBitmap bitmapLoader;

	public static final String OTHER_BRAND_TYPE = "other";

	public CarModelAdapter(Context context,
			List<Map<String, Object>> modelGroups, FinalBitmap bitmapLoader) {
		this.modelGroups = modelGroups;
		this.context = context;
		this.bitmapLoader = bitmapLoader;
		rebuildGroups();
	}

	/**
	 * Sorting must come before the label loop, or the labels would follow the old group order.
	 */
	private void rebuildGroups() {
		// sort the groups by the pinyin of their brand type, then the models by name
		Collections.sort(modelGroups, new BrandTypeComparator());
		for (Map<String, Object> m : modelGroups) {
			Collections.sort((List<CarModel>) m.get("modelList"),
					new ModelNameComparator());
		}
		
		// Created on the first call from the constructor, then cleared and refilled on later
		// calls.
		if (brandTypes == null) {
			brandTypes = new ArrayList<String>();
		}
		brandTypes.clear();
		for (Map<String, Object> m : modelGroups) {
			String brandType = (String) m.get("brandType");
			if (!TextUtils.isEmpty(brandType)) {
				brandTypes.add(brandType);
			} else {
				brandTypes.add(OTHER_BRAND_TYPE);
			}
		}
		
	}

	@Override
	public int getGroupCount() {
		// Counts the labels, which equal the number of groups only after rebuildGroups has run on
		// the current modelGroups.
		return brandTypes.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((List<CarModel>) modelGroups.get(groupPosition).get("modelList")).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return brandTypes.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((List<CarModel>) modelGroups.get(groupPosition).get("modelList")).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Unique only within its group, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_carmodel_adapter_cartbrandtype,
					null);
		}		
		TextView sectionTextView = (TextView) convertView
				.findViewById(R.id.sectionTextView);
		sectionTextView.setText(getGroup(groupPosition).toString());

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_carmodel_adapter_carmodel, null);
		}
		CarModel model = (CarModel) getChild(groupPosition, childPosition);
		
		TextView tv = (TextView) convertView.findViewById(R.id.tv_brand);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.iv_brand_logo);
		String logoUrl = model.getImgUrl();
		// The image always goes through the bitmap loader with loading and "other" placeholders,
		// unlike the brand list, which skips the loader for empty URLs.
		bitmapLoader.display(
				imageView,
				logoUrl,
				PhotoCache.loadRawBitmap2(R.drawable.img_common_loading),
				PhotoCache
						.loadRawBitmap2(R.drawable.img_common_carmodel_other));
		tv.setText(model.getModel());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Orders models by String.compareTo on their model names, which is case-sensitive and follows
	 * character codes.
	 */
	class ModelNameComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			return compareModels((CarModel) o1, (CarModel) o2);
		}

		public int compareModels(CarModel m1, CarModel m2) {
			return m1.getModel().compareTo(m2.getModel());
		}

	}
	
	@Override
	public void notifyDataSetChanged() {
		rebuildGroups();
		super.notifyDataSetChanged();
	}
	
	class BrandTypeComparator implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			return compareBrandTypes((Map<String, Object>) arg0, (Map<String, Object>) arg1);
		}

		/**
		 * Converts each brandType with PinYin.toPinyin and compares the results as strings, so
		 * groups sort by the converted form rather than by the raw characters.
		 */
		public int compareBrandTypes(Map<String, Object> m1, Map<String, Object> m2){
			String bt1 = (String) m1.get("brandType");
			String bt2 = (String) m2.get("brandType");
			String pinyin1 = PinYin.toPinyin(bt1);
			String pinyin2 = PinYin.toPinyin(bt2);
			return pinyin1.compareTo(pinyin2);
		}
	};
}
