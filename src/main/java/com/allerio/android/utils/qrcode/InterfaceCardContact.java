/*
 * Common view of one parsed contact, implemented by MeCardContact and VCardContact, whose getters
 * give "" for absent fields and whose getIntent builds an Android contact-insert Intent.
 */
package com.allerio.android.utils.qrcode;

import android.content.Intent;

/**
 * Android VCard and MeCard interface
 */
public interface InterfaceCardContact {
	
	public String getFullName();
	public String getCompany();	
	public String getJobTitle();	
	public String getEmail();	
	public String getPhoneHome();
	public String getPhoneWork();
	public String getAddressHome();
	public String getAddressWork();
	public String getUrl();
	public String getNote();	
	public String getPhotoUrl();
	public Intent getIntent();
	
}
