package com.google.android.gms.common;

final class z extends i.bc {
    z(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
