/*
 * Passes the given bytes to BytesHolder and overrides getBytes to return ByteStrings.decode of a
 * string literal instead of that argument.
 */
package com.google.android.gms.common;

import util.ByteStrings;
import util.BytesHolder;

final class v extends BytesHolder {
    v(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return ByteStrings.decode("");
    }
}
