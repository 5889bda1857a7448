/*
 * Computes MD5 and SHA-1 digests as lower-case hexadecimal text and encodes strings as Base64,
 * working on the UTF-8 bytes of the input in each case.
 */
package com.ixnelio.common.utils.crypt;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Hashes return lower-case hex strings of the UTF-8 bytes of the input.
 */
public final class HashHelper {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private HashHelper() {
    }

    public static String md5(String value) {
        return hash("MD5", value);
    }

    public static String sha1(String value) {
        return hash("SHA-1", value);
    }

    public static String base64Encode(String value) {
        // Standard Base64 with padding and no line breaks; unlike the hashes, this output is not
        // hex.
        return Base64.getEncoder().encodeToString(value.getBytes(UTF_8));
    }

    private static String hash(String algorithm, String value) {
        try {
            final byte[] digest = MessageDigest.getInstance(algorithm).digest(value.getBytes(UTF_8));
            final char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Each byte becomes two hex digits, high nibble first; the mask removes the sign
                // extension of the signed byte, so -91 (0xa5) gives (-91 >> 4) & 0x0f = 10, which
                // is 'a', then 5, which is '5'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and SHA-1, so this is reached only with an
            // algorithm name the platform lacks.
            throw new IllegalStateException(e);
        }
    }
}
