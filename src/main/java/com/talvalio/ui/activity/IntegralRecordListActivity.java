/*
 * Shows the user's points records in pages, with a footer for loading more. onCreate wires the
 * views, resets the offset, attaches the adapter and footer, then calls loadMore. Each loadMore
 * adds PAGE_SIZE to the offset and starts an IntegralRecordTask. Its RecordCallback holds the page
 * weakly and passes results to onRecordsLoaded only while the page is active, and that method
 * picks between the list and empty views and updates the footer. The page is opened for a result,
 * and it sets result 1023 when it closes after an unhandled sub-result, which the caller reads.
 */
package com.talvalio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.AsyncCallbackTask;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.manager.StatisticsReporter;
import com.talvalio.common.task.IntegralRecordTask;
import com.talvalio.common.task.IntegralRuleTask;
import com.talvalio.model.IntegralRecordHelper;
import com.talvalio.model.entity.IntegralRecord;
import com.talvalio.util.AppUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 积分流水记录页面
 */
public class IntegralRecordListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 216 is the request code that IntegralActivity.onActivityResult routes to its record-result
     * handler.
     */
    public static void launchForResult(Activity activity){
        Intent intent = new Intent(activity, IntegralRecordListActivity.class);
        activity.startActivityForResult(intent, 216);
    }

    private static final int PAGE_SIZE = 10;
    /**
     * Self reference passed to the callback, the adapter and toasts.
     */
    private IntegralRecordListActivity thisActivity = this;
    private TextView titleView;

    private View loadingView;
    private ListView listView;
    private View emptyView;
    private Button emptyActionButton;
    private ImageView emptyIconView;
    private TextView emptyTextView;

    private List<IntegralRecord> records = new ArrayList<>();
    private RecordAdapter recordAdapter;
    private View footerView;
    private TextView loadMoreView;
    private ProgressBar footerProgressBar;
    /**
     * Advanced before each request, so the first request sends 10, the next 20, and so on.
     */
    private int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageInfo(this, getResources().getString(R.string.activity_integral_record));

        setContentView(R.layout.activity_integral_record_list);
        findViews();
        resetOffset();
        initList();
        bindListeners();

        loadMore();
    }

    private void resetOffset(){
        offset = 0;
    }

    private void loadMore(){
        if (!IntegralRuleTask.loading) {
            // e.g. from the initial 0, the first call sends 10 and each later tap adds another 10.
            offset += PAGE_SIZE;
            // The footer shows a spinner instead of the load-more text while the request runs.
            footerProgressBar.setVisibility(View.VISIBLE);
            loadMoreView.setVisibility(View.GONE);
            requestRecords();
        }
    }

    private void requestRecords(){
        IntegralRecordTask recordTask = new IntegralRecordTask(this, offset, new RecordCallback(thisActivity));
        recordTask.execute();
    }

    /**
     * 积分记录加载完成处理
     * @param helper
     */
    private void onRecordsLoaded(boolean success, String message, @NonNull IntegralRecordHelper helper) {
        // The list is replaced, not appended to, and only when the response has records; a null or
        // empty response keeps the rows already shown.
        if (helper.integralRecordList != null && helper.integralRecordList.size() > 0) {
            records.clear();
            records.addAll(helper.integralRecordList);
        }

        // The empty view appears only when no records have been loaded at all.
        if (records.size() < 1) {
            showEmpty();
        } else {
            showList();
        }
        // The footer text returns after every load; it is clickable only when the helper reports
        // more pages, and otherwise shows the last-page text.
        loadMoreView.setVisibility(View.VISIBLE);
        footerProgressBar.setVisibility(View.GONE);
        if (helper.getHasMore()) {
            loadMoreView.setClickable(true);
            loadMoreView.setText(MainApplication.getResString(R.string.common_click_load_more));
        } else {
            loadMoreView.setClickable(false);
            loadMoreView.setText(MainApplication.getResString(R.string.common_last_page));
        }
        // Toasts only for a failed load that carries a message.
        if (!success && !TextUtils.isEmpty(message)) {
            ToastUtils.showShortToast(thisActivity, message);
        }
        // Called after the shared list has changed so the ListView redraws from it.
        recordAdapter.notifyDataSetChanged();
    }

    private void findViews(){
        titleView = (TextView) findViewById(R.id.tv_title);
        loadingView = findViewById(R.id.layout_loading);
        listView = (ListView) findViewById(R.id.lv_recordList);
        emptyView = findViewById(R.id.layout_empty);
        emptyActionButton = (Button) findViewById(R.id.btn_emptyAction);
        emptyIconView = (ImageView) findViewById(R.id.iv_emptyIcon);
        emptyTextView = (TextView) findViewById(R.id.tv_emptyText1);

        // Inflated with the application context and no parent, since the footer is added to the
        // ListView later.
        footerView = LayoutInflater.from(MainApplication.getInstance()).inflate(R.layout.view_integral_record_list_footer, null);
        loadMoreView = (TextView) footerView.findViewById(R.id.tv_content);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.progressBar);
    }

    private void initList() {
        titleView.setText(MainApplication.getResString(R.string.activity_integral_record));
        showLoading();
        recordAdapter = new RecordAdapter(thisActivity, records);
        listView.setAdapter(recordAdapter);
        // The empty view is set up once here: no action button, plus a fixed icon and text.
        emptyActionButton.setVisibility(View.GONE);
        emptyIconView.setImageDrawable(MainApplication.getResDrawable(R.drawable.img_iv_vg_common_empty_view_no_common));
        emptyTextView.setText(MainApplication.getResString(R.string.vg_common_empty_view_no_integral_record));
        //Footer
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
        listView.addFooterView(footerView);
    }

    private void bindListeners(){
        loadMoreView.setOnClickListener(this);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showList() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_integral_record_list);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the last one are dropped.
        if (AppUtils2.isFastClick()) return;
        switch (v.getId()){
            case R.id.ib_back:
                if(!isFinishing()) {
                    finish();
                }
                break;
            // The footer's load-more text; it stops being clickable on the last page.
            case R.id.tv_content:
                StatisticsReporter.recordResEventBlank(R.string.cxy_event_integral_signIn_loadMore);
                loadMore();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 105:
            case 200:
                handleResult(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * 1004 repeats the request with the current offset without advancing it; any other result sets
     * 1023 for the caller and closes this page.
     */
    private void handleResult(int resultCode){
        if (resultCode == 1004) {
            requestRecords();
        } else {
            setResult(1023);
            finish();
        }
    }

    /**
     * 积分记录列表数据适配器。
     */
    private static class RecordAdapter extends BaseAdapter {
        private List<IntegralRecord> records;
        private WeakReference<IntegralRecordListActivity> activityRef;

        public RecordAdapter(IntegralRecordListActivity activity, List<IntegralRecord> records) {
            super();
            // The same list instance as the activity's records, so its changes show up after
            // notifyDataSetChanged; a null list is replaced by a new empty one.
            this.records = records;
            if (this.records == null) {
                this.records = new ArrayList<>();
            }
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Inflates a row and its holder only when there is no view to recycle; recycled rows
            // reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(MainApplication.getInstance()).inflate(R.layout.item_integral_record_list, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The divider is hidden on the last row only.
            if (position == records.size() - 1) {
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }

            IntegralRecord record = records.get(position);
            // All three fields are rendered as HTML, so their markup becomes styled text.
            viewHolder.contentView.setText(Html.fromHtml(record.getPointsContent()));
            viewHolder.timeView.setText(Html.fromHtml(record.getPointsTime()));
            viewHolder.tipView.setText(Html.fromHtml(record.getPointsTip()));
            return convertView;
        }

        class ViewHolder {
            private TextView contentView;
            private TextView tipView;
            private TextView timeView;
            private View dividerView;

            public ViewHolder(View convertView) {
                contentView = (TextView) convertView.findViewById(R.id.tv_content);
                tipView = (TextView) convertView.findViewById(R.id.tv_tip);
                timeView = (TextView) convertView.findViewById(R.id.tv_time);
                dividerView = convertView.findViewById(R.id.line_divideItem);
            }
        }
    }

    /**
     * 积分记录回调
     */
    private static class RecordCallback implements AsyncCallbackTask.TaskCallback<IntegralRecordHelper>{
        /**
         * A weak reference, so a pending task does not keep a closed page in memory.
         */
        private WeakReference<IntegralRecordListActivity> activityRef = null;

        public RecordCallback(IntegralRecordListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish(boolean success, String message, @NonNull IntegralRecordHelper integralRecordHelper) {
            IntegralRecordListActivity activity = activityRef.get();
            // The result is dropped if the page has been collected or is no longer active.
            if (activity != null && activity.active) {
                activity.onRecordsLoaded(success, message, integralRecordHelper);
            }
        }
    }
}
