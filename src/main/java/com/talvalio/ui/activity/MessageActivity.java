package com.talvalio.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.task.LoadMessageTask;
import com.talvalio.common.task.MarkMessagesReadTask;
import com.talvalio.model.entity.Message;
import com.talvalio.model.manager.MessageManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一类消息的列表
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    View loadingView;
    View emptyView;
    PullToRefreshListView refreshView;
    String messageType;
    int page = 20;
    LoadMessageTask.MessageListener loadCallback = new MessageLoadCallback(this);
    private MessageListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageInfo(this, getString(R.string.activity_message));
        setContentView(R.layout.activity_message);
        messageType = getIntent().getStringExtra("categoryType");
        String title = getIntent().getStringExtra("categoryName");
        ((TextView) findViewById(R.id.tv_title)).setText(title == null ? getString(R.string.activity_message) : title);
        findViewById(R.id.ib_back).setOnClickListener(this);
        loadingView = findViewById(R.id.view_loading);
        emptyView = findViewById(R.id.ll_empty);
        emptyView.setOnClickListener(new MessageRetryClickListener(this));
        refreshView = (PullToRefreshListView) findViewById(R.id.lv_message);
        adapter = new MessageListAdapter(this);
        refreshView.setAdapter(adapter);
        refreshView.setOnRefreshListener(new MessageRefreshListener(this));
        new LoadMessageTask(loadCallback, messageType).execute(page);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        new LoadMessageTask(new MessageListCallback(this), messageType).execute(page);
    }

    final void showMessages(List<Message> messages, boolean hasData, boolean hasNoLogin) {
        if (hasNoLogin) {
            UserManager.goToLoginActivityByTokenTimeOut(this);
            return;
        }
        boolean empty = messages == null || messages.isEmpty();
        if (!empty) {
            adapter.setListMessage(messages);
            adapter.notifyDataSetChanged();
        }
        ((TextView) findViewById(R.id.tv_emptyText1)).setText(hasData ? R.string.activity_message_nothing : R.string.network_ungelivable);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        refreshView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /** 离开时把列表里点开过的未读消息标为已读（服务端和本地分类的未读数），并通知消息中心刷新 */
    @Override
    public void finish() {
        List<Message> read = new ArrayList<Message>();
        for (Message message : adapter.getMessageList()) {
            if (message.isMsgNeedUpdate()) {
                read.add(message);
            }
        }
        if (!read.isEmpty()) {
            new MarkMessagesReadTask(null).execute(read);
            MessageManager.updateMessageCategory(messageType, read.size());
            setResult(1014);
        }
        super.finish();
    }

    @Override
    public void initView() {
    }
}
