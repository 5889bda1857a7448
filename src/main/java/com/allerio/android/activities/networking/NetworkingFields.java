package com.allerio.android.activities.networking;

/**
 * Holds the intent extra keys shared by the meeting and message screens. Changing a value breaks
 * senders and receivers built against the old key.
 */
public class NetworkingFields {

	// -----------------------------------------------------------------------------------------	
	//
	// Meetings
	//
	// -----------------------------------------------------------------------------------------
	
	public static final String MEETING_LOCATION_DEFAULT = "meeting_location";
	/**
	 * The two default meeting keys are named without an _EXTRA suffix, but they are used the same
	 * way as the other keys.
	 */
	public static final String MEETING_SUBJECT_DEFAULT = "meeting_subject";
	
	// The ID of the meeting being rescheduled
	public static final String MEETING_RESCHEDULE_ID_EXTRA = "meeting_reschedule";
	
	// -----------------------------------------------------------------------------------------	
	//
	// Messages & Alerts
	//
	// -----------------------------------------------------------------------------------------

	// A ixnelio ID for the user the message will be sent to
	public static final String MESSAGE_TO_ID_EXTRA = "message_to_id";

	// Photo of the recipient
	public static final String MESSAGE_TO_PHOTO_EXTRA = "message_to_photo";
	
	// Optional - a genie connect ID for the message that this is a reply to
	public static final String MESSAGE_REPLY_TO_EXTRA = "message_reply_to";

	// The name of the individual that the message is to
	public static final String MESSAGE_TO_NAME_EXTRA = "message_to_name";

	// The company of the individual that the message is to
	public static final String MESSAGE_TO_COMPANY_EXTRA = "message_to_company";

	// Default subject line of the message
	public static final String MESSAGE_DEFAULT_SUBJECT_EXTRA = "message_default_subject";
	
	// Default body of the message
	public static final String MESSAGE_DEFAULT_BODY_EXTRA = "message_default_body";
}
