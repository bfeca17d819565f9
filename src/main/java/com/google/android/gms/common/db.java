package com.google.android.gms.common;

final class db extends i.bc {
    db(byte[] value) {
        super(value);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
