package com.talvalio.base;

import android.text.TextUtils;

class SetTitleRunnable2 implements Runnable {

    final JsCommandListener listener;

    SetTitleRunnable2(JsCommandListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String title = listener.fragment.webView.getTitle();
        if (!TextUtils.isEmpty(title))
            listener.fragment.titleView.setText(title);
    }
}
