package com.talvalio.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvalio.R;
import com.talvalio.base.BaseActivity2;
import com.talvalio.base.BaseWebViewFragment;
import com.talvalio.common.Constants;
import com.talvalio.common.manager.WebviewManager;

/**
 * 通用网页：承载BaseWebViewFragment
 */
public class CommonWebViewFragmentActivity extends BaseActivity2 {

    private BaseWebViewFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setParentAndTag(this, getString(R.string.activity_common_webview));
        setContentView(R.layout.activity_fragment_container);
        Intent intent = getIntent();
        webFragment = new BaseWebViewFragment.Builder()
                .setFragmentManager(getSupportFragmentManager())
                .setTag(BaseWebViewFragment.class.getSimpleName())
                .setContainerId(R.id.layout_fragmentContainer)
                .setUrl(WebviewManager.resolveIntentUrl(this, intent.getStringExtra("url")))
                .setFromPush(intent.getBooleanExtra("isPush", false))
                .setHideTitle(intent.getBooleanExtra(Constants.IntentExtraKeys.INTENT_EXTRA_KEY_IS_NEED_HIDE_TITLE_LAYOUT, false))
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        webFragment.handleBackPressed();
    }
}
