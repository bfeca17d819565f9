/*
 * Base FragmentActivity that can turn on StrictMode at creation, tracks whether it is alive
 * through the public active flag, and resumes or pauses analytics for the activity set by
 * setParentAndTag. Back-key presses go through handleBackKey so subclasses can override it, and
 * toasts are shown only for non-empty text.
 */
package com.talvalio.base;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.analytics.StrictModeConfig;

public class BaseActivity2 extends FragmentActivity
{

    protected String tag;
    protected FragmentActivity parent;
    public boolean active;

    public BaseActivity2()
    {
        active = false;
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        if (StrictModeConfig.isStrictModeEnabled())
        {
            // The thread policy logs disk reads, disk writes and network access on the main
            // thread; the VM policy logs leaked SQLite objects and then kills the process.
            StrictMode.setThreadPolicy((new android.os.StrictMode.ThreadPolicy.Builder()).detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
            StrictMode.setVmPolicy((new android.os.StrictMode.VmPolicy.Builder()).detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
        }
        active = true;
    }

    protected void onResume()
    {
        super.onResume();
        // parent stays null until setParentAndTag runs, so analytics is handed null if onResume
        // comes first.
        AnalyticsHelper.resumeAnalytics(parent);
        ToastUtils.cancelCurrentToast();
    }

    protected void onPause()
    {
        super.onPause();
        AnalyticsHelper.pauseAnalytics(parent);
    }

    protected void setParentAndTag(BaseActivity2 baseactivity2, String s)
    {
        tag = s;
        parent = baseactivity2;
    }

    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        switch (i)
        {
            // 4 is KeyEvent.KEYCODE_BACK; any other key keeps the default handling.
            case 4:
                return handleBackKey(keyevent);
            default:
                return super.onKeyDown(i, keyevent);
        }
    }

    public boolean handleBackKey(KeyEvent keyevent)
    {
        return super.onKeyDown(4, keyevent);
    }

    public void showToast(String s)
    {
        if (!TextUtils.isEmpty(s))
        {
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToastById(int i)
    {
        showToast(getString(i));
    }

    protected void onDestroy()
    {
        super.onDestroy();
        boolean flag = false;
        active = flag;
    }
}
