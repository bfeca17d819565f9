/*
 * Shows one or two photo slots described by a serialized DataHelper, lets the user replace each
 * slot's photo through PickAndCropPhotoActivity, and uploads the new photos in the background.
 * start() puts the helper in the intent, onCreate reads it and binds the views, and refreshPage
 * copies each ImageData into the first-slot or second-slot fields. pickPhoto records which slot is
 * being edited in pageType; onActivityResult then decodes the returned bytes or cropped file into
 * a Bitmap, saves it to PhotoCache under a fixed temp name and sets the pending flags.
 * UploadImageTask uploads from those temp names and writes the returned URLs back into the
 * helper's list, which handleBack returns as the activity result. The current Mode sets the main
 * button's label, and its enabled state is copied to every slot control.
 */
package com.talvalio.ui.activity;

import android.app.Activity;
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
import com.talvalio.common.Constants;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.http.HttpClientManager;
import com.talvalio.http.network.CarNetManager;
import com.talvalio.util.AppUtils;
import com.talvalio.util.PhotoCache;
import com.talvalio.util.ViolationUtils;

import net.tsz.afinal.FinalBitmap;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <p>上传照片页面</p>
 */
public class UploadPhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fixed cache names shared by the result handlers, which save a picked bitmap under them, and
     * by UploadImageTask, which uploads from the same names, so each pair must stay in step.
     */
    private static final String FIRST_TEMP_IMAGE_NAME = "upload_photo_first_image_temp_name.png";
    private static final String SECOND_TEMP_IMAGE_NAME = "upload_photo_second_image_temp_name.png";

    /**
     * The helper entries for each slot, set by refreshPage only when the helper holds an entry of
     * that page type; the info buttons and both tasks read them.
     */
    private ImageData firstImageData;
    private ImageData secondImageData;

    // 用户上传的驾驶证和行驶证
    private Bitmap firstBitmap, secondBitmap;

    private Button uploadButton;
    private ImageButton backButton;
    private ImageButton infoFirstButton;
    private ImageButton infoSecondButton;
    private ImageView reloadFirstView;
    private ImageView reloadSecondView;
    ImageView firstImageView;
    ImageView secondImageView;
    private RelativeLayout firstWholeLayout;
    private RelativeLayout firstReloadLayout;
    private RelativeLayout secondWholeLayout;
    private RelativeLayout secondReloadLayout;
    private TextView titleView;
    private TextView addFirstView;
    private TextView addSecondView;
    private View secondLayout;
    private DataHelper dataHelper;

    /**
     * Slot chosen by the most recent pickPhoto call; onActivityResult routes the returned photo by
     * this value, so a later pick overwrites the target of an earlier one.
     */
    PageType pageType;

    UploadPhotoActivity activity = this;

    /**
     * Application-wide FinalBitmap, told about this page's onResume and onPause.
     */
    FinalBitmap pageTracker = MainApplication.getFinalBitmap();

    /**
     * Server URLs per slot; an empty string means the slot has no stored photo, which showImages
     * and the mode choice in refreshPage both test, and the upload task overwrites them with its
     * results.
     */
    String firstImageUrl = "";
    String secondImageUrl = "";

    /**
     * Set true in the tasks' onPreExecute and cleared in onPostExecute; handleBack will not finish
     * while either is true, and handleUploadClick starts no second upload while isUploading is
     * set.
     */
    private boolean isUploading = false;
    boolean isDeleting = false;
    /**
     * Raw bytes returned by the picker for each slot, kept after they are decoded into the
     * bitmaps.
     */
    private byte[] firstFileData = null;
    private byte[] secondFileData = null;

    /**
     * hasNew* marks a photo picked but not yet uploaded and is cleared only by isUploadComplete
     * for slots that uploaded; has*Image marks a slot that shows a photo and decides which slots
     * DeleteImageTask clears.
     */
    private boolean hasNewFirstImage = false;
    private boolean hasFirstImage = false;
    private boolean hasNewSecondImage = false;
    private boolean hasSecondImage = false;

    /**
     * Last mode passed to updateUploadButton; handleUploadClick branches on it to upload or
     * delete.
     */
    private Mode currentMode = Mode.UPLOAD;

    /**
     * 启动上传驾驶证的界面
     *
     * @param activity
     */
    public static void start(final Activity activity, DataHelper dataHelper) {
        // The caller receives this page's result under request code 214; handleBack sends the
        // possibly updated helper back with result code 1022.
        Intent intent = new Intent();
        intent.setClass(activity, UploadPhotoActivity.class);
        intent.putExtra(Constants.IntentExtraKeys.dataHelperKey, dataHelper);
        activity.startActivityForResult(intent, 214);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageInfo(this, getResources().getString(R.string.activity_upload_photo));

        setContentView(R.layout.activity_upload_photo);

        // The intent must be read before the views are refreshed, and initViews must run before
        // refreshPage, which writes to the bound views.
        readIntentData();
        initViews();
        refreshPage();

    }

    /**
     * Binds every view and routes clicks on the add, reload, info and main buttons to onClick;
     * backButton is looked up here, and onKeyDown clicks it.
     */
    public void initViews() {
        uploadButton = (Button) findViewById(R.id.btn_upload);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        infoFirstButton = (ImageButton) findViewById(R.id.ib_infoFirst);
        infoSecondButton = (ImageButton) findViewById(R.id.ib_infoSecond);
        reloadFirstView = (ImageView) findViewById(R.id.iv_relaodFirst);
        reloadSecondView = (ImageView) findViewById(R.id.iv_relaodSecond);
        firstImageView = (ImageView) findViewById(R.id.iv_xingShiZhengFirst);
        secondImageView = (ImageView) findViewById(R.id.iv_xingShiZhengSecond);
        secondLayout = findViewById(R.id.layout_second);
        firstWholeLayout = (RelativeLayout) findViewById(R.id.rl_wholeFirst);
        firstReloadLayout = (RelativeLayout) findViewById(R.id.rl_relaodFirst);
        secondWholeLayout = (RelativeLayout)findViewById(R.id.rl_wholeSecond);
        secondReloadLayout = (RelativeLayout) findViewById(R.id.rl_relaodSecond);
        titleView = (TextView) findViewById(R.id.tv_title);
        addFirstView = (TextView) findViewById(R.id.tv_addFirst);
        addSecondView = (TextView) findViewById(R.id.tv_addSecond);

        infoFirstButton.setOnClickListener(this);
        infoSecondButton.setOnClickListener(this);
        addFirstView.setOnClickListener(this);
        addSecondView.setOnClickListener(this);
        uploadButton.setOnClickListener(this);

        reloadFirstView.setOnClickListener(this);
        reloadSecondView.setOnClickListener(this);
    }

    /**
     * Accepts a helper with one or two image entries; a missing helper or list finishes silently,
     * while an empty list or three entries show a toast and finish. The early return keeps the
     * view code below from running on invalid data.
     */
    public void refreshPage() {
        boolean toFinish = false;
        if (dataHelper == null || dataHelper.imageDatas == null) {
            toFinish = true;
        } else if (dataHelper.imageDatas.size() < 1 || dataHelper.imageDatas.size() > 2) {
            toFinish = true;
            ToastUtils.showShortToast(activity, "按照约定,上传页面最多只支持上传2张,最少要上传1张");
        }

        if (toFinish) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }

        // The default title is set first and is replaced only when the helper supplies a non-empty
        // one.
        titleView.setText(R.string.activity_upload_photo_title);
        if (!TextUtils.isEmpty(dataHelper.title)) {
            titleView.setText(dataHelper.title);
        }
        // The second slot stays hidden unless the loop below finds a SECOND entry; if two entries
        // share a page type, the later one wins.
        secondLayout.setVisibility(View.GONE);

        for (ImageData imageData : dataHelper.imageDatas) {
            if (imageData.pageType == PageType.FIRST) {
                firstImageUrl = imageData.imageURL;
                firstImageData = imageData;
                if (!TextUtils.isEmpty(imageData.addText)) {
                    addFirstView.setText(imageData.addText);
                }

                hasFirstImage = true;
            }
            if (imageData.pageType == PageType.SECOND) {
                secondImageUrl = imageData.imageURL;
                secondImageData = imageData;
                if (!TextUtils.isEmpty(imageData.addText)) {
                    addSecondView.setText(imageData.addText);
                }
                secondLayout.setVisibility(View.VISIBLE);

                hasSecondImage = true;
            }
        }

        showImages();

        // Example: first URL empty and second URL set gives DELETE mode, so the button offers
        // delete or update instead of upload.
        if (TextUtils.isEmpty(firstImageUrl) && TextUtils.isEmpty(secondImageUrl)) {
            updateUploadButton(Mode.UPLOAD);
        } else {
            updateUploadButton(Mode.DELETE);
        }
    }

    /**
     * 读取从上个页面传过来的数据
     */
    private void readIntentData() {
        // Without the extra, dataHelper stays null and refreshPage finishes the page.
        Intent intent = getIntent();
        if (intent.hasExtra(Constants.IntentExtraKeys.dataHelperKey)) {
            dataHelper = (DataHelper) intent.getSerializableExtra(Constants.IntentExtraKeys.dataHelperKey);
        }
    }

    /**
     * Launches the picker with request code 0, but onActivityResult dispatches picker results by
     * result code, not by request code.
     */
    public void pickPhoto(PageType pageType) {
        this.pageType = pageType;
        Intent intent = new Intent();
        intent.setClass(this, PickAndCropPhotoActivity.class);
        this.startActivityForResult(intent, 0);
    }

    /**
     * 展示照片，如果有储存的照片链接，则使用异步加载显示照片
     */
    private void showImages() {
        // At creation the bitmaps are still null, so the slot view is made visible with no image.
        // The runnables are posted after 50 ms and 30 ms on the image views' queues, so they run
        // after onCreate has returned.
        if (!TextUtils.isEmpty(firstImageUrl)) {
            showFirstImage(true);
            firstImageView.postDelayed(new LoadUploadPhotoRunnable(this), 50);
        } else {
            showFirstImage(false);
        }

        if (!TextUtils.isEmpty(secondImageUrl)) {
            showSecondImage(true);
            secondImageView.postDelayed(new LoadUploadPhotoBackRunnable(this), 30);
        } else {
            showSecondImage(false);
        }
    }

    @Override
    public void onClick(View v) {
        int buttonId = v.getId();
        switch (buttonId) {
            case R.id.ib_back: {
                handleBack();
                break;
            }
            case R.id.tv_addFirst: {
                pickPhoto(PageType.FIRST);
                break;
            }
            case R.id.ib_infoFirst: {

                // The help dialog shows the slot's defaultImageResouceId image.
                AlertDialogHelper.showImageHelp(activity, firstImageData.defaultImageResouceId);
                break;
            }
            case R.id.iv_relaodFirst: {
                pickPhoto(PageType.FIRST);
                break;
            }
            case R.id.tv_addSecond: {
                pickPhoto(PageType.SECOND);
                break;
            }
            case R.id.ib_infoSecond: {

                AlertDialogHelper.showImageHelp(activity, secondImageData.defaultImageResouceId);
                break;
            }
            case R.id.iv_relaodSecond: {
                pickPhoto(PageType.SECOND);
                break;
            }
            case R.id.btn_upload: {
                handleUploadClick();
                break;
            }
        }
    }

    /**
     * 返回时回传数据，有未上传的照片或正在上传、删除时给出提示
     */
    private void handleBack() {
        // The result intent is set before the checks, so it is already in place whenever the page
        // does finish. The checks run in this order: unsent new photos warn first, then a running
        // upload, then a running delete.
        Intent intent = new Intent();
        intent.putExtra(Constants.IntentExtraKeys.dataHelperKey, dataHelper);

        setResult(1022, intent);
        if (!hasNewFirstImage && !hasNewSecondImage) {
            if (!isUploading) {
                if (!isDeleting) {
                    if (!isFinishing()) {
                        finish();
                    }
                } else {
                    AlertDialogHelper.showMessage(activity,
                            MainApplication.getResString(R.string.activity_upload_photo_deleting_prompt));
                }
            } else {
                AlertDialogHelper.showMessage(activity,
                        MainApplication.getResString(R.string.activity_upload_photo_uploading_prompt));
            }
        } else {
            AlertDialogHelper.create(activity).showWarning(activity,
                    MainApplication.getResString(R.string.activity_upload_photo_has_not_upload_prompt));
        }
    }

    /**
     * 点击了“立即上传”或者“删除”按钮
     */
    private void handleUploadClick() {
        // In UPLOAD mode with no pending photo, only the toast is shown; with a pending photo, a
        // task is started unless one is already uploading. In DELETE mode, a helper that allows
        // deletion asks for confirmation through UploadPhotoClickListener; otherwise the button
        // acts as update and opens the picker for the first slot.
        switch (currentMode) {
            case UPLOAD: {
                if (!hasNewSecondImage && !hasNewFirstImage) {
                    ToastUtils.showShortToast(activity, MainApplication.getResString(R.string.common_choose_photo_please));
                }

                if (!isUploading) {
                    if (hasNewFirstImage || hasNewSecondImage) {
                        new UploadImageTask(activity).execute();
                    }
                }
                break;
            }
            case DELETE: {
                if (dataHelper.isNeedDeleteFunction) {
                    AlertDialogHelper.showDeleteConfirm(activity, new UploadPhotoClickListener(this));
                } else {
                    pickPhoto(PageType.FIRST);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Works on the helper's own list, so the change travels back with handleBack. Each index whose
     * page type matches is removed and the new entry is appended, which keeps the size fixed and
     * ends the loop. Example: [FIRST A, SECOND B] with FIRST A' becomes [SECOND B, FIRST A'] at
     * i=0, then index 1 matches again and is re-appended, leaving [SECOND B, FIRST A'].
     */
    public void replaceImageData(ImageData imageData) {
        List<ImageData> imageSource = dataHelper.imageDatas;
        for (int i = 0; i < imageSource.size(); i++) {
            if (imageData.pageType == imageSource.get(i).pageType) {
                imageSource.remove(i);
                imageSource.add(imageData);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 23 and 24 are checked before request codes, so a picker result is handled
        // whatever request started it; request codes 105 and 200 reach onPhotoRequestResult only
        // when neither result code matched.
        boolean isPickPhotoResult = (resultCode == 23);
        boolean isCropPhotoResult = (resultCode == 24);
        boolean isGetPhotoResult = requestCode == 105
                || requestCode == 200;

        if (isPickPhotoResult) {
            handleGalleryResult(data);
        } else if (isCropPhotoResult) {
            handleCropResult(data);
        } else if (isGetPhotoResult) {
            onPhotoRequestResult(resultCode);
        }

        // Once any photo is pending, the button switches to UPLOAD even if the page opened in
        // DELETE mode.
        if (hasNewSecondImage || hasNewFirstImage) {
            updateUploadButton(Mode.UPLOAD);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onPhotoRequestResult(int resultCode) {
    }

    /**
     * Does nothing when no pick has set pageType.
     */
    private void handleCropResult(Intent data) {
        if (pageType == PageType.FIRST) {
            setFirstCropResult(data);
        } else if (pageType == PageType.SECOND) {
            setSecondCropResult(data);
        }
    }

    private void handleGalleryResult(Intent data) {
        if (pageType == PageType.FIRST) {
            setFirstByteResult(data);
        } else if (pageType == PageType.SECOND) {
            setSecondByteResult(data);
        }
    }

    /**
     * The cropped file is deleted after decoding, so only the bitmap and its PhotoCache copy
     * remain. A missing path makes the File constructor throw, and that is caught and logged.
     * decodeFile returns null for an unreadable file.
     */
    private void setSecondCropResult(Intent data) {
        try {
            String imagePath = data.getStringExtra("cropImagePath");
            secondBitmap = BitmapFactory.decodeFile(imagePath);

            File imageFile = new File(imagePath);
            if(null != imageFile && imageFile.exists()) {
                imageFile.delete();
            }
        } catch (Exception e) {
            AppLogger.logError("", "An error occur when get image from system galary", e);
        }

        // The flags change only when a bitmap is present; the PhotoCache copy is what
        // uploadSecondImage later sends.
        if (secondBitmap != null) {
            hasNewSecondImage = true;
            hasSecondImage = true;
            showSecondImage(true);
            PhotoCache.saveBitmap(secondBitmap, SECOND_TEMP_IMAGE_NAME);
        }
    }

    private void setFirstCropResult(Intent data) {
        try {
            String imagePath = data.getStringExtra("cropImagePath");
            firstBitmap = BitmapFactory.decodeFile(imagePath);

            File imageFile = new File(imagePath);
            if(null != imageFile && imageFile.exists()) {
                imageFile.delete();
            }
        } catch (Exception e) {
            AppLogger.logError("", "An error occur when get image from system galary", e);
        }

        // Only hasNewFirstImage is set here; hasFirstImage is set in refreshPage.
        if (firstBitmap != null) {
            hasNewFirstImage = true;
            showFirstImage(true);
            PhotoCache.saveBitmap(firstBitmap, FIRST_TEMP_IMAGE_NAME);
        }
    }

    /**
     * A missing byte extra yields null and throws at .length; the exception is caught and logged.
     * decodeByteArray returns null for undecodable bytes.
     */
    private void setSecondByteResult(Intent data) {
        try {
            secondFileData = data.getByteArrayExtra("fileData");
            secondBitmap = BitmapFactory.decodeByteArray(secondFileData, 0, secondFileData.length);
        } catch (Exception e) {
            AppLogger.logError("", "An Exception occur when get bitmap data from crop", e);
        }

        if (secondBitmap != null) {
            hasNewSecondImage = true;
            hasSecondImage = true;
            showSecondImage(true);
            PhotoCache.saveBitmap(secondBitmap, SECOND_TEMP_IMAGE_NAME);
        }
    }

    private void setFirstByteResult(Intent data) {
        try {
            firstFileData = data.getByteArrayExtra("fileData");
            firstBitmap = BitmapFactory.decodeByteArray(firstFileData, 0, firstFileData.length);
        } catch (Exception e) {
            AppLogger.logError("", "An Exception occur when get bitmap data from crop", e);
        }

        // The PhotoCache copy under FIRST_TEMP_IMAGE_NAME is what uploadFirstImage sends.
        if (firstBitmap != null) {
            hasNewFirstImage = true;
            showFirstImage(true);
            PhotoCache.saveBitmap(firstBitmap, FIRST_TEMP_IMAGE_NAME);
        }
    }

    /**
     * UPLOAD and DELETE enable the button, and the other four modes disable it. The lines at the
     * end copy that state to every slot control, so picking, reloading and help are locked while
     * uploading or deleting and after an upload finishes. DELETING and DELETE_FINISH show the
     * upload label while disabled.
     */
    void updateUploadButton(Mode mode) {
        currentMode = mode;
        switch (mode) {
            case UPLOAD: {
                uploadButton.setText(MainApplication.getResString(R.string.activity_upload_xing_shi_zheng_upload_right_now));
                uploadButton.setEnabled(true);
                break;
            }
            case DELETE: {
                if (dataHelper.isNeedDeleteFunction) {
                    uploadButton.setText(MainApplication.getResString(R.string.activity_upload_xing_shi_zheng_delete));
                } else {
                    uploadButton.setText(MainApplication.getResString(R.string.activity_upload_xing_shi_zheng_update));
                }
                uploadButton.setEnabled(true);
                break;
            }
            case UPLOADING: {
                uploadButton.setText(MainApplication.getResString(R.string.activity_upload_xing_shi_zheng_uploading));
                uploadButton.setEnabled(false);
                break;
            }
            case UPLOAD_FINISH: {
                uploadButton.setText(MainApplication.getResString(R.string.activity_upload_xing_shi_zheng_finish_upload));
                uploadButton.setEnabled(false);
                break;
            }
            case DELETING:
            case DELETE_FINISH: {
                uploadButton.setText(MainApplication.getResString(R.string.activity_upload_xing_shi_zheng_upload_right_now));
                uploadButton.setEnabled(false);
                break;
            }
        }
        reloadFirstView.setEnabled(uploadButton.isEnabled());
        reloadSecondView.setEnabled(uploadButton.isEnabled());
        firstImageView.setEnabled(uploadButton.isEnabled());
        secondImageView.setEnabled(uploadButton.isEnabled());
        addFirstView.setEnabled(uploadButton.isEnabled());
        addSecondView.setEnabled(uploadButton.isEnabled());
        infoFirstButton.setEnabled(uploadButton.isEnabled());
        infoSecondButton.setEnabled(uploadButton.isEnabled());
    }

    /**
     * Swaps the placeholder layout for the bitmap; the reload layout shows only when the helper
     * enables deletion.
     */
    private void showFirstImage(boolean isShow) {
        if (isShow) {
            firstImageView.setImageBitmap(firstBitmap);
            firstImageView.setVisibility(View.VISIBLE);
            firstWholeLayout.setVisibility(View.GONE);

            if (dataHelper.isNeedDeleteFunction) {
                firstReloadLayout.setVisibility(View.VISIBLE);
            } else {
                firstReloadLayout.setVisibility(View.GONE);
            }

        } else {
            firstImageView.setVisibility(View.GONE);
            firstWholeLayout.setVisibility(View.VISIBLE);
            firstReloadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The reload layout for the second slot is hidden in both branches of the deletion check.
     */
    private void showSecondImage(boolean isShow) {
        if (isShow) {
            secondImageView.setImageBitmap(secondBitmap);
            secondImageView.setVisibility(View.VISIBLE);
            secondWholeLayout.setVisibility(View.GONE);

            if (dataHelper.isNeedDeleteFunction) {
                secondReloadLayout.setVisibility(View.GONE);
            } else {
                secondReloadLayout.setVisibility(View.GONE);
            }

        } else {
            secondImageView.setVisibility(View.GONE);
            secondWholeLayout.setVisibility(View.VISIBLE);
            secondReloadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Serializable so it can travel as an intent extra in both directions. refreshPage needs one
     * or two entries in imageDatas, and both tasks rewrite entries in that list.
     */
    public static class DataHelper implements Serializable {
        /**
         * 传进上传图片页面的图片链接等数据
         */
        List<ImageData> imageDatas;

        /**
         * 页面标题
         */
        public String title = "";

        /**
         * 是否需要提供删除功能
         */
        public boolean isNeedDeleteFunction = false;
    }

    /**
     * Passed to updateUploadButton to set the main button's label and the enabled state of all
     * slot controls.
     */
    enum Mode {
        UPLOAD, UPLOADING, UPLOAD_FINISH, DELETE, DELETING, DELETE_FINISH
    }

    /**
     * Selects which of the two slots an ImageData entry or a pick refers to.
     */
    enum PageType {
        FIRST, SECOND
    }

    /**
     * One slot's description: pictureType is passed to CarNetManager.uploadPictureUrl, imageURL is
     * empty when the slot has no stored photo, and defaultImageResouceId is shown in the help
     * dialog.
     */
    public static class ImageData implements Serializable {
        public PageType pageType;
        /**
         * 图片的名称
         */
        public String pictureNamePre;
        public HttpClientManager.PictureType pictureType;
        public String extraStr;
        public int defaultImageResouceId;
        public String imageURL = "";
        /**
         * 添加照片的btn的文字
         */
        public String addText;

        public ImageData() {
            extraStr = "";
        }
    }

    @Override
    public void onResume() {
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
        // Sets the base class's pageTitle field from a string resource.
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_upload_xingshizheng);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key reported by AppUtils is turned into a click on backButton and consumed; any
        // other key returns false without calling super.
        boolean isKeyBack = AppUtils.handleKeyEvent(keyCode,
                event);
        if (isKeyBack) {
            if (backButton != null) {
                backButton.performClick();
            }
            return true;
        } else {

            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Both bitmaps are recycled and their fields nulled before the base class is destroyed.
        if (null != firstBitmap) {
            firstBitmap.recycle();
            firstBitmap = null;
        }
        if (null != secondBitmap) {
            secondBitmap.recycle();
            secondBitmap = null;
        }

        super.onDestroy();
    }

    /**
     * Holds the activity only weakly, so the task does not keep a destroyed page alive.
     * onPreExecute marks deletion and disables the controls. onPostExecute acts only if the
     * activity is still referenced and active: with network it clears the URL of each slot showing
     * a photo, writes that into the helper's list, shows the placeholders and returns to UPLOAD;
     * without network it shows a toast and returns to DELETE.
     */
    static class DeleteImageTask extends AsyncTask<Void, Void, Void> {

        private UploadPhotoActivity activity;

        public WeakReference<UploadPhotoActivity> activityRef;

        public DeleteImageTask(UploadPhotoActivity activity) {
            this.activityRef = new WeakReference<UploadPhotoActivity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activityRef.get() != null) {
                activity = activityRef.get();
                activity.isDeleting = true;
                activity.updateUploadButton(Mode.DELETING);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (activityRef.get() != null) {
                activity = activityRef.get();
                // The active flag is inherited from BaseActivity; an inactive page is left
                // untouched.
                if (activity.active) {
                    activity.isDeleting = false;

                    if (ViolationUtils.NetworkUtils.isNetworkConnected(MainApplication.getInstance())) {

                        // delete things displayed to users
                        if (activity.hasFirstImage) {
                            activity.firstImageData.imageURL = "";
                            activity.replaceImageData(activity.firstImageData);
                            activity.showFirstImage(false);
                        }

                        if (activity.hasSecondImage) {
                            activity.secondImageData.imageURL = "";
                            activity.replaceImageData(activity.secondImageData);
                            activity.showSecondImage(false);
                        }

                        activity.updateUploadButton(Mode.UPLOAD);
                    } else {
                        ToastUtils.showShortToast(activity, R.string.network_ungelivable);

                        activity.updateUploadButton(Mode.DELETE);
                    }
                }
            }
        }
    }

    /**
     * Uploads each pending slot one after the other in doInBackground, first then second,
     * recording success per slot in the two fields that isUploadComplete later reads. Like the
     * delete task, it reaches the activity only through the weak reference.
     */
    static class UploadImageTask extends AsyncTask<Void, Void, Void> {

        private UploadPhotoActivity activity;

        boolean secondUploaded = false;
        boolean firstUploaded = false;

        public WeakReference<UploadPhotoActivity> activityRef;

        public UploadImageTask(UploadPhotoActivity activity) {
            this.activityRef = new WeakReference<UploadPhotoActivity>(activity);
        }

        @Override
        protected void onPreExecute() {
            if (activityRef.get() != null) {
                activity = activityRef.get();
                activity.isUploading = true;
                activity.updateUploadButton(Mode.UPLOADING);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // If the activity has already been collected, nothing is uploaded and onPostExecute
            // does nothing either.
            if (activityRef.get() != null) {
                activity = activityRef.get();
                if (activity.hasNewFirstImage) {
                    AppLogger.debug("devtrace", "UpLoadPhotoTask->uploadFirst");
                    uploadFirstImage(activity);
                }
                if (activity.hasNewSecondImage) {
                    uploadSecondImage(activity);
                }
            }
            return null;
        }

        private void uploadFirstImage(UploadPhotoActivity activity) {
            AppLogger.debug("devtrace", "UpLoadPhotoTask->uploadPhoto");
            AppLogger.debug("devtrace",
                    "UPLOAD_PHOTO_FIRST_IMAGE_TEMP_NAME->" + FIRST_TEMP_IMAGE_NAME
                            + "   pictureType"
                            + activity.firstImageData.pictureType);
            // A non-empty return value counts as success and is stored in the slot's ImageData and
            // in the helper list, so the URL reaches the caller through handleBack; an empty value
            // counts as failure.
            activity.firstImageUrl = CarNetManager.uploadPictureUrl(
                    FIRST_TEMP_IMAGE_NAME,
                    activity.firstImageData.pictureType);
            AppLogger.debug("devtrace", "UpLoadPhotoTask->mFirstUrl"
                    + activity.firstImageUrl);

            if (!TextUtils.isEmpty(activity.firstImageUrl)) {
                firstUploaded = true;
                activity.firstImageData.imageURL = activity.firstImageUrl;
                activity.replaceImageData(activity.firstImageData);
            } else {
                firstUploaded = false;
            }
        }

        private void uploadSecondImage(UploadPhotoActivity activity) {
            activity.secondImageUrl = CarNetManager
                    .uploadPictureUrl(SECOND_TEMP_IMAGE_NAME,
                            activity.secondImageData.pictureType);

            if (!TextUtils.isEmpty(activity.secondImageUrl)) {
                secondUploaded = true;
                activity.secondImageData.imageURL = activity.secondImageUrl;
                activity.replaceImageData(activity.secondImageData);
            } else {
                secondUploaded = false;
            }
        }

        /**
         * Clears isUploading, then picks the mode and toast from isUploadComplete; only a complete
         * upload schedules the delayed runnable.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (activityRef.get() != null) {
                activity = activityRef.get();
                if (activity.active) {
                    activity.isUploading = false;
                    boolean isUploadComplete = isUploadComplete(activity);
                    if (isUploadComplete) {
                        activity.updateUploadButton(Mode.UPLOAD_FINISH);
                        scheduleDismiss(activity);
                    } else {
                        activity.updateUploadButton(Mode.UPLOAD);
                    }

                    String uploadSuccessHint = MainApplication.getResString(R.string.common_upload_success);
                    String uploadFailHint = MainApplication.getResString(R.string.common_upload_fail);
                    if (isUploadComplete) {
                        ToastUtils.showShortToast(activity, uploadSuccessHint);
                    } else {
                        ToastUtils.showShortToast(activity, uploadFailHint);
                    }
                }
            }
        }

        /**
         * Clears the pending flag only for slots counted as uploaded. Example: both pending, first
         * succeeded, second failed gives false with both flags kept, so the next tap uploads both
         * again. Only the second pending and uploaded gives true and clears its flag.
         */
        private boolean isUploadComplete(UploadPhotoActivity activity) {
            boolean complete = false;
            if (activity.hasNewSecondImage && activity.hasNewFirstImage) {
                if (!(secondUploaded && firstUploaded)) {
                    complete = false;
                } else {
                    activity.hasNewSecondImage = false;
                    activity.hasNewFirstImage = false;
                    complete = true;
                }
            } else if (activity.hasNewSecondImage && secondUploaded) {
                activity.hasNewSecondImage = false;
                complete = true;
            } else if (activity.hasNewFirstImage && firstUploaded) {
                activity.hasNewFirstImage = false;
                complete = true;
            } else {
                complete = false;
            }

            return complete;
        }

        /**
         * Posts UploadPhotoDeleteRunnable on the upload button to run 2000 ms later.
         */
        private void scheduleDismiss(UploadPhotoActivity activity) {
            activity.uploadButton.postDelayed(new UploadPhotoDeleteRunnable(this, activity), 2000);
        }
    }
}
