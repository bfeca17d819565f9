/*
 * Stand-in for the appkefu customer-service chat SDK (com.appkefu, not served by any registry): the chat screen's callbacks.
 */
package com.appkefu.lib.interfaces;

public interface KFCallBack {
    Boolean useTopRightBtnDefaultAction();

    void OnChatActivityTopRightButtonClicked();

    void OnECGoodsTitleDetailClicked(String url);

    void OnECGoodsPriceClicked(String price);

    void OnECGoodsImageViewClicked(String url);

    void OnEcGoodsInfoClicked(String info);

    void OnFaqButtonClicked();

    Boolean userSelfFaqAction();
}
