/*
 * Shows and edits the logged-in user's profile: avatar, nickname, sex, location, phone and whether
 * a password is set. Each editable field opens another screen or a dialog, and onActivityResult
 * copies the returned value into the page. Avatar results are shrunk and shown, and when uploading
 * they are saved to a file and sent by MyInfoAvatarUploadTask. Edits stay on the page until the
 * user leaves: handleBack starts SaveUserInfoTask, which writes the page's values into the current
 * User, posts it and stores it locally after a success code. Logout and saving are refused while
 * headUploading is true.
 */
package com.talvalio.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarinor.applib.helper.ProgressDialogs;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.AlertDialog2;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.common.task.AddCarTrackingTask;
import com.talvalio.common.task.RefreshUserTask;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.MyEvent;
import com.talvalio.model.User;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.activity.usergrant.ModifyPasswordActivity;
import com.talvalio.ui.city.CityListActivity;
import com.talvalio.util.AppUtils2;
import com.talvalio.util.PhotoCache;
import com.talvalio.widget.LoadingDialog;

import java.io.File;
import java.lang.ref.WeakReference;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MyInfoActivity extends BaseActivity {
	private static final String TAG = MyInfoActivity.class.getSimpleName();
	BaseActivity activity;
	private TextView locationText;
	TextView sexText;
	private TextView nameText;
	ImageView headImageView;
	/**
	 * Bitmap loader from the application, paused and resumed together with this activity.
	 */
	net.tsz.afinal.FinalBitmap pageTracker;
	static final int HEAD_IMAGE_RESULT = 0xc9;
	/**
	 * Raw image bytes returned by the crop step with result code 23.
	 */
	private byte[] headImageBytes = null;
	private Bitmap headBitmap;
	String headUrl;
	/**
	 * Path of the saved avatar file, set when an upload starts; finish hands it to the caller once
	 * a head URL is also known.
	 */
	String headCacheFilePath;
	String pendingPath;
	LoadingDialog loadingDialog = null;
	boolean hasEdited = false;
	/**
	 * Dirty flags checked by handleBack; applyHeadBitmap sets headChanged, which also decides
	 * whether SaveUserInfoTask sends the head URL.
	 */
	boolean headChanged = false;
	private String nickName = "";
	/**
	 * Checked before logout and before saving, and both are refused while it is true.
	 */
	boolean headUploading = false;
	private TextView passwordTipText;
	private TextView phoneText;

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, MyInfoActivity.class);
		activity.startActivity(intent);
	}

	public static void startForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, MyInfoActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String pageTile = getResources().getString(R.string.activity_my_info);
		setPageInfo(this, pageTile);
		setContentView(R.layout.activity_my_info);
		activity = this;
		((TextView) this.findViewById(R.id.tv_title)).setText(pageTile);
		// Registered so onUserInfoChanged receives "100013" events; onDestroy unregisters it.
		EventBusUtils.registerEventBus(this, false);
		pageTracker = MainApplication.getFinalBitmap();
		initViews();
		refreshUserInfo();
		new RefreshUserTask().execute(new String[0]);
	}

	/**
	 * Runs on the main thread for events tagged "100013" and refills every field from
	 * UserManager's current user.
	 */
	@Subscriber(tag = "100013", mode = ThreadMode.MAIN)
	private void onUserInfoChanged(MyEvent event) {
		refreshUserInfo();
	}

	private void initViews() {
		nameText = (TextView) findViewById(R.id.tv_name);
		phoneText = (TextView) findViewById(R.id.tv_phone_info);
		sexText = (TextView) findViewById(R.id.tv_sexValue);
		locationText = (TextView) findViewById(R.id.tv_location_name);
		headImageView = (ImageView) findViewById(R.id.head_Iv);
		passwordTipText = (TextView) findViewById(R.id.tv_modify_password_tip);
	}

	/**
	 * An empty nickname shows a hint instead, and an empty location shows "未设置". The password row
	 * reads "修改" only when hasPassword equals "1", and "设置" for any other value, including null or
	 * empty.
	 */
	private void refreshUserInfo() {
		User user = UserManager.getUser();
		nickName = user.getName();
		nameText.setText(TextUtils.isEmpty(nickName) ? getString(R.string.uninput_hint) : nickName);
		sexText.setText(user.getSex());
		phoneText.setText(user.getPhone());
		phoneText.setEnabled(false);
		if (!TextUtils.isEmpty(user.getLocation())) {
			locationText.setText(user.getLocation());
		} else {
			locationText.setText("未设置");
		}
		if(!TextUtils.isEmpty(user.getHasPassword())){
			if(user.getHasPassword().equals("1")){
				passwordTipText.setText("修改");
			}else{
				passwordTipText.setText("设置");
			}
		}else{
			passwordTipText.setText("设置");
		}
		MyInfoTextWatcher watcher = new MyInfoTextWatcher(this);
		nameText.addTextChangedListener(watcher);
		sexText.addTextChangedListener(watcher);
		locationText.addTextChangedListener(watcher);
		phoneText.addTextChangedListener(watcher);
		
		// The avatar is set in a runnable posted to the view, so it runs after the current call
		// has returned.
		headImageView.post(new MyInfoAvatarRunnable(this, user));
	}

	public void onClick(View v) {
		// Taps that come too soon after the previous one are ignored, so one tap cannot open two
		// screens.
		if (AppUtils2.isFastClick()) {
			return;
		}
		Intent intent = null;
		AlertDialog dlg = null;
		final TextView tvWoman;
		final TextView tvMan;
		// The request codes used here (0x16 avatar, 113 nickname, 110 location, 208 password) pick
		// the branch in onActivityResult.
		switch (v.getId()) {
		case R.id.my_info_head:
			// 更换头像
			AnalyticsHelper.recordEventByResId(R.string.umeng_event_me_my_info_head);
			intent = new Intent();
			intent.setClass(activity, GetHeadImageActivity.class);
			startActivityForResult(intent, 0x16);
			break;
		case R.id.my_info_name:
			// 更改昵称
			AnalyticsHelper.recordEventByResId(R.string.umeng_event_me_my_info_name);
			intent = new Intent();
			intent.putExtra("title", getString(R.string.nick_name_page));
			intent.putExtra("text", nickName);
			intent.setClass(activity, SimpleInputActivity.class);
			startActivityForResult(intent, 113);
			break;
		case R.id.layout_sex:
			// 设置性别
			dlg = new AlertDialog.Builder(activity).create();
			View view = LayoutInflater.from(MainApplication.getInstance()).inflate(R.layout.view_activity_my_info_select_sex, null);
			tvMan = (TextView) view.findViewById(R.id.tv_man);
			tvWoman = (TextView) view.findViewById(R.id.tv_woman);
			tvMan.setOnClickListener(new MyInfoOptionSelectListener(this, tvMan, dlg));
			tvWoman.setOnClickListener(new MyInfoOptionClickListener(this, tvWoman, dlg));

			dlg.setCanceledOnTouchOutside(true);
			dlg.setCancelable(true);
			dlg.show();
			dlg.setContentView(view);
			Window window = dlg.getWindow();
			LayoutParams params = window.getAttributes();
			params.width = DensityUtil.getScreenWidth(activity) -DensityUtil.dip2px(MainApplication.getInstance(), 64);
			window.setAttributes(params);
			break;
		case R.id.my_info_location:
			// 设置所在地区
			AnalyticsHelper.recordEventByResId(R.string.umeng_event_me_my_info_location);
			intent = new Intent();
			intent.setClass(activity, CityListActivity.class);
			startActivityForResult(intent, 110);
			break;
		case R.id.my_info_modify_password:
			AnalyticsHelper.recordEventByResId(R.string.umeng_event_me_my_info_modify_password);
			startActivityForResult(new Intent(this, ModifyPasswordActivity.class), 208);
			break;
		case R.id.ib_back:
			// 返回
			handleBack();
			break;
		case R.id.btn_logout:
			// 退出登录
			AnalyticsHelper.recordEventByResId(R.string.umeng_event_me_login_out);
			// While an avatar upload runs, a tip is shown instead of the confirm dialog; otherwise
			// the dialog's listener handles the logout.
			if(headUploading){
				ToastUtils.showToast(R.string.head_uploading_tip);
			}else{
				AlertDialog2 alertDialog = new AlertDialog2.AlertDialogBuilder(this).setMessage(getString(R.string.logout_confirm))
						.setConfirmText(R.string.logout).setListener(new MyInfoDialogListener(this)).create();
				alertDialog.show();
			}
			
			
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared first so each branch starts with no image, and the shared check in the 0x16
		// branch acts only on what that branch produced.
		headBitmap = null;
		switch (requestCode) {
		// With result 1004 the cached avatar file is sent again if an upload was in progress; any
		// other result closes the page.
		case 200:
			if(resultCode==1004 ){
				if(headUploading){
					headBitmap=PhotoCache.loadBitmapFromPath(headCacheFilePath);
					applyHeadBitmap(true);
				}
			}else{
				finish();
			}
			break;
		case 110:
			// 所在地区修改后返回
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String result = bundle.getString("city");
					// An empty or missing city name leaves the location unchanged.
					if (!"".equals(result) && result != null) {
						locationText.setText(result);
					}
				}
			}
			break;
		case 113:
			// 更改昵称后返回
			if (data != null && data.hasExtra("text")) {
				nickName = data.getStringExtra("text");
				nameText.setText(TextUtils.isEmpty(nickName) ? getString(R.string.uninput_hint) : nickName);
			}
			break;
		case 0x16:
			// 获取头像后返回
			if (203 == resultCode) {
				if (data != null) {
					if (data.hasExtra("bitmap")) {
						String path = data.getStringExtra("bitmap");
						// 移除缓存的图片
						PhotoCache.removeBitmap(path);
						headBitmap = PhotoCache.loadBitmapFromPath(path);
						if (headBitmap != null) {
							applyHeadBitmap(false);
						}
					}
				}
			} else if (23 == resultCode) {
				try {
					headImageBytes = data.getByteArrayExtra("fileData");
					headBitmap = BitmapFactory.decodeByteArray(headImageBytes, 0, headImageBytes.length);
				} catch (Exception e) {
					AppLogger.logError(TAG, "An Exception occur when get bitmap data from crop", e);
				}
			}
			
			if (headBitmap != null) {
				applyHeadBitmap(true);
			}
			break;
		case 0x18:
			// 获取头像后返回
			headBitmap = PhotoCache.loadLocalBitmap("uncrop_image");
			if (headBitmap != null) {
				applyHeadBitmap(true);
			}
			break;
		case 208:
			// Only a successful password change turns the tip into "修改".
			if(resultCode==Activity.RESULT_OK){
				passwordTipText.setText("修改");
			}

			break;
		}

	}

	/**
	 * Marks the avatar changed, then shrinks and shows the bitmap. For an upload the bitmap is
	 * saved as headImg.png; headCacheFilePath is set and the upload task starts only if that file
	 * exists.
	 */
	private void applyHeadBitmap(boolean upload) {
		headChanged = true;
		headBitmap = PhotoCache.shrinkBitmap(headBitmap);
		headImageView.setImageBitmap(headBitmap);
		if (upload) {
			File file = PhotoCache.saveBitmap(headBitmap, "headImg.png");
			if (file != null && file.exists()) {
				headCacheFilePath = file.getPath();
				new MyInfoAvatarUploadTask(this).execute(new File[] { file });
			}
		}
	}

	final void handleBack() {
		// With no edits the page just closes. With edits, saving waits for any avatar upload, and
		// the page closes from the task only after the server accepts the save.
		if (hasEdited || headChanged) {
			if (headUploading) {
				ToastUtils.showShortToast(this, R.string.head_uploading_tip);
				return;
			}
			new SaveUserInfoTask().execute(new String[] { headUrl });
		} else {
			finish();
		}
	}
	
	@Override
	public void finish() {
		// The caller gets RESULT_OK with the avatar file path only when both that path and the
		// uploaded URL are non-empty.
		if(!TextUtils.isEmpty(headCacheFilePath)&&!TextUtils.isEmpty(headUrl)){
			Intent intent=new Intent();
			intent.putExtra("headCacheFilePath", headCacheFilePath);
			setResult(Activity.RESULT_OK, intent);
		}
		super.finish();
	}

	/**
	 * Field values are read into the current User on the main thread and sent from a background
	 * thread; UserManager.saveUser runs only on success.
	 */
	class SaveUserInfoTask extends AsyncTask<String, String, BaseResponse> {
		final MyInfoActivity activity = MyInfoActivity.this;
		private ProgressDialog progressDialog = null;
		User user;

		@Override
		protected void onPreExecute() {
			// A new non-cancelable dialog is created only when none is showing, so the user waits
			// for the server.
			if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = ProgressDialogs.showProgressDialogNotCancelable(activity, "", "");
			}
			// The TextViews are read here on the main thread, before the work moves to
			// doInBackground.
			user = UserManager.getUser();
			user.setName(nickName);
			user.setLocation(locationText.getText().toString().trim());
			user.setSex(sexText.getText().toString().trim());
		}

		@Override
		protected BaseResponse doInBackground(String... params) {
			String url = params[0];
			// upload user info
			if (headChanged) {
				user.setImage(url);
			}
			return UserNetManager.updateUserInfo(user);
		}

		@Override
		protected void onPostExecute(BaseResponse rlt) {
			if ((progressDialog != null) && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Nothing more happens if the activity is no longer active or the response reports an
			// expired token.
			if (!MyInfoActivity.this.active || UserManager.checkTokenTimeOut(MyInfoActivity.this, rlt)) {
				return;
			}
			// Code "1000" means success: the user is stored, AddCarTrackingTask starts with the
			// user-change codes and the page closes. Any other code shows the server's message, or
			// a default one, with quit and retry choices.
			if (rlt.getCode().equals("1000")) {
				Toast.makeText(activity, MainApplication.getResString(R.string.save_user_info_success), Toast.LENGTH_SHORT).show();
				UserManager.saveUser(user);
				new AddCarTrackingTask(UserManager.getUserChangeIntegralCodes()).execute();
				finish();
			} else {
				String msg = TextUtils.isEmpty(rlt.getMsg())?getString(R.string.save_user_info_error):rlt.getMsg();
				AlertDialog2 dlg = new AlertDialog2.AlertDialogBuilder(MyInfoActivity.this).setMessage(msg)
						.setCancelText(R.string.quit).setConfirmText(R.string.save_user_info_redo).setListener(new MyInfoDialogHandler(this)).create();
				dlg.show();
			}
		}

	}
	
	@Override
	public boolean handleBackKey(KeyEvent event) {
		// The back key takes the same save-or-close path as the back button.
		handleBack();
		return true;
	}

	/**
	 * Logs out on a background thread and switches to the guest environment whatever the server
	 * call returned. Only a weak reference to the activity is kept, and only if the activity was
	 * active when the task was built.
	 */
	static class LogoutTask extends AsyncTask<Void, Void, Boolean> {
		ProgressDialog progressDialog = null;
		private WeakReference<BaseActivity> activityRef;

		public LogoutTask(BaseActivity activity) {
			if (activity != null && activity.active) {
				this.activityRef = new WeakReference<BaseActivity>(activity);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (activityRef != null) {
				BaseActivity baseActivity = activityRef.get();
				if (baseActivity != null && !baseActivity.isFinishing()) {
					progressDialog = ProgressDialogs.showProgressDialog(baseActivity, true);
				}
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean rlt = UserNetManager.logout();
			UserManager.switchToGuestEnvironment(false);
			return rlt;
		}

		@Override
		protected void onPostExecute(Boolean rlt) {
			super.onPostExecute(rlt);
			if (activityRef != null) {
				BaseActivity mHomeActivity = activityRef.get();
				// An activity that is still active broadcasts the login-fail action, sets result
				// 1005 for its caller and closes.
				if (mHomeActivity != null && mHomeActivity.active) {
					mHomeActivity.sendBroadcast(new Intent("com.drarinor.action_login_fail"));
					mHomeActivity.setResult(1005);
					progressDialog.dismiss();
					progressDialog = null;
					mHomeActivity.finish();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		pageTracker.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pageTracker.onPause();
	}

	@Override
	public void initView() {
		pageTitle = MainApplication.getResString(R.string.cxy_event_page_person_info);

	}

	@Override
	protected void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// The page's avatar bitmap is recycled here, after any loading dialog has been dismissed.
		if (headBitmap != null && !headBitmap.isRecycled()) {
			headBitmap.recycle();
			headBitmap = null;
			System.gc();
		}
		EventBusUtils.unregisterEventBus(this);
		super.onDestroy();
	}

}
