/*
 * Click handler for the retry button on the empty view shown over a WebView; it removes the tip
 * and the empty view, then reloads the page, and clicks on any other view do nothing.
 */
package com.drarinor.chinapost.biz.util;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.drarinor.applib.helper.TipManager;
import com.drarinor.chinapost.R;

final class WebViewRetryListener implements android.view.View.OnClickListener {
	final WebView webView;
	
	WebViewRetryListener(WebView webView){
		this.webView=webView;
	}

	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.epo_btn_emptyAction){
			TipManager.removeTip((ViewGroup)DialogHelper.emptyView.getParent());
			DialogHelper.removeEmptyView(webView);
			webView.reload();
		}
		
	}

}
