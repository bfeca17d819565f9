package com.talvalio.ui.activity.usergrant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.test.AsyncTaskHost;
import com.talvalio.common.analytics.LimitConfig;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.model.CarModel;
import com.talvalio.model.MyEvent;
import com.talvalio.model.entity.Car;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.CarModelSelectManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.util.PhotoCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 登录同步车辆信息
 */
public class LoginInfoSyncActivity extends AsyncTaskHost {
	// 自动合并请求
	public static final int AUTO_MERGE_REQUEST = 10;

	/**
	 * 车辆对象
	 */
	private static final String KEY_CAR = "car";
	/**
	 * 是否冲突数据
	 */
	private static final String KEY_IS_CONFLICTING = "isConflicting";
	/**
	 * 是否本地的数据
	 */
	private static final String KEY_IS_LOCAL = "isLocal";
	/**
	 * 车logo的url
	 */
	private static final String KEY_CAR_LOGO_URL = "carLogoUrl";
	/**
	 * listview
	 */
	private ListView listView;
	/**
	 * 列表数据
	 */
	List<Map<String, Object>> carItems;
	/**
	 * 自定义的Adatper
	 */
	private CarListAdapter adapter;
	/**
	 * 画图 加载图片
	 */
	private FinalBitmap http;
	/**
	 * 头
	 */
	private LinearLayout headerView;
	/**
	 * 尾
	 */
	private LinearLayout footerView;
	private Button confirmButton;
	TextView tipView;
	private TextView titleView;
	/**
	 * 注册成功提示
	 */
	private TextView successView;
	/**
	 * 是否自动同步
	 */
	private boolean autoSync;
	/**
	 * 选择的车辆
	 */
	private List<Car> selectedCars = new ArrayList<>();
	/**
	 * 不需要手动合并
	 */
	private boolean noManualMerge = false;
	private String token = "";
	/**
	 * Account ID
	 */
	private String accountId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageInfo(this, getResources().getString(
				R.string.activity_login_info_sync));
		setContentView(R.layout.activity_logininfosync);
		findViewById(R.id.ib_back).setVisibility(View.GONE);
		http = MainApplication.getFinalBitmap();
		initViews();
		initData();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.lv);
		headerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.vg_logininfosync_header, null);

		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.vg_logininfosync_footer, null);

		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		// 注册成功提示
		successView = (TextView) findViewById(R.id.tv_success);
		tipView = (TextView) findViewById(R.id.tv_userProtocolTipWithCode);// 同步方式提示
		confirmButton = (Button) findViewById(R.id.btn_confirm);// 同步车辆
	}

	private void initData() {
		titleView.setText(R.string.activity_login_info_sync);
		tipView.setText(getString(R.string.info_sync_status_tip, "3"));
		if (carItems == null) {
			carItems = new ArrayList<Map<String, Object>>();
		}
		if (adapter == null) {
			adapter = new CarListAdapter(carItems);
		}
		listView.setAdapter(adapter);
		Intent data = getIntent();
		if (data.hasExtra("isSignup")
				&& data.getBooleanExtra("isSignup", false)) {
			successView.setText(R.string.signup_success);
		}
		// 合并数据
		List<Car> cars = new ArrayList<Car>();
		cars.addAll(CarManager.cacheCarList(null, false));
		autoSync = mergeCarLists(CarManager.getCars(), cars);
		if (autoSync) {
			startAutoSync();
		} else {
			tipView.setText(getString(R.string.info_sync_status_tip_conflict,
					String.valueOf(LimitConfig.getMaxCarCount())));
			// 缓存数据
			token = UserManager.getToken();
			accountId = UserManager.getUser().getAccountId();
			saveAccount("", "");
			confirmButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 相应按钮点击时间
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_confirm:
				// 若车辆数超过上限，则提示
				if (carItems.size() > LimitConfig.getMaxCarCount()) {
					ToastUtils.showToast("\u60a8\u6700\u591a\u53ea\u80fd\u6dfb\u52a0" + LimitConfig.getMaxCarCount()
							+ "\u8f86\u8f66\uff0c\u8bf7\u5220\u9664\u591a\u4f59\u8f66\u8f86\u540e\u7ee7\u7eed");
					return;
				}
				// 检查是否存在冲突
				boolean conflicting = false;
				selectedCars.clear();
				for (Map<String, Object> item : carItems) {
					if (item == null) {
						continue;
					}
					if ("1".equals(item.get(KEY_IS_CONFLICTING))) {
						conflicting = true;
						break;
					} else {
						selectedCars.add((Car) item.get(KEY_CAR));
					}
				}
				if (conflicting) {
					ToastUtils.showToast("\u8bf7\u5220\u9664\u591a\u4f59\u51b2\u7a81\u8f66\u8f86\u540e\u7ee7\u7eed");
				} else {
					saveAccount(token, accountId);
					startTask(AUTO_MERGE_REQUEST);
				}
				break;
		}

	}

	/**
	 * 保存登录账号信息
	 */
	private void saveAccount(String token, String accountId) {
		UserManager.setToken(token);
		UserManager.setAccountId(accountId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		http.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		http.onPause();
	}

	@Override
	public void initView() {
		pageTitle = MainApplication.getResString(R.string.cxy_event_page_login_and_merge);
	}

	/**
	 * 合并两个车辆列表
	 */
	private boolean mergeCarLists(List<Car> localCars, List<Car> remoteCars) {
		boolean result = false;
		noManualMerge = true;
		List<Object> mergedCars = new ArrayList<>();
		if (remoteCars == null || remoteCars.size() == 0) {
			// 云列表中无车辆
			if (localCars != null && localCars.size() >= 0) {
				noManualMerge = false;
			}
			if (localCars != null
					&& localCars.size() > LimitConfig.getMaxCarCount()) {
				// 本地车辆数超过上限，需要手动选择列表
				for (Car car : localCars) {
					mergedCars.add(buildCarMap(car, true, false));
				}
				showMergedList(mergedCars);
			} else {
				// 直接使用本地车辆列表
				selectedCars = localCars;
				result = true;
			}
		} else {
			if (localCars == null || localCars.size() == 0) {
				// 本地列表中无车辆
				if (remoteCars != null
						&& remoteCars.size() > LimitConfig.getMaxCarCount()) {
					// 云端车辆数超过上限，需要手动选择列表
					for (Car car : remoteCars) {
						mergedCars.add(buildCarMap(car, true, false));
					}
					showMergedList(mergedCars);
				} else {
					// 直接使用云端车辆列表
					if (remoteCars != null && remoteCars.size() > 0) {
						noManualMerge = false;
					}
					selectedCars = remoteCars;
					result = true;
				}
			} else {
				// 两个列表都有数据，需要合并
				boolean auto = true; // 没有冲突则自动合并
				for (Car remote : remoteCars) {
					Car local = findCarByNumber(localCars,
							remote.getCarnumber());
					if (local != null) {
						if (!remote.isEquals(local)) {
							// 两个车辆信息冲突
							if (noManualMerge) {
								noManualMerge = false;
							}
							List<Map<String, Object>> list = new ArrayList<>();
							list.add(buildCarMap(remote, false, true));
							list.add(buildCarMap(local, true, true));
							Collections.sort(list, new UpdateTimeComparator());
							mergedCars.add(list);
							localCars.remove(local);
							auto = false;
						} else {
							// 两个车辆信息相同
							localCars.remove(local);
							mergedCars.add(buildCarMap(remote, false, false));
						}
					} else {
						// 在云端搜索到本地没有的车辆
						mergedCars.add(buildCarMap(remote, false, false));
					}
				}
				// 本地剩余的车辆
				for (Car car : localCars) {
					if (noManualMerge) {
						noManualMerge = false;
					}
					mergedCars.add(buildCarMap(car, true, false));
				}
				if (auto) {
					auto = LimitConfig.getMaxCarCount() >= mergedCars.size();
				}
				if (auto) {
					// 自动合并后的列表不超过上限，可以进行下一步操作
					for (Object carMap : mergedCars) {
						selectedCars.add((Car) (((Map<String, Object>) carMap)
								.get(KEY_CAR)));
					}
				} else {
					showMergedList(mergedCars);
				}
				result = auto;
			}
		}
		return result;
	}

	/**
	 * 显示合并后的列表，等待用户选择
	 *
	 * @param list 合并起来的车辆列表
	 */
	private void showMergedList(List<Object> list) {
		Collections.sort(list, new UpdateTimeComparator());
		carItems.clear();
		for (Object obj : list) {
			if (obj instanceof List) {
				carItems.addAll((List<Map<String, Object>>) obj);
			} else {
				carItems.add((Map<String, Object>) obj);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private Map<String, Object> buildCarMap(Car car, boolean isLocal,
	                                        boolean isConflicting) {
		Map<String, Object> carMap = new HashMap<>();
		CarModel model = car.getCarModel();
		carMap.put(KEY_CAR_LOGO_URL, model == null ? "" : CarModelSelectManager
				.getCarBrand(model.getBrand()).getLogoUrl());
		carMap.put("car_number", car.getCarnumber());
		carMap.put("update_time", car.getUpdateTime());
		carMap.put(KEY_IS_CONFLICTING, isConflicting ? "1" : "0");
		carMap.put("car_code", car.getCarcode());
		carMap.put("engine_number", car.getEnginenumber());
		carMap.put("remark", car.getRemark());
		carMap.put(KEY_IS_LOCAL, isLocal ? "1" : "0");
		carMap.put(KEY_CAR, car);
		return carMap;
	}

	/**
	 * 从车辆列表中找到对应车牌号的车辆对象
	 *
	 * @param cars  车辆列表
	 * @param carNo 车牌号
	 * @return 找到的车辆对象，如果没找到则返回null
	 */
	private Car findCarByNumber(List<Car> cars, String carNo) {
		for (Car car : cars) {
			if (car.getCarnumber().equals(carNo)) {
				return car;
			}
		}
		return null;
	}

	/**
	 * 找到对应车牌号的车辆对象
	 *
	 * @param carItems 车列表
	 * @param carNo    车牌号
	 * @return 找到的车辆对象，如果没找到则返回null
	 */
	Map<String, Object> findItemByNumber(List<Map<String, Object>> carItems,
	                                             String carNo) {
		for (Map<String, Object> map : carItems) {
			if (map.get("car_number").equals(carNo)) {
				return map;
			}
		}
		return null;
	}

	/**
	 * 开始自动同步
	 */
	private void startAutoSync() {
		titleView.setText(R.string.activity_login_info_sync_auto);
		showProgress = false;
		carItems.clear();
		for (Car car : selectedCars) {
			carItems.add(buildCarMap(car, true, false));
		}
		Collections.sort(carItems, new UpdateTimeComparator());
		adapter.hideCheckBox = true;
		adapter.notifyDataSetChanged();
		if (!noManualMerge) {
			startCancellableTask(false, AUTO_MERGE_REQUEST);
		} else {
			CarManager.resetCars(selectedCars);
			EventBusUtils.postEvent(new MyEvent("100018"), false);
			startCountdown();
		}
	}

	/**
	 * 启动倒计时
	 */
	private void startCountdown() {
		new InfoSyncCountDownTimer(this, 3000L, 1000L).start();
	}

	@Override
	public boolean handleBackKey(KeyEvent event) {
		return true;
	}

	@Override
	protected Object runInBackground(int tag, Object... args)
			throws NormalException {
		Object result;
		switch (tag) {
			case AUTO_MERGE_REQUEST:
				result = UserNetManager.mergeCarList(this, selectedCars);
				break;
			default:
				result = super.runInBackground(tag, args);
		}
		return result;
	}

	@Override
	protected void onTaskResult(int tag, Object[] params, Object result)
			throws NormalException {
		super.onTaskResult(tag, params, result);
		switch (tag) {
			case AUTO_MERGE_REQUEST:
				if (!(Boolean) result) {
					throw new NormalException("\u81ea\u52a8\u5408\u5e76\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
				}
				if (autoSync) {
					startCountdown();
				} else {
					setResult(1003);
					finish();
				}
				break;
		}
	}

	@Override
	protected void onTaskError(int tag, Object[] params, Exception e) {
		if (e != null && e instanceof NormalException) {
			if ("4001".equals(((NormalException) e).getErrCode())) {
				ToastUtils.showToast(R.string.user_info_time_out);
				setResult(1016);
				finish();
			} else {
				saveAccount("", "");
				if (autoSync) {// 自动同步失败时直接退出
					finish();
				}
				ToastUtils.showToast(e.getMessage());
				AppLogger.logThrowable(getClass().getSimpleName(), e);
			}

		}
	}

	/**
	 * listview 的Adatper 数据
	 */
	class CarListAdapter extends BaseAdapter {
		final LoginInfoSyncActivity activity = LoginInfoSyncActivity.this;
		private List<Map<String, Object>> carItems;
		int selectedPosition = -1;
		boolean hideCheckBox = false;

		public CarListAdapter(List<Map<String, Object>> carItems) {
			super();
			this.carItems = carItems;
		}

		@Override
		public int getCount() {
			return carItems.size();
		}

		@Override
		public Object getItem(int position) {
			return carItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CarViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(LoginInfoSyncActivity.this)
						.inflate(R.layout.item_login_info_sync_adapter_car, null);
				holder = new CarViewHolder();
				holder.bindViews(convertView);
				convertView.setTag(holder);
				InfoSyncClickListener listener = new InfoSyncClickListener(this);
				holder.detailCheck.setOnClickListener(listener);
				holder.deleteButton.setOnClickListener(listener);
				convertView.setOnClickListener(listener);
			} else {
				holder = (CarViewHolder) convertView.getTag();
			}
			holder.bindData(carItems.get(position));
			holder.detailCheck.setTag(Integer.valueOf(position));
			if (hideCheckBox) {
				holder.detailCheck.setVisibility(View.GONE);
			}
			holder.deleteButton.setTag(Integer.valueOf(position));
			if (position == selectedPosition) {
				holder.detailCheck.setChecked(true);//选中
				holder.detailLayout.setVisibility(View.VISIBLE);
				holder.detailLayout.setAnimation(AnimationUtils.loadAnimation(
						LoginInfoSyncActivity.this, R.anim.unzoom_in));
			} else {
				holder.detailCheck.setChecked(false);
				holder.detailLayout.setAnimation(AnimationUtils.loadAnimation(
						LoginInfoSyncActivity.this, R.anim.unzoom_out));
				holder.detailLayout.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			if (selectedPosition >= 0) {
				listView.smoothScrollToPosition(selectedPosition);
			}
		}

		/**
		 * 车辆信息视图
		 */
		class CarViewHolder {
			/**
			 * 概览信息
			 */
			// 车牌
			TextView numberView;
			// 车标
			ImageView logoView;
			// 修改日期
			TextView updateTimeView;
			// 删除布局
			LinearLayout deleteLayout;
			// 详细信息布局
			LinearLayout detailLayout;

			/**
			 * 详细信息
			 */
			// 详细信息选择组件（操作按钮）
			CheckBox detailCheck;
			// 车架号
			TextView codeView;
			// 发动机号
			TextView engineView;
			// 备注
			TextView remarkView;

			/**
			 * 删除组件
			 */
			Button deleteButton;

			public void bindViews(View v) {
				logoView = (ImageView) v.findViewById(R.id.iv_carLogo);
				numberView = (TextView) v.findViewById(R.id.tv_carnumber);
				updateTimeView = (TextView) v.findViewById(R.id.tv_update_time);

				detailLayout = (LinearLayout) v
						.findViewById(R.id.ll_car_detail);
				codeView = (TextView) v.findViewById(R.id.tv_car_code);
				engineView = (TextView) v.findViewById(R.id.tv_enginenumber);
				remarkView = (TextView) v.findViewById(R.id.tv_remark);

				detailCheck = (CheckBox) v.findViewById(R.id.cb_show_detail);
				deleteButton = (Button) v.findViewById(R.id.btn_delete);
				deleteLayout = (LinearLayout) v.findViewById(R.id.ll_delete);
			}

			public void bindData(Map<String, Object> carItem) {
				// 默认图片
				Bitmap bitmap = PhotoCache
						.loadRawBitmap2(R.drawable.img_common_carmodel_other);
				http.display(logoView,
						(String) carItem.get(KEY_CAR_LOGO_URL), bitmap,
						bitmap);
				numberView.setText(Car
						.getCarNumberForDisp((String) carItem.get("car_number")));
				updateTimeView.setText(getString(R.string.info_sync_update_time,
						(String) carItem.get("update_time")));
				codeView.setText(textOrHint(codeView,
						(String) carItem.get("car_code")));
				engineView.setText(textOrHint(engineView,
						(String) carItem.get("engine_number")));
				remarkView.setText(textOrHint(remarkView,
						(String) carItem.get("remark")));
				if ("1".equals(carItem.get(KEY_IS_CONFLICTING))) {
					numberView.setTextColor(getResources().getColor(
							R.color.text_red));
				} else {
					numberView.setTextColor(getResources().getColor(
							R.color.text_black));
				}
			}

			private String textOrHint(TextView tv, String text) {
				if (TextUtils.isEmpty(text)) {
					text = getString(R.string.uninput_hint);
					tv.setTextColor(getResources()
							.getColor(R.color.uni_hint));
				} else {
					tv.setTextColor(Color.rgb(0x6a, 0x6a, 0x6a));
				}
				return text;
			}
		}

	}

}
