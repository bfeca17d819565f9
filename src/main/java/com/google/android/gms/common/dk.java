package com.google.android.gms.common;

final class dk extends i.bc {
    dk(byte[] value) {
        super(value);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
