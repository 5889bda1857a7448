/*
 * Stand-in for a-vcard's VNode (com.a_vcard.android.syncml.pim), written from this app's callers;
 * not the real library. One parsed vCard: its properties in the order read.
 */
package com.a_vcard.android.syncml.pim;

import java.util.ArrayList;

public class VNode {

    public ArrayList<PropertyNode> propList = new ArrayList<PropertyNode>();
}
