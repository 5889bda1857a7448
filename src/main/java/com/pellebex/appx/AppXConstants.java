/*
 * Holds package-wide static settings: cache and expiry durations in seconds, font sizes,
 * push-messaging intent names and extras, error strings, server URLs, and non-final slots such as
 * the engine, activity classes and drawables that can be reassigned at runtime. Every member is
 * static, so one value is shared by all callers in the process. Fields declared null keep that
 * value until some code assigns them, so readers must allow for null.
 */
package com.pellebex.appx;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;

import java.util.HashMap;

class AppXConstants
{

	/**
	 * Has no initializer, so it is 0 until assigned.
	 */
	protected static int 			connectionTimeOut;
	/**
	 * Null until assigned, so code that reads display metrics must run after it is set.
	 */
	protected static DisplayMetrics dm							= null;
	protected static int			cornerRadius				= 25;
	protected static String			url							= null;
	/**
	 * Durations in this group are in seconds: 3 * 60 = 180 here, 24 * 3600 = 86400 for one day,
	 * and 365 * 24 * 3600 = 31536000 for a year, which still fits in an int.
	 */
	protected static final int		pageCacheDuration			= 3 * 60;				// 3 min;
	protected static final int		tempImageCacheDuration		= 24 * 3600;
	protected static final int		imageExpiry					= 6 * 3600;				// 6
																						// Hours;
	protected static final int		pageExpiry					= 24 * 3600;			// 24
																						// Hours
	protected static final int		permanentCacheDuration		= 365 * 24 * 3600;		// 1
																						// Year
	protected static final String	saltValue					= "SALT_PLACEHOLDER";
	protected static final float	headerFontSize				= 16f;
	protected static final float	textFontSize				= 14f;
	/**
	 * Activity classes restricted to subclasses of AppXBaseActivity; both are null until set.
	 */
	protected static Class<? extends AppXBaseActivity>	splashScreenActivity		= null;
	protected static Class<? extends AppXBaseActivity>	customActivity				= null;
	protected static boolean		isCachingEnabled			= true;
	protected static boolean		testMemLeak					= false;
	protected static String			drawablePackageName			= "";
	protected static boolean		intialize					= false;
	protected static int			magicNumber					= 1295788826;
	protected static final String	appXVersionString			= "1.2.5";
	/**
	 * Error codes of the C2DM/GCM registration protocol, kept as the exact strings the service
	 * reports.
	 */
	protected static final String	ERROR_PHONE_REGISTRATION_ERROR	= "PHONE_REGISTRATION_ERROR";
	protected static final String	ERROR_ACCOUNT_MISSING		= "ACCOUNT_MISSING";
	protected static final String	ERROR_AUTHENTICATION_FAILED	= "AUTHENTICATION_FAILED";
	protected static final String	ERROR_INVALID_SENDER		= "INVALID_SENDER";
	protected static final String	ERROR_INVALID_PARAMETERS	= "INVALID_PARAMETERS";
	protected static final String	ERROR_SERVICE_NOT_AVAILABLE	= "SERVICE_NOT_AVAILABLE";
	/**
	 * Intent actions, extras and the permission of the C2DM/GCM push protocol; they must match the
	 * platform's exact strings or the intents will not match.
	 */
	protected static final String	INTENT_TO_GCM_REGISTRATION	= "com.google.android.c2dm.intent.REGISTER";
	protected static final String	INTENT_FROM_GCM_REGISTRATION_CALLBACK	= "com.google.android.c2dm.intent.REGISTRATION";
	protected static final String	INTENT_FROM_GCM_MESSAGE		= "com.google.android.c2dm.intent.RECEIVE";
	protected static final String	EXTRA_SPECIAL_MESSAGE		= "message_type";
	protected static final String	VALUE_DELETED_MESSAGES		= "deleted_messages";
	protected static final String	EXTRA_TOTAL_DELETED			= "total_deleted";
	protected static final String	EXTRA_ERROR					= "error";
	protected static final String	INTENT_FROM_GCM_LIBRARY_RETRY	= "com.google.android.gcm.intent.RETRY";
	protected static final String	EXTRA_UNREGISTERED			= "unregistered";
	protected static String			erroMsg						= null;
	protected static final String	INTENT_TO_GCM_UNREGISTRATION	= "com.google.android.c2dm.intent.UNREGISTER";
	protected static String			baseUrl;
	/**
	 * Lookup tables keyed by name that start as null, so they must be created before anything is
	 * put into them.
	 */
	protected static HashMap<String, Typeface> fontMap			= null;
	protected static HashMap<String, Integer> menuIconMap		= null;
	protected static final String	EXTRA_REGISTRATION_ID		= "registration_id";
	protected static final String	PERMISSION_GCM_INTENTS		= "com.google.android.c2dm.permission.SEND";
	protected static final String	EXTRA_APPLICATION_PENDING_INTENT = "app";
	protected static final String	EXTRA_SENDER				= "sender";
	protected static final String	DEFAULT_INTENT_SERVICE_CLASS_NAME = ".GCMIntentService";
	
	/**
	 * User-facing messages, each with its own error code from 1021 to 1024 so they can be told
	 * apart; they are not final, so they can be replaced at runtime.
	 */
	protected static String			CONNECTION_ERR_MSG			= "Error retrieving data from the server. The server may be facing a temporary issue. Please retry after sometime or try accessing other sections. (Error Code: 1022)";
	
	protected static String			SERVER_ERR_MSG				= "Error retrieving data from the server. The server may be facing a temporary issue. Please retry after sometime or try accessing other sections. (Error Code: 1024)";
	
	protected static String			NETWORK_ERR_MSG				= "You appear to have lost your data connection. Please check and relaunch the application. (Error Code: 1021)";
	
	protected static String			NETWORK_SERVER_ERR_MSG		= "Unable to connect to the server. You may have lost your data connection or the server may be facing a temporary issue. Please retry after sometime. (Error Code: 1023)";
	protected static AppX			appXEngine					= null;
	protected static GradientDrawable focusState					= null;
	protected static GradientDrawable pressedState				= null;
	
	protected static boolean isLegacyMode						= false;
	
	protected static String			additionalUrlSuffix			= null;
	/**
	 * Registration endpoints; they are not final, so they can be changed before use.
	 */
	protected static String			appxRegistrationUrl			= "https://appx-registry.example/appx/registerApp";
	protected static String			appxPushServerUrl			= "https://appx-registry.example/appx/registerPush";
	protected static String			pushActivityClass			= null;
	/**
	 * The only public field, a flag that starts as false.
	 */
	public static boolean isRegIdSent=false;
}
