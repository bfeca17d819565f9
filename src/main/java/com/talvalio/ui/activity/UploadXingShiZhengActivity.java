/*
 * Lets the user attach photos of the two pages of a car's licence, upload them to the server, and
 * delete images uploaded before. On create, a background task loads the car for the "carId" extra
 * and shows any stored page URLs. The single action button starts in DELETE mode if either URL
 * exists and in UPLOAD mode otherwise. Picking a page goes through PickAndCropPhotoActivity; the
 * cropped result is decoded, previewed, cached under a fixed file name and flagged as unsaved and
 * selected. Submitting in UPLOAD mode runs a task that uploads each unsaved page, sends both URLs
 * to the server, and writes them into the locally stored car when the selected pages succeeded.
 * The uiMode field, changed only through setUiMode, sets the button's text and whether the button
 * and the page controls are enabled.
 */
package com.talvalio.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.http.HttpClientManager;
import com.talvalio.http.network.CarNetManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.Car;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.util.AppUtils;
import com.talvalio.util.PhotoCache;

import net.tsz.afinal.FinalBitmap;

import java.io.File;
import java.util.Map;

/**
 * 上传行驶证
 */
public class UploadXingShiZhengActivity extends BaseActivity implements View.OnClickListener {
	public static final int PAGE_COUNT = 12;
	/**
	 * Fixed names under which each cropped page bitmap is cached with PhotoCache; the same name is
	 * passed to the upload call for that page.
	 */
	private static final String FIRST_PAGE_FILE_NAME = "jia_shi_zheng_shou_ye.png";
	private static final String SECOND_PAGE_FILE_NAME = "jia_shi_zheng_fu_ye.png";
	private Button uploadButton;
	private ImageButton backButton;
	private ImageButton firstInfoButton;
	private ImageButton secondInfoButton;
	private ImageView firstPageImage;
	private ImageView secondPageImage;
	private ImageView firstReloadImage;
	private ImageView secondReloadImage;
	private RelativeLayout firstWholeLayout;
	private RelativeLayout firstReloadLayout;
	private RelativeLayout secondWholeLayout;
	private RelativeLayout secondReloadLayout;
	private TextView titleView;
	private TextView firstAddView;
	private TextView secondAddView;
	private Bitmap firstPageBitmap;
	private Bitmap secondPageBitmap;

	/**
	 * Car loaded from local storage by LoadCarTask; it is null until then, and stays null if no
	 * car matches carId, in which case the screen finishes.
	 */
	private Car car;
	/**
	 * 车辆ID
	 */
	private String carId;
	/**
	 * Plate number of the loaded car; submit refuses to upload while it is empty, since every
	 * picture upload call passes it.
	 */
	private String carNumber;
	BaseActivity activity = this;
	private FinalBitmap imageLoader = MainApplication.getFinalBitmap();
	PictureType pictureType;
	/**
	 * Server URLs of the two pages; they start empty and are filled from the car or from an upload
	 * response. uploadInfo sends both together, so a page that was not re-picked resends its
	 * stored URL.
	 */
	private String firstImageUrl = "";
	private String secondImageUrl = "";

	/**
	 * Set in the upload task's onPreExecute and cleared in its result handler; submit checks it so
	 * that no second task starts while one runs, and back shows a prompt while it is set.
	 */
	private boolean isUploading = false;
	/**
	 * Deleting counterpart of isUploading, set and cleared by DeleteImagesTask.
	 */
	boolean isDeleting = false;
	/**
	 * Raw bytes of a page returned by the crop screen; decoded into the matching bitmap and kept
	 * in the field.
	 */
	private byte[] firstImageData = null;
	private byte[] secondImageData = null;
	/**
	 * 标记图片是否没有上传，如果没有上传，在返回时会提示
	 */
	private boolean firstPageUnsaved = false;
	/**
	 * Set together with firstPageUnsaved when a new first page is decoded, but cleared only when
	 * its URL is written into the local car; decideCarUpdate uses it to know which pages were
	 * picked this round.
	 */
	private boolean firstPageSelected = false;
	private boolean secondPageUnsaved = false;
	private boolean secondPageSelected = false;
	/**
	 * Stays UPLOAD only until LoadCarTask sets the real mode.
	 */
	private Mode uiMode = Mode.UPLOAD;

	/**
	 * Page the pending pick is for; onActivityResult routes the returned picture by this field
	 * rather than by request code.
	 */
	enum PictureType {
		/**
		 * 首页
		 */
		SHOU_YE,
		/**
		 * 副页
		 */
		FU_YE
	}

	// 画面模式
	enum Mode {
		/**
		 * 可以上传
		 */
		UPLOAD,
		/**
		 * 正在上传，按钮显示正在上传
		 */
		UPLOADING,
		/**
		 * 上传成功后，按钮显示上传成功
		 */
		UPLOAD_FINISH,
		/**
		 * 已经上传后，按钮为删除
		 */
		DELETE,
		/**
		 * 删除ing
		 */
		DELETING,
		/**
		 * 删除成功
		 */
		DELETE_FINISH;
	}

	// 设置画面模式
	void setUiMode(Mode mode) {
		// Stores the mode first, then sets the button text and enabled state; only UPLOAD and
		// DELETE leave the button enabled.
		this.uiMode = mode;
		// 针对不同的状态作处理。
		switch (mode) {
		case UPLOAD:
			uploadButton.setText(MainApplication.getResString(R.string.activity_upload_xing_shi_zheng_upload_right_now));
			uploadButton.setEnabled(true);
			break;
		case DELETE:
			uploadButton.setText(MainApplication.getResString(R.string.activity_upload_xing_shi_zheng_delete));
			uploadButton.setEnabled(true);
			break;
		case UPLOADING:
			uploadButton.setText(MainApplication.getResString(R.string.activity_upload_xing_shi_zheng_uploading));
			uploadButton.setEnabled(false);
			break;
		case UPLOAD_FINISH:
			uploadButton.setText(MainApplication.getResString(R.string.activity_upload_xing_shi_zheng_finish_upload));
			uploadButton.setEnabled(false);
			break;
		case DELETING:
			// 删除中和删除结束：显示上传文字，按钮不可用
		case DELETE_FINISH:
			uploadButton.setText(MainApplication.getResString(R.string.activity_upload_xing_shi_zheng_upload_right_now));
			uploadButton.setEnabled(false);
			break;
		default:
			break;
		}
		// Copies the button's enabled state onto every page control, so picking, retaking and the
		// help buttons are blocked while uploading, deleting, or after a finished upload.
		firstReloadImage.setEnabled(uploadButton.isEnabled());
		secondReloadImage.setEnabled(uploadButton.isEnabled());
		firstPageImage.setEnabled(uploadButton.isEnabled());
		secondPageImage.setEnabled(uploadButton.isEnabled());
		firstAddView.setEnabled(uploadButton.isEnabled());
		secondAddView.setEnabled(uploadButton.isEnabled());
		firstInfoButton.setEnabled(uploadButton.isEnabled());
		secondInfoButton.setEnabled(uploadButton.isEnabled());
	}

	/**
	 * Views must be bound before initData sets the title and reads carId, and both must come
	 * before LoadCarTask, whose result handler uses the views and carId.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setPageInfo(this, getResources().getString(R.string.activity_upload_certificate));
		setContentView(R.layout.activity_upload_xing_shi_zheng);
		initViews();
		initData();
		new LoadCarTask().execute();
	}

	public void initViews() {
		uploadButton = (Button) findViewById(R.id.btn_upload);
		backButton = (ImageButton) findViewById(R.id.ib_back);
		firstInfoButton = (ImageButton) findViewById(R.id.ib_infoFirst);
		secondInfoButton = (ImageButton) findViewById(R.id.ib_infoSecond);
		firstReloadImage = (ImageView) findViewById(R.id.iv_relaodFirst);
		secondReloadImage = (ImageView) findViewById(R.id.iv_relaodSecond);
		firstPageImage = (ImageView) findViewById(R.id.iv_xingShiZhengFirst);
		secondPageImage = (ImageView) findViewById(R.id.iv_xingShiZhengSecond);
		firstWholeLayout = (RelativeLayout) findViewById(R.id.rl_wholeFirst);
		firstReloadLayout = (RelativeLayout) findViewById(R.id.rl_relaodFirst);
		secondWholeLayout = (RelativeLayout) findViewById(R.id.rl_wholeSecond);
		secondReloadLayout = (RelativeLayout) findViewById(R.id.rl_relaodSecond);
		titleView = (TextView) findViewById(R.id.tv_title);
		firstAddView = (TextView) findViewById(R.id.tv_addFirst);
		secondAddView = (TextView) findViewById(R.id.tv_addSecond);
		firstInfoButton.setOnClickListener(this);
		secondInfoButton.setOnClickListener(this);
		firstAddView.setOnClickListener(this);
		secondAddView.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		firstReloadImage.setOnClickListener(this);
		secondReloadImage.setOnClickListener(this);
	}

	public void initData() {
		titleView.setText(R.string.car_certificate);
		carId = getIntent().getStringExtra("carId");
	}

	/**
	 * 加载上传页面的任务 如果这个车被保存在数据库里，先将其读出来并显示在页面上。
	 */
	class LoadCarTask extends AsyncTask<Void, Void, Car> {

		/**
		 * Reads the car on a background thread and applies it on the UI thread in onPostExecute.
		 */
		@Override
		protected Car doInBackground(Void... params) {
			return loadCar(params);
		}

		@Override
		protected void onPostExecute(Car result) {
			onCarLoaded(result);
		}

		protected Car loadCar(Void... params) {
			return CarManager.getCarReturnNull(carId);
		}

		/**
		 * When no car is found the activity finishes, yet the mode below is still set; both URLs
		 * are then still empty, so it becomes UPLOAD. Example: a car with only a second-page URL
		 * shows the first page's add layout, the second page's image, and DELETE mode.
		 */
		protected void onCarLoaded(Car car) {
			UploadXingShiZhengActivity.this.car = car;
			if (UploadXingShiZhengActivity.this.car == null) {// 数据库里没这台车，直接返回。
				if (!isFinishing()) {
					finish();
				}
			} else {
				carNumber = UploadXingShiZhengActivity.this.car.getCarnumber();
				firstImageUrl = UploadXingShiZhengActivity.this.car.getVehicleLicenseFirstImgURL();
				secondImageUrl = UploadXingShiZhengActivity.this.car.getVehicleLicenseSecondImgURL();
				// 看看之前上传过行驶证图片吗？
				showExistingImages();
			}
			// 行驶证两个图片都没有，允许上传；
			if (TextUtils.isEmpty(firstImageUrl) && TextUtils.isEmpty(secondImageUrl)) {
				setUiMode(Mode.UPLOAD);
			} else {
				setUiMode(Mode.DELETE);
			}
		}

		/**
		 * For each page with a stored URL, shows the image view with its reload layout and lets
		 * FinalBitmap load the URL into it with loading and failure placeholders; a page without a
		 * URL shows its add layout instead.
		 */
		private void showExistingImages() {
			if (!TextUtils.isEmpty(firstImageUrl)) {
				showFirstPage(true);
				imageLoader.display(firstPageImage, firstImageUrl,
						PhotoCache.loadResourceBitmap2(R.drawable.img_common_loading_large), PhotoCache.loadResourceBitmap2(R.drawable.img_common_load_failed_large));
			} else {
				showFirstPage(false);
			}

			if (!TextUtils.isEmpty(secondImageUrl)) {
				showSecondPage(true);
				imageLoader.display(secondPageImage, secondImageUrl,
						PhotoCache.loadResourceBitmap2(R.drawable.img_common_loading_large), PhotoCache.loadResourceBitmap2(R.drawable.img_common_load_failed_large));
			} else {
				showSecondPage(false);
			}
		}

	}

	/**
	 * 拍照上传
	 */
	public void choosePicture(PictureType type) {
		// The page type must be recorded before launching the picker, because the result is routed
		// by it; request code 0 is used.
		pictureType = type;
		Intent intent = new Intent();
		intent.setClass(this, PickAndCropPhotoActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * A page's add view and its retake image both open the picker for that page; the info buttons
	 * show a help image, and the upload button's meaning depends on the mode through submit.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			handleBack();
			break;
		// 拍照
		case R.id.tv_addFirst:
			choosePicture(PictureType.SHOU_YE);
			break;
		case R.id.ib_infoFirst:
			AlertDialogHelper.showImageHelp(activity, R.drawable.img_common_xing_shi_zheng_shou_ye);
			break;
		// 重拍
		case R.id.iv_relaodFirst:
			choosePicture(PictureType.SHOU_YE);
			break;
		// 拍照
		case R.id.tv_addSecond:
			choosePicture(PictureType.FU_YE);
			break;
		case R.id.ib_infoSecond:
			AlertDialogHelper.showImageHelp(activity, R.drawable.img_common_xing_shi_zheng_fu_ye);
			break;
		// 重拍
		case R.id.iv_relaodSecond:
			choosePicture(PictureType.FU_YE);
			break;
		// 上传
		case R.id.btn_upload:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks in order: unsaved pages warn first, then a running upload or delete shows a message,
	 * and only when none apply does it finish. Example: a picked but not yet uploaded first page
	 * blocks leaving even when no task is running.
	 */
	private void handleBack() {
		if (firstPageUnsaved || secondPageUnsaved) {
			AlertDialogHelper.create(activity).showWarning(activity, MainApplication.getResString(R.string.activity_upload_photo_has_not_upload_prompt));
		} else if (isUploading) { // 正在上传，提示用户不要离开此页面
			AlertDialogHelper.showMessage(activity, MainApplication.getResString(R.string.activity_upload_photo_uploading_prompt));
		} else if (isDeleting) { // 正在删除，提示用户不要离开此页面
			AlertDialogHelper.showMessage(activity, MainApplication.getResString(R.string.activity_upload_photo_deleting_prompt));
		} else if (!isFinishing()) {
			finish();
		}
	}

	/**
	 * In UPLOAD mode with a car loaded, a toast asks for a photo when neither page is unsaved, and
	 * the task starts only if no upload runs and some page is selected; the two checks are
	 * independent. In DELETE mode it asks for confirmation through a listener given this activity;
	 * other modes ignore the press.
	 */
	private void submit() {
		switch (uiMode) {
		case UPLOAD:
			if (TextUtils.isEmpty(carNumber)) { // 在数据库里没找到car，不允许上传。
				ToastUtils.showShortToast(activity, R.string.fail_to_save);
			} else {
				if (!secondPageUnsaved && !firstPageUnsaved) { // 两张图片都没更改过，不需要保存
					ToastUtils.showShortToast(activity, MainApplication.getResString(R.string.common_choose_photo_please));
				}
				if (!isUploading && (secondPageSelected || firstPageSelected)) {
					new UploadImagesTask().execute();
				}
			}
			break;
		case DELETE:
			// 确认删除对话框
			AlertDialogHelper.showDeleteConfirm(activity, new UploadXingShiZhengClickListener(this));
			break;
		default:
			break;
		}

	}

	/**
	 * The three flags record which steps succeeded in this run, so that onUploadResult can decide
	 * on the UI thread what to persist.
	 */
	class UploadImagesTask extends AsyncTask<Void, Void, Void> {
		final UploadXingShiZhengActivity outer = UploadXingShiZhengActivity.this;
		boolean secondImageUploaded = false;
		boolean firstImageUploaded = false;
		boolean infoUploaded = false;
		volatile boolean cancelled = false;

		@Override
		protected Void doInBackground(Void... params) {
			return uploadAll(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			onUploadResult(result);
		}

		@Override
		protected void onPreExecute() {
			// Set before the background work starts, so the disabled controls and the isUploading
			// guard cover the whole run.
			isUploading = true;
			setUiMode(Mode.UPLOADING);
		}

		/**
		 * Uploads only pages still marked unsaved, second before first, then always sends the
		 * current URLs; a page whose upload failed keeps its previous URL, which may be empty.
		 */
		protected Void uploadAll(Void... params) {
			if (secondPageUnsaved) {
				this.uploadSecondImage();
			}

			if (firstPageUnsaved) {
				this.uploadFirstImage();
			}

			this.uploadInfo();
			return null;
		}

		/**
		 * Code "1000" counts as success, "4001" goes to the token-expired handler, and any other
		 * code leaves infoUploaded false.
		 */
		private void uploadInfo() {
			BaseResponse response = CarNetManager.updateDrivingLicenseUrls(carId, firstImageUrl, secondImageUrl);
			if ("1000".equals(response.getCode())) {
				infoUploaded = true;
			} else if ("4001".equals(response.getCode())) {
				handleTokenExpired();
			}
		}

		/**
		 * On "1000" takes imageUrl from the response data; only a non-empty URL clears the unsaved
		 * flag and marks the page uploaded, otherwise the page is sent again on the next submit.
		 */
		private void uploadFirstImage() {
			BaseResponse response = CarNetManager.uploadPictureBase(FIRST_PAGE_FILE_NAME, HttpClientManager.PictureType.XING_SHI_ZHENG_SHOU_YE, carNumber);
			Map<String, Object> data = response.getData();
			if ("1000".equals(response.getCode())) {
				if (data.containsKey("imageUrl")) {
					firstImageUrl = (String) data.get("imageUrl");
					if (!TextUtils.isEmpty(firstImageUrl)) {
						firstPageUnsaved = false;
						firstImageUploaded = true;
					} else {
						firstImageUploaded = false;
					}
				}
			} else if ("4001".equals(response.getCode())) {
				handleTokenExpired();
			}
		}

		/**
		 * Same flow as the first page, except the data map is read only after the success code is
		 * checked.
		 */
		private void uploadSecondImage() {
			BaseResponse response = CarNetManager.uploadPictureBase(SECOND_PAGE_FILE_NAME, HttpClientManager.PictureType.XING_SHI_ZHENG_FU_YE, carNumber);
			if ("1000".equals(response.getCode())) {
				Map<String, Object> data = response.getData();
				if (data.containsKey("imageUrl")) {
					secondImageUrl = (String) data.get("imageUrl");
					if (!TextUtils.isEmpty(secondImageUrl)) {
						secondPageUnsaved = false;
						secondImageUploaded = true;
					} else {
						secondImageUploaded = false;
					}
				}
			} else if ("4001".equals(response.getCode())) {
				handleTokenExpired();
			}
		}

		/**
		 * These steps run on the background thread, so the token-expired runnable is posted to the
		 * UI thread.
		 */
		private void handleTokenExpired() {
			runOnUiThread(new UploadXingShiZhengTokenRunnable(this));
		}

		/**
		 * Does nothing unless the activity's active flag is set. A success toast appears only when
		 * the server accepted the URLs and decideCarUpdate found something to persist; every other
		 * path returns to UPLOAD and shows the failure toast.
		 */
		protected void onUploadResult(Void result) {
			if (active) {
				isUploading = false;
				boolean isSuccess = false;
				if (this.infoUploaded) {// 图片地址已提交到服务器
					// 如果所有的照片都成功上传了，把数据库里的Car存上URL，并且把UI的方式改为不可用
					isSuccess = decideCarUpdate();
				} else { // 提交失败，用户可以重新尝试上传。
					setUiMode(Mode.UPLOAD);
				}
				String toastSuc = MainApplication.getResString(R.string.common_upload_success);
				String toastfail = MainApplication.getResString(R.string.common_upload_fail);
				if (isSuccess) {
					ToastUtils.showShortToast(activity, toastSuc);
				} else {
					ToastUtils.showShortToast(activity, toastfail);
				}
			}
		}

		/**
		 * When both pages were selected, both must have uploaded in this run or nothing is saved.
		 * Example: both selected, second uploaded, first returned an empty URL: the mode goes back
		 * to UPLOAD and false is returned. With one page selected, that page's upload alone
		 * decides.
		 */
		private boolean decideCarUpdate() {
			boolean isSuccess = true;
			if (secondPageSelected && firstPageSelected) {
				if (secondImageUploaded && firstImageUploaded) {
					this.saveBothImageUrls();
				} else {
					setUiMode(Mode.UPLOAD); // 有一个没上传成功，不需要修改数据库。允许用户再次尝试上传。
					isSuccess = false;
				}
			} else if (secondPageSelected && secondImageUploaded) {
				this.saveSecondImageUrl();
			} else if (firstPageSelected && firstImageUploaded) {
				this.saveFirstImageUrl();
			} else { // 没有上传成功
				setUiMode(Mode.UPLOAD); // 不需要修改数据库。允许用户再次尝试上传。
				isSuccess = false;
			}
			return isSuccess;
		}

		/**
		 * Clears the selection, shows the finished state, writes the new URL into the local car
		 * and schedules the delayed reset.
		 */
		private void saveFirstImageUrl() {
			firstPageSelected = false;
			setUiMode(Mode.UPLOAD_FINISH);
			car.setVehicleLicenseFirstImgURL(firstImageUrl);
			CarManager.updateCar(car);
			delayedReset();

		}

		private void saveSecondImageUrl() {
			secondPageSelected = false;
			setUiMode(Mode.UPLOAD_FINISH);
			car.setVehicleLicenseSecondImgURL(secondImageUrl);
			CarManager.updateCar(car);
			delayedReset();
		}

		/**
		 * Writes both URLs into the car in one updateCar call before switching to UPLOAD_FINISH.
		 */
		private void saveBothImageUrls() {
			secondPageSelected = false;
			firstPageSelected = false;
			car.setVehicleLicenseFirstImgURL(firstImageUrl);
			car.setVehicleLicenseSecondImgURL(secondImageUrl);
			CarManager.updateCar(car);
			setUiMode(Mode.UPLOAD_FINISH);
			delayedReset();
		}

		/**
		 * Posts a runnable built from this task to run on the UI thread 2000 ms later through the
		 * upload button's handler.
		 */
		private void delayedReset() {
			uploadButton.postDelayed(new UploadXingShiZhengDeleteRunnable(this), 2000L);
		}
	}

	/**
	 * Asks the server to delete the licence images for carId. On "1000" it also blanks both URLs
	 * in the local car, still on the background thread, before the UI is updated.
	 */
	class DeleteImagesTask extends AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			return deleteImages(params);
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			onDeleteResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set before the request, so back shows the deleting prompt and the controls stay
			// disabled during it.
			isDeleting = true;
			setUiMode(Mode.DELETING);
		}

		protected BaseResponse deleteImages(Void... params) {
			BaseResponse response = CarNetManager.deleteDrivingLicense(carId);
			if ("1000".equals(response.getCode())) { // 成功删除行驶证
				if (null != car) {
					car.setVehicleLicenseFirstImgURL("");
					car.setVehicleLicenseSecondImgURL("");
					CarManager.updateCar(car);
				}
			}
			return response;
		}

		/**
		 * Skipped unless the active flag is set. On "1000" the URLs are cleared and both pages
		 * show their add layouts in UPLOAD mode; "4001" sends the user to login; any other code
		 * restores DELETE so the user can retry.
		 */
		protected void onDeleteResult(BaseResponse result) {
			super.onPostExecute(result);
			if (UploadXingShiZhengActivity.this.active) {
				isDeleting = false;
				// 如果删除成功，则表示画面可以切换到第一种情况了。
				if ("1000".equals(result.getCode())) {
					firstImageUrl = "";
					secondImageUrl = "";
					setUiMode(Mode.UPLOAD);
					showFirstPage(false);
					showSecondPage(false);
				} else if ("4001".equals(result.getCode())) {
					UserManager.goToLoginActivityByTokenTimeOut(activity);
				} else { // 删除失败
					setUiMode(Mode.DELETE);
				}
			}
		}
	}

	/**
	 * Result codes 23 and 24 carry a crop as bytes or as a file path and are checked first,
	 * whatever the request code; otherwise requests 105 and 200 go to handleResultCode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		boolean isCroppedBytes = (resultCode == 23);
		boolean isCroppedPath = (resultCode == 24);
		boolean isResultCodeRequest = (requestCode == 105 || requestCode == 200);
		if (isCroppedBytes) {
			dispatchCroppedBytes(intent);
		} else if (isCroppedPath) {
			dispatchCroppedPath(intent);
		} else if (isResultCodeRequest) {
			handleResultCode(resultCode);
		}
		// A newly picked page overrides DELETE mode. Example: a car with stored URLs opens in
		// DELETE; after a first page is picked, firstPageUnsaved is true and the button becomes
		// the upload button again.
		if (secondPageUnsaved || firstPageUnsaved) { // 如果有一个图片需要保存，设置画面为第一种情况。
			setUiMode(Mode.UPLOAD);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * For those requests, result 1004 checks the car through UserManager with carId, and any other
	 * result closes the screen.
	 */
	private void handleResultCode(int resultCode) {
		if (resultCode == 1004) {
			UserManager.checkCarIsExsit(activity, carId);
		} else {
			finish();
		}
	}

	/**
	 * When pictureType is null the result is dropped.
	 */
	private void dispatchCroppedPath(Intent intent) {
		if (pictureType == PictureType.SHOU_YE) {
			this.loadFirstFromPath(intent);
		} else if (pictureType == PictureType.FU_YE) {
			this.loadSecondFromPath(intent);
		}

	}

	private void dispatchCroppedBytes(Intent intent) {
		if (pictureType == PictureType.SHOU_YE) {
			this.loadFirstFromBytes(intent);
		} else if (pictureType == PictureType.FU_YE) {
			this.loadSecondFromBytes(intent);
		}

	}

	/**
	 * Decodes the cropped file and then deletes it, logging any exception. Only after the try does
	 * a non-null bitmap field mark the page unsaved and selected, preview it and cache it under
	 * SECOND_PAGE_FILE_NAME.
	 */
	private void loadSecondFromPath(Intent intent) {
		try {
			String path = intent.getStringExtra("cropImagePath");
			secondPageBitmap = BitmapFactory.decodeFile(path);
			File file = new File(path);
			if (file != null && file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			AppLogger.logError("", "An error occur when get image from system galary", e);
		}
		if (secondPageBitmap != null) {
			secondPageUnsaved = true;
			secondPageSelected = true;
			showSecondPage(true);
			PhotoCache.saveBitmapByUrl(secondPageBitmap, SECOND_PAGE_FILE_NAME);
		}
	}

	/**
	 * Same steps as the second page, using the first page's fields and file name.
	 */
	private void loadFirstFromPath(Intent intent) {
		try {
			String path = intent.getStringExtra("cropImagePath");
			firstPageBitmap = BitmapFactory.decodeFile(path);
			File file = new File(path);
			if (file != null && file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			AppLogger.logError("", "An error occur when get image from system galary", e);
		}
		if (firstPageBitmap != null) {
			firstPageUnsaved = true;
			firstPageSelected = true;
			showFirstPage(true);
			PhotoCache.saveBitmapByUrl(firstPageBitmap, FIRST_PAGE_FILE_NAME);
		}
	}

	/**
	 * Decodes the crop bytes from the "fileData" extra; the steps after the try match the path
	 * variant.
	 */
	private void loadSecondFromBytes(Intent intent) {
		try {
			secondImageData = intent.getByteArrayExtra("fileData");
			secondPageBitmap = BitmapFactory.decodeByteArray(secondImageData, 0, secondImageData.length);
		} catch (Exception e) {
			AppLogger.logError("", "An Exception occur when get bitmap data from crop", e);
		}
		if (secondPageBitmap != null) { // 只有图片改变了，才需要上传数据保存到数据库里

			secondPageUnsaved = true;
			secondPageSelected = true;
			showSecondPage(true);
			PhotoCache.saveBitmapByUrl(secondPageBitmap, SECOND_PAGE_FILE_NAME);
		}
	}

	/**
	 * First-page counterpart of loadSecondFromBytes.
	 */
	private void loadFirstFromBytes(Intent intent) {
		try {
			firstImageData = intent.getByteArrayExtra("fileData");
			firstPageBitmap = BitmapFactory.decodeByteArray(firstImageData, 0, firstImageData.length);
		} catch (Exception e) {
			AppLogger.logError("", "An Exception occur when get bitmap data from crop", e);
		}
		if (firstPageBitmap != null) { // 只有图片改变了，才需要上传数据保存到数据库里
			firstPageUnsaved = true;
			firstPageSelected = true;
			showFirstPage(true);
			PhotoCache.saveBitmapByUrl(firstPageBitmap, FIRST_PAGE_FILE_NAME);
		}
	}

	/**
	 * true shows the current bitmap with the reload layout and hides the add layout, and false
	 * reverses this. When a stored URL is shown, the bitmap may still be null until FinalBitmap
	 * fills the view.
	 */
	private void showFirstPage(boolean showImage) {
		if (showImage) {
			firstPageImage.setImageBitmap(firstPageBitmap);
			firstPageImage.setVisibility(View.VISIBLE);
			firstWholeLayout.setVisibility(View.GONE);
			firstReloadLayout.setVisibility(View.VISIBLE);
		} else {
			firstPageImage.setVisibility(View.GONE);
			firstWholeLayout.setVisibility(View.VISIBLE);
			firstReloadLayout.setVisibility(View.GONE);
		}
	}

	private void showSecondPage(boolean showImage) {
		if (showImage) {
			secondPageImage.setImageBitmap(secondPageBitmap);
			secondPageImage.setVisibility(View.VISIBLE);
			secondWholeLayout.setVisibility(View.GONE);
			secondReloadLayout.setVisibility(View.VISIBLE);
		} else {
			secondPageImage.setVisibility(View.GONE);
			secondWholeLayout.setVisibility(View.VISIBLE);
			secondReloadLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Forwards resume and pause to the FinalBitmap loader.
	 */
	@Override
	public void onResume() {
		super.onResume();
		imageLoader.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		imageLoader.onPause();
	}

	/**
	 * Base-class hook, separate from initViews; it only sets the page title string.
	 */
	@Override
	public void initView() {
		pageTitle = MainApplication.getResString(R.string.cxy_event_page_upload_xingshizheng);
	}

	/**
	 * When AppUtils.handleKeyEvent reports the key as handled, a click on the back button is
	 * simulated and true is returned; otherwise false lets the key pass on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn = AppUtils.handleKeyEvent(keyCode, event);
		if (isReturn) {
			if (backButton != null) {
				backButton.performClick();
			}
		}
		return isReturn;
	}

	@Override
	protected void onDestroy() {
		// 释放图片占用的内存
		if (null != firstPageBitmap) {
			// Each bitmap is recycled once and nulled, so a later null check skips it.
			firstPageBitmap.recycle();
			firstPageBitmap = null;
		}
		if (null != secondPageBitmap) {
			secondPageBitmap.recycle();
			secondPageBitmap = null;
		}
		super.onDestroy();
	}
}
