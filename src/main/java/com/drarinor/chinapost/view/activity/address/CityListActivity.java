/*
 * Shows a searchable, letter-indexed city list and returns the city the user taps. The intent
 * action picks which presenter load runs, and city data enters through setCities, which keeps a
 * full copy in cityList and fills filteredCities, the list the adapter displays. Keyword edits
 * rerun filterCities, which refills filteredCities in place, and a tap sends the city back with
 * result code 1008.
 */
package com.drarinor.chinapost.view.activity.address;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.EditTextCheckable;
import com.drarinor.applib.widget.thirdparty.contactlist.ContactListViewImpl;
import com.drarinor.chinapost.bean.CityItem;
import com.drarinor.chinapost.bean.LpHouseHoldItem;
import com.drarinor.chinapost.AppResources.IdRes;
import com.drarinor.chinapost.AppResources.LayoutRes;
import com.drarinor.chinapost.AppResources.StringRes2;
import com.drarinor.chinapost.presenter.activitypresenter.CityListPresenter;
import com.drarinor.chinapost.view.adapter.AddressCityAdapter;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CityListActivity extends AppCompatBaseActivity {

    /**
     * Package-visible so KeyboardScrollListener can reach its scroller.
     */
    ContactListViewImpl listView;

    /**
     * 配置该Activity的行为
     * <pre>
     *     actionForDefault：默认的城市列表
     *     actionForLp：返回lpHousehold的城市列表
     *     actionForLbsOutlets：网点所在的城市列表
     * </pre>
     */
    private String action;
    public static final String ACTION_FOR_DEFAULT = "actionForDefault";
    public static final String ACTION_FOR_LP = "actionForLp";
    public static final String ACTION_FOR_LBS_OUTLETS = "actionForLbsOutlets";

    private CityListPresenter presenter;
    private AddressCityAdapter cityAdapter;
    /**
     * A copy of the last list given to setCities; filterCities always starts from it.
     */
    List<com.drarinor.applib.widget.thirdparty.contactlist.ContactItem> cityList;
    //搜索过滤得到的列表
    List<com.drarinor.applib.widget.thirdparty.contactlist.ContactItem> filteredCities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CityListPresenter(this);
        // Set as the default first; loadCities replaces it with any non-empty intent action.
        action = ACTION_FOR_DEFAULT;
        // Kept in a field so onResume can attach the layout listener.
        contentView = LayoutInflater.from(this).inflate(LayoutRes.epo_activity_citylist, null);
        setContentView(contentView);
        String title = AppInfoUtils.getString(StringRes2.epo_activity_city_list);
        initToolbarWithTitle(IdRes.epo_in_title, title);

        loadCities();

        // The keyboard stays hidden on entry, and the window resizes when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void loadCities() {
        String gpsAreaCode = presenter.getGpsAreaCode();

        // Stays empty when the intent has no "areaCode" extra.
        String currentAccreaCode = "";
        Intent intent = getIntent();
        String userAction = intent.getAction();
        if (!TextUtils.isEmpty(userAction)) {
            action = userAction;
        }
        if (intent.hasExtra("areaCode")) {
            currentAccreaCode = intent.getStringExtra("areaCode");
        }

        listView = (ContactListViewImpl) findViewById(IdRes.epo_listview);

        listView.setFastScrollEnabled(true);
        listView.setOnItemClickListener(new CityItemClickListener(this));

        // Any action other than the two named ones, including ACTION_FOR_DEFAULT, falls through to
        // loadCities.
        switch (action) {
            case ACTION_FOR_LBS_OUTLETS:
                presenter.loadCityList(currentAccreaCode, gpsAreaCode);
                break;
            case ACTION_FOR_LP:
                presenter.loadHouseholdCities(currentAccreaCode, gpsAreaCode);
                break;
            default:
                presenter.loadCities(currentAccreaCode, gpsAreaCode);
        }

        keywordInput = (EditTextCheckable) findViewById(IdRes.epo_et_keyword);
        keywordInput.setOnTextChangedListener(new KeywordTextWatcher(this));
        keywordInput.setOnEditorActionListener(new KeywordEditorActionListener(this));
        ((ImageButton) findViewById(IdRes.epo_ib_back)).setOnClickListener(new BackClickListener(this));
    }

    private EditTextCheckable keywordInput;

    /**
     * Precondition: setCities must already have created both lists and the adapter.
     */
    List<com.drarinor.applib.widget.thirdparty.contactlist.ContactItem> filterCities(String keyword) {
        //清除过滤列表中的数据
        filteredCities.clear();
        // Blank or whitespace-only keywords show the full list; a non-blank keyword is compiled as
        // given, with its inner and outer spaces included.
        if (TextUtils.isEmpty(keyword.trim())) {
            filteredCities.addAll(cityList);
        } else {
            try {
                // The keyword is a regular expression matched anywhere and ignoring case: "bj"
                // matches a merged string containing "BJ", and "." matches any character.
                Pattern pattern = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                for (int i = 0, len = cityList.size(); i < len; i++) {
                    // Every item must be a CityItem, or the cast throws.
                    CityItem city = (CityItem) cityList.get(i);
                    // 合并检索条件
                    StringBuffer mergedSearch = new StringBuffer();
                    // Fields are joined with no separator, so a match may span two of them, and a
                    // null field adds the text "null".
                    mergedSearch.append(city.getItemNickName())
                            .append(city.getFullName())
                            .append(city.getItemFullName())
                            .append(city.getCityCode())
                            .append(city.getNickName())
                            .append(city.getAreaCode());
                    Matcher matcher = pattern.matcher(mergedSearch.toString());
                    boolean find = matcher.find();
                    if (find) {
                        filteredCities.add(city);
                    }
                }
            } catch (PatternSyntaxException e) {
                // A keyword such as "(" fails to compile; after the toast the full list is shown.
                ToastUtils.showToast("请输入符合正则表达式语法的关键字");
                filteredCities.addAll(cityList);
            }
        }
        // Both branches end here: the result is sorted, and the adapter, which holds this same
        // list, is refreshed.
        Collections.sort(filteredCities, new com.drarinor.applib.widget.thirdparty.contactlist.ContactItemComparator());
        cityAdapter.notifyDataSetChanged();
        return filteredCities;
    }

    /**
     * <pre>
     *     根据当前Activity的配置行为{@link #action}，写入了返回值
     *     return -> Intent.extras( CityItem...)
     * </pre>
     *
     * @param city 用户选中的地址
     */
    protected void returnSelectedCity(com.drarinor.applib.widget.thirdparty.contactlist.ContactItem city) {
        String cityName = city.getItemNickName();
        // Items are cast to CityItem in every mode; in ACTION_FOR_LP mode they must also be
        // LpHouseHoldItem.
        String cityId = ((CityItem) city).getCityCode();
        String areaCode = ((CityItem) city).getAreaCode();
        Intent data = new Intent();
        data.putExtra("cityName", cityName);
        data.putExtra("cityId", cityId);
        data.putExtra("areaCode", areaCode);
        // Besides cityName, cityId and areaCode, the extras carry either "lpHousehold" or "city",
        // depending on the action.
        if (ACTION_FOR_LP.equals(action)) {
            data.putExtra("lpHousehold", (Serializable) ((LpHouseHoldItem) city).getSerializableBean());
        } else {
            data.putExtra("city", (Serializable) ((CityItem) city).getSerializableBean());
        }
        setResult(1008, data);
        finish();
    }

    private View contentView;

    @Override
    protected void onResume() {
        super.onResume();
        // View.addOnLayoutChangeListener exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 监听布局变化，判断输入法的显示与隐藏
            contentView.addOnLayoutChangeListener(new KeyboardScrollListener(this));
        }
    }

    //设置城市列表要用到的城市和索引
    public void setCities(List<com.drarinor.applib.widget.thirdparty.contactlist.ContactItem> cities) {
        // Both lists are created on the first call and reused after that, so the adapter keeps
        // pointing at the same filteredCities.
        if (cityList == null) {
            cityList = new ArrayList<>();
        }
        if (filteredCities == null) {
            filteredCities = new ArrayList<>();
        }
        cityList.clear();
        cityList.addAll(cities);
        // On the first call the adapter is built over the full list; on later calls the current
        // keyword is applied again, so a search in progress survives a reload.
        if (cityAdapter == null) {
            filteredCities.clear();
            filteredCities.addAll(cityList);
            cityAdapter = new AddressCityAdapter(this, LayoutRes.epo_item_citylist_adapter, filteredCities);
            listView.setAdapter(cityAdapter);
        } else {
            filterCities(keywordInput.getText().toString().trim());
        }

    }
}
