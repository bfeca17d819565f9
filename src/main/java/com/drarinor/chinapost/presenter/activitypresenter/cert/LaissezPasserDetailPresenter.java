/*
 * Backs the pass detail screen. It builds the config entries shown there and loads remote images
 * with loading and failure placeholders. It fetches the pass's order records behind a wait dialog
 * that OrderRecordListCallback later closes. Config clicks go either to the renew flow or to a
 * service-not-yet-open notice.
 */
package com.drarinor.chinapost.presenter.activitypresenter.cert;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.ImageCache;
import com.drarinor.applib.widget.AlertDialog2;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.bean.UiConfig;
import com.drarinor.chinapost.biz.UiConfigBiz;
import com.drarinor.chinapost.biz.document.LaissezPasserBiz;
import com.drarinor.chinapost.presenter.AccountPresenter;
import com.drarinor.chinapost.res.Drawable2;
import com.drarinor.chinapost.res.StringRes2;
import com.drarinor.chinapost.view.activity.cert.LaissezPasserDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通行证详情
 */
public class LaissezPasserDetailPresenter extends AccountPresenter {
    LaissezPasserDetailActivity activity;
    /**
     * Created once with the common loading and load-failed drawables, and paused or resumed from
     * onStop and onResume so loading follows the screen's lifecycle.
     */
    private net.tsz.afinal.FinalBitmap imageLoader;
    private LaissezPasserBiz biz;

    public LaissezPasserDetailPresenter(LaissezPasserDetailActivity activity) {
        this.activity = activity;
        imageLoader = AppInfoUtils.createFinalBitmap(Drawable2.epo_img_common_loading,
                Drawable2.epo_img_common_load_failed);
        biz = new LaissezPasserBiz();
    }

    public List<UiConfig> loadUiConfigs() {
        List<UiConfig> configs = new ArrayList<>();
        UiConfigBiz uiBiz = new UiConfigBiz();
        // Fills the empty list in place; whatever splitTypeTwoConfigs adds is what the screen
        // receives.
        uiBiz.splitTypeTwoConfigs(configs, null);
        return configs;
    }

    public void loadImage(ImageView imageView, String url) {
        Bitmap loading = ImageCache.loadRawBitmap(Drawable2.epo_img_common_loading);
        Bitmap failed = ImageCache.loadRawBitmap(Drawable2.epo_img_common_load_failed);
        loadImageWithPlaceholders(imageView, url, loading, failed);
    }

    public void loadImageWithPlaceholders(ImageView imageView, String url, Bitmap
            loading, Bitmap failure) {
        // A null view is skipped without error, so callers need not check first.
        if (imageView != null) {
            imageLoader.display(imageView, url, loading, failure);
        }
    }

    /**
     * 加载办理记录
     */
    public void save(LaissezPasser laissezPasser) {
        // The dialog id goes to the callback so that the same dialog is dismissed when the records
        // arrive or the request fails.
        int id = activity.showWaitDialog(true);
        biz.loadOrderRecords(laissezPasser, new OrderRecordListCallback(LaissezPasserDetailPresenter.this, id));
    }

    @Override
    public void onResume() {
        super.onResume();
        imageLoader.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        imageLoader.onPause();
    }

    public void handleConfigClick(UiConfig item) {
        String eventId = item.getUmengEventId();
        // Only the item whose event id equals the epo_biz_event_id_qzbl string opens renewal;
        // every other item, including one with a null id, gets the notice.
        if (activity.getString(StringRes2.epo_biz_event_id_qzbl).equals(eventId)) {
            activity.openRenew();
        } else {
            //显示正在开通中
            new AlertDialog2.AlertDialogBuilder(activity)
                    .setMessage("该服务正在开通，敬请期待").setCancelText("")
                    .setConfirmText("我知道了")
                    .create().show();
        }
    }
}
