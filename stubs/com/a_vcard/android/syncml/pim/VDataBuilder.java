/*
 * Stand-in for a-vcard's VDataBuilder (com.a_vcard.android.syncml.pim), written from this app's
 * callers; not the real library. Collects the vCards a VCardParser reads.
 */
package com.a_vcard.android.syncml.pim;

import java.util.ArrayList;
import java.util.List;

public class VDataBuilder {

    public List<VNode> vNodeList = new ArrayList<VNode>();
}
