/*
 * Replacement for afinal's FinalBitmap (net.tsz.afinal), which no registry serves: loads a bitmap from a URL or a
 * file on a background thread into an ImageView, showing the loading image meanwhile and the failure image when it
 * cannot be loaded. Paused, it starts no new loads.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
    private static final ExecutorService loader = Executors.newFixedThreadPool(3);

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Bitmap loadingImage;
    private Bitmap loadfailImage;
    private volatile boolean paused;

    private FinalBitmap(Context context) {
        this.context = context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context.getApplicationContext());
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = BitmapFactory.decodeResource(context.getResources(), resId);
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        loadfailImage = BitmapFactory.decodeResource(context.getResources(), resId);
        return this;
    }

    /** afinal's cache and size settings; this replacement keeps no cache, so they change nothing */
    public FinalBitmap configMemoryCachePercent(float percent) {
        return this;
    }

    public FinalBitmap configBitmapMaxHeight(int height) {
        return this;
    }

    public FinalBitmap configBitmapMaxWidth(int width) {
        return this;
    }

    public FinalBitmap configDiskCacheSize(int size) {
        return this;
    }

    public FinalBitmap configRecycleImmediately(boolean recycle) {
        return this;
    }

    public void clearCache() {
    }

    public void display(ImageView view, String uri) {
        display(view, uri, null, null);
    }

    public void display(final ImageView view, final String uri, Bitmap loading, final Bitmap loadfail) {
        view.setImageBitmap(loading != null ? loading : loadingImage);
        view.setTag(uri);
        if (paused || uri == null || uri.isEmpty()) {
            return;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = uri.contains("://") ? new URL(uri).openStream()
                        : new java.io.FileInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // shown as failed below
                }
                final Bitmap result = bitmap != null ? bitmap : loadfail != null ? loadfail : loadfailImage;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(view.getTag())) {
                            view.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }
}
