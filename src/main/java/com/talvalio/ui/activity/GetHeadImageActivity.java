/*
 * A dialog-style page that lets the user take a head picture with the in-app camera or pick one
 * from the gallery. Camera results go straight back to the caller with result code 23. Gallery
 * picks are resolved to a file path, passed to CircleCutActivity for cropping, and the crop result
 * is returned with code 203. getRealPathFromUri turns document, content and file URIs into
 * file-system paths. It uses queryDataColumn to read the DATA column from a provider and the
 * authority checks at the end to tell providers apart.
 */
package com.talvalio.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.R;
import com.talvalio.ui.CropPicture.CircleCutActivity;
import com.talvalio.ui.activity.camera.HeadImageCameraActivity;
import com.talvalio.util.PhotoUtil;
import com.talvalio.widget.CropCanvas;

/**
 * 选择头像的页面
 */

public class GetHeadImageActivity extends Activity {
    /**
     * Request code for HeadImageCameraActivity; its result is forwarded to the caller with
     * RESULT_CAMERA.
     */
    public static final int REQUEST_CAMERA = 22;
    public static final int RESULT_CAMERA = 23;
    public static final int REQUEST_SPARE = 24;
    /**
     * Request code for CircleCutActivity; its data is forwarded to the caller with result code
     * 203.
     */
    public static final int REQUEST_CROP = 25;
    public static final String TEMP_IMAGE_NAME = "myHead_temp.jpg";
    private static final String TAG = GetHeadImageActivity.class.getSimpleName();

    private View contentView = null;
    private CropCanvas cropCanvas = null;
    private Bitmap headBitmap = null;
    private Bitmap tempBitmap = null;
    Handler handler = new GetHeadImageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_dialog_select_image, null);
        setContentView(contentView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Animation instructTranslate = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
        contentView.startAnimation(instructTranslate);
        // Stretches the dialog window to the full screen width.
        lp.width = DensityUtil.getScreenWidth(this); // 设置宽度
        dialogWindow.setAttributes(lp);
        initCropCanvas();
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化裁剪画布
     */
    private void initCropCanvas() {
        cropCanvas = (CropCanvas) findViewById(R.id.myCanvas);
        Bitmap mapOrigin = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
        cropCanvas.setBitmap(mapOrigin);
        // decodeResource can return null, hence the check before recycling.
        if (mapOrigin != null) {
            mapOrigin.recycle();
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_camera://selfCamera
                Intent intent = new Intent();
                intent.setClass(this.getApplicationContext(), HeadImageCameraActivity.class);
                // Tells the camera page that the picture is meant for the user's head image.
                intent.putExtra("getUserHeadImg", true);
                startActivityForResult(intent, REQUEST_CAMERA);
                break;
            case R.id.bt_gallary://gallery
                // The picker's result is handled in onActivityResult under request code 2.
                PhotoUtil.startImagePicker(this);
                break;
            case R.id.bt_cancel://cancel
                // Skips finish when the page is already closing.
                if (!isFinishing()) {
                    this.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 界面返回结果处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped entirely; super.onActivityResult is not reached
        // for them.
        if (resultCode != Activity.RESULT_OK) return;
        Intent it = null;
        switch (requestCode) {
            case REQUEST_CAMERA://照相界面返回
                setResult(RESULT_CAMERA, data);
                finish();
                break;
            // The picked URI is turned into a file path for the crop page. If the URI cannot be
            // resolved the path is null, and it is passed on as is.
            case 2://打开图库
                Uri uri = data.getData();
                if (uri == null) {
                    ToastUtils.showShortToast(this, R.string.can_not_get_picture_uri);
                    return;
                }
                String picFile = getRealPathFromUri(this, uri);
                it = new Intent();
                it.putExtra("picFile", picFile);
                it.setClass(this, CircleCutActivity.class);
                //启动裁剪页面
                startActivityForResult(it, REQUEST_CROP);
                break;
            case REQUEST_CROP://裁剪界面返回
                // The caller receives code 203 for a cropped gallery picture and 23 for a camera
                // picture, with the child page's data in both cases.
                setResult(203, data);
                finish();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Each bitmap is released only when it is set and not yet recycled.
        if (headBitmap != null && !headBitmap.isRecycled()) {
            headBitmap.recycle();
        }
        if (tempBitmap != null && !tempBitmap.isRecycled()) {
            tempBitmap.recycle();
        }
        super.onDestroy();
    }

    public String getFilePathFromUri(Context mContext, Uri uri) {
        String path = null;
        if (uri == null) {
            return path;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                // A negative index means the provider has no DATA column, so the path stays null.
                if (index > -1) {
                    path = cursor.getString(index);
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 根据uri获取图片的绝对路径
     *
     * @param context 上下文对象
     * @param uri     图片的Uri
     * @return 如果Uri对应的图片存在, 那么返回该图片的绝对路径, 否则返回null
     */
    @SuppressLint("NewApi")
    public String getRealPathFromUri(Context context, Uri uri) {
        Uri contentUri = null;
        String filePath = null;
        // The document branch needs API 19, where DocumentsContract appeared.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            if (isExternalStorageDocument(uri)) {
                // External storage ids look like primary:DCIM/a.jpg, which becomes the external
                // storage directory plus /DCIM/a.jpg. Other volumes leave the path null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) { // DownloadsProvider
                String documentId = DocumentsContract.getDocumentId(uri);
                // A raw: id already carries the path: raw:/sdcard/Download/a.jpg becomes
                // /sdcard/Download/a.jpg.
                if (documentId != null && documentId.startsWith("raw:")) {
                    filePath = documentId.substring(4);
                } else {
                    try {
                        // Otherwise the id must be a number, which is appended to the public
                        // downloads URI. A non-numeric or null id throws NumberFormatException,
                        // and the path becomes null.
                        Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                        filePath = queryDataColumn(context, downloadUri, null, null);
                    } catch (NumberFormatException e) {
                        filePath = null;
                    }
                }
            } else if (isMediaDocument(uri)) { // MediaProvider
                // 使用':'分割
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                // Media ids look like image:42. The prefix picks the image, video or audio table,
                // and 42 becomes the argument of the _ID selection.
                String type = split[0];
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {split[1]};
                filePath = queryDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是 content 类型的 Uri
            if (isGooglePhotosUri(uri)) { // 判断是否是google相册的图片，uri的authority是否是"com.google.android.apps.photos.content"
                // For Google Photos URIs, the last path segment is returned as the path.
                filePath = uri.getLastPathSegment();
            } else {
                filePath = queryDataColumn(context, uri, null, null);
            }

        } else if ("file".equalsIgnoreCase(uri.getScheme())) { // 如果是 file 类型的 Uri,直接获取图片对应的路径
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * Returns the DATA column of the first row the query yields, or null when the provider gives
     * no cursor or no rows. getColumnIndexOrThrow throws if the column is missing. The finally
     * block closes the cursor on every path, including the early null return.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = { column };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int columnIndex = cursor.getColumnIndexOrThrow(column);
            path = cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * @param uri the Uri to check
     * @return Whether the Uri authority is ExternalStorageProvider
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        // Each authority check compares against a fixed provider name, so a null authority gives
        // false.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri the Uri to check
     * @return Whether the Uri authority is DownloadsProvider
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri the Uri to check
     * @return Whether the Uri authority is MediaProvider
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri the Uri to check
     * @return Whether the Uri authority is Google Photos
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
}
