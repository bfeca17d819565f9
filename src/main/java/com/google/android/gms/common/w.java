package com.google.android.gms.common;

final class w extends i.bc {
    w(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
