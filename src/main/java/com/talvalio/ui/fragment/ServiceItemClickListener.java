/*
 * Opens the target of a tapped home service. It copies the service's event id, resource name,
 * action, url, top-right settings, extra parameters and title into a new AppSettingModel, then
 * hands that to JumpManager with the fragment's activity.
 */
package com.talvalio.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talvalio.common.manager.JumpManager;
import com.talvalio.model.AppSettingModel;
import com.talvalio.model.HomePageService;
import com.talvalio.util.AppUtils2;

class ServiceItemClickListener implements AdapterView.OnItemClickListener {
    final HomeServiceListFragment fragment;

    ServiceItemClickListener(HomeServiceListFragment paramHomeServiceListFragment) {
        this.fragment = paramHomeServiceListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Taps for which AppUtils2.isFastClick returns true are ignored.
        if (!AppUtils2.isFastClick()) {
            // The grid position indexes the fragment's services list directly, the same list the
            // grid adapter shows, so position 0 is the first cell.
            HomePageService localHomePageService = this.fragment.services.get(paramInt);
            AppSettingModel localAppSettingModel = new AppSettingModel();
            localAppSettingModel.setUmengEventId(localHomePageService.getUmengEventId());
            localAppSettingModel.setResourceName(localHomePageService.getResourceName());
            localAppSettingModel.setAction(localHomePageService.getAction());
            localAppSettingModel.setIcon(localHomePageService.getUrl());
            localAppSettingModel.setShowTopRight(localHomePageService.getShowTopRight());
            localAppSettingModel.setTopRightType(localHomePageService.getTopRightType());
            localAppSettingModel.setTopRightText(localHomePageService.getTopRightText());
            localAppSettingModel.setTopRightUrl(localHomePageService.getTopRightUrl());
            localAppSettingModel.setExtendParameters(localHomePageService.getExtendParameters());
            localAppSettingModel.setTitle(localHomePageService.getTitle());
            JumpManager.jumpToTarget(this.fragment.getActivity(), localAppSettingModel);
        }
    }
}
