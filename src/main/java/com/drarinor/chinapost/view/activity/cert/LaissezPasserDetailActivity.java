/*
 * Shows one laissez-passer, passed in as the required "lpBean" extra, with its name and masked
 * number in a collapsing toolbar. Below that it fills a three-column grid of UI configs loaded by
 * the presenter and a list of order records that stays hidden until showOrderRecords receives a
 * non-empty list. The edit button opens LaissezPasserDMLActivity with request 218: result 1026
 * shows the returned record and 1027 closes this screen with the same code. Events tagged "10004"
 * arrive on a background thread through the event bus and are relayed by DetailHandler to the main
 * thread, where the config grid is reloaded.
 */
package com.drarinor.chinapost.view.activity.cert;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.applib.event.MyEvent2;
import com.drarinor.applib.util.StringUtils;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.bean.LpOrderRecord;
import com.drarinor.chinapost.bean.LpOrderStatus;
import com.drarinor.chinapost.bean.UiConfig;
import com.drarinor.chinapost.biz.util.ErrorCodes;
import com.drarinor.chinapost.presenter.activitypresenter.cert.LaissezPasserDetailPresenter;
import com.drarinor.chinapost.view.activity.lprenew.LaissezPasserRenewActivity;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;
import android.support.v7.widget.DividerItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 *  通行证详情界面查看界面
 */
public class LaissezPasserDetailActivity extends AppCompatBaseActivity {

    private LaissezPasser passer;

    LaissezPasserDetailPresenter presenter;

    private CollapsingToolbarLayout toolbarLayout;

    private RecyclerView bizRecyclerView;
    private LinearLayout orderContainer;
    private RecyclerView orderRecordList;
    /**
     * Backs ConfigAdapter, as orderRecords backs OrderRecordAdapter; both lists are changed in
     * place and the adapter is then notified, so the adapters never hold a list of their own.
     */
    List<UiConfig> configList = new ArrayList<>();
    List<LpOrderRecord> orderRecords = new ArrayList<>();
    private ConfigAdapter configAdapter;
    private OrderRecordAdapter orderAdapter;

    private TextView nameView;
    private TextView lpNoView;

    private DetailHandler handler;//处理EventBus通知

    /**
     * Static with a weak reference, so queued messages do not keep a closed activity in memory; it
     * is created on the main thread in onCreate and so runs on the main looper.
     */
    static class DetailHandler extends Handler {

        WeakReference<LaissezPasserDetailActivity> activityRef;

        public DetailHandler(LaissezPasserDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LaissezPasserDetailActivity activity = activityRef.get();

            // A message without an object gets an empty event so getTagStr can be read; the grid
            // is reloaded only when the tag is "10004" and the activity still exists.
            MyEvent2 event = msg.obj == null ? new MyEvent2() : (MyEvent2) msg.obj;
            String eventType = event.getTagStr();

            if(activity != null && "10004".equals(eventType)){
                activity.showConfigs(activity.presenter.loadUiConfigs());
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new LaissezPasserDetailPresenter(this);

        setContentView(R.layout.epo_activity_laissez_passer_detail);

        initToolbarWithTitleRes(R.id.epo_app_bar, R.string.epo_activity_laissez_passer_detail);

        bindViews();
        // Runs after bindViews but before setupViews, which shows the record read here.
        readIntent();
        setupViews();

        handler = new DetailHandler(this);
        ErrorCodes.register(this, false);
    }

    private void bindViews() {
        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.epo_toolbar_layout);
        nameView = (TextView) findViewById(R.id.epo_tv_name);
        lpNoView = (TextView) findViewById(R.id.epo_tv_lp_no);

        bizRecyclerView = (RecyclerView) findViewById(R.id.epo_rv_lpbiz_list);

        orderContainer = (LinearLayout) findViewById(R.id.epo_ll_lp_order_record_list);
        orderRecordList = (RecyclerView) findViewById(R.id.epo_rv_lp_order_record_list);
    }

    /**
     * 读取Intent参数
     */
    private void readIntent() {
        Intent intent = this.getIntent();

        if (!intent.hasExtra("lpBean")){
            // A missing record stops the screen at once, since every later step reads it.
            throw new IllegalArgumentException("缺少必须入参：港澳通行证系列化对象");
        }

        this.passer = (LaissezPasser) intent.getSerializableExtra("lpBean");
    }

    /**
     * 设置界面
     */
    private void setupViews() {
        toolbarLayout.setTitle(getTitle());

        TextView expandedTitleView = (TextView) toolbarLayout.findViewById(R.id.epo_tv_expanded_title);
        expandedTitleView.setText(getTitle());//展开的Toolbar上的标题

        // 大标题颜色设置为透明
        toolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        // 小标题样式
        toolbarLayout.setCollapsedTitleTextAppearance(R.style.epo_ToolbarTitleStyle);
        // 大标题位置设置为靠上
        toolbarLayout.setExpandedTitleGravity(Gravity.TOP);

        // 容纳通行证业务和其他相关业务的九宫格
        bizRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        configAdapter = new ConfigAdapter();
        bizRecyclerView.setAdapter(configAdapter);
        bizRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Fills the grid right away; the "10004" event path calls showConfigs again later.
        showConfigs(presenter.loadUiConfigs());

        // 容纳通行证业务续签记录的列表
        orderRecordList.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new OrderRecordAdapter();
        orderRecordList.setAdapter(orderAdapter);
        orderRecordList.setItemAnimator(new DefaultItemAnimator());
        // Orientation 1 is DividerItemDecoration.VERTICAL, matching the vertical
        // LinearLayoutManager above.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        orderRecordList.addItemDecoration(dividerItemDecoration);
        // Hidden until showOrderRecords receives at least one record.
        orderContainer.setVisibility(View.GONE);

        showPasser(passer);

        presenter.save(passer);
    }

    public void showConfigs(List<UiConfig> uiConfigs){
        // A null or empty list keeps the previous items, although the adapter is still notified.
        if (uiConfigs != null && uiConfigs.size() > 0){
            configList.clear();
            configList.addAll(uiConfigs);
        }
        configAdapter.notifyDataSetChanged();
    }

    /** 显示通行证 */
    private void showPasser(LaissezPasser passer) {
        this.passer = passer;

        if (this.passer != null){
            nameView.setText(this.passer.getName());
            // Only a masked form of the number is ever shown.
            lpNoView.setText(StringUtils.maskMiddleChars(this.passer.getLaissezPasserNo()));
        }
    }

    /** “编辑”按钮的点击事件 */
    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        if (viewId == R.id.epo_ib_lp_edit){
            openEdit();
        }else{
            super.onClick(v);
        }
    }

    /**
     * 打开“通行证编辑”界面
     */
    private void openEdit() {
        Intent intent = new Intent(this, LaissezPasserDMLActivity.class);
        intent.putExtra("lpDmlMode", LaissezPasserDMLActivity.MODE_EDIT);
        intent.putExtra("lpBean", this.passer);
        // Request code 218 is matched in onActivityResult below.
        startActivityForResult(intent, 218);
    }

    /**
     * 显示通行证订单记录列表
     * @param records 订单记录
     */
    public void showOrderRecords(List<LpOrderRecord> records) {
        // An empty result hides the section but leaves the old records in orderRecords.
        if (records == null || records.size() == 0){
            orderContainer.setVisibility(View.GONE);
        }else{
            orderContainer.setVisibility(View.VISIBLE);
            orderRecords.clear();
            orderRecords.addAll(records);

            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 打开通行证续签界面
     */
    public void openRenew() {
        Intent intent = new Intent(this, LaissezPasserRenewActivity.class);
        intent.putExtra("lpBean", this.passer);
        startActivity(intent);
    }

    /**
     * 获取编辑界面传回的数据，显示在界面上
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 传回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 218:
                switch (resultCode){
                    case 1026:
                        // Without the extra the old record stays on screen.
                        if (data != null && data.hasExtra("lpBean")){
                            LaissezPasser passer = (LaissezPasser) data.getSerializableExtra("lpBean");

                            showPasser(passer);
                        }
                        break;
                    case 1027:
                        // Passes 1027 on so the screen that opened this one receives it too.
                        setResult(1027);
                        // 直接关闭该界面
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * 接收事件，转交给Handler处理
     *
     * @param aEvent 事件
     */
    @Subscriber(tag = "10004", mode = ThreadMode.ASYNC)
    private void onPaymentEvent(MyEvent2 aEvent) {
        postEvent(aEvent);
    }

    private void postEvent(MyEvent2 event) {
        // Relies on handler having been created in onCreate.
        Message msg = handler.obtainMessage();
        msg.obj = event;
        handler.sendMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        ErrorCodes.unregister(this);
        super.onDestroy();
    }

    /**
     * 证件业务配置表
     * */
    class ConfigAdapter extends RecyclerView.Adapter {

        /**
         * Inflated into the parent without attaching, as RecyclerView requires; every item shares
         * the same layout.
         */
        public ConfigViewHolder createConfigHolder(ViewGroup parent, int viewType) {//生成业务九宫格item视图
            View itemView = LayoutInflater.from(LaissezPasserDetailActivity.this)
                    .inflate(R.layout.epo_item_cert_biz_grid_adapter, parent, false);
            return new ConfigViewHolder(itemView);
        }

        public void bindConfigHolder(ConfigViewHolder holder, int position) {//为业务九宫格item视图设置数据
            holder.bindConfig(configList.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createConfigHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindConfigHolder((ConfigViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return configList.size();
        }
    }

    /**
     * 证件业务Item
     * 构造方法里获取Item视图里的控件，给控件设置监听器
     * */
    class ConfigViewHolder extends RecyclerView.ViewHolder {

        private ImageView logoView;
        private TextView configNameView;

        public ConfigViewHolder(View view) {
            super(view);

            logoView = (ImageView) view.findViewById(R.id.epo_iv_itemLogo);
            configNameView = (TextView) view.findViewById(R.id.epo_tv_itemName);

            view.setOnClickListener(new DetailItemClickListener(this, LaissezPasserDetailActivity.this));
        }

        private void bindConfig(UiConfig config){
            configNameView.setText(config.getTitle());
            // Only icons whose text contains "http" are loaded through the presenter; any other
            // icon falls back to the launcher drawable, which also replaces the image of a
            // recycled holder.
            if (!TextUtils.isEmpty(config.getIcon()) && config.getIcon().contains("http")){
                presenter.loadImage(logoView, config.getIcon());
            }else{
                logoView.setImageResource(R.drawable.ic_launcher);
            }
        }

    }

    /**
     * 通行证续签记录列表
     * */
    class OrderRecordAdapter extends RecyclerView.Adapter {

        public OrderRecordViewHolder createRecordHolder(ViewGroup parent, int viewType) {//生成订单记录item视图
            View itemView = LayoutInflater.from(LaissezPasserDetailActivity.this)
                    .inflate(R.layout.epo_item_lp_order_record_list, parent, false);
            return new OrderRecordViewHolder(itemView);
        }

        public void bindRecordHolder(OrderRecordViewHolder holder, int position) {//为订单记录item视图设置数据
            holder.bindRecord(orderRecords.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRecordHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRecordHolder((OrderRecordViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return orderRecords.size();
        }
    }

    /**
     * 订单记录Item
     * 构造方法里获取Item视图里的控件，给控件设置监听器
     * */
    class OrderRecordViewHolder extends RecyclerView.ViewHolder {

        private TextView orderTypeView;
        private TextView orderStateView;
        private TextView orderTimeView;
        private TextView orderInfoView;

        public OrderRecordViewHolder(View view) {
            super(view);

            orderTypeView = (TextView) view.findViewById(R.id.epo_tv_order_type);
            orderStateView = (TextView) view.findViewById(R.id.epo_tv_order_state);
            orderTimeView = (TextView) view.findViewById(R.id.epo_tv_order_time);
            orderInfoView = (TextView) view.findViewById(R.id.epo_tv_order_info);

            // The click listener is bound once per holder, not per bind, so it must find its
            // record through the holder at click time.
            view.setOnClickListener(new DetailOrderClickListener(this, LaissezPasserDetailActivity.this));
        }

        public void bindRecord(LpOrderRecord record){
            orderTypeView.setText(record.getOrderTitle());
            orderStateView.setText(record.getStatusName());
            orderTimeView.setText(record.getCreateTime());
            orderInfoView.setText(record.getLpRenewItemsSummaryInfo());

            // An order still being handled shows its status name and hides the creation time; any
            // other status shows the time and hides the status.
            if(LpOrderStatus.StautsType.ORDER_HANDLING.codeStr().equals(record.getStatus())){
                orderStateView.setVisibility(View.VISIBLE);
                orderTimeView.setVisibility(View.GONE);
            }else{
                orderStateView.setVisibility(View.GONE);
                orderTimeView.setVisibility(View.VISIBLE);
            }
        }

    }

}
