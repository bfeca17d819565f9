/*
 * Backs the profile screen. Images load through a FinalBitmap loader that is paused and resumed
 * with the presenter's lifecycle. Account edits are sent with a wait dialog whose id goes to
 * SaveUserInfoCallback, and avatar URLs are requested through AvatarUploadCallback. The presenter
 * also handles logout.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drarinor.applib.event.MyEvent2;
import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.ImageCache;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.Account;
import com.drarinor.chinapost.biz.facade.AccountService;
import com.drarinor.chinapost.biz.util.ErrorCodes;
import com.drarinor.chinapost.presenter.AccountPresenter;
import com.drarinor.chinapost.view.activity.MyInfoActivity2;

public class ProfilePresenter extends AccountPresenter {

	private net.tsz.afinal.FinalBitmap imageLoader;

	MyInfoActivity2 view;
	private AccountService accountService;

	public ProfilePresenter(MyInfoActivity2 view) {
		this.view = view;
		// The loader is built with the shared loading and load-failed drawables as its default
		// placeholders.
		this.imageLoader = AppInfoUtils.createFinalBitmap(R.drawable.epo_img_common_loading, R.drawable.epo_img_common_load_failed);
		accountService = new AccountService();
	}

	/**
	 * 设置默认的图片加载框
	 * 
	 * @param view
	 * @param uri
	 * @param loadingBmp
	 * @param loadfailBmp
	 */
	public void showImage(ImageView view, String uri, Bitmap loadingBmp, Bitmap loadfailBmp) {
		// A null view is ignored rather than passed to the loader.
		if (view != null) {
			imageLoader.display(view, uri, loadingBmp, loadfailBmp);
		}
	}

	public void showImageWithDefaults(ImageView view, String uri) {
		// Passes the same loading and load-failed drawables used at construction as explicit
		// bitmaps.
		showImage(view, uri, ImageCache.loadRawBitmap(R.drawable.epo_img_common_loading), ImageCache.loadRawBitmap(
				R.drawable.epo_img_common_load_failed));
	}

	@Override
	public void onResume() {
		super.onResume();
		imageLoader.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The loader is paused in onStop rather than onPause and resumed in onResume, so it keeps
		// running while the screen is only partly hidden.
		imageLoader.onPause();
	}

	/**
	 * 退出登录
	 */
	public void logout() {
		// Unlike LoginPresenter.logout, this clears the login state and posts the event without
		// checking for a stored account id.
		accountService.setLoginState(false);

		ErrorCodes.post(new MyEvent2("10002").setMsgObj(false), false);
	}

	public void saveAccount(Account account) {
		// 修改页具体资料
		int requestId = view.showWaitDialog(false);
		accountService.updateAccount(account, new SaveUserInfoCallback(this, requestId));
	}

	public void requestAccount(String path) {
		accountService.requestImageUrl(path, new AvatarUploadCallback(this));
	}

}
