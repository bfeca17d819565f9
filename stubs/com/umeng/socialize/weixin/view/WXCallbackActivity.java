/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the activity WeChat returns to after a
 * share.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
