/*
 * Passes constructor bytes up to BytesHolder and overrides getBytes to return a
 * ByteStrings-decoded constant string.
 */
package com.google.android.gms.common;

import util.ByteStrings;
import util.BytesHolder;

final class eq extends BytesHolder {

    eq(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return ByteStrings.decode("");
    }
}
