/*
 * Empty subclass of the Umeng WeChat callback activity, inheriting all its behavior.
 */
package com.talvalio.widget.umeng;

public class UmengShareBase extends com.umeng.socialize.weixin.view.WXCallbackActivity {
}
