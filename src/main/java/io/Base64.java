/*
 * Builds the byte table for the standard Base64 alphabet, which ends in plus and slash, and also
 * encodes the URL-safe alphabet, which ends in minus and underscore.
 */
package io;

import model.AxisModel;

public abstract class Base64 {
    public static final byte[] STANDARD_ALPHABET;

    static {
        ByteString empty = ByteString.EMPTY;
        STANDARD_ALPHABET = AxisModel.encode("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        AxisModel.encode("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
