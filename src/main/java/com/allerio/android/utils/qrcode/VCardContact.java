/*
 * Wraps one parsed vCard node and answers the contact getters by searching its property list, then
 * builds an Android contact-insert Intent from those answers. Home and work phone or address need
 * both the property name and the TYPE parameter to match. Anything not found reads as an empty
 * string.
 */
package com.allerio.android.utils.qrcode;

import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Intents;

import com.a_vcard.android.syncml.pim.PropertyNode;
import com.a_vcard.android.syncml.pim.VNode;

import java.util.ArrayList;

/**
 * Android VCard contact
 */
public class VCardContact extends VNode implements InterfaceCardContact {
	
	/**
	 * The same list object as the wrapped node's propList, not a copy, so later changes to that
	 * node show here.
	 */
	ArrayList<PropertyNode> properties;
	
	public VCardContact (VNode node) {
		properties = node.propList;		
	}
	
	@Override	
	public Intent getIntent(){
		
		Intent contactDetails = new Intent(ContactsContract.Intents.Insert.ACTION);  
	     contactDetails.setType(ContactsContract.Contacts.CONTENT_TYPE);	     
	     contactDetails.putExtra(Intents.Insert.NAME, this.getFullName())  
	                  .putExtra(Intents.Insert.COMPANY, this.getCompany())  
	                  .putExtra(Intents.Insert.JOB_TITLE, this.getJobTitle())  
	                  .putExtra(Intents.Insert.EMAIL, this.getEmail()) 
	                  .putExtra(Intents.Insert.EMAIL_TYPE, CommonDataKinds.Email.TYPE_WORK)
	                  .putExtra(Intents.Insert.PHONE, this.getPhoneWork()) 
	                  .putExtra(Intents.Insert.PHONE_TYPE, CommonDataKinds.Phone.TYPE_WORK)
	                  .putExtra(Intents.Insert.SECONDARY_PHONE, this.getPhoneHome())
	                  .putExtra(Intents.Insert.SECONDARY_PHONE_TYPE, CommonDataKinds.Phone.TYPE_HOME)         		
	                  .putExtra(Intents.Insert.NOTES, this.getNote())
	                  .putExtra(Intents.Insert.POSTAL, this.getAddressWork())  
	                  .putExtra(Intents.Insert.POSTAL_TYPE, CommonDataKinds.StructuredPostal.TYPE_WORK);
	     
	    return contactDetails;		    	
	}
	
	/**
	 * Linear search giving the first property with this name, or "" when none matches; later
	 * duplicates are ignored.
	 */
	private String getProperty(String name) {
		
		String result = "";
		for (PropertyNode prop : properties) {
			if (name.equals(prop.propName)) {
				result = prop.propValue;			
				break;
			}
		}
	
		return result;		
	}
	
	/**
	 * Like the one-argument search but also needs type among the property's TYPE parameters: with
	 * TEL WORK 123 followed by TEL HOME 456, asking for HOME skips the first and returns 456.
	 */
	private String getProperty(String name, String type) {
				
		String result = "";
		for (PropertyNode prop : properties) {
			if (name.equals(prop.propName) && prop.paramMap_TYPE.contains(type)) {
				result = prop.propValue;			
				break;
			}
		}
	
		return result;		
	}
	
	@Override
	public String getFullName() {		
		return getProperty("FN");
	}

	@Override
	public String getCompany() {
		return getProperty("ORG");
	}

	@Override
	public String getJobTitle() {
		return getProperty("TITLE");
	}

	@Override
	public String getEmail() {
		return getProperty("EMAIL");
	}

	@Override
	public String getPhoneHome() {
		return getProperty("TEL", "HOME");
	}

	@Override
	public String getPhoneWork() {
		return getProperty("TEL", "WORK");
	}

	@Override
	public String getAddressHome() {
		return getProperty("ADR", "HOME");
	}

	@Override
	public String getAddressWork() {
		return getProperty("ADR", "WORK");
	}

	@Override
	public String getUrl() {
		return getProperty("URL");
	}

	@Override
	public String getNote() {
		// URL and NOTE joined by a newline and trimmed, so an absent URL leaves just the note.
		return (getProperty("URL") + "\n" + getProperty("NOTE")).trim();
	}

	@Override
	public String getPhotoUrl() {
		return getProperty("PHOTO");
	}	
	
}
