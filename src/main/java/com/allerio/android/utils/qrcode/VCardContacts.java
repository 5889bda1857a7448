/*
 * Parses vCard barcode text at construction, keeping the nodes the builder collected, and wraps a
 * requested node in a VCardContact.
 */
package com.allerio.android.utils.qrcode;

import com.a_vcard.android.syncml.pim.VDataBuilder;
import com.a_vcard.android.syncml.pim.VNode;
import com.a_vcard.android.syncml.pim.vcard.VCardException;
import com.a_vcard.android.syncml.pim.vcard.VCardParser;

import java.io.IOException;
import java.util.List;

/**
 * Android VCard barcode container class
 */

public class VCardContacts extends AbstractCardContacts {
			
	VDataBuilder builder;
	
	List<VNode> contacts;
	
	Boolean isParsed;
	public Boolean IsParsed(){
		return isParsed;
	}

	public VCardContacts(String barCode) {
						
		this.barCode = barCode;
		
		VCardParser parser = new VCardParser();
					
		builder = new VDataBuilder();
		
		try {
				
			// The builder receives the parse results; on an exception isParsed stays null and
			// contacts stays null.
			isParsed = parser.parse(barCode, "UTF-8", builder);
				
			contacts = builder.vNodeList;
								
		} catch (VCardException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}			
			
	}
	
	@Override
	public InterfaceCardContact getContact(int num) {		
		// A new wrapper is made on each call; null is returned unless parse reported true.
		return (Boolean.TRUE.equals(isParsed) ? new VCardContact(contacts.get(num)) : null);
	}
	
	@Override
	public String getBarCode(){
		return barCode;
	}

}
