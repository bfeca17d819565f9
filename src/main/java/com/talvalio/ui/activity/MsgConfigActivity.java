/*
 * Edits four notification preferences with switches: push on or off, show details, sound and
 * vibration. The switches start from stored preferences, with push read from the push status and
 * the other three from booleans that default to true. Every exit through finish writes the states
 * back, then starts a background task that sends the same four values to the server. A failed sync
 * only shows a toast, because the page is already closing.
 */
package com.talvalio.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.thirdparty.SwitchView;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.test.AsyncTaskHost;
import com.talvalio.common.manager.SPManager;
import com.talvalio.common.manager.SPManager.PushStatus;
import com.talvalio.http.network.AppNetManager;

public class MsgConfigActivity extends AsyncTaskHost{
	private SwitchView pushSwitch,detailSwitch,voiceSwitch,vibrationSwitch;
	
	/**
	 * Ties the sync task started in finish to its branches in runInBackground and onTaskResult.
	 */
	public static final int SYNC_REQUEST_CODE=11;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    String pageTile=getResources().getString(R.string.activity_msg_config);
	    setPageInfo(this,pageTile);
		setContentView(R.layout.activity_msg_config);
		((TextView)findViewById(R.id.tv_title)).setText(pageTile);
		showProgress = false;
		initViews();
		loadSettings();
	}
	
	private void initViews() {
		pushSwitch=(SwitchView)findViewById(R.id.sv_push_switch);
		detailSwitch=(SwitchView)findViewById(R.id.sv_showdetail_switch);
		voiceSwitch=(SwitchView)findViewById(R.id.sv_voice_switch);
		vibrationSwitch=(SwitchView)findViewById(R.id.sv_vibration_switch);
		
	}

	private void loadSettings() {
		pushSwitch.setOpened(SPManager.getPushStatus()==PushStatus.ON);
		detailSwitch.setOpened(SPManager.getBoolean(this, "push_show_detail", true));
		voiceSwitch.setOpened(SPManager.getBoolean(this, "push_voice", true));
		vibrationSwitch.setOpened(SPManager.getBoolean(this, "push_vibration", true));
		// Listeners are attached only after the initial setOpened calls, so loading the stored
		// states does not reach them.
		pushSwitch.setOnStateChangedListener(new PushSwitchListener(this));
		detailSwitch.setOnStateChangedListener(new MsgConfigDetailSwitchListener(this));
		voiceSwitch.setOnStateChangedListener(new MsgConfigVoiceSwitchListener(this));
	}

	public void onClick(View v) {
		switch(v.getId()){
        case R.id.ib_back:
                finish();
                break;
		}
		
	}
	
	/**
	 * Stores the switch states under the same keys loadSettings reads, so the next visit shows
	 * them.
	 */
	private void saveSettings() {
		SPManager.setPushStatus(pushSwitch.isOpened()?PushStatus.ON:PushStatus.OFF);
		SPManager.putBoolean(this, "push_show_detail", detailSwitch.isOpened());
		SPManager.putBoolean(this, "push_voice", voiceSwitch.isOpened());
		SPManager.putBoolean(this, "push_vibration", vibrationSwitch.isOpened());
	}
	
	@Override
	public void finish() {
		saveSettings();
		startCancellableTask(false, SYNC_REQUEST_CODE, pushSwitch.isOpened(),detailSwitch.isOpened(),voiceSwitch.isOpened(),vibrationSwitch.isOpened());
		super.finish();
	}

	@Override
	protected Object runInBackground(int requestCode, Object[] params)
			throws NormalException {
		switch(requestCode){
		case SYNC_REQUEST_CODE:
			// Each parameter is cast back to Boolean by position, so the order must match the call
			// in finish.
			return AppNetManager.updatePushConfig((Boolean)params[0],(Boolean)params[1],(Boolean)params[2],(Boolean)params[3]);
		default:
			// Other request codes fall through to the host's own handling.
			return super.runInBackground(requestCode, params);
		}
	}

	@Override
	protected void onTaskResult(int requestCode, Object[] params, Object result)
			throws NormalException {
		super.onTaskResult(requestCode, params, result);
		if(requestCode==SYNC_REQUEST_CODE){
			// The result is the boolean from updatePushConfig; false leads to a toast asking the
			// user to reopen the page.
			if(!((boolean)result)){
				ToastUtils.showToast("消息配置同步失败，请重新进入该页面");
			}
		}
		
	}

	@Override
	public void initView() {
		pageTitle = MainApplication.getResString(R.string.cxy_event_page_message_setting);
	}

}
