/*
 * encrypt and decrypt are inverses sharing one transformation, IV length and password-to-key step,
 * so a text comes back only with the password it was encrypted with.
 */
package com.ixnelio.android.utils.crypt;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC encryption of text with a key derived (SHA-256) from a password string. The result is
 * Base64 of a random 16-byte IV followed by the cipher text.
 */
public class Crypt2 {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static String encrypt(final String password, final String clearText) throws Exception {
        final byte[] iv = new byte[IV_LENGTH];
        // A fresh IV per call, so the same text and password give a different result each time.
        new SecureRandom().nextBytes(iv);

        final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getKey(password), new IvParameterSpec(iv));
        final byte[] encrypted = cipher.doFinal(clearText.getBytes("UTF-8"));

        // E.g. 5 bytes of text pad to one 16-byte block, so out is 32 bytes and the Base64 string
        // 44 characters.
        final byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(final String password, final String encryptedText) throws Exception {
        final byte[] in = Base64.decode(encryptedText, Base64.NO_WRAP);

        final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 bytes are the IV and the rest the cipher text; input shorter than 16 bytes
        // throws, and a wrong password usually fails the padding check in doFinal.
        cipher.init(Cipher.DECRYPT_MODE, getKey(password), new IvParameterSpec(in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
    }

    private static SecretKeySpec getKey(final String password) throws Exception {
        // SHA-256 gives 32 bytes, so the key is AES-256.
        final byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
        return new SecretKeySpec(key, "AES");
    }
}
