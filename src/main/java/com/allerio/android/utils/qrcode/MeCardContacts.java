/*
 * Parses MeCard barcode text into a list of contacts at construction and hands them out by index
 * once parsing succeeded.
 */
package com.allerio.android.utils.qrcode;

import com.a_vcard.android.syncml.pim.mecard.MeCardParser;
import com.a_vcard.android.syncml.pim.vcard.VCardException;
import com.allerio.android.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Android MeCard barcode container class
 */

public class MeCardContacts extends AbstractCardContacts  {	
	
	Boolean mIsParsed;
	public Boolean IsParsed(){
		return mIsParsed;
	}
	
	List<InterfaceCardContact> mContacts;
			
	public MeCardContacts(String barCode){
				
		this.barCode = barCode; 
			
		mContacts = new ArrayList<InterfaceCardContact>();

		MeCardParser parser = new MeCardParser();
			
		try {
				
			// If parse throws, mIsParsed stays null and mContacts keeps the empty list, so
			// getContact returns null.
			mIsParsed = parser.parse(barCode, "UTF-8");
				
			mContacts = parser.getContacts();		
				
		} catch (VCardException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}			
			
	}
	
	@Override
	public InterfaceCardContact getContact(int num) {
					
		InterfaceCardContact result = null;
		
		if (mContacts == null) {
			Log.err("^ MECARD: contacts collection is null!");
		} else if (Boolean.TRUE.equals(mIsParsed)) {
			// Reached only when parse reported true; num must lie inside the list, which List.get
			// enforces by throwing.
			result = mContacts.get(num);
		}

		return result;
	}
		
	public String getBarCode(){
		return barCode;
	}
}
