/*
 * Stand-in for a-vcard's copy of android.text.TextUtils (com.a_vcard.android.text), written from
 * this app's callers; not the real library.
 */
package com.a_vcard.android.text;

public class TextUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
