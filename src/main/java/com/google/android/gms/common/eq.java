package com.google.android.gms.common;

final class eq extends i.bc {

    eq(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
