/*
 * Stand-in for a-vcard's ArrayUtils (com.a_vcard.com.android.internal.util), written from this
 * app's callers; not the real library.
 */
package com.a_vcard.com.android.internal.util;

import java.util.List;

public class ArrayUtils {

    public static int[] toIntArray(List<Integer> list) {
        final int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
