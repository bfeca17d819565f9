/*
 * Extends SimpleAdapter so that image values in the data maps are loaded as URLs through
 * FinalBitmap, rather than handled by the default image binding. A resource id of -1 means no
 * placeholder was given and is replaced by the common loading or failure drawable on the first
 * image bind. An empty value or a null FinalBitmap leaves the ImageView untouched.
 */
package com.talvalio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.talvalio.R;
import com.talvalio.util.PhotoCache;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class SimpleAdapterImageViewAble extends SimpleAdapter {

    private FinalBitmap finalBitmap;
    private int loadingImgRsId = -1;
    private int loadFailImgRsId = -1;

    public SimpleAdapterImageViewAble(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to, FinalBitmap finalBitmap, int loadingImgRsId, int loadFailImgRsId) {
        super(context, data, resource, from, to);
        this.finalBitmap = finalBitmap;
        this.loadingImgRsId = loadingImgRsId;
        this.loadFailImgRsId = loadFailImgRsId;
    }

    public SimpleAdapterImageViewAble(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to, FinalBitmap finalBitmap) {
        // Uses -1 for both placeholders, so the common loading and failure drawables are used.
        this(context, data, resource, from, to, finalBitmap, -1, -1);
    }

    @Override
    public void setViewImage(ImageView v, String value) {
        // The defaults are resolved lazily and stored, so this check replaces -1 only once.
        if (loadingImgRsId == -1) {
            loadingImgRsId = R.drawable.img_common_loading;
        }
        if (loadFailImgRsId == -1) {
            loadFailImgRsId = R.drawable.img_common_load_failed;
        }
        // Nothing is loaded for an empty value or a missing loader, so a recycled ImageView keeps
        // whatever image it showed before.
        if (!TextUtils.isEmpty(value) && finalBitmap != null) {
            finalBitmap.display(v, value, PhotoCache.loadResourceBitmap2(loadingImgRsId), PhotoCache.loadResourceBitmap2(loadFailImgRsId));
        }
    }
}
