package com.talvalio.base;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;

/**
 * BaseWebViewFragment的WebChromeClient：页面通过prompt发来的事件，以及网页选择文件
 */
class ChromeClient extends WebChromeClient {

    final BaseWebViewFragment fragment;

    ChromeClient(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        view.post(new SendEventRunnable(this, message));
        result.confirm();
        return true;
    }

    // 选择文件（4.1-4.4）
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        fragment.fileChooserCallback = uploadMsg;
        File file = new File(fragment.activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        fragment.capturePath = file.getAbsolutePath();
        fragment.startActivityForResult(chooser(file), 3);
    }

    // 选择文件（5.0以上）
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        fragment.filePathCallback = filePathCallback;
        fragment.startActivityForResult(chooser(fragment.createTempImageFile()), 4);
        return true;
    }

    private Intent chooser(File cameraFile) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        Intent chooser = Intent.createChooser(pick, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        return chooser;
    }
}
