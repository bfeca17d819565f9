package com.google.android.gms.common;

final class et extends i.bc {

    et(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
