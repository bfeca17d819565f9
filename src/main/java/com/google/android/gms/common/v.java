package com.google.android.gms.common;

final class v extends i.bc {
    v(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
