package com.drarinor.chinapost.view.activity.cert;

import android.view.View;

/**
 * 点击证件业务项
 */
class DetailItemClickListener implements View.OnClickListener {

    final LaissezPasserDetailActivity.ConfigViewHolder holder;
    final LaissezPasserDetailActivity activity;

    DetailItemClickListener(LaissezPasserDetailActivity.ConfigViewHolder holder, LaissezPasserDetailActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position >= 0) {
            activity.presenter.handleConfigClick(activity.configList.get(position));
        }
    }
}
