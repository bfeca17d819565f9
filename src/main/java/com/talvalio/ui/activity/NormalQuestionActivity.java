package com.talvalio.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;

/**
 * 常见问题页面
 */
public class NormalQuestionActivity extends BaseActivity {
    WebView webView;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_question);
        setPageInfo(this, getResources().getString(R.string.activity_normal_question));

        initViews();
        // Loads a bundled local page from the app's assets.
        loadUrl("file:///android_asset/nomal_question.html");
    }

    /**
     * The clients and settings are applied before loadUrl so the first page load uses them.
     */
    private void loadUrl(String url) {
        NormalQuestionChromeClient webChromeClient = new NormalQuestionChromeClient(this);
        //设置状态响应
        webView.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webView.getSettings();
        //设置自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new NormalQuestionWebClient(this));
        webView.loadUrl(url);
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.wv_normalQuestion);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("");

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        // Sets the page title used for page statistics, separate from the visible title, which
        // initViews clears.
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_normal_question);
    }
}
