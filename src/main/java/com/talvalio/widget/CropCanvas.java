package com.talvalio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示待裁剪的头像图片
 */
public class CropCanvas extends ImageView {

    public CropCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 保存一份副本，调用方可以回收原图 */
    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }
}
