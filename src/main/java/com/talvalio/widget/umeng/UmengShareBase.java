package com.talvalio.widget.umeng;

public class UmengShareBase extends com.umeng.socialize.w.b.a_2 {
}
