/*
 * Supplies chat-screen callbacks for KeFuManager: the FAQ action opens the app's own
 * NormalQuestionActivity through the manager's context and returns true, the top-right button's
 * default action is turned off, and the goods and other click events do nothing.
 */
package com.talvalio.widget.kefu;

import android.content.Intent;

import com.appkefu.lib.interfaces.KFCallBack;
import com.talvalio.ui.activity.NormalQuestionActivity;

class KeFuCallback implements KFCallBack {
	final KeFuManager manager;

	KeFuCallback(KeFuManager manager) {
		this.manager = manager;
	}

	@Override
	public Boolean useTopRightBtnDefaultAction() {
		return false;
	}

	@Override
	public void OnChatActivityTopRightButtonClicked() {

	}

	@Override
	public void OnECGoodsTitleDetailClicked(String arg0) {

	}

	@Override
	public void OnECGoodsPriceClicked(String arg0) {

	}

	@Override
	public void OnECGoodsImageViewClicked(String arg0) {

	}

	@Override
	public void OnEcGoodsInfoClicked(String arg0) {

	}

	@Override
	public void OnFaqButtonClicked() {

	}

	@Override
	public Boolean userSelfFaqAction() {
		// 打开自己的常见问题页面
		Intent intent = new Intent(this.manager.context,
				NormalQuestionActivity.class);
		this.manager.context.startActivity(intent);
		return true;
	}
}
