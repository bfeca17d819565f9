/*
 * Lists the user's stored licence records. At start, once the login check passes, LoadListTask
 * fetches them from the server, and if the request fails it falls back to local records. A
 * successful fetch replaces every local record and feeds the adapter. Returns from child screens
 * with request codes 114–116 redraw from the local store without a network call. maxCount from
 * LimitConfig caps how many records may be added, and the add row hides once the list reaches it.
 * An empty list, or a failed load with no local data, switches to an empty view whose button adds
 * a record or retries.
 */
package com.talvalio.ui.activity.drivinglicence;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.analytics.LimitConfig;
import com.talvalio.http.network.DrivingLicenseNet;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.JiaShiZheng;
import com.talvalio.model.manager.JiaShiZhengManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.adapter.JiaShiZhengListAdapter;
import com.talvalio.util.CustomerServiceLayout;
import com.drarinor.chinapost.view.custom.ExpandedListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 驾驶证分记录列表页
 * 
 */
public class JiaShiZhengListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "JiaShiZhenListActivity";
    private ExpandedListView listView;
    private JiaShiZhengListAdapter adapter;
    private LinearLayout addLayout;
    private ScrollView scrollView;
    View emptyView;
    View loadingView;
    private RelativeLayout footer1Layout;
    private RelativeLayout footer2Layout;

    /**
     * Cap read from LimitConfig in initData. The add row is shown only while the record count is
     * below it.
     */
    private int maxCount = 0;

    /**
     * Started with startActivity rather than for a result, so this screen returns nothing to its
     * caller.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, JiaShiZhengListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getResources().getString(R.string.activity_jiashizheng_list);
        setPageInfo(this, title);
        setContentView(R.layout.activity_jiashizhen_list);
        bindViews();
        initData();
    }

    private void bindViews() {
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText(MainApplication.getResString(R.string.activity_jiashizheng_list_title));
        loadingView =  findViewById(R.id.view_loading);
        addLayout = (LinearLayout) findViewById(R.id.ll_add);
        addLayout.setOnClickListener(this);
        listView = (ExpandedListView) findViewById(R.id.lv_jiashizheng);
        emptyView =  findViewById(R.id.view_empty);
        scrollView=  (ScrollView)findViewById(R.id.sv_body);
        footer1Layout = (RelativeLayout)findViewById(R.id.rl_footer_1) ;
        footer2Layout =  (RelativeLayout)findViewById(R.id.rl_footer_2);

    }

    private void initData() {
        // An empty list is attached first, so the list view has an adapter before any data
        // arrives.
        adapter = new JiaShiZhengListAdapter(this, listView);
        List<JiaShiZheng> list = new ArrayList<JiaShiZheng>();
        adapter.setJiaShiZhengList(list);
        listView.setAdapter(adapter);
        maxCount = LimitConfig.getMaxScoreCount();
        // If the login check returns false, nothing loads here. The return with request 105 later
        // either loads the list or finishes.
        if (UserManager.checkIfLoginAndGoToLoginActivityIfNot(this)) {
            new LoadListTask().execute();
        }
    }

    /**
     * Fills the caller's list and returns true only for code "1000" with no token timeout and no
     * exception. A missing or empty "drivingLicenseList" still counts as success and adds nothing.
     * If parsing throws partway, the list may hold some entries while false is returned.
     */
    private boolean parseResponse(BaseResponse response, List<JiaShiZheng> list) {
        String code = response.getCode();
        List<JiaShiZheng> jiaShiZhongList = new ArrayList<JiaShiZheng>();
        try {
            if(UserManager.checkTokenTimeOut(this,response)){
                return false;
            }
            else{
                if("1000".equals(code)){
                    Map<String,Object> data = response.getData();
                    List<Map<String,Object>> jiaShiZhengMapList =  data.get("drivingLicenseList") == null ?
                            null : (List<Map<String,Object>>)data.get("drivingLicenseList");
                    if(null!= jiaShiZhengMapList && jiaShiZhengMapList.size() > 0){
                        for(Map<String,Object> jiaShiZhengMap : jiaShiZhengMapList){
                            list.add(DrivingLicenseNet.parseDrivingLicense(jiaShiZhengMap));
                        }
                    }
                    return true;
                }
                else{
                    return false;
                }
            }
        }
        catch (Exception e){
            AppLogger.error(e.getMessage());
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ll_add:
                // Records the analytics event before opening the add/edit screen.
                AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_jiashizhenglist_add_jiashizheng_save));
                JiaShiZhengAddEditActivity.start(this);
                break;
            default:
                break;
        }
    }

	/**
	 * The customer service footer is set up only when there is at least one record.
	 */
	private void animateFooter(List<JiaShiZheng> jiashizhengList) {
        if(jiashizhengList.size()>0){
            CustomerServiceLayout.setupCustomerServiceLayout(pageActivity, scrollView, footer1Layout, footer2Layout);
        }
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for 114, 115 and 116 all redraw from the local store only, whatever the result
        // code.
        if (114 == requestCode) {
            refreshList();
        }
        else if (requestCode == 115) {
            refreshList();
        }
        else if (requestCode == 116) {
            refreshList();
        }
        else if (requestCode == 200) {
            if(1004 == resultCode){
                new LoadListTask().execute();
            }else{
                finish();
            }
        }
        else if (requestCode == 105) {
            if(!UserManager.isLogined()){
                finish();
            }else{
                new LoadListTask().execute();
            }
        }
    }

    /**
     * For example, with maxCount 3, two local records show the add row and three hide it. No local
     * records hide the list, the add row and both footers, and show an empty view whose button
     * adds a record.
     */
    private void refreshList() {
        List<JiaShiZheng> list = new ArrayList<JiaShiZheng>();
        List<JiaShiZheng> temp = JiaShiZhengManager.getAllJiaShiZheng();
        if(temp.size() == 0){
            adapter.setJiaShiZhengList(temp);
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
            footer1Layout.setVisibility(View.GONE);
            footer2Layout.setVisibility(View.GONE);
            TextView emptyText1 = (TextView) findViewById(R.id.tv_emptyText1);
            TextView emptyText2 = (TextView) findViewById(R.id.tv_emptyText2);
            Button emptyAction = (Button)findViewById(R.id.btn_emptyAction);
            ImageView iv_emptyIcon = (ImageView)findViewById(R.id.iv_emptyIcon);
            emptyText1.setText(MainApplication.getResString(R.string.activity_jiashizhent_empty));
            emptyAction.setText(MainApplication.getResString(R.string.activity_jiashizhent_add));
            iv_emptyIcon.setImageResource(R.drawable.bg_query_violation_car);
            emptyText1.setVisibility(View.VISIBLE);
            emptyText2.setVisibility(View.GONE);
            emptyAction.setVisibility(View.VISIBLE);
            emptyAction.setOnClickListener(new ListAddClickListener(this));
        }else{
            emptyView.setVisibility(View.GONE);
            adapter.setJiaShiZhengList(temp);
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            animateFooter(temp);
            scrollView.setVisibility(View.VISIBLE);
            if (temp.size() < maxCount) {
                addLayout.setVisibility(View.VISIBLE);
            } else {
                addLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initView() {
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_query_license_score);
    }

    /**
     * 加载驾驶证列表
     */
    public class LoadListTask extends AsyncTask<Void, Void, BaseResponse> {
        final JiaShiZhengListActivity activity = JiaShiZhengListActivity.this;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request, showing the loading view in place of the
            // empty view.
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        @Override
        protected BaseResponse doInBackground(Void... voids) {
           return requestList(voids);
        }

        protected BaseResponse requestList(Void... voids) {
            // Called from doInBackground, so the network request runs off the UI thread.
            // handleResult then runs on the UI thread through onPostExecute.
            return DrivingLicenseNet.queryDrivingLicenseScoreList();
        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            handleResult(response);
        }

        protected void handleResult(BaseResponse response) {
            List<JiaShiZheng> list = new ArrayList<JiaShiZheng>();
            boolean isSuccess = parseResponse(response, list);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            if(isSuccess){
                // Local records are replaced with the server list even when that list is empty, so
                // later refreshList calls see the same set.
                JiaShiZhengManager.resetAllRecords(list);
                adapter.setJiaShiZhengList(list);
                adapter.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
                animateFooter(list);
                // The add row is shown while the count is below maxCount. The empty-list branch
                // just below overrides this.
                if (maxCount <= list.size()) {
                    addLayout.setVisibility(View.GONE);
                } else {
                    addLayout.setVisibility(View.VISIBLE);
                }
                // An empty server list hides the scroll view and add row and shows the empty view
                // with an add action.
                if(list.size() <= 0){
                    emptyView.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    TextView emptyText1 = (TextView) findViewById(R.id.tv_emptyText1);
                    TextView emptyText2 = (TextView) findViewById(R.id.tv_emptyText2);
                    Button emptyAction = (Button)findViewById(R.id.btn_emptyAction);
                    ImageView iv_emptyIcon = (ImageView)findViewById(R.id.iv_emptyIcon);
                    emptyText1.setText(MainApplication.getResString(R.string.activity_jiashizhent_empty));
                    emptyAction.setText(MainApplication.getResString(R.string.activity_jiashizhent_add));
                    iv_emptyIcon.setImageResource(R.drawable.bg_query_violation_car);
                    emptyText1.setVisibility(View.VISIBLE);
                    emptyText2.setVisibility(View.GONE);
                    emptyAction.setVisibility(View.VISIBLE);
                    emptyAction.setOnClickListener(new ListAddInnerClickListener(this));
                }
            }else{
                // Clearing drops any entries a failing parse left behind. Local records, if
                // present, are shown with a network-unavailable toast.
                list.clear();
                List<JiaShiZheng> dbList = JiaShiZhengManager.getAllJiaShiZheng();
                if (dbList != null && dbList.size() > 0) {
                    animateFooter(dbList);
                    ToastUtils.showShortToast(JiaShiZhengListActivity.this, MainApplication.getResString(R.string.network_ungelivable));
                    adapter.setJiaShiZhengList(dbList);
                    adapter.notifyDataSetChanged();
                    addLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    // With neither server nor local data, the network-error view appears with a
                    // refresh button.
                    emptyView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    addLayout.setVisibility(View.GONE);
                    TextView emptyText1 = (TextView) findViewById(R.id.tv_emptyText1);
                    TextView emptyText2 = (TextView) findViewById(R.id.tv_emptyText2);
                    Button emptyAction = (Button)findViewById(R.id.btn_emptyAction);
                    ImageView iv_emptyIcon = (ImageView)findViewById(R.id.iv_emptyIcon);
                    emptyText1.setText(MainApplication.getResString(R.string.net_error));
                    emptyAction.setText(MainApplication.getResString(R.string.net_refresh));
                    iv_emptyIcon.setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
                    emptyText1.setVisibility(View.VISIBLE);
                    emptyText2.setVisibility(View.GONE);
                    emptyAction.setVisibility(View.VISIBLE);
                    emptyAction.setOnClickListener(new ListRefreshClickListener(this));
                }
            }
            super.onPostExecute(response);
        }
    }
}
