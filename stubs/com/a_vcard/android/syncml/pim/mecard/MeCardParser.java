/*
 * Stand-in for the MeCard reader that this app kept beside a-vcard
 * (com.a_vcard.android.syncml.pim.mecard), written from its callers; not the real library. Reads
 * "MECARD:N:Last,First;TEL:...;;" into a MeCardContact: repeated TEL and ADR fields become TEL1,
 * TEL2, ADR1, ADR2 (work first, then home, as MeCardContact reads them), N becomes "First Last".
 */
package com.a_vcard.android.syncml.pim.mecard;

import com.a_vcard.android.syncml.pim.vcard.VCardException;
import com.allerio.android.utils.qrcode.InterfaceCardContact;
import com.allerio.android.utils.qrcode.MeCardContact;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MeCardParser {

    private static final String PREFIX = "MECARD:";

    private final List<InterfaceCardContact> mContacts = new ArrayList<InterfaceCardContact>();

    /**
     * @param charset unused: the code is already text
     * @return true once the MeCard was read
     * @throws VCardException if data is no MeCard or holds a field without a name
     */
    public boolean parse(String data, String charset) throws VCardException, IOException {
        final String card = data.trim();
        if (!card.startsWith(PREFIX)) {
            throw new VCardException("Not a MeCard: " + card);
        }
        final MeCardContact contact = new MeCardContact();
        int tels = 0;
        int adrs = 0;
        for (String field : split(card.substring(PREFIX.length()), ';')) {
            if (field.length() == 0) {
                continue;
            }
            final int colon = field.indexOf(':');
            if (colon <= 0) {
                throw new VCardException("Not a MeCard field: " + field);
            }
            String key = field.substring(0, colon).trim().toUpperCase(Locale.US);
            String value = field.substring(colon + 1);
            if (key.equals("TEL")) {
                key = "TEL" + (++tels);
            } else if (key.equals("ADR")) {
                key = "ADR" + (++adrs);
            }
            if (key.equals("N")) {
                final List<String> names = split(value, ',');
                value = names.size() > 1 ? names.get(1).trim() + " " + names.get(0).trim() : value;
            }
            if (!contact.hasProperty(key)) {
                contact.setProperty(key, unescape(value));
            }
        }
        mContacts.add(contact);
        return true;
    }

    public List<InterfaceCardContact> getContacts() {
        return mContacts;
    }

    /**
     * Splits at each separator that no backslash escapes; the escapes are kept.
     */
    private static List<String> split(String s, char separator) {
        final List<String> parts = new ArrayList<String>();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\\') {
                i++;
            } else if (s.charAt(i) == separator) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(s.substring(start));
        return parts;
    }

    private static String unescape(String s) {
        return s.replaceAll("\\\\(.)", "$1");
    }
}
