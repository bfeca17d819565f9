package com.talvalio.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.ui.CropPicture.RectangleActivity;
import com.talvalio.ui.activity.camera.CustomizeCameraActivity;
import com.talvalio.util.PhotoUtil;

/**
 * 拍照（返回23，fileData）或从图库选图并裁剪（返回24，cropImagePath）
 */
public class PickAndCropPhotoActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CAMERA = 10;
    private static final int REQUEST_CROP = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageInfo(this, getString(R.string.activity_pick_photo));
        setContentView(R.layout.activity_pick_photo);
        findViewById(R.id.bt_camera).setOnClickListener(this);
        findViewById(R.id.bt_gallary).setOnClickListener(this);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_camera) {
            Intent intent = new Intent(this, CustomizeCameraActivity.class);
            intent.putExtra("needCrompress", getIntent().getStringExtra("needCrompress"));
            startActivityForResult(intent, REQUEST_CAMERA);
        } else if (v.getId() == R.id.bt_gallary) {
            PhotoUtil.startImagePicker(this);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            setResult(23, data);
            finish();
        } else if (requestCode == PhotoUtil.REQUEST_GALLERY && data.getData() != null) {
            Intent crop = new Intent(this, RectangleActivity.class);
            crop.putExtra("picFile", getPath(data.getData()));
            startActivityForResult(crop, REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP) {
            setResult(24, new Intent().putExtra("cropImagePath", data.getStringExtra("filePath")));
            finish();
        }
    }

    private String getPath(Uri uri) {
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        String path = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        if (cursor != null) {
            cursor.close();
        }
        return path;
    }

    @Override
    public void initView() {
    }
}
