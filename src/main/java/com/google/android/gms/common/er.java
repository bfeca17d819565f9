package com.google.android.gms.common;

final class er extends i.bc {

    er(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
