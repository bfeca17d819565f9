/*
 * Full-screen camera screen that takes one picture and returns its bytes to the caller. onResume
 * starts a repeating auto-focus timer and opens and configures the camera through setupCamera.
 * onPause releases the camera, stops the timer and removes the preview view. The capture button
 * disables itself, shows a progress dialog and calls takePicture with a CustomizePictureCallback.
 * startProcessing runs an ImageDownsampleTask that reports to CustomizeCameraResultCallback. The
 * "use" button returns the pictureData field as the "data_byte" extra with RESULT_OK, and Back
 * returns RESULT_CANCELED.
 */
package com.talvalio.ui.activity.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import java.util.List;
import java.util.Timer;

/**
 * 自定义照相机主界面
 *
 */
public class CustomizeCameraActivity extends BaseActivity {

    private static final String TAG = "CustomizeCameraActivity";
    int screenHeight;// 屏幕高度
    int screenWidth;// 屏幕宽度
    int pictureHeight;// 图片高度
    int pictureWidth;// 图片宽度
    private int previewHeight;// 预览高度
    private int previewWidth;// 预览宽度
    int layoutHeight;// 摄像头显示窗体高度
    int layoutWidth;// 摄像头显示窗体宽度
    /**
     * Created in onResume, then cancelled and set to null in onPause, so each resume schedules on
     * a fresh timer.
     */
    private Timer timer = null;
    private TextView noteView;
    private Camera camera;
    CameraPreview preview;
    private ImageButton captureButton;
    private RelativeLayout confirmLayout;
    /**
     * The most recent downsample task; startProcessing cancels it first if it is still running.
     */
    private ImageDownsampleTask processTask;
    /**
     * activity本身。用于回调事件的监听
     */
    Activity activity = this;
    /**
     * 上传回调函数
     */
    String callbackName = null;
    /**
     * 指定拍照的类型
     */
    String resourceName = null;
    /**
     * 是否需要压缩
     */
    boolean needCompress = true;

    /**
     * Portrait width and height pair, used only by the third sizing attempt in setupCamera.
     */
    private class PictureSize {
        int width;
        int height;

        public PictureSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Candidates in order of preference, written as portrait width by height. setupCamera compares
     * them with the landscape camera sizes after swapping width and height.
     */
    private PictureSize sizes[] = {new PictureSize(720, 1280),
            new PictureSize(480, 640)};
    ProgressDialog processingDialog = null;// 等待的动画进度条
    byte[] pictureData = null;// 图片数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView, so these window flags are
        // set before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_customize_camera);

        // The views are bound before readIntentExtras because that method may hide noteView.
        bindViews();
        //读取屏幕宽度，高度，回调函数
        readIntentExtras();
        super.onCreate(savedInstanceState);
        setPageInfo(this, getResources().getString(R.string.activity_capture_license_picture));
    }

    /**
     * 读取屏幕宽度，高度，回调函数
     */
    private void readIntentExtras() {
        screenHeight = DensityUtil.getScreenHeight(this);
        screenWidth = DensityUtil.getScreenWidth(this);

        callbackName = getIntent().getStringExtra("callback");
        resourceName = getIntent().getStringExtra("resource");
        // Compression is switched off only for the exact string "false" under the "needCrompress"
        // key; a missing extra keeps it on.
        if ("false".equals(getIntent().getStringExtra("needCrompress"))) {
            needCompress = false;
        }
        // When the caller asks for a head image, the note text is hidden.
        if (getIntent().getBooleanExtra("getUserHeadImg", false)) {
            noteView.setVisibility(View.GONE);
        }

    }

    private void bindViews() {
        captureButton = (ImageButton) findViewById(R.id.ib_capture);
        confirmLayout = (RelativeLayout) findViewById(R.id.layout_confirm);
        noteView = (TextView) findViewById(R.id.tv_note);
    }

    /**
     * 相机按钮点击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_use:
                // When there is no data and the screen is not already finishing, the user gets a
                // toast and the screen closes without setting a result.
                if (this.pictureData == null && !this.isFinishing()) {
                    ToastUtils.showShortToast(this, "拍照失败，请重试");
                    this.finish();
                    break;
                }
                Intent intent = new Intent();
                //把照片数据写入到intent中
                intent.putExtra("data_byte", pictureData);
                setResult(RESULT_OK, intent);
                //关闭自定义相机
                this.finish();
                break;
            case R.id.ib_capture:
                // The button is disabled before calling takePicture so that a second tap cannot
                // start another capture while this one is pending.
                captureButton.setEnabled(false);
                AppUtils.clearCache(this);
                // 拍照并回调处理照片数据，1.快门按下调用方法2.快门关闭方法3.接收压缩原始数据的回调方法
                camera.takePicture(null, null, this.pictureCallback);

                // An already visible dialog is reused, so repeated taps never stack two progress
                // dialogs.
                if (this.processingDialog == null
                        || !this.processingDialog.isShowing()) {
                    this.processingDialog = ProgressDialogs.showProgressDialog(
                            activity, "", "正在处理图片");

                }
                break;
            case R.id.bt_retake:
                // Retake restarts the preview and swaps the confirm buttons back for the capture
                // button.
                camera.startPreview();
                captureButton.setVisibility(View.VISIBLE);
                confirmLayout.setVisibility(View.GONE);
                break;
            case R.id.bt_cancel:
                // The camera is released here without waiting for onPause; releaseCamera checks
                // for null, so the later call in onPause does nothing.
                this.releaseCamera();
                if (!this.isFinishing()) {
                    this.finish();
                }
                break;
        }
    }

    /**
     * 用来设置预览大小以及拍摄出来的图片大小
     */
    private void setupCamera() {

        // Sizing makes up to three attempts in order: the screen size, then the camera's current
        // preview size, then the candidates in sizes. Each later attempt runs only if the one
        // before it threw.
        camera = openCamera();
        // When opening failed while the screen is active, a finish prompt is shown and setup
        // stops.
        if (camera == null && this.active) {
            AlertDialogHelper.showFinishPrompt(this);
            return;
        } else {
            AppLogger.debug(TAG, "Width:" + screenWidth + "; Height:"
                    + screenHeight);
            /*
             * To take a picture with your desired size, choose your picture from
			 * SupportedPictureSizes as following: （这是一种设置preview和图片大小的方法）
			 */
            boolean success = false;

            try {
                // 初始化相机参数

                Camera.Parameters parameters = camera.getParameters();
                //获取屏幕的高度和宽度
                pictureHeight = screenHeight;
                // First attempt: the screen dimensions are used directly for both the picture and
                // the preview. Any exception from these calls leads on to the second attempt.
                pictureWidth = screenWidth;
                previewHeight = pictureHeight;
                previewWidth = pictureWidth;
                // 设置图片大小、格式
                parameters.setPictureSize(pictureWidth, pictureHeight); // 设置图片大小
                parameters.setPictureFormat(ImageFormat.JPEG);// 设置图片格式
                parameters.setPreviewSize(previewWidth, previewHeight);// 设置预览大小
                parameters.setJpegQuality(100);
                camera.setParameters(parameters);
                success = true;
            } catch (Exception e) {
                success = false;
            }
            if (!success) {
                try {
                    // 初始化相机参数
                    success = false;
                    Camera.Parameters parameters = camera.getParameters();
                    // Second attempt: the preview size the camera already reports is used for the
                    // picture as well.
                    Camera.Size size = parameters.getPreviewSize();

                    previewHeight = size.height;
                    previewWidth = size.width;
                    pictureHeight = previewHeight;
                    pictureWidth = previewWidth;
                    // 设置图片大小、格式
                    parameters.setPictureSize(pictureWidth, pictureHeight); // 设置图片大小
                    parameters.setPictureFormat(ImageFormat.JPEG);// 设置图片格式
                    parameters.setPreviewSize(previewWidth, previewHeight);// 设置预览大小
                    parameters.setJpegQuality(100);
                    camera.setParameters(parameters);
                    success = true;
                } catch (Exception e) {
                    success = false;
                }
            }
            if (!success) {
                try {
                    // 初始化相机参数
                    success = false;
                    Camera.Parameters parameters = camera.getParameters();
                    List<Camera.Size> previewSizes = parameters
                            .getSupportedPreviewSizes();
                    List<Camera.Size> pictureSizes = parameters
                            .getSupportedPictureSizes();

                    // Takes the first candidate whose swapped dimensions appear among the
                    // supported preview sizes. For example, candidate 720x1280 matches a camera
                    // size of 1280x720, which gives previewWidth 1280 and previewHeight 720.
                    for (int i = 0; i < sizes.length; i++) {
                        int width = sizes[i].getWidth();
                        int height = sizes[i].getHeight();
                        for (Camera.Size size : previewSizes) {
                            if (width == size.height && height == size.width) {
                                previewHeight = width;
                                previewWidth = height;
                                success = true;
                                break;
                            }
                        }
                        if (success) {
                            break;
                        }
                    }
                    // The flag is reset so the picture-size search records its own match. If no
                    // candidate matches, the fields keep whatever an earlier attempt assigned.
                    success = false;
                    for (int i = 0; i < sizes.length; i++) {
                        int width = sizes[i].getWidth();
                        int height = sizes[i].getHeight();
                        for (Camera.Size size : pictureSizes) {
                            if (width == size.height && height == size.width) {
                                pictureHeight = width;
                                pictureWidth = height;
                                success = true;
                                break;
                            }
                        }
                        if (success) {
                            break;
                        }
                    }
                    // 设置图片大小、格式
                    parameters.setPictureSize(pictureWidth, pictureHeight); // 设置图片大小
                    parameters.setPictureFormat(ImageFormat.JPEG);// 设置图片格式
                    parameters.setPreviewSize(previewWidth, previewHeight);// 设置预览大小
                    parameters.setJpegQuality(100);
                    camera.setParameters(parameters);

                } catch (Exception e) {
                    AppLogger.logThrowable(TAG, e);
                    AlertDialogHelper.create(activity);
                    AlertDialogHelper.showConfirm(activity, "您好，您的手机暂不支持此拍照功能,请将证件正面用手机拍照后，使用‘从相册中获取’功能上传证件，感谢您使用畅途助手", true);
                    return;
                }
            }

            preview = new CameraPreview(this, camera);// 创建Preview view
            FrameLayout previewContainer = (FrameLayout) findViewById(R.id.layout_preview1);
            // Scales the picture width to the screen height. For example, pictureHeight 720 on a
            // 1080-pixel screen gives a ratio of about 0.667, so a picture 1280 wide gives a
            // container 1920 wide.
            float ratio = (float) (pictureHeight * 1.0 / screenHeight);
            int midWidth = (int) Math.round(pictureWidth * 1.0 / ratio);
            previewContainer.setLayoutParams(new RelativeLayout.LayoutParams(midWidth,
                    screenHeight));

            FrameLayout layout = (FrameLayout) findViewById(R.id.layout_preview);
            layoutHeight = screenHeight;
            // The frame is sized at a 22:15 width-to-height ratio of the screen height; a height
            // of 1080 gives 1080 * 22 / 15 = 1584.
            layoutWidth = Math.round(layoutHeight * 22 / 15f);
            layout.setLayoutParams(new RelativeLayout.LayoutParams(layoutWidth,
                    layoutHeight));
            // The preview is inserted at index 0 so that onPause can remove exactly this view with
            // removeViewAt(0).
            previewContainer.addView(preview, 0);

        }
    }

    /**
     * Returns the result of Camera.open(), which is null when there is no back-facing camera. If
     * opening throws, the exception is logged and null is returned.
     */
    public Camera openCamera() {
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            AppLogger.logThrowable(TAG, e);
        }
        return camera;
    }

    /**
     * Passed to takePicture as the JPEG callback, which is the third argument.
     */
    private Camera.PictureCallback pictureCallback = new CustomizePictureCallback(this);

    /**
     * 设置任务，并通过任务来回调处理数据
     */
    final void startProcessing(String suffix) {
        // Only a task still running is cancelled, and cancel(true) allows its thread to be
        // interrupted. A finished or pending task is simply replaced.
        if (processTask != null
                && processTask.getStatus() == AsyncTask.Status.RUNNING) {
            processTask.cancel(true);
        }

        CustomizeCameraResultCallback cb = new CustomizeCameraResultCallback(
                this, suffix);
        processTask = new ImageDownsampleTask(activity, cb);

        processTask.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // finish only requests that the screen close, so the focus timer and setupCamera below
        // still run during this call.
        if (!hasCamera(this)) {
            ToastUtils.showShortToast(this, "您没有摄像头");
            //退出自定义相机
            this.finish();
        }
        // 开启自动对焦任务
        if (timer == null) {
            timer = new Timer();
        }
        if (timer != null) {
            // The auto-focus task runs at once and then every 2500 ms on the timer's own thread,
            // until onPause cancels the timer.
            timer.schedule(new AutoFocusTask(this), 0, 2500);
        }
        setupCamera();

    }

    private boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
        // 取消自动对焦
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // 清除上次添加的preview
        try {
            // Removes the preview that setupCamera added at index 0, so the next resume does not
            // stack a second one. A failure here is only logged.
            FrameLayout layout = (FrameLayout) findViewById(R.id.layout_preview1);
            layout.removeViewAt(0);
        } catch (Exception e) {
            AppLogger.logError(TAG, "", e);
        }
    }

    /**
     * Synchronized on the activity. It stops the preview, detaches the preview callback, releases
     * the camera and sets the field to null, so repeated calls do nothing. If any step throws, the
     * error is logged and the field keeps its reference.
     */
    private synchronized void releaseCamera() {
        // 释放相机资源
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            } catch (Exception e) {
                AppLogger.logThrowable(TAG, e);
            }

        }
    }

    /**
     * 截拦返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean res = false;
        // Back is handled only on key release: the result is set to RESULT_CANCELED and the screen
        // closes. Every other event, including the Back key-down, goes to super.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int key = event.getKeyCode();
            if (key == KeyEvent.KEYCODE_BACK) {
                setResult(RESULT_CANCELED);
                this.finish();
                res = true;
            } else {
                res = super.dispatchKeyEvent(event);
            }
        } else {
            res = super.dispatchKeyEvent(event);
        }
        return res;
    }

    @Override
    public void initView() {
        // Sets the inherited pageTitle from a string resource.
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_camera_license);

    }
}
