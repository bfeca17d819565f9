/*
 * Holds a byte array in BytesHolder; its getBytes override returns a fixed decoded constant
 * instead.
 */
package com.google.android.gms.common;

import util.ByteStrings;
import util.BytesHolder;

final class m extends BytesHolder {

    m(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return ByteStrings.decode("");
    }
}
