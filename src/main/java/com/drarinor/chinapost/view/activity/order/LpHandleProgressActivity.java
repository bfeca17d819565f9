/*
 * Shows the handling progress of a single passer application: onCreate sets the title, layout and
 * toolbar, then initViews looks up the views and initData fills them from the launching intent.
 * The intent supplies the name under lpName and a serializable list of progress messages under
 * lpHandleProgress, which LpProgressAdapter renders into an ExpandedListView. A customer service
 * line is formatted with the external app id. The back button finishes the screen; other clicks go
 * to the base class.
 */
package com.drarinor.chinapost.view.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.AppContext;
import com.drarinor.chinapost.biz.util.ExternalAppSetup;
import com.drarinor.chinapost.res.IdRes;
import com.drarinor.chinapost.res.LayoutRes;
import com.drarinor.chinapost.res.StringRes2;
import com.drarinor.chinapost.view.adapter.LpProgressAdapter;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;
import com.drarinor.chinapost.view.custom.ExpandedListView;

import java.util.List;

public class LpHandleProgressActivity extends AppCompatBaseActivity implements View.OnClickListener {
    /**
     * Holds this activity as the Context that initData passes to LpProgressAdapter.
     */
    private Context context = this;
    private TextView titleView;
    private TextView nameView;
    private ExpandedListView progressList;
    private LpProgressAdapter progressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = AppInfoUtils.getString(StringRes2.epo_activity_lp_handle_progress);
        attachHost(this, title);
        setContentView(LayoutRes.epo_activity_lp_handle_progress);
        initToolbarWithTitle(IdRes.epo_layout_title, title);
        context = this;
        // initViews must run before initData, which writes into the views it looks up.
        initViews();
        initData();
    }

    private void initData() {
        ((TextView) findViewById(IdRes.tv_customerServicePhoneNumber)).setText(
                AppContext.getInstance().getString(StringRes2.epo_logo_text_top_lp_tel_format, ExternalAppSetup.getAppId()));
        Intent intent = getIntent();

        intent.getStringExtra("lpType");
        String name = intent.getStringExtra("lpName");
        String titleText = getString(StringRes2.epo_activity_lp_handle_progress_title);
        titleView.setText(titleText);
        nameView.setText(name);
        // The cast assumes the extra is a List; a missing extra gives null, which is handed to the
        // adapter as is.
        List progressMsgs = (List) intent.getSerializableExtra("lpHandleProgress");
        progressAdapter = new LpProgressAdapter(context, progressList);
        progressAdapter.setProgressList(progressMsgs);
        progressList.setAdapter(progressAdapter);
        progressAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        titleView = (TextView) findViewById(IdRes.epo_tv_lp);
        nameView = (TextView) findViewById(IdRes.epo_tv_name);
        progressList = (ExpandedListView) findViewById(IdRes.epo_lv_progress);
        ((ImageButton) findViewById(IdRes.epo_ib_back)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.epo_ib_back) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
