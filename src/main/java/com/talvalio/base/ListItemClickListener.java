/*
 * Forwards an item click to the referenced fragment's onTitleItemClicked, after checking that the
 * fragment still exists and its activity is present and not finishing.
 */
package com.talvalio.base;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final BaseWebViewFragment fragment;

    ListItemClickListener(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.activityRef == null
                || fragment.activityRef.get() == null) {
            return;
        }
        Activity actLocal = fragment.activityRef.get().getActivity();
        if (actLocal == null || actLocal.isFinishing()) {
            return;
        }
        // Only the position is passed on; the clicked row view and id are ignored.
        fragment.activityRef.get().onTitleItemClicked(position);
    }

}
