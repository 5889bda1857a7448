/*
 * Fills a contact-details table and builds address text from one of three sources: a database
 * cursor, a model entity, or a visitor JSON object. Each populateContactDetails overload first
 * writes text into every row's TextView, through setText or setTextWithVisibilityCheck. It then
 * calls toggleRowVisibility, which shows rows that have text, hides the rest and tints icon
 * titles. If no row is left visible, the block is hidden and false is returned. The
 * buildAddressString overloads join the address parts with newlines and commas, while
 * buildAddressStringForDecoding makes a URL-encoded, comma-separated query form.
 */
package com.allerio.android.utils.help;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.config.features.NetworkingFeatures;
import com.ixnelio.android.repository.VisitorGroupRepository.ViewingRestrictions;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.model.interfaces.EntityWithAddress;
import com.ixnelio.common.db.model.interfaces.EntityWithContact;

import java.util.List;

import org.json.JSONObject;

import uk.co.alt236.easycursor.EasyCursor;

public class PersonContactUtils {
    /**
     * Separator placed after each address part; the town, county and post code parts also get a
     * comma before it.
     */
    private static final String NEW_LINE = "\n";

    /**
     * These keys name fields in the visitor's contact JSON and are also passed to
     * NetworkingFeatures.isFieldVisible. The address key is used only for that visibility lookup,
     * never to read JSON.
     */
    public static final String FIELD_TO_SHOW_ADDRESS = "address";
    public static final String FIELD_TO_SHOW_CONTACT_BLOG = "blogUrl";
    public static final String FIELD_TO_SHOW_CONTACT_EMAIL = "email";
    public static final String FIELD_TO_SHOW_CONTACT_FACEBOOK = "facebook";
    public static final String FIELD_TO_SHOW_CONTACT_FAX = "fax";
    public static final String FIELD_TO_SHOW_CONTACT_LINKED_IN = "linkedIn";
    public static final String FIELD_TO_SHOW_CONTACT_TELEPHONE = "telephone";
    public static final String FIELD_TO_SHOW_CONTACT_TELEPHONE2 = "telephone2";
    public static final String FIELD_TO_SHOW_CONTACT_TWITTER = "twitter";
    public static final String FIELD_TO_SHOW_CONTACT_WWW = "www";
    public static final String FIELD_TO_SHOW_CONTACT_YOUTUBE = "youtubeUrl";
    public static final String FIELD_TO_SHOW_ORGANISATION_COMPANY_NAME = "companyName";
    public static final String FIELD_TO_SHOW_ORGANISATION_DEPARTMENT = "department";
    public static final String FIELD_TO_SHOW_ORGANISATION_JOB_TITLE = "jobTitle";
    public static final String FIELD_TO_SHOW_INTERESTS = "interests";
    public static final String FIELD_TO_SHOW_FULL_DESCRIPTION = "fullDescription";
    public static final String FIELD_TO_SHOW_REASON_FOR_ATTENDING = "reasonForAttending";
    public static final String FIELD_TO_SHOW_VISITOR_TYPE = "visitorType";
    
    public static final String FIELD_TO_SHOW_NAME = "name";
    public static final String FIELD_TO_SHOW_MUGSHOT = "mugShotUrl";

	/**
	 * Reads the cursor's "contact_"-prefixed columns into the matching rows and builds the address
	 * row from its "address_" columns. Returns true when at least one row ends up with text.
	 */
	public static boolean populateContactDetails
	(Activity activity, View parentView, EasyCursor cursor, boolean holo, Integer titleColour) {    			
    	if (holo){
			UIUtils.setHeaderText(parentView.findViewById(R.id.contact_header), R.string.exhibitor_contact, activity);
    	}else{
			UIUtils.setHeaderText(parentView.findViewById(R.id.contact_header), R.string.exhibitor_contact, activity);
    	}

    	// The rows looked up below must all be children of this table, because toggleRowVisibility
    	// only walks its direct TableRow children.
    	final TableLayout table = (TableLayout) parentView.findViewById(R.id.contactDetailsBlock);

    	setText((TextView) table.findViewById(R.id.linkedin),   	cursor.optString("contact_linkedIn"));
    	setText((TextView) table.findViewById(R.id.twitter), 		cursor.optString("contact_twitter"));
    	setText((TextView) table.findViewById(R.id.youtube), 		cursor.optString("contact_youtubeUrl"));
    	setText((TextView) table.findViewById(R.id.fax),         	cursor.optString("contact_fax"));
    	setText((TextView) table.findViewById(R.id.facebook), 		cursor.optString("contact_facebook"));
    	setText((TextView) table.findViewById(R.id.blog), 			cursor.optString("contact_blogUrl"));
    	setText((TextView) table.findViewById(R.id.phone), 			cursor.optString("contact_telephone"));
    	setText((TextView) table.findViewById(R.id.phone2), 		cursor.optString("contact_telephone2"));
    	setText((TextView) table.findViewById(R.id.web), 			cursor.optString("contact_www"));
    	setText((TextView) table.findViewById(R.id.email), 			cursor.optString("contact_email"));

		// In this overload the address row is always rewritten. An address with no parts becomes
		// an empty string, so its row is hidden.
		setText((TextView) table.findViewById(R.id.address), 		buildAddressString(cursor));

    	// Must run after every setText call above, since visibility is decided purely from the
    	// text currently held by each row.
    	final boolean hasVisibleDetails = toggleRowVisibility(table, titleColour);
    	if (!hasVisibleDetails) {
			// Both the table and its header are hidden, so an empty contact section leaves no
			// title behind.
			table.setVisibility(View.GONE);
			parentView.findViewById(R.id.contact_header).setVisibility(View.GONE);
			return false;
    	}else{
    		return true;
    	}
	}

    /**
     * Parts are appended in a fixed order, skipping any that fail StringUtils.has. For example,
     * address1 "1 High St" and town "Leeds" give "1 High St\nLeeds,\n", which trim turns into "1
     * High St\nLeeds,". The trailing comma is then cut, giving "1 High St\nLeeds".
     */
    public static String buildAddressString(EasyCursor cursor) {
    	String addr = new String();

        String value = cursor.optString("address_address1");
        if (StringUtils.has(value)){
            addr += value + NEW_LINE;
        }

        value = cursor.optString("address_address2");
        if (StringUtils.has(value)){
            addr += value + NEW_LINE;
        }

        value = cursor.optString("address_address3");
        if (StringUtils.has(value)){
            addr += value + NEW_LINE;
        }

        value = cursor.optString("address_town");
        if (StringUtils.has(value)){
            addr += value + "," + NEW_LINE;
        }

        value = cursor.optString("address_county");
        if (StringUtils.has(value)){
            addr += value + "," + NEW_LINE;
        }

        value = cursor.optString("address_postCode");
        if (StringUtils.has(value)){
            addr += value + "," + NEW_LINE;
        }

        value = cursor.optString("address_country");
        if (StringUtils.has(value)){
            addr += value;
        }

        // The comma is only stripped when the text is longer than two characters both before and
        // after trimming. For a lone town "A", "A,\n" trims to "A,", whose length is 2, so "A," is
        // returned unchanged.
        if (addr.length()>2){
            addr = addr.trim();
            if (addr.length()>2 && addr.endsWith(",")){
                addr = addr.substring(0, addr.length()-1);
            }
        }
		// The final trim catches the case where the length check was skipped and whitespace is
		// still left over.
		return addr.trim();
	}


    /**
     * Same layout and trailing-comma rule as the cursor overload, but the seven parts come from
     * the entity's getters.
     */
    public static String buildAddressString(EntityWithAddress entity){
        String addr = new String();

        String value = entity.getAddress_address1();
        if (StringUtils.has(value)){
            addr += value + NEW_LINE;
        }

        value = entity.getAddress_address2();
        if (StringUtils.has(value)){
            addr += value + NEW_LINE;
        }

        value = entity.getAddress_address3();
        if (StringUtils.has(value)){
            addr += value + NEW_LINE;
        }

        value = entity.getAddress_town();
        if (StringUtils.has(value)){
            addr += value + "," + NEW_LINE;
        }

        value = entity.getAddress_county();
        if (StringUtils.has(value)){
            addr += value + "," + NEW_LINE;
        }

        value = entity.getAddress_postCode();
        if (StringUtils.has(value)){
            addr += value + "," + NEW_LINE;
        }

        value = entity.getAddress_country();
        if (StringUtils.has(value)){
            addr += value;
        }

        if (addr.length()>2){
            addr = addr.trim();
            if (addr.length()>2 && addr.endsWith(",")){
                addr = addr.substring(0, addr.length()-1);
            }
        }
        return addr.trim();
    }

	/**
	 * Builds a single-line query from only address1, town, post code and country. Each part is
	 * trimmed, URL-encoded and followed by a comma, and there are no newlines. Address2, address3
	 * and county are left out.
	 */
	public static String buildAddressStringForDecoding
	(EntityWithAddress entity) {
		String posn = new String();
		
        String value = entity.getAddress_address1();
    	if (StringUtils.has(value)){
    		posn += StringUtils.urlEncode(value.trim()) + ",";
    	}
    	
        value = entity.getAddress_town();
    	if (StringUtils.has(value)){
    		posn += StringUtils.urlEncode(value.trim()) + ",";
    	}
    	
        value = entity.getAddress_postCode();
    	if (StringUtils.has(value)){
    		posn += StringUtils.urlEncode(value.trim()) + ",";
    	}
    	
    	value = entity.getAddress_country();
    	if (StringUtils.has(value)){
    		posn += StringUtils.urlEncode(value.trim()) + ",";
    	}
    	
        // Removes the comma that follows the last included part. If no part is present, an empty
        // string is returned.
        if (posn.length()>2){
        	posn = posn.trim();
        	if (posn.length()>2 && posn.endsWith(",")){
		        posn = posn.substring(0, posn.length()-1);
        	}
        }
		return posn.trim();
	}
	
	/**
	 * True as soon as any of the ten contact getters holds a value. Address fields are not
	 * considered here.
	 */
	public static boolean hasContactDetails(EntityWithContact entity){
		return  (StringUtils.has(entity.getContact_linkedIn()))
		     || (StringUtils.has(entity.getContact_twitter())) 
		     || (StringUtils.has(entity.getContact_youtubeUrl())) 
		     || (StringUtils.has(entity.getContact_fax())) 
		     || (StringUtils.has(entity.getContact_facebook())) 
		     || (StringUtils.has(entity.getContact_blogUrl())) 
		     || (StringUtils.has(entity.getContact_telephone()))
		     || (StringUtils.has(entity.getContact_telephone2()))
		     || (StringUtils.has(entity.getContact_www()))
		     || (StringUtils.has(entity.getContact_email()));
	}
	
	/**
	 * True if any of the seven address parts holds a value. Contact fields are ignored.
	 */
	public static boolean hasAddressDetails(EntityWithAddress entity){
		return  (StringUtils.has(entity.getAddress_address1()))
		     || (StringUtils.has(entity.getAddress_address2())) 
		     || (StringUtils.has(entity.getAddress_address3())) 
		     || (StringUtils.has(entity.getAddress_town())) 
		     || (StringUtils.has(entity.getAddress_county())) 
		     || (StringUtils.has(entity.getAddress_postCode())) 
		     || (StringUtils.has(entity.getAddress_country()));
	}
	
	/**
	 * Entity variant of the cursor overload, reading the same ten fields through getters.
	 */
	public static boolean populateContactDetails
	(Activity activity, View parentView, EntityWithContact entity, 
			boolean holo, Integer titleColour) {    			
    	if (holo){
			UIUtils.setHeaderText(parentView.findViewById(R.id.contact_header), R.string.exhibitor_contact, activity);
    	}else{
			UIUtils.setHeaderText(parentView.findViewById(R.id.contact_header), R.string.exhibitor_contact, activity);
    	}

    	final TableLayout table = (TableLayout) parentView.findViewById(R.id.contactDetailsBlock);

    	setText((TextView) table.findViewById(R.id.linkedin),   	entity.getContact_linkedIn());
    	setText((TextView) table.findViewById(R.id.twitter), 		entity.getContact_twitter());
    	setText((TextView) table.findViewById(R.id.youtube), 		entity.getContact_youtubeUrl());
    	setText((TextView) table.findViewById(R.id.fax),         	entity.getContact_fax());
    	setText((TextView) table.findViewById(R.id.facebook), 		entity.getContact_facebook());
    	setText((TextView) table.findViewById(R.id.blog), 			entity.getContact_blogUrl());
    	setText((TextView) table.findViewById(R.id.phone), 			entity.getContact_telephone());
    	setText((TextView) table.findViewById(R.id.phone2), 		entity.getContact_telephone2());
    	setText((TextView) table.findViewById(R.id.web), 			entity.getContact_www());
    	setText((TextView) table.findViewById(R.id.email), 			entity.getContact_email());
		
		// The address row is only rewritten when the entity also carries an address. Otherwise
		// that TextView keeps whatever text it already had, and that text decides whether its row
		// shows.
		if (entity instanceof EntityWithAddress){
			setText((TextView) table.findViewById(R.id.address), 		buildAddressString((EntityWithAddress) entity));
		}

    	final boolean hasVisibleDetails = toggleRowVisibility(table, titleColour);
    	if (!hasVisibleDetails) {
			table.setVisibility(View.GONE);
			parentView.findViewById(R.id.contact_header).setVisibility(View.GONE);
			return false;
    	}else{
    		return true;
    	}
	}
	
	/**
	 * Only the config is consulted. The visitor object is accepted but not read.
	 */
	public static boolean isFieldVisible(String key, JSONObject visitorObject, NetworkingFeatures config){
		return config.isFieldVisible(key);
	}
	
	/**
	 * Populates the Contact details data
	 * @param activity
	 * @param contactDetailsBlock
	 * @param visitorObject
	 * @param config
	 * @param titleColour
	 * @param restrictions
	 * @return whether there are visible contact details
	 */
	public static boolean populateContactDetails
	(Activity activity, View contactDetailsBlock, JSONObject visitorObject, final NetworkingFeatures config, 
			Integer titleColour, List<ViewingRestrictions> restrictions) {    			
    	// Here the passed view is itself the table, so no header is set or hidden. On success the
    	// block is explicitly made VISIBLE, which undoes an earlier GONE if the view is reused.
    	final TableLayout table = (TableLayout) contactDetailsBlock;
    	
		// optJSONObject yields null when the key is missing or not an object. That case is handled
		// by the null checks below.
		final JSONObject contact = visitorObject.optJSONObject("contact");
		final JSONObject address = visitorObject.optJSONObject("address");
		
		// When contact is null the contact rows are not rewritten. Any earlier text they hold then
		// decides their visibility.
		if (contact != null){
	    	setTextWithVisibilityCheck((TextView) table.findViewById(R.id.linkedin),	FIELD_TO_SHOW_CONTACT_LINKED_IN,	visitorObject, contact, config, restrictions, ViewingRestrictions.LinkedIn);
	    	setTextWithVisibilityCheck((TextView) table.findViewById(R.id.twitter),		FIELD_TO_SHOW_CONTACT_TWITTER,		visitorObject, contact, config, restrictions, ViewingRestrictions.Twitter);
	    	setTextWithVisibilityCheck((TextView) table.findViewById(R.id.youtube),		FIELD_TO_SHOW_CONTACT_YOUTUBE,		visitorObject, contact, config, restrictions, ViewingRestrictions.YouTubeUrl);
	    	setTextWithVisibilityCheck((TextView) table.findViewById(R.id.fax),        	FIELD_TO_SHOW_CONTACT_FAX,			visitorObject, contact, config, restrictions, ViewingRestrictions.Fax);
	    	setTextWithVisibilityCheck((TextView) table.findViewById(R.id.facebook),	FIELD_TO_SHOW_CONTACT_FACEBOOK,		visitorObject, contact, config, restrictions, ViewingRestrictions.Facebook);
	    	setTextWithVisibilityCheck((TextView) table.findViewById(R.id.blog),		FIELD_TO_SHOW_CONTACT_BLOG,			visitorObject, contact, config, restrictions, ViewingRestrictions.BlogUrl);
	    	setTextWithVisibilityCheck((TextView) table.findViewById(R.id.phone),		FIELD_TO_SHOW_CONTACT_TELEPHONE,	visitorObject, contact, config, restrictions, ViewingRestrictions.Telephone);
	    	setTextWithVisibilityCheck((TextView) table.findViewById(R.id.phone2),		FIELD_TO_SHOW_CONTACT_TELEPHONE2,	visitorObject, contact, config, restrictions, ViewingRestrictions.Telephone2);
	    	setTextWithVisibilityCheck((TextView) table.findViewById(R.id.web),			FIELD_TO_SHOW_CONTACT_WWW,			visitorObject, contact, config, restrictions, ViewingRestrictions.WWW);
	    	setTextWithVisibilityCheck((TextView) table.findViewById(R.id.email),		FIELD_TO_SHOW_CONTACT_EMAIL,		visitorObject, contact, config, restrictions, ViewingRestrictions.Email);
		}else{
    		Log.warn("^ populateContactDetails() Contact JSON is null.");			
		}
		
		if (address != null){
			
			// A viewing restriction on the address sets the address TextView itself to GONE
			// without clearing its text. A config that hides the field also leaves the text
			// untouched.
			if (restrictions.contains(ViewingRestrictions.Address)){
				table.findViewById(R.id.address).setVisibility(View.GONE);
			}else{
				if (isFieldVisible(FIELD_TO_SHOW_ADDRESS, visitorObject, config)){
					// Uses the JSON overload, which reads unprefixed keys and a nested country
					// object.
					setText((TextView) table.findViewById(R.id.address), buildAddressString(address));
				}
			}
		}else{
    		Log.warn("^ populateContactDetails() Address JSON is null.");			
		}



    	// Runs after all rows have been filled, so the visible-row count reflects the restrictions
    	// and config applied above.
    	final boolean hasVisibleDetails = toggleRowVisibility(table, titleColour);
    	if (!hasVisibleDetails) {
    		contactDetailsBlock.setVisibility(View.GONE);
    		Log.warn("^ populateContactDetails() Hiding view as there are no visible contact details.");
    		return false;
    	}else{
    		contactDetailsBlock.setVisibility(View.VISIBLE);
    		return true;
    	}
	}

	/**
	 * Toggles the visibility of a row and returns whether there are visible details for this view or not.
	 * @param table
	 * @param titleColour
	 * @return true if at least one row has data
	 */
	private static final boolean toggleRowVisibility(TableLayout table,
			Integer titleColour) {
		// Each child is cast to TableRow, and its children at index 0 and index 1 are taken as the
		// title view and the data TextView. A table child laid out any other way will fail the
		// cast.
		int visibleRows = 0;
    	for (int i = 0; i < table.getChildCount(); i++){
    		final TableRow row = (TableRow) table.getChildAt(i);
    		final View title = row.getChildAt(0);
    		final TextView data = (TextView) row.getChildAt(1);
    		
    		// A row counts as filled when StringUtils.has accepts its TextView. Only filled rows
    		// add to the count.
    		if (StringUtils.has(data)){
    			visibleRows++;
    			row.setVisibility(View.VISIBLE);
    			
    			// Only image titles are tinted: a non-null colour is multiplied over the icon, and
    			// a null colour clears any earlier filter. Text titles are left as they are.
    			if (title instanceof ImageView){
        			if (titleColour != null){
        				 ((ImageView)title).setColorFilter(Integer.valueOf(titleColour), PorterDuff.Mode.MULTIPLY);
        			}else{
        				 ((ImageView)title).setColorFilter(null);
        			}	
    			}
    		}else{
    			// Rows are hidden or shown here from their text, so each caller must
    			// fill every row's text before this runs.
    			row.setVisibility(View.GONE);		
    		}
    	}
    	
    	// True when at least one row was shown. The populate methods use this to decide whether to
    	// hide the whole block.
    	return visibleRows > 0;
	}
	
	/**
	 * Non-empty text is trimmed before display. Anything that fails StringUtils.has becomes "", so
	 * toggleRowVisibility will hide that row.
	 */
	public static void setText(TextView tv, String text){
		if (StringUtils.has(text)){
			tv.setText(text.trim());
		}else{
			tv.setText("");
		}	
	}
	
	/**
	 * Reads the field from the contact JSON; org.json's optString gives "" for a missing key. A
	 * restriction in the list blanks the field without asking the config. Otherwise the config's
	 * isFieldVisible decides, keyed by the same string. For example, key "email" with
	 * ViewingRestrictions.Email in the list yields "", and the row is later hidden.
	 */
	public static void setTextWithVisibilityCheck(TextView tv, String key, JSONObject visitorObject, JSONObject jObj, NetworkingFeatures config, List<ViewingRestrictions> restrictions, ViewingRestrictions restriction){
    	String text = jObj.optString(key);
    	
    	final boolean restricted = restrictions.contains(restriction);
    	
    	boolean fieldVisible = true;
    	if (restricted){
    		fieldVisible = false;
    	}else{
    		fieldVisible = isFieldVisible(key, visitorObject, config);
    	}
    	
    	if (fieldVisible){
	    	if (StringUtils.has(text)){
				text = text.trim();
			}else{
				text = "";
			}	
    	}else{
    		text = "";
    	}
    	
    	// The text is always written, even when empty, so a reused row cannot keep a value it is
    	// no longer allowed to show.
    	tv.setText(text);
	}

	/**
	 * A null address gives "". The parts use the same order and comma rules as the other
	 * overloads, but the keys carry no "address_" prefix, and the country is read from the "name"
	 * field of a nested object.
	 */
	public static String buildAddressString(JSONObject address) {
		String addr = "";
		
		if (address != null){
			String value;
			value = address.optString("address1");
			if (StringUtils.has(value)) {
				addr += value + NEW_LINE;
			}
			
			value = address.optString("address2");
			if (StringUtils.has(value)) {
				addr += value + NEW_LINE;
			}
			
			value = address.optString("address3");
			if (StringUtils.has(value)) {
				addr += value + NEW_LINE;
			}
			
			value = address.optString("town");
			if (StringUtils.has(value)) {
				addr += value + "," + NEW_LINE;
			}
			
			value = address.optString("county");
			if (StringUtils.has(value)) {
				addr += value + ",";
				addr += NEW_LINE;
			}
			
			value = address.optString("postCode");
			if (StringUtils.has(value)) {
				addr += value + ",";
				addr += NEW_LINE;
			}

			// Reset so that a missing country object does not leave the post code in value, which
			// would append it a second time.
			value = null;
			final JSONObject country = address.optJSONObject("country");
			if (country != null){
				value = country.optString("name");
			}
			
			if (StringUtils.has(value)) {
				addr += value;
			}
			
			// Same trailing-comma removal as the other overloads. An address of two characters or
			// fewer keeps its comma.
			if (addr.length()>2){
				addr = addr.trim();
				if (addr.length()>2 && addr.endsWith(",")){
					addr = addr.substring(0, addr.length()-1);
				}
			}
		}
		return addr.trim();
	}
}
