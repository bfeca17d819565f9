/*
 * Lets the user enter or edit a delivery address: a contact name, a phone number, a province, city
 * and county picked from three linked wheels, and a detail line. Region lists are flattened into a
 * tree of parallel code and name lists (ProvinceArray, CityArray, CountyArray). provincePos,
 * cityPos and countyPos index into that tree and are the only record of the chosen region. On save
 * the inputs are validated, copied with the region's names and codes into deliveryAddress, and
 * passed to the presenter, and returnResult hands a saved address back to the caller. The back
 * action compares the form with a snapshot taken at start and asks before discarding changes.
 */
package com.drarinor.chinapost.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.AlertDialog2;
import com.drarinor.applib.widget.EditTextCheckable;
import com.drarinor.chinapost.AppResources;
import com.drarinor.chinapost.bean.City;
import com.drarinor.chinapost.bean.County;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.bean.Province;
import com.drarinor.chinapost.biz.util.InputValidator;
import com.drarinor.chinapost.presenter.activitypresenter.AddAddressPresenter;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;
import com.drarinor.chinapost.view.custom.wheelview.WheelView;
import com.drarinor.chinapost.view.custom.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 新增或编辑地址
 */
public class AddAddressActivity extends AppCompatBaseActivity implements View.OnClickListener {
	private static final String TAG = AddAddressActivity.class.getSimpleName();// 调试打印Tag
	/** 手机号码输入框*/
	EditTextCheckable phoneEdit;
	/** 地址前缀输入框*/
	TextView prefixText;
	/** 姓名输入框*/
	EditTextCheckable nameEdit;
	/** 详细地址输入框*/
	private EditTextCheckable detailEdit;
	/** 保存按钮*/
	private TextView saveView;
	/** 取消按钮*/
	private TextView cancelView;
	
	/**详细地址输入框LinearLayout*/
	private LinearLayout detailLayout;
	/**地址前缀输入框LinearLayout*/
	private LinearLayout prefixLayout;
	/**姓名输入框LinearLayout*/
	private LinearLayout nameLayout;
	/**手机号码输入框LinearLayout*/
	private LinearLayout phoneLayout;
	
	/*
	 * 省、市、区数据
	 */
	private List<Province> provinces = new ArrayList<Province>();
	/**
	 * buildAddressTree copies cities and counties before it removes entries from them, so these
	 * lists keep everything that was loaded.
	 */
	private List<City> cities = new ArrayList<City>();
	private List<County> counties = new ArrayList<County>();
	/**
	 * Root of the region tree, replaced by a fresh instance on every buildAddressTree call.
	 */
	private ProvinceArray provinceArray = new ProvinceArray();
	AlertDialog2 wheelDialog;// 滚轮选择弹框
	/**
	 * Created once and reused by each later showWheelDialog, so the wheels keep their last
	 * positions between openings.
	 */
	private View wheelDialogView;
	private Context context;
	/**
	 * Selected indexes into provinceArray and its nested arrays. They become -1 when a stored id
	 * is not in the tree, and saveAddress then refuses to save.
	 */
	int provincePos = 0;
	int cityPos = 0;
	int countyPos = 0;
	/**
	 * True only while createWheelView fills the wheels, so that setCityAdapter and
	 * setCountyAdapter restore cityPos and countyPos instead of jumping to the first entry.
	 */
	private boolean wheelInitializing = false;
	/**
	 * Formatted region text, set from the edited address in readIntent and rebuilt by
	 * updatePrefixText.
	 */
	String prefixString = "";
	/**
	 * Snapshot of the editable fields when an edit starts, used by isBackIntercepted. Region names
	 * are not copied because only the ids are compared.
	 */
	private DeliveryAddress originalAddress;
	
	/**记录本页面操作的数据*/
	private DeliveryAddress deliveryAddress;
	/**是否是修改地址*/
	private boolean isModify = false;
	/**
	 * 快递地址类型<br/>
	 * 默认收件、寄件地址都展示<br/>
	 * 寄件地址,addrType=0
	 * 收件地址（可填写寄件和收件），addrType=1
	 * 收件地址（不填写寄件），addrType=2
	 */
	private int addrType = 2;
	
	/** 与逻辑层连接的桥梁类*/
	private AddAddressPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter is created first because initData calls it to load the region data.
		presenter = new AddAddressPresenter(this);
		String title = AppInfoUtils.getString(AppResources.StringRes2.epo_activity_add_address);
		attachHost(this, title);
		setContentView(AppResources.LayoutRes.epo_activity_add_address);
		initToolbarWithTitle(AppResources.IdRes.epo_vg_title,title);
		context = this;
		//初始化控件和数据
		initViews();
		// Runs after initViews because readIntent writes into the fields that initViews looks up.
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		nameLayout = (LinearLayout) findViewById(AppResources.IdRes.epo_ll_name);
		phoneLayout = (LinearLayout) findViewById(AppResources.IdRes.epo_ll_telephone);
		prefixLayout = (LinearLayout)findViewById(AppResources.IdRes.epo_ll_prefix_address);
		detailLayout = (LinearLayout)findViewById(AppResources.IdRes.epo_ll_detail_address);
		
		nameEdit = (EditTextCheckable) findViewById(AppResources.IdRes.epo_et_name);
		phoneEdit = (EditTextCheckable) findViewById(AppResources.IdRes.epo_et_telephone);
		prefixText = (TextView) findViewById(AppResources.IdRes.epo_et_prefix_address);
		detailEdit = (EditTextCheckable) findViewById(AppResources.IdRes.epo_et_detail_address);
		saveView = (TextView) findViewById(AppResources.IdRes.epo_tv_save);
		cancelView = (TextView) findViewById(AppResources.IdRes.epo_tv_cancel);
		
		// The row and the text inside it both open the region wheels.
		prefixLayout.setOnClickListener(this);
		saveView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		prefixText.setOnClickListener(this);
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		// 读取intent数据
		readIntent();
		//设置输入框输入限制
		phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		// These caps pair with the checks in submit: a phone is limited to 11 characters and
		// submit also requires at least 11, so only exactly 11 passes. A detail line must be 5
		// characters after trimming and can be at most 60.
		detailEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(60) });
		nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
		
		nameEdit.setOnFocusChangeListener(nameFocusListener);
		phoneEdit.setOnFocusChangeListener(phoneFocusListener);
		//加载全部地区市区数据
		presenter.loadAll(provinces, cities, counties);
		//构建地址树
		buildAddressTree();
	}

	/**读取intent数据*/
	private void readIntent() {
		Intent intent = getIntent();
		// The type defaults to 2 when the caller gives none. Type 0 hides the contact block, and
		// submit then skips the name and phone checks. Type 1 only swaps the note text.
		addrType = intent.getIntExtra("addrType", 2);
		if (addrType == 0) { 
			View contactView = findViewById(AppResources.IdRes.epo_ll_addr_contact);
			if (contactView != null) {
				contactView.setVisibility(View.GONE);
			}
			View titleView = findViewById(AppResources.IdRes.epo_tv_addr_row_title);
			if (titleView != null) {
				titleView.setVisibility(View.VISIBLE);
			}
		} else if (addrType == 1) {
			TextView textView = (TextView) findViewById(AppResources.IdRes.epo_tv_addr_note);
			if (textView != null) {
				textView.setText(AppResources.StringRes2.epo_activity_add_address_input_note_one_way);
			}
		}

		// 如果是编辑地址
		isModify = intent.getBooleanExtra("isModifyDeliveryAddr", false);
		if (isModify) {
			setTitle(getString(AppResources.StringRes2.epo_activity_edit_address));
			// The incoming address object is kept and later overwritten by fillDeliveryAddress, so
			// any field this screen never sets keeps its incoming value.
			deliveryAddress = (DeliveryAddress) intent.getSerializableExtra("deliveryAddr");
			
			// 设置地址信息
			if (deliveryAddress != null) {
				nameEdit.setText(deliveryAddress.getName());
				phoneEdit.setText(deliveryAddress.getTelephone());
				prefixString = context.getString(AppResources.StringRes2.epo_activity_add_address_prefix,
						deliveryAddress.getProvinceName(), deliveryAddress.getCityName(),
						deliveryAddress.getCountyName());
				prefixText.setText(prefixString);
				detailEdit.setText(deliveryAddress.getDetailAddress());
				
				// Only the fields that isBackIntercepted compares are copied, each taken before
				// the user can edit anything.
				originalAddress = new DeliveryAddress();
				originalAddress.setName(deliveryAddress.getName());
				originalAddress.setTelephone(deliveryAddress.getTelephone());
				originalAddress.setDetailAddress(deliveryAddress.getDetailAddress());
				originalAddress.setProvinceId(deliveryAddress.getProvinceId());
				originalAddress.setCityId(deliveryAddress.getCityId());
				originalAddress.setCountyId(deliveryAddress.getCountyId());
			}
		}
	}

	/**
	 * 构建地址树
	 */
	private void buildAddressTree() {
		// The province order set here fixes the order of the province wheel and of every index
		// list built below.
		presenter.sortProvinces(provinces);
		provinceArray = new ProvinceArray();
		// Working copies are needed because matched cities and counties are removed as they are
		// assigned. Each one then belongs to at most one parent, and later scans get shorter.
		List<City> cityList = new ArrayList<City>();
		List<County> countyList = new ArrayList<County>();
		cityList.addAll(cities);
		countyList.addAll(counties);
		
		// Codes, names and child arrays are appended together, so index i in each list refers to
		// the same province. The same holds inside each CityArray.
		for (Province province : provinces) {
			String code = province.getId();
			String name = province.getName();
			CityArray cityArray = new CityArray();
			provinceArray.addCode(code);
			provinceArray.addName(name);
			List<City> childCityList = new ArrayList<City>();
			int size = cityList.size();
			for (int i = 0; i < size; i++) {
				City city = cityList.get(i);
				if (city.getProvinceId().equals(code)) {
					childCityList.add(city);
					// After a removal the next element shifts into slot i, so i and size step back
					// by one to recheck that slot without running past the end. Example: in
					// [A,B,C], A matches at i=0. After removal B sits at slot 0, i goes to -1 and
					// then back to 0, and size becomes 2.
					cityList.remove(city);
					i--;
					size--;
				}
			}
			presenter.sortCities(childCityList);
			for (City city : childCityList) {
				String cityCode = city.getId();
				String cityName = city.getName();
				CountyArray countyArray = new CountyArray();
				cityArray.addCode(cityCode);
				cityArray.addName(cityName);
				List<County> childCountyList = new ArrayList<County>();
				size = countyList.size();
				for (int j = 0; j < size; j++) {
					County county = countyList.get(j);
					// This is the same removal walk as for cities, keyed on the county's city id.
					if (county.getCityId().equals(cityCode)) {
						childCountyList.add(county);
						countyList.remove(county);
						j--;
						size--;
					}
				}
				presenter.sortCounties(childCountyList);
				for (County county : childCountyList) {
					String countyCode = county.getId();
					String countyName = county.getName();
					countyArray.addCode(countyCode);
					countyArray.addName(countyName);
				}

				// Each child array is appended even when it is empty, which keeps its index
				// aligned with its parent's position.
				cityArray.addCounty(countyArray);
			}

			provinceArray.addCity(cityArray);
		}

		// Positions are found by id with indexOf, which gives -1 for an unknown id. getCity and
		// getCounty then return empty arrays, so a missing province also makes cityPos and
		// countyPos -1. Edit mode reads the ids from the deliveryAddress set in readIntent.
		if (isModify) {
			provincePos = provinceArray.getCodes().indexOf(deliveryAddress.getProvinceId());
			CityArray cityArray = provinceArray.getCity(provincePos);
			cityPos = cityArray.getCodes().indexOf(deliveryAddress.getCityId());
			CountyArray countyArray = cityArray.getCounty(cityPos);
			countyPos = countyArray.getCodes().indexOf(deliveryAddress.getCountyId());
		} else {
			//获取当前的GPS地址
			City gpsCity = presenter.getGpsCity();

			// Without a GPS city the positions keep their current values, which start at 0, the
			// first entry of each wheel.
			if (gpsCity != null) {
				provincePos = provinceArray.getCodes().indexOf(gpsCity.getProvinceId());
				CityArray cityArray = provinceArray.getCity(provincePos);
				cityPos = cityArray.getCodes().indexOf(gpsCity.getId());
				// A GPS match only identifies a city, so the city's first county is selected.
				countyPos = 0;
			}
		}
	}

	/**
	 * 展示滚轮
	 */
	private void showWheelDialog() {
		// A view can have only one parent, so a reused view is detached from the previous dialog
		// before it is placed in a new one.
		if (wheelDialogView == null) {
			wheelDialogView = createWheelView();
		}else {
			ViewGroup parent = (ViewGroup) wheelDialogView.getParent();
			if (parent != null) { 
				parent.removeView(wheelDialogView);
			}
		}
		wheelDialog = new AlertDialog2.AlertDialogBuilder(this).setCustomView(wheelDialogView).create();
		wheelDialog.show();
	}

	/**
	 * 创建滚轮
	 */
	private View createWheelView() {
		// While this flag is set, the adapter setters restore the saved positions. The change
		// listeners are attached only after the flag is cleared, so none of the setup below
		// reaches them.
		wheelInitializing = true;
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(AppResources.LayoutRes.epo_dialog_wheelcity_select, null);

		WheelView wheelProvince = (WheelView) view.findViewById(AppResources.IdRes.epo_wheelcity_country);
		wheelProvince.setVisibleItems(3);
		List<String> provinceNames = provinceArray.getNames();
		// Each wheel shows a name list, and a wheel's item index equals the index in the matching
		// code list.
		StringWheelAdapter provinceAdapter = new StringWheelAdapter(this, provinceNames.toArray(new String[provinceNames.size()]));
		provinceAdapter.setTextSize(18);
		wheelProvince.setViewAdapter(provinceAdapter);

		WheelView wheelCity = (WheelView) view.findViewById(AppResources.IdRes.epo_wheelcity_city);
		wheelCity.setVisibleItems(0);
		WheelView wheelCounty = (WheelView) view.findViewById(AppResources.IdRes.epo_wheelcity_ccity);
		wheelCounty.setVisibleItems(3);

		wheelProvince.setCurrentItem(provincePos);
		wheelCity.setCurrentItem(cityPos);
		wheelCounty.setCurrentItem(countyPos);
		// The city and county wheels are filled for the restored positions. The county call reads
		// the province wheel's current item, which was just set to provincePos.
		this.setCityAdapter(wheelCity, provincePos);
		this.setCountyAdapter(wheelCounty, wheelProvince.getCurrentItem(), cityPos);
		wheelInitializing = false;

		wheelProvince.addChangingListener(new ProvinceWheelChangeListener(this, wheelCity, wheelCounty, wheelProvince));
		wheelCity.addChangingListener(new AddressWheelChangeListener(this, wheelCounty, wheelProvince, wheelCity));
		wheelCounty.addChangingListener(new AddressWheelSyncListener(this, wheelProvince, wheelCity, wheelCounty));

		Button btnDetermine = (Button) view.findViewById(AppResources.IdRes.epo_btn_confirm);
		Button btnCancel = (Button) view.findViewById(AppResources.IdRes.epo_btn_cancel);
		// One listener object serves both the confirm button and the cancel button.
		AddressConfirmClickListener listener = new AddressConfirmClickListener(this);
		btnDetermine.setOnClickListener(listener);
		btnCancel.setOnClickListener(listener);
		return view;
	}

	/**
	 * Builds prefixString from the current positions without touching prefixText. The nested name
	 * lookups return "" when out of range, so only an invalid provincePos makes the first get
	 * throw. The catch logs that, shows a toast and leaves prefixString unchanged.
	 */
	final void updatePrefixText() {
		try {
			String provinceName = provinceArray.getNames().get(provincePos);
			String cityName = provinceArray.getCity(provincePos).getName(cityPos);
			String countyName = provinceArray.getCity(provincePos).getCounty(cityPos).getName(countyPos);
			prefixString = context.getString(AppResources.StringRes2.epo_activity_add_address_prefix, provinceName, cityName, countyName);
		} catch (Exception e) {
			AppLogger.logThrowable(TAG, e);
			ToastUtils.showToast("城市信息有误");
		}
	}

	/**
	 * Rebuilds the county wheel for the given province and city indexes. Outside wheel setup the
	 * wheel goes to its first item, because the old index may not exist in the new list. During
	 * setup it restores countyPos instead.
	 */
	void setCountyAdapter(WheelView wheelCounty, int wheelProvincePos, int wheelCityPos) {
		List<String> names = provinceArray.getCity(wheelProvincePos).getCounty(wheelCityPos).getNames();
		StringWheelAdapter wheelAdapter = new StringWheelAdapter(this, names.toArray(new String[names.size()]));
		wheelAdapter.setTextSize(18);
		wheelCounty.setViewAdapter(wheelAdapter);

		if (wheelInitializing) {
			wheelCounty.setCurrentItem(countyPos);
		} else {
			wheelCounty.setCurrentItem(0);
		}
	}

	/**
	 * Works like setCountyAdapter, but for the city wheel of province pos. An out-of-range pos
	 * yields an empty CityArray and therefore an empty wheel.
	 */
	void setCityAdapter(WheelView wheelCity, int pos) {
		List<String> cityNames = provinceArray.getCity(pos).getNames();
		StringWheelAdapter wheelAdapter = new StringWheelAdapter(this, cityNames.toArray(new String[cityNames.size()]));
		wheelAdapter.setTextSize(18);
		wheelCity.setViewAdapter(wheelAdapter);

		if (wheelInitializing) {
			wheelCity.setCurrentItem(cityPos);
		} else {
			wheelCity.setCurrentItem(0);
		}
	}
	
	@Override
	public void onClick(View view) {
		final int id = view.getId();
		if (id ==  AppResources.IdRes.epo_ll_prefix_address
				|| id == AppResources.IdRes.epo_et_prefix_address) {
			showWheelDialog();
		} else if (id == AppResources.IdRes.epo_tv_save) {
			submit();
		} else if (id == AppResources.IdRes.epo_tv_cancel) {
			finish();
		}
		// The base class receives every click after the local handling.
		super.onClick(view);
	}

	/**
	 * 提交用户输入的数据
	 */
	private void submit() {
		// All fields are trimmed, so the length checks below ignore surrounding spaces.
		final String name = nameEdit.getText().toString().trim();
		final String telephone = phoneEdit.getText().toString().trim();
		String prefixAddress = prefixText.getText().toString().trim();
		final String detailAddress = detailEdit.getText().toString().trim();

		if (addrType != 0) {// 0是寄件地址则不判断
			if (!InputValidator.isValidChineseName(name)) {
				ToastUtils.showLongToast(context, AppResources.StringRes2.epo_person_name_zh_err);
				return;
			}
			
			if (TextUtils.isEmpty(telephone)) {
				ToastUtils.showLongToast(context, AppResources.StringRes2.epo_activity_add_address_input_telephone_empty_note);
				return;
			}
			// Combined with the 11-character input filter, only exactly 11 characters pass. For
			// example, a 10-digit entry is rejected here.
			if (telephone.length() < 11) {
				ToastUtils.showLongToast(context, AppResources.StringRes2.epo_activity_add_address_input_telephone_invalid_note);
				return;
			}
		}
		//判断前缀地址是否为空
		if (TextUtils.isEmpty(prefixAddress)) {
			ToastUtils.showLongToast(context, AppResources.StringRes2.epo_activity_add_address_input_address_empty_note);
			return;
		}
		//判断详细地址是否为空
		if (TextUtils.isEmpty(detailAddress)) {
			ToastUtils.showLongToast(context, AppResources.StringRes2.epo_activity_add_address_input_address_detail_empty_note);
			return;
		}
		// Example: "  ab cd " trims to "ab cd", which is 5 characters and passes, while "abcd"
		// fails.
		if (5 > detailAddress.length()) {
			ToastUtils.showLongToast(context, AppResources.StringRes2.epo_activity_add_address_input_address_detail_invalid_note);
			return;
		}

		//保存地址
		saveAddress(name, telephone, detailAddress);
	}

	private void saveAddress(final String name, final String telephone, final String detailAddress) {
		// The prefix text only shows that something was displayed; the region actually saved comes
		// from the positions. A -1 left by an unknown id stops the save here.
		if (provincePos < 0 || cityPos < 0 || countyPos < 0) {
			ToastUtils.showToast("请选择城市");
			return;
		}
		/**填写地址数据*/
		fillDeliveryAddress(name, telephone, detailAddress);
		//保存数据
		presenter.saveAddress(isModify, deliveryAddress);
	}

	/**
	 * Writes the form and the selected region into deliveryAddress, creating the object for a new
	 * address. Bad positions never throw: the province lookup is guarded, and the nested getters
	 * return empty arrays or "". isBackIntercepted also calls this, so leaving the screen changes
	 * deliveryAddress too.
	 */
	private void fillDeliveryAddress(final String name, final String telephone, final String detailAddress) {
		if (deliveryAddress == null) {
			deliveryAddress = new DeliveryAddress();
		}
		
		deliveryAddress.setName(name);
		deliveryAddress.setTelephone(telephone);
		deliveryAddress.setDetailAddress(detailAddress);

		String provinceName = provincePos >= 0 && provincePos < provinceArray.getNames().size() ? provinceArray.getNames().get(provincePos) : "";
		CityArray cityArray = provinceArray.getCity(provincePos);
		String cityName = cityArray.getName(cityPos);
		CountyArray countyArray = cityArray.getCounty(cityPos);
		String countyName = countyArray.getName(countyPos);
		// The parts are joined without separators. For example, province "A", city "B", county "C"
		// and detail "D 1" give "ABCD 1".
		String fullAddress = provinceName + cityName + countyName + detailAddress;
		deliveryAddress.setFullAddress(fullAddress);
		deliveryAddress.setProvinceName(provinceName);
		deliveryAddress.setCityName(cityName);
		deliveryAddress.setCountyName(countyName);

		String provinceId = provincePos >= 0 && provincePos < provinceArray.getCodes().size() ? provinceArray.getCodes().get(provincePos) : "";
		String cityId = cityArray.getCode(cityPos);
		String countyId = countyArray.getCode(countyPos);
		deliveryAddress.setProvinceId(provinceId);
		deliveryAddress.setCityId(cityId);
		deliveryAddress.setCountyId(countyId);

		// The object is stamped with the device's current time on every fill, including the fill
		// done on a back press.
		String time = DateUtil.formatCalendar(Calendar.getInstance(),DateUtil.FORMAT_DATE_TIME);
		deliveryAddress.setUpdateTime(time);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置城市和省数据
	 */
	public void setCitiesAndProvinces(@NonNull List<City> src, @NonNull List<Province> dst) {
		// The lists are replaced in place, so they stay the same objects. The tree is not rebuilt
		// here; setCounties does that.
		cities.clear();
		cities.addAll(src);
		provinces.clear();
		provinces.addAll(dst);
	}

	/**
	 * Replaces the counties and rebuilds the whole tree, which also recomputes the selected
	 * positions.
	 */
	public void setCounties(@NonNull List<County> me) {
		counties.clear();
		counties.addAll(me);

		buildAddressTree();
	}

	/**
	 * 地址数据
	 */
	private class ProvinceArray {

		/**
		 * Parallel lists in which codes, names and cityArrays share one index per province.
		 */
		private ArrayList<String> codes = new ArrayList<String>();
		private ArrayList<String> names = new ArrayList<String>();
		private ArrayList<CityArray> cityArrays = new ArrayList<CityArray>();

		public ProvinceArray() {
		}

		public ArrayList<String> getCodes() {
			return codes;
		}
		public void addCode(String code) {
			codes.add(code);
		}
		public ArrayList<String> getNames() {
			return names;
		}
		public void addName(String name) {
			names.add(name);
		}
		/**
		 * An index out of range, including -1, yields a new empty CityArray rather than null. A
		 * chain such as getCity(...).getCounty(...).getName(...) therefore ends in "" instead of
		 * throwing.
		 */
		public CityArray getCity(int index) {
			return index >= 0 && index < cityArrays.size() ? cityArrays.get(index) : new CityArray();
		}
		public void addCity(CityArray cityArray) {
			cityArrays.add(cityArray);
		}

		@Override
		public String toString() {
			return "ProvinceArray [codeList=" + codes + ", nameList=" + names + ", cityArrayList=" + cityArrays + "]";
		}

	}

	/**
	 * Node for one province: its city codes and names, plus one CountyArray per city at the same
	 * index.
	 */
	private class CityArray {
		private ArrayList<String> codes = new ArrayList<String>();
		private ArrayList<String> names = new ArrayList<String>();
		private List<CountyArray> countyArrays = new ArrayList<CountyArray>();

		public CityArray() {
		}

		/**
		 * Returns "" for any index outside the list; getName below does the same.
		 */
		public String getCode(int index) {
			return codes != null && index >= 0 && codes.size() >= index + 1 ? codes.get(index) : "";
		}

		public ArrayList<String> getCodes() {
			return codes;
		}
		
		public void addCode(String code) {
			codes.add(code);
		}

		public String getName(int index) {
			return names != null && index >= 0 && names.size() > index ? names.get(index) : "";
		}

		public ArrayList<String> getNames() {
			return names;
		}

		public void addName(String name) {
			names.add(name);
		}

		public CountyArray getCounty(int index) {
			return index >= 0 && index < countyArrays.size() ? countyArrays.get(index) : new CountyArray();
		}

		public void addCounty(CountyArray countyArray) {
			countyArrays.add(countyArray);
		}

		@Override
		public String toString() {
			return "CityArray [codeList=" + codes.toString() + ", nameList=" + names.toString()  + ", countyArrayList=" + countyArrays + "]";
		}
	}

	/**
	 * Leaf node holding county codes and names at matching indexes.
	 */
	private class CountyArray {
		private ArrayList<String> codes = new ArrayList<String>(); 
		private ArrayList<String> names = new ArrayList<String>();

		public String getCode(int index) {
			return codes != null && index >= 0 && codes.size() >= index + 1 ? codes.get(index) : "";
		}

		public void addCode(String code) {
			codes.add(code);
		}

		public ArrayList<String> getCodes() {
			return codes;
		}

		public String getName(int index){
			return names != null && index >= 0 && names.size() > index ? names.get(index) : "";
		}

		public ArrayList<String> getNames() {
			return names;
		}

		public void addName(String name) {
			names.add(name);
		}

		@Override
		public String toString() {
			return "CountyArray [codeList=" + codes.toString() + ", nameList=" + names.toString() + "]";
		}
	}

	/**
	 * Wheel adapter over plain strings that draws each item into the address row layout.
	 */
	class StringWheelAdapter extends ArrayWheelAdapter<String> {
		public StringWheelAdapter(Context context, String[] items) {
			super(context, items);
			setItemLayoutId(AppResources.LayoutRes.epo_item_addr_data_wheel);
			setTextViewId(AppResources.IdRes.epo_tv_addr_data);
		}

		@Override
		public View getItemView(int index, View view, ViewGroup parent) {
			// An index outside the items gives a null view. Otherwise a recycled view is reused,
			// or a new row is inflated with the inherited inflater and layout id.
			if (index >= 0 && index < getItemsCount()) {
				if (view == null) {
					view = inflater.inflate(itemLayoutId, parent, false);
				}
				TextView textView = (TextView) view.findViewById(textViewId);
				if (textView != null) {
					CharSequence text = getItemText(index);
					// A null item text is shown as empty.
					if (text == null) {
						text = "";
					}
					textView.setText(text);
				}
			} else {
				view = null;
			}
			return view;
		}
	}
	
	/*姓名输入框失去焦点时隐藏清除按钮*/
	View.OnFocusChangeListener nameFocusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(!hasFocus){
				nameEdit.updateIcon(false);
			}
		}
	};
	/*手机号码输入框失去焦点时隐藏清除按钮*/
	View.OnFocusChangeListener phoneFocusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(!hasFocus){
				phoneEdit.updateIcon(false);
			}
		}
	};

	/**
	 * Always returns true, so this screen handles every back action, either with a confirm dialog
	 * or with finish(). In edit mode, any difference in the six snapshot fields counts as a
	 * change, and a missing snapshot counts as well. For a new address only name, phone or detail
	 * text counts, so choosing a region alone leaves without asking.
	 */
	@Override
	public boolean isBackIntercepted() {
		//重新构建一个新地址进行对比
		final String name = nameEdit.getText().toString().trim();
		final String telephone = phoneEdit.getText().toString().trim();
		final String detailAddress = detailEdit.getText().toString().trim();
		// Fills deliveryAddress from the form so it can be compared, which creates the object for
		// a new address.
		fillDeliveryAddress(name, telephone, detailAddress);

		boolean isChanged = false;
		if (isModify) {
			if (originalAddress == null) {
				isChanged = true;
			} else if (!deliveryAddress.getName().equals(originalAddress.getName())) {
				isChanged = true;
			} else if (!deliveryAddress.getTelephone().equals(originalAddress.getTelephone())) {
				isChanged = true;
			} else if (!deliveryAddress.getProvinceId().equals(originalAddress.getProvinceId())) {
				isChanged = true;
			} else if (!deliveryAddress.getCityId().equals(originalAddress.getCityId())) {
				isChanged = true;
			} else if (!deliveryAddress.getCountyId().equals(originalAddress.getCountyId())) {
				isChanged = true;
			} else if (!deliveryAddress.getDetailAddress().equals(originalAddress.getDetailAddress())) {
				isChanged = true;
			}
		} else {
			if (!TextUtils.isEmpty(deliveryAddress.getName())
					|| !TextUtils.isEmpty(deliveryAddress.getTelephone())
					|| !TextUtils.isEmpty(deliveryAddress.getDetailAddress())) {
				isChanged = true;
			}
		}

		if (isChanged) {
			new AlertDialog2.AlertDialogBuilder(this)
					.setMessage("当前地址信息尚未保存，是否确认返回？")
					.setConfirmText("返回")
					.setListener(new BackClickListener(this)).create().show();
		} else {
			finish();
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// For request 105, a result of 1004 is passed on only when it carries switch_account=true.
		// Any other result code is turned into 1004 with switch_account=true. In both of those
		// cases this screen then finishes.
		if (requestCode == 105) {
			if (resultCode == 1004) {
				if (intent != null) { 
					boolean switchAccount = intent.getBooleanExtra("switch_account", false);
					if (switchAccount == true) {
						setResult(1004, intent);
						finish();
					}
				}
			} else {
				Intent result = new Intent();
				result.putExtra("switch_account", true);
				setResult(1004, result);
				finish();
			}
		}
	}

	/**返回结果*/
	public void returnResult(DeliveryAddress deliveryAddress) {
		// A null address leaves the screen open and sets no result; any other address goes back
		// under result code 1018.
		if (deliveryAddress != null) {
			Intent intent = new Intent();
			intent.putExtra("deliveryAddr", deliveryAddress);
			setResult(1018, intent);
			finish();
		}
	}
}
