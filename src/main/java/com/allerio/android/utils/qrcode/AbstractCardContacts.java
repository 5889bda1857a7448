/*
 * Keeps raw barcode text and exposes parsed contacts by index.
 */
package com.allerio.android.utils.qrcode;

public abstract class AbstractCardContacts {
    protected String barCode;
	
    public abstract InterfaceCardContact getContact(int num);		
    public abstract String getBarCode();	
}
