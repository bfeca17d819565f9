package com.talvalio.ui.activity.usergrant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.common.manager.SPManager;
import com.talvalio.common.task.LoadMessageTypeTask;
import com.talvalio.model.MyEvent;
import com.talvalio.model.entity.MessageCategory;
import com.talvalio.model.manager.MessageManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.adapter.MessageCenterAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 消息
 *
 */
public class MessageCenterActivity extends BaseActivity implements
        View.OnClickListener {
    private MessageCenterActivity selfActivity;
    private FinalBitmap http = MainApplication.getFinalBitmap();

    /**
     * 消息列表
     */
    ListView messageListView;
    /**
     * 加载界面
     */
    View loadingView;
    /**
     * 错误页面
     */
    View emptyView;

    /**
     * 消息适配器
     */
    private MessageCenterAdapter adapter;

    /**
     * 此为回调事件，主要作用为: 加载完成后 1 判断是否需要重新登录 2 更新列表信息，并记录是否显示错误信息(下拉刷新时需要用到)
     */
    LoadMessageTypeTask.MessageTypeListener loadListener;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MessageCenterActivity.class);
        activity.startActivityForResult(intent, 117);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        http.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        http.onPause();
    }

    @Override
    public void initView() {
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_message_center);
    }

    private void initData() {
        selfActivity = this;
        // 为回调事件
        loadListener = new LoadMessageTypeTask.MessageTypeListener() {
            @Override
            public void onMessageTypesLoaded(List<MessageCategory> messageCategorys,
                                     boolean isSuccess, boolean needRetryLogin) {
                handleResult(messageCategorys, isSuccess, needRetryLogin);
            }
        };
        LoadMessageTypeTask loadTask = new LoadMessageTypeTask(loadListener);
        loadTask.execute();
        adapter = new MessageCenterAdapter(this, http);
        messageListView.setAdapter(adapter);
    }

    /**
     * 处理结果
     */
    void handleResult(List<MessageCategory> messageCategorys,
                              boolean isSuccess, Boolean needRetryLogin) {
        loadingView.setVisibility(View.GONE);
        if (needRetryLogin) {
            UserManager.goToLoginActivityByTokenTimeOut(selfActivity);
        } else if (isSuccess == true) {
            emptyView.setVisibility(View.GONE);
            messageListView.setVisibility(View.VISIBLE);
            if (messageCategorys.size() > 0) {
                // 设置适配器
                adapter.setListMessage(messageCategorys);
                adapter.notifyDataSetChanged();
            } else {
                showEmptyView();
            }
        } else {
            showLoadError();
        }
    }

    /**
     * 显示EmptyView
     */
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        TextView emptyTextView1 = (TextView) findViewById(R.id.tv_emptyText1);
        TextView emptyTextView2 = (TextView) findViewById(R.id.tv_emptyText2);
        Button emptyActionButton = (Button) findViewById(R.id.btn_emptyAction);
        ImageView emptyIconImageView = (ImageView) findViewById(R.id.iv_emptyIcon);

        emptyTextView1.setText(MainApplication
                .getResString(R.string.activity_message_nothing));
        emptyIconImageView
                .setImageResource(R.drawable.img_iv_activity_message_nothing);
        emptyTextView1.setVisibility(View.VISIBLE);
        emptyTextView2.setVisibility(View.GONE);
        emptyActionButton.setVisibility(View.GONE);
    }

    /**
     * 显示错误信息
     */
    private void showLoadError() {
        // 网络连接错误
        String toastMsg = MainApplication.getResString(R.string.network_ungelivable);
        List<MessageCategory> messageCategorys = MessageManager.getMessageCategory();
        if (messageCategorys == null) {
            messageCategorys = new ArrayList<MessageCategory>();
        }
        messageListView.setVisibility(View.VISIBLE);
        // 设置适配器
        adapter.setListMessage(messageCategorys);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);

        // 没有缓存时显示重新加载，否则提示网络错误
        if (messageCategorys.size() == 0) {
            messageListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            TextView emptyTextView1 = (TextView) findViewById(R.id.tv_emptyText1);
            TextView emptyTextView2 = (TextView) findViewById(R.id.tv_emptyText2);
            Button emptyActionButton = (Button) findViewById(R.id.btn_emptyAction);
            ImageView emptyIconImageView = (ImageView) findViewById(R.id.iv_emptyIcon);

            emptyTextView1.setText(MainApplication.getResString(R.string.net_error));
            emptyActionButton.setText(MainApplication.getResString(R.string.net_refresh));
            emptyIconImageView
                    .setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
            emptyTextView1.setVisibility(View.VISIBLE);
            emptyTextView2.setVisibility(View.GONE);
            emptyActionButton.setVisibility(View.VISIBLE);
            emptyActionButton
                    .setOnClickListener(new MessageRefreshClickListener(this));
        } else {
            // ToastNotice
            ToastUtils.showShortToast((Context) selfActivity, toastMsg);
        }
    }

    /**
     * 实例化控件
     */
    private void initViews() {
        ((TextView) findViewById(R.id.in_title).findViewById(R.id.tv_title))
                .setText(R.string.text_message_center);
        messageListView = (ListView) findViewById(R.id.lv_message);
        // 返回键
        findViewById(R.id.ib_back).setOnClickListener(this);
        // 空视图
        emptyView = findViewById(R.id.view_empty);
        // 加载视图
        loadingView = findViewById(R.id.view_loading);

        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 保存未读数并发送事件，用于刷新未读数字
     */
    private void reportUnreadCount() {
        // 更新状态
        MessageManager.resetMessageCategory(adapter.getMessageList());
        List<MessageCategory> messageCategorys = adapter.getMessageList();
        int countImportant = 0;
        int countCommon = 0;
        for (int i = 0; i < messageCategorys.size(); i++) {
            if ("1".equals(messageCategorys.get(i).getCategoryLevel())) {
                countImportant += messageCategorys.get(i)
                        .getCategoryUnReadNumber();
                SPManager.setImportantUnreadCount(countImportant);
            }
            if ("2".equals(messageCategorys.get(i).getCategoryLevel())) {
                countCommon += messageCategorys.get(i)
                        .getCategoryUnReadNumber();
                SPManager.setNormalUnreadCount(countCommon);
            }
        }

        MyEvent event = new MyEvent();
        event.setTagStr("100008");
        EventBusUtils.postEvent(event, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 判断是否登录过期或者未登录
        if (!UserManager.isLogined()) {
            finish();
        } else {
            if (resultCode == 1014) {
                // 更新状态
                adapter.setListMessage(MessageManager.getMessageCategory());
                adapter.notifyDataSetChanged();
            } else if (resultCode == 1004) {
                // 重新加载消息分类
                loadingView.setVisibility(View.VISIBLE);
                LoadMessageTypeTask loadTask = new LoadMessageTypeTask(
                        loadListener);
                loadTask.execute();
            }
        }

    }

    /**
     * 处理回退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            reportUnreadCount();
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 处理事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // 回传未读数
                reportUnreadCount();
                finish();
                break;
        }
    }
}
