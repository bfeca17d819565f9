/*
 * Stand-in for the base class of Google Play services' certificate data (the fragments in
 * com/google/android/gms/common): holds the bytes a certificate is known by; subclasses give the encoded certificate.
 */
package util;

public abstract class BytesHolder {

    protected final byte[] bytes;

    protected BytesHolder(byte[] bytes) {
        this.bytes = bytes;
    }

    protected abstract byte[] getBytes();
}
