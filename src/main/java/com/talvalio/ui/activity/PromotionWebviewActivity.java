package com.talvalio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.talvalio.R;
import com.talvalio.base.BaseActivity2;
import com.talvalio.base.BaseWebViewFragment;
import com.talvalio.common.manager.WebviewManager;

/**
 * 活动弹窗：圆角网页，点关闭结束
 */
public class PromotionWebviewActivity extends BaseActivity2 implements View.OnClickListener {

    public static boolean isVisible = false;
    private BaseWebViewFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setParentAndTag(this, getString(R.string.activity_promotion_webview));
        setContentView(R.layout.activity_promotion_webview);
        findViewById(R.id.iv_close).setOnClickListener(this);
        webFragment = new BaseWebViewFragment.Builder()
                .setFragmentManager(getSupportFragmentManager())
                .setTag(BaseWebViewFragment.class.getSimpleName())
                .setContainerId(R.id.layout_fragmentContainer)
                .setWebView((WebView) findViewById(R.id.wv_promotion))
                .setUrl(WebviewManager.resolveIntentUrl(this, getIntent().getStringExtra("url")))
                .setFromPush(getIntent().getBooleanExtra("isPush", false))
                .setHideTitle(true)
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onPause() {
        isVisible = false;
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
