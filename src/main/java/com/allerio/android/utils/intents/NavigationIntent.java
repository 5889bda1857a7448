package com.allerio.android.utils.intents;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps an optional Intent together with an optional user message and the style used to show it.
 * Navigation starts the intent only when the style is NONE.
 */
public class NavigationIntent implements Parcelable {

    public enum NotificationStyle {
        NONE,
        TOAST_INFO,
        TOAST_SUCCESS,
        TOAST_FAILURE,
        POPUP_OK
    }
    
    
    private final static String PARCEL_KEY_INTENT = "intent";
    private final static String PARCEL_KEY_MESSAGE = "message";
    private final static String PARCEL_KEY_NOTIFICATIONSTYLE = "notificationstyle";
    
    private final Intent mIntent;
    private final String mMessage;
    /**
     * Not final, so forceToast can downgrade a popup after construction.
     */
    private NotificationStyle mNotificationStyle;
    
    /**
     * Default constructor with no intent and no message.
     */
    public NavigationIntent() {
        mIntent = null;
        mMessage = null;
        mNotificationStyle = NotificationStyle.NONE;
    }
    
    /**
     * A default NavigationIntent constructor. 
     * <pre>NavigationIntent ni = new NavigationIntent(ctx, A.class)</pre> where 'ctx' is the current context
     * and 'A.class' is the target activity.
     * @param context The calling context
     * @param clazz The target activity
     */
    public NavigationIntent(Context context, Class<?> clazz) {
    	this(new Intent(context, clazz));
    }    
    
    /**
     * Constructor for taking an Intent to be treated as a regular Intent 
     * i.e. <pre> ctx.startActivity(intent); </pre>
     * @param intent The Intent to convert
     */
    public NavigationIntent(Intent intent) {
        mIntent = intent;
        mMessage = null;
        mNotificationStyle = NotificationStyle.NONE;
    }    
    
    /**
     * Constructor used to generate a failure response
     * @param failureMessage The message to be shown to the user
     * @param style The style of notification to be shown to the user
     */
    public NavigationIntent(final String failureMessage,
                            final NotificationStyle style) {
        mIntent = null;
        mMessage = failureMessage;
        mNotificationStyle = style;
    }
    
    /**
     * Building the object from a Parcel
     * @param parcel
     */
    public NavigationIntent(final Parcel parcel) {
        // The same class loader is used that writeToParcel gives the bundle, so the nested Intent
        // and enum can be read back.
        final Bundle bundle = parcel.readBundle(getClass().getClassLoader());
        mIntent = (Intent)bundle.getParcelable(PARCEL_KEY_INTENT);
        mMessage = bundle.getString(PARCEL_KEY_MESSAGE);
        // Any field that was null when written is read back as null, including the style, which
        // NONE checks then treat as not NONE.
        mNotificationStyle = (NotificationStyle) bundle.getSerializable(PARCEL_KEY_NOTIFICATIONSTYLE);
    }

	@Override
    public int describeContents() {
        return 0;
    }

	/**
	 * Turns a POPUP_OK into an info toast, for contexts where a dialog can't be shown. Other
	 * styles are left as they are.
	 */
	public void forceToast() {
        if (mNotificationStyle == NotificationStyle.POPUP_OK) {
            mNotificationStyle = NotificationStyle.TOAST_INFO;
        }
    }

    /**
     * Returns null when there is no intent or the intent has no extras. The class loader is set so
     * custom parcelables in the extras can be read.
     */
    public Bundle getExtras() {
        if (mIntent == null) {
            return null;
        }
        final Bundle extras = mIntent.getExtras();
        if (extras != null) {
            extras.setClassLoader(getClass().getClassLoader());
        }
        return extras;
    }
    
    public Intent getIntent() {
    	return mIntent;
    }
    
    public String getMessage() {
        return mMessage;
    }

    public NotificationStyle getNotificationStyle() {
        return mNotificationStyle;
    }

    /**
     * See Intent.putExtras(Bundle)
     * @param extras
     */
    public void putExtras(Bundle extras) {
    	// Does nothing when there is no intent, so extras added to a message-only navigation are
    	// dropped.
    	if (mIntent != null) {
    		mIntent.putExtras(extras);
    	}
    }
    
	@Override
    public void writeToParcel(Parcel dest, int flags) {
        // Everything is packed into a single Bundle, so read order only has to match the keys, not
        // the field order.
        final Bundle bundle = new Bundle(getClass().getClassLoader());
        bundle.putParcelable(PARCEL_KEY_INTENT, mIntent);
        bundle.putString(PARCEL_KEY_MESSAGE, mMessage);
        bundle.putSerializable(PARCEL_KEY_NOTIFICATIONSTYLE, mNotificationStyle);
        
        dest.writeBundle(bundle);
    }

	@Override
	public String toString() {
		return "NavigationIntent [mIntent=" + mIntent + ", mMessage=" + mMessage + ", mNotificationStyle="
				+ mNotificationStyle + "]";
	}
    
    public static final Parcelable.Creator<NavigationIntent> CREATOR = new Parcelable.Creator<NavigationIntent>() {
        public NavigationIntent createFromParcel(Parcel in) {
            return new NavigationIntent(in);
        }

        public NavigationIntent[] newArray(int size) {
            return new NavigationIntent[size];
        }
    };


}
