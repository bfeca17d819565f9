package com.google.android.gms.common;

final class da extends i.bc {
    da(byte[] value) {
        super(value);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
