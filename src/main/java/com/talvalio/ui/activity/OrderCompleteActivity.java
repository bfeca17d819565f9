package com.talvalio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.util.ViolationUtils;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shown after payment. Every exit leads to the order list, the order detail or the ad page, and
 * then finishes.
 */
public class OrderCompleteActivity extends BaseActivity implements View.OnClickListener {
	OrderCompleteActivity selfActivity;
	FinalBitmap eventHelper;
	private int autoOpenSeconds;
	private TextView orderDesView;
	private TextView handlerTipView;
	private RelativeLayout orderDetailLayout;

	ImageView adImageView;

	String adImageUrl = "";
	String adUrl = "";
	boolean adEnabled = false;
	boolean adClicked = false;

	private Handler handler = new Handler();
	private String adUmengEvent = "";
	private String adConfigJson = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageInfo(this, getResources().getString(R.string.activity_order_complete));// 统计代码
		setContentView(R.layout.activity_order_compelet);
		findViews();
		setupContent();
	}

	private void setupContent() {
		AppBaseSetting appBaseSetting = AppBaseSettingManager.getAppBaseSettingByName("orderHandleTip");
		// Without the tip setting, the rest of the setup is skipped and the user goes straight to
		// the order list.
		if (null == appBaseSetting) {
			goToOrderList();
		} else {
			String tipMsg = appBaseSetting.getModelValue();
			// The stored text holds a literal backslash-n sequence, which is turned into real line
			// breaks.
			if (null != tipMsg && tipMsg.contains("\\n")) {
				tipMsg = tipMsg.replace("\\n", "\n");
			} else if (null == tipMsg) {
				tipMsg = "";
			}
			handlerTipView.setText(tipMsg);

			try{
				AppBaseSetting adSetting =  AppBaseSettingManager.getAppBaseSettingByName("adAfterPay");

				if(adSetting!=null&&!TextUtils.isEmpty(adSetting.getModelValue())){
					adConfigJson = adSetting.getModelValue();
					adUmengEvent = adSetting.getUmengEvent();
					// A missing key throws JSONException. Fields read before it keep their parsed
					// values, and the rest keep their defaults.
					JSONObject adObject = new JSONObject(adConfigJson);

					adImageUrl =  adObject.getString("imageUrl");
					//小于0 的都不出现
					autoOpenSeconds = ViolationUtils.CastUtils.toIntOrDefault(adObject.getString("autoOpenTime"),0);
					if(adObject.getString("on").equals("1")){
						adEnabled = true;
					}
					adUrl =  adObject.getString("adUrl");
				}
			}catch (JSONException e){
				AppLogger.logThrowable("",e);
			}

			if(adEnabled){
				findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
			}else {
				findViewById(R.id.rl_bottom).setVisibility(View.GONE);
			}

			Intent intent = getIntent();
			String violationDes = intent.getStringExtra("strViolationDes");
			int violationSize = intent.getIntExtra("intViolationSize", 0);
			selfActivity = this;

			if (!TextUtils.isEmpty(violationDes)) {
				// 违章条数超过一个时，去掉末尾两个字符并拼上‘等违章’文字
				if (violationSize > 1) {
					String showDes = violationDes.substring(0, violationDes.length() - 2);
					String insertDes = "等违章";
					violationDes = showDes + insertDes;
				}
				orderDesView.setText(violationDes);
			}

			adImageView.postDelayed(new OrderCompleteAdRunnable(this),50);
			adImageView.setOnClickListener(this);

			if (autoOpenSeconds > 0) {
				// Multiplied as a long, so for example 5 seconds becomes 5000 ms without int
				// overflow.
				handler.postDelayed(new OrderCompletePayRunnable(this), autoOpenSeconds * 1000L);
			}
		}
	}

	@Override
	public boolean handleBackKey(KeyEvent event) {
		goToOrderList();
		// Leaves for the order list, then continues with the default back handling.
		return super.handleBackKey(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		eventHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		eventHelper.onPause();
	}

	private void findViews() {
		adImageView = (ImageView) findViewById(R.id.iv_ad_bottom);
		findViewById(R.id.tvLeft).setOnClickListener(this);
		orderDesView = (TextView) findViewById(R.id.tv_order_des);
		handlerTipView = (TextView) findViewById(R.id.tv_handler_tip);
		eventHelper = MainApplication.getFinalBitmap();
		orderDetailLayout = (RelativeLayout) findViewById(R.id.rl_order_detail);
		orderDetailLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvLeft:
				goToOrderList();
				break;
			case R.id.rl_order_detail:
				AnalyticsHelper.recordEventByResId(R.string.umeng_event_pay_success_jump_to_order_detail);

				Intent intent = getIntent();
				String carId = intent.getStringExtra("carId");
				String orderId = intent.getStringExtra("orderId");

				Intent intentGo = new Intent();
				intentGo.putExtra("carId", carId);
				intentGo.putExtra("orderId", orderId);
				intentGo.setClass(selfActivity, OrderDetailActivity.class);
				startActivity(intentGo);

				// Checked so finish is not called on an activity already finishing.
				if (!isFinishing()) {
					finish();
				}

				break;
			case R.id.iv_ad_bottom:
				AnalyticsHelper.recordEvent(adUmengEvent);

				if(!adClicked){
					WebviewManager.openWebViewForResult(selfActivity, adUrl,206);
				}
				break;
		}
		// Set after every handled click, so the ad page opens only if the ad is the first view
		// clicked.
		adClicked = true;
	}

	private void goToOrderList() {
		AnalyticsHelper.recordEventByResId(R.string.umeng_event_pay_success_jump_to_my_order_list);

		Intent intent = new Intent();
		intent.setClass(this, OrderListActivity.class);
		startActivity(intent);
		if (!isFinishing()) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 206 is the request code used when opening the ad page. Any other result just closes this
		// screen.
		if (requestCode == 206) {
			Intent intentGo = new Intent();
			intentGo.setClass(selfActivity, OrderListActivity.class);
			startActivity(intentGo);
			finish();
		} else {
			finish();
		}

	}

	@Override
	public void initView() {
		pageTitle = MainApplication.getResString(R.string.cxy_event_page_pay_complete);
	}

}
