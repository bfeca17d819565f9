/*
 * Lets the user pick a car brand, then one of its models, and returns the choice to the caller.
 * Work runs as numbered AsyncTaskHost tasks: runInBackground uses needsRefresh to choose between
 * the network API and stored data. onTaskResult refills the lists shared with the two adapters,
 * and onTaskError falls back from each network-load task to its local-only twin. A brand tap
 * starts the model task and shows the model panel over the brand list. A model tap, or a brand
 * without a usable id, ends the activity through returnSelectedModel.
 */
package com.talvalio.ui.carmodel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.thirdparty.contactlist.ContactItem;
import com.drarinor.applib.widget.thirdparty.contactlist.ContactListViewImpl;
import com.drarinor.applib.widget.thirdparty.contactlist.IndexScroller;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.test.AsyncTaskHost;
import com.talvalio.common.manager.OverlayManager;
import com.talvalio.http.network.CarInfoApi;
import com.talvalio.model.CarBrand;
import com.talvalio.model.CarModel;
import com.talvalio.model.manager.CarModelSelectManager;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * ======================================================================== 
 * @category ：上牌选择车型（选择品牌，选择车型）
 *========================================================================
 */
public class CarModelSelectActivity extends AsyncTaskHost {

	/**
	 * Task ids: the LOAD tasks may call the network, while the LOCAL ones only read stored data
	 * and are started by onTaskError after a LOAD task fails.
	 */
	public static final int TASK_LOAD_BRANDS     = 10;
	public static final int TASK_LOAD_MODELS     = 11;
	public static final int TASK_LOCAL_BRANDS     = 12;
	public static final int TASK_LOCAL_MODELS     = 13;
	
	/**
	 * Filled from the last failed task's exception and shown by the LOCAL task result handlers.
	 */
	private String errorMessage;

	private FinalBitmap         bitmapLoader;
	/**车型品牌列表*/	
	private ContactListViewImpl brandListView;
	CarBrandAdapter      brandAdapter;
	/**
	 * The same list object backs brandAdapter, so results are copied into it in place rather than
	 * assigned.
	 */
	private List<ContactItem> brandList = new ArrayList<ContactItem>();
	private boolean          showSections = false;

	/**车型明细*/
	private RelativeLayout   modelPanel;
	private ExpandableListView modelListView;
	CarModelAdapter      modelAdapter;
	/**
	 * Shared the same way with modelAdapter, which also sorts it in place on each refresh.
	 */
	private List<Map<String, Object>> modelGroups = new ArrayList<Map<String,Object>>();
	
	private String selectedCarId;
	/**
	 * Written by BrandItemClickListener before TASK_LOAD_MODELS starts, and read again by
	 * onTaskError to start the local fallback for the same brand.
	 */
	protected String selectedBrandId;
	protected String selectedBrandName;
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000, the age past which stored data counts as stale.
	 */
	private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getResources().getString(R.string.activity_car_model_select);
		setPageInfo(this,title);
		setContentView(R.layout.activity_car_model_select);
		((TextView)findViewById(R.id.tv_title)).setText(title);
		
		bitmapLoader = MainApplication.getFinalBitmap();
		
		Intent in = getIntent();
		// Optional; when present it is echoed back in the result so the caller knows which car the
		// model is for.
		if(in.hasExtra("carId")){
			selectedCarId = in.getStringExtra("carId");
		}
		
		// Order matters: initAdapters uses the views found here, and the adapters must exist
		// before the first task result calls notifyDataSetChanged on them.
		initViews();
		
		initAdapters();

		startTask(TASK_LOAD_BRANDS, new Object[] {});
	}
	
	private void initViews() {
		
		// 品牌列表界面
		brandListView = (ContactListViewImpl) this.findViewById(R.id.listview);

		// 车型列表界面
		modelPanel = (RelativeLayout) this.findViewById(R.id.rl_car_model);
		modelListView = (ExpandableListView) this.findViewById(R.id.elv_car_model);
	}
	
	/**
	 * 初始化Adapter
	 */
	private void initAdapters() {
		
		// The null check keeps an existing adapter and its data if initAdapters runs again.
		if (brandAdapter == null) {
			brandAdapter = new CarBrandAdapter(this,R.layout.item_carbrandselect_adapter_carbrand, brandList, bitmapLoader);
			brandAdapter.setShowSections(showSections);
		}
		brandListView.setFastScrollEnabled(true); // 设置是否含有快速滚动
		brandListView.setAdapter(brandAdapter); // 设置数据源Adapter
		brandListView.getScroller().setShowMode(IndexScroller.IndexShowMode.ALWAYS); // 总是显示右侧的索引滚动条
		brandListView.setOnItemClickListener(new BrandItemClickListener(this)); // 条目点击监听

		
		if (modelAdapter == null) {
			modelAdapter = new CarModelAdapter(this, modelGroups, bitmapLoader);
		}
		modelListView.setAdapter(modelAdapter);
		modelListView.setGroupIndicator(null);
		
		modelListView.setOnChildClickListener(new CarModelClickListener(this));

		modelPanel.setOnClickListener(new BackClickListener(this));
		
	}

	/**
	 * Puts the model id and full name, plus carId when one came in, into the result with code 1000
	 * and closes the activity. It is reached from a model tap or from the "other" model for brands
	 * without an id.
	 */
	void returnSelectedModel( CarModel carModel) {
		String modelId = carModel.getModelId();
		String fullModel = carModel.getFullModel();

		Intent result = new Intent();
		if (!TextUtils.isEmpty(selectedCarId)) {
			result.putExtra("carId", selectedCarId);
		}
		result.putExtra("modelId", modelId);
		result.putExtra("fullModel", fullModel);

		setResult(1000, result);
		CarModelSelectActivity.this.finish();
	}
	
	/**
	 * Converts stored or downloaded brands into list items and skips null entries; each brand's
	 * name becomes the item's nick name shown in its row.
	 */
	private List<CarBrandItem> toBrandItems(List<CarBrand> origins) {
		List<CarBrandItem> result = new ArrayList<CarBrandItem>();
		for (CarBrand c : origins) {
			if (c != null) {
				String brandId = c.getBrandId();
				String brand = c.getBrand();
				String brandCode = c.getBrandCode();
				String fullBrand = c.getFullBrand();
				String logoUrl = c.getLogoUrl();
				result.add(new CarBrandItem(brandId, brand, brandCode,
						fullBrand, logoUrl));
			}
		}
		return result;
	}
	
	/**
	 * Both branches set the animations before changing visibility. Every group is then expanded,
	 * last to first, using the animated overload from API 14 on, so the panel always opens with
	 * all brand types expanded.
	 */
	@SuppressLint("NewApi")
	void setModelPanelVisible(boolean isVisible) {
		if (isVisible) {
			modelPanel.setVisibility(View.VISIBLE);
			modelPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
			modelPanel.findViewById(R.id.ll_car_car_model).setAnimation(
					AnimationUtils.loadAnimation(this, R.anim.appear_right));
		} else {
			modelPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
			modelPanel.findViewById(R.id.ll_car_car_model).setAnimation(
					AnimationUtils.loadAnimation(this, R.anim.disappear_right));
			modelPanel.setVisibility(View.GONE);
		}

		for (int i = modelAdapter.getGroupCount() - 1; i >= 0; i--) {
			if (Build.VERSION.SDK_INT >= 14) {
				modelListView.expandGroup(i, true);
			} else {
				modelListView.expandGroup(i);
			}
		}
	}
	
	/**
	 * An empty or null brandName checks the stored brand list; any other name checks the stored
	 * models of that brand. Either way it returns true when nothing is stored or when the first
	 * row's local sync time is more than a day old. For example, a sync 25 hours ago gives
	 * 90,000,000 ms, which exceeds 86,400,000, so the data is fetched again.
	 */
	private boolean needsRefresh(String brandName) {
		boolean result = true;
		if(TextUtils.isEmpty(brandName)){
			List<com.talvalio.model.CarBrand> brands = CarModelSelectManager.getCarBrands();
			if(brands == null || brands.size() == 0)
				return true;
			
			String syncedTime = brands.get(0).getTimeStampLocal();
			Date d = DateUtil.parseDate(syncedTime,DateUtil.FORMAT_DATE_TIME);
			
			Date curDate = new Date();
			if(curDate.getTime() - d.getTime() > ONE_DAY_MILLIS)
				return true;
			else return false;
			
		}
		
		List<CarModel> models = CarModelSelectManager.getCarModelsByBrand(brandName);
		if(models == null || models.size() ==0) return true;
		
		String syncedTime = models.get(0).getTimeStampLocal();
		Date d = DateUtil.parseDate(syncedTime,DateUtil.FORMAT_DATE_TIME);
		Date curDate = new Date();
		if(curDate.getTime() - d.getTime() > ONE_DAY_MILLIS)
			return true;
		else return false;
	}

	// event handlers
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_back:
			// Back closes the model panel first and leaves the activity only when the brand list
			// is showing.
			if (modelPanel.getVisibility() == View.VISIBLE) {
				setModelPanelVisible(false);
			} else {
				CarModelSelectActivity.this.finish();
			}
			break;

		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		bitmapLoader.onResume();
	};

	@Override
	protected void onPause() {
		super.onPause();
		bitmapLoader.onPause();
	};

	@Override
	public void initView() {

		pageTitle = MainApplication.getResString(R.string.cxy_event_page_select_car_model_start);
	}
	
	/**
	 * Consumes the key by returning true while the model panel is open, matching the on-screen
	 * back button.
	 */
	@Override
	public boolean handleBackKey(KeyEvent event) {
		if (modelPanel.getVisibility() == View.VISIBLE) {
			setModelPanelVisible(false);
			return true;
		}
		return super.handleBackKey(event);
	}

	@Override
	protected Object runInBackground(int id, Object[] args)
			throws NormalException {
		Object ret = null;
		switch(id){
		case TASK_LOAD_BRANDS:
			if (needsRefresh(null)) {
				// The largest stored server timestamp is sent along with the brand query.
				String maxTimeStamp = CarModelSelectManager.getBrandMaxTimeStampServerStr();
				ret = CarInfoApi.queryCarBrands(maxTimeStamp);
			} else {
				ret = (Object) CarModelSelectManager.getCarBrands();
			}
			break;
		case TASK_LOAD_MODELS:
			// args hold the brand id and then the brand name, the order BrandItemClickListener
			// passes them in.
			String mBrandId = (String) args[0];
			String mBrandName = (String) args[1];
			if(needsRefresh(mBrandName)){
				String maxTimeStamp = CarModelSelectManager.getModelMaxTimeStampServerStr(mBrandName);
				ret = CarInfoApi.queryCarModels(mBrandId, mBrandName,maxTimeStamp);
			}else{
				ret = CarModelSelectManager.getCarModelsByBrandGrouped(mBrandName);
			}
			break;
		case TASK_LOCAL_BRANDS:
			ret = CarModelSelectManager.getCarBrands();
			break;
		case TASK_LOCAL_MODELS:
			// Only the brand name in args[1] is used to read stored models.
			ret = CarModelSelectManager.getCarModelsByBrandGrouped((String) args[1]);
			break;
		default:
			ret = super.runInBackground(id, args);
		}
		
		return ret;
	}
	
	@Override
	protected void onTaskResult(int id, Object[] params, Object result)
			throws NormalException {
		super.onTaskResult(id, params, result);
		
		List<Map<String, Object>> models = null;
		
		switch(id){
		case TASK_LOAD_BRANDS:
			// Expects a List<CarBrand> from both branches of runInBackground.
			List<CarBrand> brands = (List<CarBrand>) result;
			
			brandList.clear();
			brandList.addAll(toBrandItems(brands));
			brandAdapter.notifyDataSetChanged();
			
			break;
		case TASK_LOAD_MODELS:
			models = (List<Map<String, Object>>) result;
			
			modelGroups.clear();
			modelGroups.addAll(models);
			modelAdapter.notifyDataSetChanged();
			
			// An empty result leaves the panel hidden and only shows a toast saying the brand has
			// no models on record.
			if (modelGroups.size() > 0) {
				setModelPanelVisible(true);
			} else {
				ToastUtils.showToast("当前品牌暂无车型数据收录");
			}
			
			break;
		case TASK_LOCAL_BRANDS:
			brands = (List<CarBrand>) result;
			
			// When no brands are stored either, a full-page tip shows the error with a retry
			// button, and dismissing it reruns TASK_LOAD_BRANDS. Otherwise the stored brands are
			// shown after a toast with the error.
			if (brands.size() == 0) {
				OverlayManager.showTip(this,
						findViewById(R.id.in_title).getMeasuredHeight(),
						R.drawable.icon_found_no_network, errorMessage, null, getString(R.string.retry),
						new RetryListener(this))
						.setBackgroundColor(getResources().getColor(
						android.R.color.white));
			} else {
				ToastUtils.showToast(errorMessage);
				brandList.clear();
				brandList.addAll(toBrandItems(brands));
				brandAdapter.notifyDataSetChanged();
			}
			break;
		case TASK_LOCAL_MODELS:
			models = (List<Map<String, Object>>) result;
			
			// Stored models open the panel only if some exist, but the error toast appears in both
			// cases.
			if(models.size() > 0){
				modelGroups.clear();
				modelGroups.addAll(models);
				modelAdapter.notifyDataSetChanged();

				setModelPanelVisible(true);
			}
			ToastUtils.showToast(errorMessage);
			
			break;
		}
	}
	
	@Override
	protected void onTaskError(int id, Object[] params, Exception exp) {
		
		// A null exception leaves the previous message in place.
		if (exp != null)
			this.errorMessage = exp.getMessage();
		
		if (id == TASK_LOAD_BRANDS) {
			startTask(TASK_LOCAL_BRANDS, new Object[] {});
		} else if (id == TASK_LOAD_MODELS) {
			startTask(TASK_LOCAL_MODELS, new Object[] {selectedBrandId,selectedBrandName});
		}else{
			ToastUtils.showToast(errorMessage);
		}
	}

}
