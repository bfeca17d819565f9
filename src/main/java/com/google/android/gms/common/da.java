/*
 * Passes its byte array to BytesHolder and overrides getBytes to return bytes decoded from a fixed
 * string by ByteStrings.
 */
package com.google.android.gms.common;

import util.ByteStrings;
import util.BytesHolder;

final class da extends BytesHolder {
    da(byte[] value) {
        super(value);
    }

    @Override
    protected byte[] getBytes() {
        return ByteStrings.decode("");
    }
}
