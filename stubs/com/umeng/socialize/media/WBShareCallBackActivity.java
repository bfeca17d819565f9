/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the activity Weibo returns to after a
 * share.
 */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
