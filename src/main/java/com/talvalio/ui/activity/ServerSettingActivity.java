/*
 * Lets the user choose the server base URL the app uses. Two fields are filled from the private
 * server_setting preferences. Each OK button saves its own field, points ServerUrls at that custom
 * URL, and restarts through SplashActivity. Cancel turns the custom URL off and restarts the same
 * way. The scan button opens CaptureActivity, and a successful scan result opens in a web view.
 * ServerUrls' static useCustomBaseUrl and customBaseUrl are the state that the buttons change.
 */
package com.talvalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.analytics.ServerUrls;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.widget.twodimension.zxing.CaptureActivity;

public class ServerSettingActivity extends BaseActivity {
	private static final String TAG = ServerSettingActivity.class.getSimpleName();

	/**
	 * Request code that onActivityResult checks to recognise results from the scanner.
	 */
	public static final int REQUEST_CODE_SCAN = 111;
	/**
	 * Separate preference keys for the two fields; each OK button writes only its own key.
	 */
	private static final String SERVER_KEY = "server";
	private static final String SERVER2_KEY = "server2";

	private EditText serverEditText;
	private EditText server2EditText;
	SharedPreferences preferences;
	private Context context = ServerSettingActivity.this;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_setting);
		// Custom URL mode is switched on as soon as the screen opens, before any button is
		// pressed; within this class, only Cancel turns it off again.
		ServerUrls.useCustomBaseUrl = true;
		serverEditText = (EditText) findViewById(R.id.et_serverSetting1);
		server2EditText = (EditText) findViewById(R.id.et_serverSetting2);
		preferences  = context.getSharedPreferences("server_setting", Context.MODE_PRIVATE);
		// Uses ServerUrls.getTestBaseUrl() when no value has been saved yet.
		String serverUrl = preferences.getString(SERVER_KEY, ServerUrls.getTestBaseUrl());
		serverEditText.setText(serverUrl);
		// The second field has its own fixed default when nothing is stored under SERVER2_KEY.
		String server2Url = preferences.getString(SERVER2_KEY, "http://mobile.example:9091/appgw");
		server2EditText.setText(server2Url);
	}
	
	/**
	 * Dispatches on the clicked view's id. Three of the four handled ids launch SplashActivity and
	 * finish this screen; the scan button keeps it open to receive the result.
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bt_ok1:
			// The URL is set in memory for immediate use, and the same text is also saved so that
			// it appears again the next time this screen opens.
			ServerUrls.customBaseUrl = serverEditText.getText().toString();
			AppLogger.info("test", "xxx = serverUrl " + ServerUrls.customBaseUrl);
			ServerUrls.useCustomBaseUrl = true;
			editor = preferences.edit();
			editor.putString(SERVER_KEY, serverEditText.getText().toString());
			// commit() writes synchronously, so the value is stored before the restart begins.
			editor.commit();
			intent.setClass(ServerSettingActivity.this, SplashActivity.class);
			startActivity(intent);
			finish();
			break;
			
        case R.id.bt_ok2:
        	
        	// Both OK buttons write the same customBaseUrl, so the button pressed last decides
        	// which URL is used.
        	ServerUrls.customBaseUrl = server2EditText.getText().toString();
        	ServerUrls.useCustomBaseUrl = true;
        	editor = preferences.edit();
        	editor.putString(SERVER2_KEY, server2EditText.getText().toString());
        	editor.commit();
        	intent.setClass(ServerSettingActivity.this, SplashActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.bt_cancel:
			// Cancel leaves the saved preferences in place; it only stops the custom URL from
			// being used.
			ServerUrls.useCustomBaseUrl = false;
			intent.setClass(ServerSettingActivity.this, SplashActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ib_twodimension:
			// Replaces the empty intent with one for the scanner, started for a result so that the
			// scan comes back here.
			intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SCAN);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful scans with this request code are handled; anything else is ignored.
		if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {  
            Bundle bundle = data.getExtras();  
            WebviewManager.openWebView(this, bundle.getString("result"));// result 是二维码中包括的网址            
        }  
	}
	@Override
	public void initView() {
		// Sets the page title from the select-ip string resource.
		pageTitle = MainApplication.getResString(R.string.cxy_event_page_select_ip);
	}
	

}
