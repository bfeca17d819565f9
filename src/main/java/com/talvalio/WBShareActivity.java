package com.talvalio;

import com.umeng.socialize.media.ag;

/**
 * The activity for Weibo sharing callback.
 */
public class WBShareActivity extends ag {

}
