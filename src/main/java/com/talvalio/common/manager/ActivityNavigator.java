/*
 * Starts screens from a Context: a violation list that depends on the main screen's state, the
 * JiaShiZhengListActivity list, a hot-points screen, and a hand-off to ChinaPostHelper.
 * showViolationListWithOptions needs a live MainActivity, taken from the context or from its
 * static instance, and checks that screen's tab fragment before it opens the list.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.ui.activity.InvestigateViolationListActivity;
import com.talvalio.ui.activity.MainActivity;
import com.talvalio.ui.activity.ViolationHotPointsActivity;
import com.talvalio.ui.activity.drivinglicence.JiaShiZhengListActivity;
import com.talvalio.ui.fragment.Tab1Fragment;

public class ActivityNavigator {

    public static void launchChinaPostFromActivity(Context context) {
        // Only an Activity context is passed on; any other Context makes the call do nothing.
        if (context instanceof Activity) {
            ChinaPostHelper.launchChinaPost(context);
        }
    }

    public static void openDrivingLicenseList(Context context) {
        Intent intent = new Intent(context, JiaShiZhengListActivity.class);
        context.startActivity(intent);
    }

    public static void showViolationListWithOptions(Context context, String title, String showTopRight, String topRightType, String topRightText, String topRightUrl) {
        MainActivity activity = null;

        if (context instanceof  MainActivity) {
            activity = (MainActivity) context;
        } else {
            // Falls back to the static instance when the call comes from another screen; a null or
            // finishing activity ends the call with nothing shown.
            activity = MainActivity.getInstance();
        }
        if (activity == null) {
            return;
        }
        boolean isFinishing = activity.isFinishing();
        if (isFinishing) {
            return;
        }
        // Fragment at index 1 of the main screen; while it is refreshing, the list is not opened
        // and a wait toast is shown instead.
        Tab1Fragment fragment = activity.getFragment(1,Tab1Fragment.class);
        if (fragment != null && fragment.isRefreshing()) {
            ToastUtils.showToast("违章正在加载中，请稍后……");
        } else {
            Intent intent = new Intent(context, InvestigateViolationListActivity.class);
            // Each option goes out as a string extra, and empty strings are passed as given.
            intent.putExtra("showTopRight",showTopRight);
            intent.putExtra("topRightText",topRightText);
            intent.putExtra("topRightType",topRightType);
            intent.putExtra("topRightUrl",topRightUrl);
            intent.putExtra("title",title);
            context.startActivity(intent);
        }
    }

    public static void openHotPoints(Context context) {
        Intent hotPointsIntent = new Intent(context, ViolationHotPointsActivity.class);
        context.startActivity(hotPointsIntent);
    }
}
