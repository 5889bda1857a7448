/*
 * Holds one MeCard contact as a map from field name to text and turns it into an Android
 * contact-insert Intent. A parser fills the map through setProperty, the getters read it back
 * through getProperty, and getIntent gathers the getters' results into Intent extras.
 */
package com.allerio.android.utils.qrcode;

import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Intents;

import java.util.HashMap;

/**
 * Android MeCard contact
 */

public class MeCardContact implements InterfaceCardContact {
	
	/**
	 * Keyed by MeCard field name such as N or TEL1; a later setProperty with the same key replaces
	 * the earlier value.
	 */
	HashMap<String, String> properties = new HashMap<String, String>();
	
	public void setProperty(String property, String value){
		properties.put(property, value);		
	}
	
	public boolean hasProperty(String property){
		return properties.containsKey(property);
	}
	
	public String getProperty(String property){
		// Gives "" rather than null when the key was never set, so callers can concatenate or trim
		// the result.
		return (properties.containsKey(property) ? properties.get(property) : "");
	}

	/**
	 * Work phone goes in as the primary phone and home phone as the secondary; only the work
	 * address is passed, and the URL reaches the contact only through the notes text.
	 */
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
	
	public String getFullName(){
		return getProperty("N");
	}
		
	public String getCompany(){
		return getProperty("ORG");
	}
	
	public String getJobTitle(){
		return getProperty("TITLE");
	}
	
	public String getEmail(){
		return getProperty("EMAIL");
	}
	
	public String getPhoneHome(){
		// TEL2 is read as the home number and TEL1 below as the work number; ADR1 and ADR2 follow
		// the same split.
		return getProperty("TEL2");
	}
	
	public String getPhoneWork(){
		return getProperty("TEL1");
	}
	
	public String getAddressHome(){
		return getProperty("ADR2");
	}
	
	public String getAddressWork(){
		return getProperty("ADR1");
	}
	
	public String getUrl(){
		return getProperty("URL");
	}
	
	public String getNote(){		
		// Trimming removes the separator when one side is missing: URL "" and NOTE "hi" give
		// "\nhi", trimmed to "hi".
		return (getProperty("URL") + "\n" + getProperty("NOTE")).trim();		
	}
	
	public String getPhotoUrl(){
		return getProperty("PHOTO");
	}	
	
}



/*BEGIN:MECARD
N:name
ORG:organization
TITLE:title
TEL1:phoneNumber1
TEL2:phoneNumber2
ADR1:address1
ADR2:address2
EMAIL:email
NOTE:note
URL:url
PHOTO:photoUrl
END:MECARD*/
