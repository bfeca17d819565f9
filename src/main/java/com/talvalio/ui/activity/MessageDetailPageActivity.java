/*
 * Shows one message notification in detail, taken either from a serialized "message" intent extra
 * or, when the "isPush" extra is true, fetched from the server by the "msgId" extra through
 * LoadMessageDetailTask. The layout holds three areas that take turns: a loading view, the message
 * content layout and an empty view used for errors. Loading shows only the loading view. A
 * successful result shows the content, a failed one shows the empty view with a retry button, and
 * an expired login sends the user to the login screen.
 */
package com.talvalio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.MessageActionHelper;
import com.talvalio.common.task.LoadMessageDetailTask;
import com.talvalio.model.entity.Message;
import com.talvalio.model.manager.UserManager;
import com.talvalio.util.ViolationUtils;

public class MessageDetailPageActivity extends BaseActivity implements
		OnClickListener {
	
	private MessageDetailPageActivity activity;
	private TextView titleBarText;
	Message message;
	private TextView contentText;
	private TextView bizTypeText;
	private TextView nextView;
	private TextView timeText;
	/**
	 * Read from the "isPush" extra; when true the message is loaded from the server even if one
	 * was already shown from the intent.
	 */
	private boolean isPush=false;
	private View loadingView;
	private View emptyView;
	private View contentLayout;
	private String messageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail_page);
		initViews();
		initData();
	}
	
	/**
	 * The toast appears only when the device reports no connection, but the empty view in its
	 * network-error form, with a retry button, is shown for every failed load.
	 */
	private void showNetworkError() {
		if (!ViolationUtils.NetworkUtils.isNetworkConnected(activity)) {
			String message = MainApplication.getResString(R.string.network_ungelivable);
			ToastUtils.showShortToast(activity, message);
		}
		//显示空界面
		contentLayout.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		TextView tv_emptyText1 = (TextView) findViewById(R.id.tv_emptyText1);
		TextView tv_emptyText2 = (TextView) findViewById(R.id.tv_emptyText2);
		Button actionBtn = (Button) findViewById(R.id.btn_emptyAction);
		ImageView ivEmptyIcon = (ImageView) findViewById(R.id.iv_emptyIcon);
		
		tv_emptyText1.setText(MainApplication.getResString(R.string.net_error));
		
		actionBtn.setText(MainApplication.getResString(R.string.net_refresh));
		ivEmptyIcon.setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
		tv_emptyText1.setVisibility(View.VISIBLE);
		tv_emptyText2.setVisibility(View.GONE);
		actionBtn.setVisibility(View.VISIBLE);
		actionBtn.setOnClickListener(new MessageDetailRetryClickListener(this));
		
	}

	/**
	 * Hides the loading view, then picks one outcome in priority order: an expired login wins over
	 * success, and success wins over the error screen.
	 */
	void handleResult(Message message, Boolean success, Boolean hasNoLogin) {
		loadingView.setVisibility(View.GONE);
		if(hasNoLogin){
			UserManager.goToLoginActivityByTokenTimeOut(MessageDetailPageActivity.this);
		}else if (success) {
			showMessage(message);
		} else {
			showNetworkError();
		}
	}

	private void initData() {
		activity = this;
		Bundle bundle=getIntent().getExtras();
		// A message passed in the intent is shown at once; without it nothing is displayed until a
		// server load finishes.
		if(bundle!=null&&bundle.containsKey("message")){
			message=(Message) bundle.getSerializable("message");
			showMessage(message);
		}
		isPush=getIntent().getBooleanExtra("isPush", false);
		// For a push the server copy is loaded, and the loading step hides any content already
		// shown from the extra.
		if(isPush){
			messageId=getIntent().getStringExtra("msgId");
			loadMessageFromServer();
		}
	}
	
	final void loadMessageFromServer(){
		loadingView.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		// The task receives the account id and the message id, in that order; messageId is null if
		// the push intent carried no "msgId".
		new LoadMessageDetailTask(this, new MessageDetailCallback(this)).execute(new String[]{UserManager.getUser().getAccountId(),messageId});
	}
	
	private void initViews() {
		titleBarText=(TextView) findViewById(R.id.in_title).findViewById(R.id.tv_title);
		contentText=(TextView) findViewById(R.id.tv_message_content);
		contentLayout=findViewById(R.id.ll_message);
		timeText=(TextView) findViewById(R.id.tv_message_dete);
		bizTypeText=(TextView) findViewById(R.id.tv_message_title);
		nextView=(TextView) findViewById(R.id.tv_message_next);
		emptyView = findViewById(R.id.view_empty);
		loadingView = findViewById(R.id.view_loading);
		
		findViewById(R.id.tv_message_next).setOnClickListener(this);
		findViewById(R.id.ib_back).setOnClickListener(this);
	}
	/**
	 * A null message closes the screen instead of showing empty fields. The "next" link appears
	 * only when MessageActionHelper reports the message as routable.
	 */
	public void showMessage(Message message) {
		if(message==null){
			finish();
			return;
		}
		titleBarText.setText("消息通知详情");
		contentText.setText(message.getMsgContent());
		bizTypeText.setText(message.getMsgBizTypeName());
		nextView.setText(message.getMsgDetailTip());
		contentLayout.setVisibility(View.VISIBLE);
		timeText.setText(message.getMsgTime());
		if(MessageActionHelper.isPushRoutable(message)){
			nextView.setVisibility(View.VISIBLE);
		}else{
			nextView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning screen closes this one if the user is no longer logged in; a logged-in
		// return with result code 1004 reloads the message.
		if(!UserManager.isLogined()){
			finish();
		}else if(resultCode==1004 ){
			loadMessageFromServer();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_message_next:
			AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_me_message_center_detail));
			// Routing uses the message field, which the intent extra sets in initData.
			MessageActionHelper.handleMessage(activity, message);
			break;
		}
	}

	@Override
	public void initView() {
		pageTitle = MainApplication.getResString(R.string.cxy_event_page_message_detail);
	}
	

}
