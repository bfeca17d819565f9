/*
 * Holds a byte array in BytesHolder; its getBytes override returns a fixed decoded constant
 * instead.
 */
package com.google.android.gms.common;

import util.ByteStrings;
import util.BytesHolder;

final class q extends BytesHolder {

    q(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return ByteStrings.decode("");
    }
}
