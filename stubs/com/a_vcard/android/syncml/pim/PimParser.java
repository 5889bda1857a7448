/*
 * Stand-in for the PimParser that this app kept beside a-vcard (com.a_vcard.android.syncml.pim),
 * written from its callers; not the real library. Reads a scanned contact code with the MeCard or
 * the vCard reader, by its prefix.
 */
package com.a_vcard.android.syncml.pim;

import com.allerio.android.utils.qrcode.AbstractCardContacts;
import com.allerio.android.utils.qrcode.InterfaceCardContact;
import com.allerio.android.utils.qrcode.MeCardContacts;
import com.allerio.android.utils.qrcode.VCardContacts;

public class PimParser {

    private final AbstractCardContacts mContacts;

    public PimParser(String barCode) {
        mContacts = barCode.trim().startsWith("MECARD:") ? new MeCardContacts(barCode) : new VCardContacts(barCode);
    }

    /**
     * @return the num-th contact, or null if the code could not be read
     */
    public InterfaceCardContact getContact(int num) {
        return mContacts.getContact(num);
    }
}
