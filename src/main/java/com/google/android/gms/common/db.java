/*
 * Passes its byte array to BytesHolder, while getBytes returns bytes that ByteStrings decodes from
 * a fixed string.
 */
package com.google.android.gms.common;

import util.ByteStrings;
import util.BytesHolder;

final class db extends BytesHolder {
    db(byte[] value) {
        super(value);
    }

    @Override
    protected byte[] getBytes() {
        return ByteStrings.decode("");
    }
}
