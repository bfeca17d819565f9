/*
 * SurfaceView that shows the live image of a Camera passed in by the caller. The surface callbacks
 * attach the camera to this view's holder and start the preview. A size or format change stops the
 * preview, restarts it and then requests autofocus. A tap on the view also calls autoFocus through
 * PreviewClickListener, and AutoFocusListener handles the result through the package-visible
 * camera field.
 */
package com.talvalio.widget;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drarinor.applib.util.AppLogger;

import java.io.IOException;

/**
 * 摄像头预览视图
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder mHolder;
    /**
     * Package-visible so AutoFocusListener can cancel focus on this same camera.
     */
    Camera mCamera;
    private Camera.AutoFocusCallback myAutoFocusCallback = new AutoFocusListener(this);

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.mCamera = camera;
        mHolder = getHolder();
        setFocusable(true);
        setOnClickListener(new PreviewClickListener(this));
        mHolder.addCallback(this);
        // Push buffers are needed for camera preview on older Android releases; newer releases set
        // the type themselves and ignore this call.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Fixes the surface buffer at 100 by 100 pixels; the system scales it to whatever size the
        // view is laid out at.
        mHolder.setFixedSize(100, 100);
        camera.cancelAutoFocus();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            AppLogger.debug("DG_DEBUG", "Error setting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }


    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        if (mHolder.getSurface() == null) {// preview surface does not exist
            return;
        }
        // stop preview before making changes
        try {
            // Errors are swallowed here because the preview may not be running when the surface
            // changes.
            mCamera.stopPreview();
        } catch (Exception e) {
        }
        // start preview with new settings
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
            autoFocus();
        } catch (Exception e) {
            AppLogger.debug("DG_DEBUG", "Error starting camera preview: " + e.getMessage());
        }
    }

    public void autoFocus() {
        if (mCamera == null) {
            return;
        }
        try {
            // autoFocus can throw if the camera is not previewing; the error is logged instead of
            // reaching the click handler.
            mCamera.autoFocus(myAutoFocusCallback);
        } catch (Exception ex) {
            AppLogger.logError("CameraPreview", "摄像头自动对焦报错", ex);
        } finally {
            AppLogger.error("CameraPreview", "摄像头自动对焦报错");
        }
    }
}
