/*
 * Starts camera, gallery, document and crop activities for a photo, and converts images: EXIF
 * rotation to degrees, bitmap rotation, and Base64 to and from bitmaps. Launchers use
 * startActivityForResult with one of three request codes, so the calling activity's
 * onActivityResult receives the outcome. REQUEST_PICK is shared by startPhotoPicker,
 * startCropFromFile and cropImage; REQUEST_GALLERY is used by both branches of startImagePicker.
 * Camera launches also store the target file path in the activity's private preferences.
 */
package com.talvalio.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.drarinor.applib.util.AppLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoUtil {

    public final static int REQUEST_PICK = 1;
    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_GALLERY = 2;

    /**
     * Shows a two-item list dialog that closes on an outside touch; item taps go to a
     * PhotoDialogClickListener built with the activity, and the negative button only closes the
     * dialog.
     */
    public static void showPhotoDialog(final Activity activity) {
        String[] items ={"拍照", "选择"};

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle("上传行驶证");
        alertDialogBuilder.setItems(items, new PhotoDialogClickListener(activity));
        alertDialogBuilder.setNegativeButton("取消", null);

        AlertDialog dialog = alertDialogBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public static void startCamera(final Activity activity) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The photo goes to external storage under DCIM/Camera with a timestamped name, and
            // the directory is created first if absent.
            String filePath = dir + File.separator + buildPhotoFileName();
            File imageFile = new File(filePath);

            // commit() writes synchronously, so the path is stored under "photoPath" before the
            // camera activity starts and can be read back when its result arrives.
            activity.getPreferences(Context.MODE_PRIVATE).edit().putString("photoPath", filePath).commit();
            activity.startActivityForResult(IntentUtil.getTakePhotoIntent(imageFile), REQUEST_CAMERA);
        } catch (Exception e) {
            AppLogger.logError("PhotoUtil", "在拍照存储图片这个过程中出错", e);
        }
    }

    public static void startPhotoPicker(final Activity activity) {
        try {
            activity.startActivityForResult(IntentUtil.getPickPhotoIntent(), REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "photoPickerNotFoundText1", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Crops the given file through IntentUtil's crop intent; any failure shows a toast and is
     * logged.
     */
    public static void startCropFromFile(File file, final Activity activity) {
        try {
            activity.startActivityForResult(IntentUtil.getCropIntent(Uri.fromFile(file)), REQUEST_PICK);
        } catch (Exception e) {
            Toast.makeText(activity, "未找到裁剪照片的应用程序", Toast.LENGTH_SHORT).show();
            AppLogger.logError("PhotoUtil", "未找到裁剪照片的应用程序", e);
        }
    }


    public static String buildPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // "IMG" is quoted as a literal; a photo taken at 09:30:05 gets a name ending in
        // _093005.jpg, and two calls in the same second give the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Rotates with filtering, and createBitmap sizes the result to the rotated bounds, so 90
     * degrees turns 400 by 300 into 300 by 400. A null bitmap gives null.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotatedDegrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotatedDegrees);
        return bitmap == null ? null: Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),  matrix,  true);
    }

    /**
     * Encodes full-quality PNG bytes with Base64.DEFAULT, which wraps lines and ends with a
     * newline. Returns an empty string on failure, including a null bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = "";
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            byte[] bitmapBytes = baos.toByteArray();
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        } finally {
            StreamUtils.closeQuietly(baos);
        }
        return result;
    }

    /**
     * Null data throws inside the try and yields an empty string.
     */
    public static String bytesToBase64(byte[] data) {
        String result = "";
        try {
            result = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        } finally {
            StreamUtils.closeQuietly((Closeable) null);
        }
        return result;
    }

    /**
     * Returns null for null or empty input, for invalid Base64 (which is logged), and for bytes
     * BitmapFactory can't decode.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        Bitmap bitmap = null;
        ByteArrayInputStream bais = null;
        if(TextUtils.isEmpty(base64Data)) {
            return  null;
        }
        try {
            byte[] bytes = Base64.decode(base64Data.getBytes(), Base64.DEFAULT);
            bais = new ByteArrayInputStream(bytes);
            bitmap = BitmapFactory.decodeStream(bais);
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        } finally {
            if(bais != null) {
                try {
                    bais.close();
                } catch (Exception e) {
                    AppLogger.logThrowable("", e);
                }
            }
        }
        return bitmap;
    }

    /**
     * 启动图库中的图片文件
     *
     * @param activity
     */
    public static void startImagePicker(final Activity activity) {
        // KitKat (API 19) and later use ACTION_OPEN_DOCUMENT, while older versions use
        // ACTION_GET_CONTENT. A missing handler in either branch shows the toast.
        boolean kitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        try {
            if (kitKat) {
                startDocumentPick(activity);
            } else {
                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                photoPickerIntent.setType("image/*");
                photoPickerIntent.putExtra("return-data", true);
                activity.startActivityForResult(photoPickerIntent, REQUEST_GALLERY);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "photoPickerNotFoundText1", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 截取图片
     */
    public static void cropImage(Activity activity, Uri uri) {
        // Any exception, including no activity for the crop action, is only logged.
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");

            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");

            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 15);
            intent.putExtra("aspectY", 22);

            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 320);
            intent.putExtra("outputY", 240);

            intent.putExtra("noFaceDetection", false);
            // return-data asks the crop activity to put the bitmap in the result extras.
            intent.putExtra("return-data", true);

            activity.startActivityForResult(intent, PhotoUtil.REQUEST_PICK);
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
    }

    @TargetApi(19)
    private static void startDocumentPick(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PhotoUtil.REQUEST_GALLERY);
    }
    /**
     * Maps the EXIF orientation of the file at path to degrees: ROTATE_90, ROTATE_180 and
     * ROTATE_270 give 90, 180 and 270. Flips, transposes, a missing tag (read as -1) and an
     * unreadable file all give 0.
     */
    public static int readExifRotation(String path) {
        ExifInterface exif = null;
        try {
             exif = new ExifInterface(path);
        } catch (IOException e) {
            AppLogger.error("cannot read exif" + e);
        }
        int rotation = 0;
        int tag_orientation = ExifInterface.ORIENTATION_UNDEFINED;
        if (exif != null) {
            tag_orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        }
        if (tag_orientation != ExifInterface.ORIENTATION_UNDEFINED) {
            switch (tag_orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        }
        return rotation;
    }
}
