/*
 * Stand-in for a-vcard's VCardException (com.a_vcard.android.syncml.pim.vcard), written from this
 * app's callers; not the real library.
 */
package com.a_vcard.android.syncml.pim.vcard;

public class VCardException extends Exception {

    public VCardException(String message) {
        super(message);
    }
}
