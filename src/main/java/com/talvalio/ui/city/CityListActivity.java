/*
 * Shows a searchable, sectioned city list and returns the chosen city to the calling screen.
 * initViews loads every city once, marking the GPS city read from preferences and adding a
 * location entry for the city passed in the "city" extra. It then copies them into filteredCities,
 * the list the adapter displays. Typing runs filterCities, which rebuilds that same list in place.
 * Tapping a row calls finishWithCity, which starts an upload of the choice and finishes with
 * result code 1008.
 */
package com.talvalio.ui.city;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.EditTextCheckable;
import com.drarinor.applib.widget.thirdparty.contactlist.ContactItem;
import com.drarinor.applib.widget.thirdparty.contactlist.ContactItemComparator;
import com.drarinor.applib.widget.thirdparty.contactlist.ContactListViewImpl;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.manager.SPManager;
import com.talvalio.common.task.UploadPositionTask;
import com.talvalio.model.UploadPosition;
import com.talvalio.model.manager.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 城市列表页
 */
public class CityListActivity extends BaseActivity {

	private static final String TAG = CityListActivity.class.getSimpleName();
    /**所有的城市数据**/
    List<ContactItem> allCities;
    /**接过滤的城市数据**/
    List<ContactItem> filteredCities;
    
    /**当前定位城市**/
    String gpsCity;

	/**
	 * Package-visible so CityLayoutChangeListener can reach its scroller.
	 */
	ContactListViewImpl listView;
    private EditTextCheckable searchInput;
	private CityListAdapter adapter;
	
	/**
	 * Kept so onResume can attach the layout-change listener to the whole content view.
	 */
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getResources().getString(R.string.activity_city_list);
		setPageInfo(this, title);
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_citylist, null);
		setContentView(rootView);
		
		((TextView)findViewById(R.id.tv_title)).setText(title);
		
		findViewById(R.id.btn_save).setVisibility(View.GONE);

		initViews();

		// Keeps the keyboard hidden on entry and resizes the window when it appears, which lets
		// CityLayoutChangeListener see the bottom edge move.
		getWindow().setSoftInputMode(
			    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|  
			    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
	}

	/**初始化视图**/
	private void initViews() {
		gpsCity = SPManager.getLocation(SPManager.LocateType.GPS);

		// 定位城市设置为"当前定位"
		String currentCity = getIntent().hasExtra("city") ? getIntent()
				.getStringExtra("city") : "";
		// A missing extra becomes an empty string, which makes the loader skip the location entry.
		allCities = CityDataLoader.loadCities(currentCity, gpsCity);
		filteredCities = new ArrayList<ContactItem>();
		// Starts as an unsorted copy of every entry, hot copies included. The adapter holds this
		// exact list, so later changes must happen in place, not by replacing it.
		filteredCities.addAll(allCities);

		adapter = new CityListAdapter(this, R.layout.item_citylist_adapter, filteredCities);
        listView = (ContactListViewImpl) findViewById(R.id.listview);
        listView.setFastScrollEnabled(true);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new CityItemClickListener(this));
        
		searchInput = (EditTextCheckable) findViewById(R.id.et_keyword);
		searchInput.setOnTextChangedListener(new CityKeywordWatcher(this));
		searchInput
				.setOnEditorActionListener(new CityEditorActionListener(this));
	}

	
	@Override
	public void initView() {
		// Sets the inherited page title from a resource, separate from the title text set in
		// onCreate.
		pageTitle = MainApplication.getResString(R.string.cxy_event_page_select_city);
	}


	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button is handled; it finishes without setting a result.
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	void finishWithCity(String cityName, String cityCode) {
		final UploadPosition userPosition = new UploadPosition();
		userPosition.setAccountId(UserManager.getUser().getAccountId());
		userPosition.setDeviceId(UserManager.getUser().getDeviceId());
		// Coordinates are sent as empty strings; only the city name and code identify the
		// position.
		userPosition.setLatitude("");
		userPosition.setLongitude("");
		userPosition.setCityName(cityName);
		// A null or empty code is uploaded as an empty string, but the raw value still goes into
		// the result intent.
		if(!TextUtils.isEmpty(cityCode)){
			userPosition.setCityCode(cityCode);
		}else{
			userPosition.setCityCode("");
		}

		// 上传用户城市到服务器
		new UploadPositionTask().execute(userPosition);
		
		Intent intent = new Intent();
		intent.putExtra("city", cityName);
		intent.putExtra("cityCode", cityCode);
		// Callers receive result code 1008 with the "city" and "cityCode" extras, set right after
		// the upload task is started.
		setResult(1008, intent);

		finish();
	}

	final List<ContactItem> filterCities(String keyword) {
		// Clearing and refilling keeps the same list object that the adapter and the click
		// listener read.
		filteredCities.clear();
		
		// A blank keyword restores every entry, hot copies included.
		if(TextUtils.isEmpty(keyword.trim())){
			filteredCities.addAll(allCities);
		}else{
			try{
				//忽略英文的大小写
				Pattern pattern = Pattern.compile(keyword,Pattern.CASE_INSENSITIVE|Pattern.UNICODE_CASE);
				
				// The keyword is a regular expression, matched ignoring case anywhere in a string
				// that joins the display name, sort name, city code and area code. So "01" matches
				// any city whose joined text contains it.
				for (int i = 0; i < allCities.size(); i++) {
					CityItem city = (CityItem)allCities.get(i);
					
					StringBuffer sb = new StringBuffer();
					sb.append(city.getItemNickName()).append(city.getFullName())
					.append(city.getItemFullName()).append(city.getCityCode())
					.append(city.getNickName()).append(city.getAreaCode());
					
					Matcher matchers = pattern.matcher(sb.toString());
					
					// Hot copies are left out while searching, so each matching city shows once;
					// the location entry can still match.
					if(matchers.find()){
						if(!city.isHot())
							filteredCities.add(city);
					}
				}
			}catch(PatternSyntaxException e){
				// A keyword that is not a valid regex, such as "(", shows a hint and falls back to
				// the full list.
				ToastUtils.showToast("请输入符合正则表达式语法的关键字");
				filteredCities.addAll(allCities);
			}
		}
		// Sorting happens only here, so until the first text change the list keeps the loader's
		// order.
		Collections.sort(filteredCities, new ContactItemComparator());
		// Redraws the rows from the refilled list.
		adapter.notifyDataSetChanged();
		return filteredCities;
	}

	
	@SuppressLint("NewApi")
	@Override
    protected void onResume() {
        super.onResume();
        
        // The layout-change listener needs API level 11, so older devices get no keyboard
        // callbacks.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
        	rootView.addOnLayoutChangeListener(new CityLayoutChangeListener(this));
        }
    }

}
