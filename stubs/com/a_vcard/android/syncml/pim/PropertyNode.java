/*
 * Stand-in for a-vcard's PropertyNode (com.a_vcard.android.syncml.pim), written from this app's
 * callers; not the real library. One vCard property: its name, its decoded value (the parts of a
 * structured value stay joined by ';') and its TYPE parameters in upper case.
 */
package com.a_vcard.android.syncml.pim;

import java.util.HashSet;
import java.util.Set;

public class PropertyNode {

    public String propName;
    public String propValue = "";
    public Set<String> paramMap_TYPE = new HashSet<String>();
}
