package com.talvalio;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * The activity for Weibo sharing callback.
 */
public class WBShareActivity extends WBShareCallBackActivity {

}
