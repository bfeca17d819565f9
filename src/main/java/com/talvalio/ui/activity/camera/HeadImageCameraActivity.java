/*
 * Camera screen for taking a head picture with the camera returned by Camera.open(). onResume
 * starts a timer whose HeadImageAutoFocusTask requests autofocus every 2.5 seconds and then calls
 * setupCamera. setupCamera opens the camera, sets picture and preview sizes through up to three
 * fallback attempts, and sizes the containers before adding a CameraPreview. onPause releases the
 * camera, stops the timer and removes that preview. The capture button calls takePicture with
 * HeadImagePictureCallback, which reads this activity's size, layout and option fields to crop and
 * cache the shot, then returns it directly or through processImage and HeadImageResultCallback.
 */
package com.talvalio.ui.activity.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.applib.helper.ProgressDialogs;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.util.AppUtils;
import com.talvalio.util.image.ImageDownsampleTask;
import com.talvalio.widget.CameraPreview;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class HeadImageCameraActivity extends BaseActivity {
    static final String TAG = HeadImageCameraActivity.class.getSimpleName();
    private Camera camera;
    CameraPreview cameraPreview;
    private ImageButton captureButton;
    /**
     * Screen size in pixels, read once in initData; the picture callback divides by these values
     * to scale the crop margins.
     */
    int screenHeight;
    int screenWidth;
    /**
     * Filled by setupCamera; HeadImagePictureCallback pairs pictureHeight with screenWidth and
     * pictureWidth with screenHeight when cropping.
     */
    int pictureWidth;
    int pictureHeight;
    private int previewWidth;
    private int previewHeight;
    private Timer focusTimer = null;
    /**
     * Size of the layout_preview frame: screen width by that width*22/15, so a width of 1080 gives
     * a height of 1584. The picture callback crops to this area.
     */
    int layoutHeight;
    int layoutWidth;
    private RelativeLayout confirmLayout;
    private TextView noteView;
    private ImageDownsampleTask processTask;
    Activity activity = this;
    /**
     * The caller's callback and resource extras, passed back with a result that carries fileData.
     */
    String callback = null;
    String resource = null;
    /**
     * When true, the captured photo is downsampled through processImage; otherwise the cached file
     * name is returned.
     */
    boolean needCompress = true;
    /**
     * Sizes tried in order by the last setup attempt, each matched exactly against the camera's
     * supported lists.
     */
    private CameraSize[] candidateSizes = new CameraSize[]{new CameraSize(1280, 720), new CameraSize(640, 480)};
    ProgressDialog processingDialog = null;
    /**
     * Set by HeadImagePictureCallback and returned under data_byte when the user chooses to use
     * the picture.
     */
    byte[] imageData = null; // 用于保存拍照数据
    private class CameraSize {
        int width;
        int height;

        public CameraSize(int w, int h) {
            this.width = w;
            this.height = h;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }
    }

    /**
     * One callback instance serves every capture made by this activity.
     */
    private Camera.PictureCallback pictureCallback = new HeadImagePictureCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so these calls come first.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);// 去掉状态栏
        this.getWindow().addFlags(128);
        setContentView(R.layout.activity_head_image_camera);
        // findViews must run before initData, because initData hides noteView.
        this.findViews();
        this.initData();
        super.onCreate(savedInstanceState);
        setPageInfo(this, this.getResources().getString(R.string.activity_capture_head_picture));
    }

    private void initData() {
        this.screenHeight = DensityUtil.getScreenHeight(this);
        this.screenWidth = DensityUtil.getScreenWidth(this);
        this.callback = this.getIntent().getStringExtra("callback");
        this.resource = this.getIntent().getStringExtra("resource");
        // Only the exact string "false" disables compression; a missing extra or any other value
        // keeps it on.
        if ("false".equals(this.getIntent().getStringExtra("needCrompress"))) {
            this.needCompress = false;
        }
        this.noteView.setVisibility(View.GONE);
    }

    private void findViews() {
        this.captureButton = (ImageButton) this.findViewById(R.id.ib_capture);
        this.confirmLayout = (RelativeLayout) this.findViewById(R.id.layout_confirm);
        this.noteView = (TextView) this.findViewById(R.id.tv_note);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_capture:
                // Disabled so the button cannot start another capture while one is in progress.
                this.captureButton.setEnabled(false);
                AppUtils.clearCache(this);
                camera.takePicture(null, null, this.pictureCallback);
                // Only one progress dialog is kept, and a new one is shown unless the current one
                // is still showing. Both result paths dismiss it.
                if (this.processingDialog == null || !this.processingDialog.isShowing()) {
                    this.processingDialog = ProgressDialogs.showProgressDialog(this.activity, "", "正在处理图片");
                }
                break;
            case R.id.bt_retake:
                // The camera stops its preview after takePicture, so retaking restarts it and
                // swaps the confirm bar back for the capture button.
                camera.startPreview();
                this.captureButton.setVisibility(View.VISIBLE);
                this.confirmLayout.setVisibility(View.GONE);
                break;
            case R.id.bt_use:
                // A toast and finish happen only when no data exists and the activity is not
                // already finishing; otherwise an OK result carrying imageData is set.
                if(imageData == null && !isFinishing()){
                    ToastUtils.showShortToast((Context) this, "拍照失败，请重试");
                    this.finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data_byte", imageData);
                    this.setResult(Activity.RESULT_OK, intent);
                    this.finish();
                }
                break;
            case R.id.tv_cancel:
                // Releasing here as well as in onPause is harmless, because releaseCamera nulls
                // the camera after the first call.
                this.releaseCamera();
                if (!this.isFinishing()) {
                    this.finish();
                }
                break;
        }
    }

    private void setupCamera() {
        this.camera = openCamera();
        // An active activity without a camera shows AlertDialogHelper's finish prompt instead of
        // configuring anything.
        if (this.camera == null && active) {
            AlertDialogHelper.showFinishPrompt(this);
        } else {
            AppLogger.info(TAG, "Width:" + this.screenWidth + "; Height:" + this.screenHeight);
            // Three attempts follow, each run only if the previous one threw: screen-based sizes,
            // then the camera's current preview size, then the candidate list. A failure in
            // setParameters moves on to the next attempt.
            Camera.Parameters parameters = null;
            boolean needOtherAttempt = true;
            int i;
            Camera.Size size;
            if (needOtherAttempt) {
                try {
                    parameters = this.camera.getParameters();
                    this.camera.setDisplayOrientation(90);// 旋转90度；
                    // Sizes are set from the screen with width and height exchanged, so a
                    // 1080x1920 screen requests 1920x1080 for both picture and preview.
                    this.pictureWidth = this.screenHeight;
                    this.pictureHeight = this.screenWidth;
                    this.previewWidth = this.screenHeight;
                    this.previewHeight = this.screenWidth;
                    parameters.setPictureSize(this.pictureWidth, this.pictureHeight);
                    parameters.setPictureFormat(0x100);// ImageFormat.JPEG
                    parameters.setPreviewSize(this.previewWidth, this.previewHeight);
                    parameters.setJpegQuality(100);
                    this.camera.setParameters(parameters);
                    needOtherAttempt = false;
                } catch (Exception e) {
                    needOtherAttempt = true;
                }
            }
            if (needOtherAttempt) {
                try {
                    parameters = this.camera.getParameters();
                    // Reuses the camera's current preview size but sets it exchanged: a current
                    // 640x480 is stored as previewWidth 640 and requested as 480x640 for preview
                    // and picture.
                    Camera.Size previewSize = parameters.getPreviewSize();
                    this.previewWidth = previewSize.width;
                    this.previewHeight = previewSize.height;
                    this.pictureWidth = this.previewWidth;
                    this.pictureHeight = this.previewHeight;
                    parameters.setPictureSize(this.pictureHeight, this.pictureWidth);
                    parameters.setPictureFormat(0x100);// ImageFormat.JPEG
                    parameters.setPreviewSize(this.previewHeight, this.previewWidth);
                    parameters.setJpegQuality(100);
                    this.camera.setParameters(parameters);
                    needOtherAttempt = false;
                } catch (Exception e) {
                    needOtherAttempt = true;
                }
            }
            if (needOtherAttempt) {
                try {
                    parameters = this.camera.getParameters();
                    List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
                    List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();

                    // Picks the first candidate present in the supported preview sizes; found
                    // breaks the inner loop and then the outer one. If none match, the preview
                    // fields keep whatever earlier attempts left.
                    boolean found = false;
                    for (i = 0; i < this.candidateSizes.length; ++i) {
                        int x = this.candidateSizes[i].getWidth();
                        int y = this.candidateSizes[i].getHeight();
                        Iterator previewSizeIterator = previewSizes.iterator();
                        while (previewSizeIterator.hasNext()) {
                            size = (Camera.Size) previewSizeIterator.next();
                            if (x != size.width || y != size.height) {
                                continue;
                            }
                            // The size is stored exchanged and exchanged back when set, so a
                            // supported 1280x720 gives previewWidth 720 and previewHeight 1280 and
                            // requests 1280x720.
                            this.previewWidth = y;
                            this.previewHeight = x;
                            found = true;
                            break;
                        }
                        if (!found) {
                            continue;
                        }
                        break;
                    }

                    // The same search runs over supported picture sizes; found is reset so that a
                    // preview match does not end it early.
                    found = false;
                    for (i = 0; i < this.candidateSizes.length; ++i) {
                        int x = this.candidateSizes[i].getWidth();
                        int y = this.candidateSizes[i].getHeight();
                        Iterator pictureSizeIterator = pictureSizes.iterator();
                        while (pictureSizeIterator.hasNext()) {
                            Camera.Size pictureSize = (Camera.Size) pictureSizeIterator.next();
                            if (x != pictureSize.width || y != pictureSize.height) {
                                continue;
                            }
                            this.pictureWidth = y;
                            this.pictureHeight = x;
                            found = true;
                            break;
                        }
                        if (!found) {
                            continue;
                        }
                        break;
                    }
                    parameters.setPictureSize(this.pictureHeight, this.pictureWidth);
                    parameters.setPictureFormat(0x100);
                    parameters.setPreviewSize(this.previewHeight, this.previewWidth);
                    parameters.setJpegQuality(100);

                    this.camera.setParameters(parameters);
                    needOtherAttempt = false;
                } catch (Exception e) {
                    AppLogger.logThrowable(TAG, e);
                    // Every attempt failed, so the user is told the phone cannot use this capture
                    // and is asked to photograph the document and upload it from the album. No
                    // preview is attached.
                    String sb = "您好，您的手机暂不支持此拍照功能,"
                            + "请将证件正面用手机拍照后，使用‘从相册中获取’功能上传证件，"
                            + "感谢您使用路安通";
                    AlertDialogHelper.showConfirm(this.activity, sb, true);
                    return;
                }
            }
            this.cameraPreview = new CameraPreview(this, this.camera);
            FrameLayout previewContainer = (FrameLayout) this.findViewById(R.id.layout_preview1);
            // The container is as tall as the screen, and its width scales pictureHeight by
            // screenHeight/pictureWidth. For example, pictureWidth 640 and pictureHeight 480 on a
            // 1920-high screen give a ratio of 0.333 and a width of 1440.
            float ratio = (float) (1.0 * this.pictureWidth / this.screenHeight);
            int containerWidth = (int) Math.round(1.0 * this.pictureHeight / ratio);
            int containerHeight = this.screenHeight;
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
            previewContainer.setLayoutParams(containerParams);
            FrameLayout layout = (FrameLayout) this.findViewById(R.id.layout_preview);

            this.layoutWidth = this.screenWidth;

            this.layoutHeight = Math.round(this.layoutWidth * 22.0F / 15.0F);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    this.layoutWidth, this.layoutHeight);
            layout.setLayoutParams(layoutParams);

            // Inserted at index 0, which onPause removes again, so each resume adds one fresh
            // preview.
            previewContainer.addView(this.cameraPreview, 0);
        }
    }

    public Camera openCamera() {
        Camera openedCamera = null;
        try {
            openedCamera = Camera.open();
        } catch (Exception e) {
            AppLogger.logThrowable(TAG, e);
        }
        return openedCamera;
    }

    final void processImage(String path) {
        // A still-running downsample is cancelled so that only the newest task reports to a result
        // callback.
        if (this.processTask != null && this.processTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.processTask.cancel(true);
        }
        HeadImageResultCallback comp = new HeadImageResultCallback(this, path);
        this.processTask = new ImageDownsampleTask(this.activity, comp);
        // The result callback keeps the path, which the task reads through getSourcePath.
        this.processTask.execute(new Void[0]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // finish does not stop the rest of onResume, so the timer and setupCamera still run.
        if (!this.hasCameraFeature(this)) {
            ToastUtils.showShortToast((Context) this, "您没有摄像头");
            this.finish();
        }
        // onPause cancels and clears the timer, so each resume creates a new one that requests
        // autofocus at once and then every 2500 ms.
        if (this.focusTimer == null) {
            this.focusTimer = new Timer();
        }
        if (this.focusTimer != null) {
            HeadImageAutoFocusTask task = new HeadImageAutoFocusTask(this);
            this.focusTimer.schedule(task, 0L, 2500L);
        }
        // The camera is opened after the focus timer starts; the autofocus task skips its runs
        // until cameraPreview exists.
        this.setupCamera();
    }

    private boolean hasCameraFeature(Context con) {
        PackageManager packageManager = con.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);// has camera
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.releaseCamera();
        if (this.focusTimer != null) {
            this.focusTimer.cancel();
            this.focusTimer = null;
        }
        // This fails when setupCamera attached no preview; the exception is only logged.
        try {
            FrameLayout previewContainer = (FrameLayout) this.findViewById(R.id.layout_preview1);
            previewContainer.removeViewAt(0);
        } catch (Exception e) {
            AppLogger.logError(TAG, "", e);
        }
    }

    private synchronized void releaseCamera() {
        // The preview callback is cleared before stopping and releasing, and the field is then
        // nulled, so repeat calls do nothing.
        if (this.camera != null) {
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        // Only this key event combination is consumed, setting a cancelled result and finishing;
        // all other events go to the default dispatch.
        if (event.getAction() == 1 && event.getKeyCode() == 4) {
            this.setResult(Activity.RESULT_CANCELED);
            this.finish();
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    @Override
    public void initView() {
        // Title for this page, read from string resources.
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_camera_head);
    }
}
