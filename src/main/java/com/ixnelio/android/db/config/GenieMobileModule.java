/*
 * Describes one configurable module of the app: its widget type, navigation intent, label, icon
 * name and set, key and namespace, plus a badge count. Both constructors get a badge counter from
 * BadgeCounter for the widget and namespace, so the counter is rebuilt rather than carried through
 * a parcel. The parcel form packs the fields into one Bundle, which the Parcel constructor reads
 * back by the same keys; CREATOR calls that constructor. The badge count is held only in memory
 * until performBadgeCount or setBadgeCount sets it, and toEmail adds email parameters to a list
 * the caller supplies.
 */
package com.ixnelio.android.db.config;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.allerio.android.utils.intents.NavigationIntent;
import com.ixnelio.android.db.config.badgecount.BadgeCount;
import com.ixnelio.android.db.config.badgecount.BadgeCounter;
import com.ixnelio.android.db.config.widgets.WidgetConfig;

import java.util.List;

import org.apache.http.NameValuePair;

public class GenieMobileModule implements Parcelable {

	//+**** Fields
	private static final String PARCEL_KEY_NAMESPACE = "namespace";
	private static final String PARCEL_KEY_INTENT = "intent";
	private static final String PARCEL_KEY_WIDGET = "widget_type";
	private static final String PARCEL_KEY_ICON_NAME = "icon_name";
	private static final String PARCEL_KEY_ICON_SET = "icon_set";
	private static final String PARCEL_KEY_KEY = "key";
	private static final String PARCEL_KEY_LABEL = "label_string";

	/**
	 * Last badge value; it is not written to the parcel, so a recreated instance holds 0 until
	 * performBadgeCount or setBadgeCount runs.
	 */
	private int mBadgeCount;
	private final BadgeCount mBadgeCounter;
	private final GenieWidget mGenieWidget;
	private final NavigationIntent mIntent;
	private final String mIconName;
	private final String mIconSet;
	private final String mKey;
	private final String mLabelString;
	private final long mNamespace;

	@SuppressWarnings("unused")
	private EmailMyEvent.Emailer mEmailer;

	//+**** Constructors
	public GenieMobileModule(
	    final Context context,
	    final long namespace,
	    final String key,
	    final NavigationIntent intent,
	    final String label,
	    final String icon_name,
	    final String icon_set,
	    final GenieWidget widget) {
		mIntent = intent;
		mKey = key;
		mLabelString = label;
		mGenieWidget = widget;
		mNamespace = namespace;
		mIconName = icon_name;
		mIconSet = icon_set;
		// The counter depends only on widget and namespace, which is why the Parcel constructor
		// can rebuild it the same way without storing it.
		mBadgeCounter = new BadgeCounter().getBadgeForWidget(mGenieWidget, mNamespace);
	}

	/** Recreating the object from the parcel. */
	public GenieMobileModule(final Parcel p) {
	    // Reads the single Bundle that writeToParcel wrote; the class loader lets the Bundle
	    // unpack the NavigationIntent parcelable.
	    Bundle b = p.readBundle(getClass().getClassLoader());
		mGenieWidget = (GenieWidget) b.getSerializable(PARCEL_KEY_WIDGET);
		mIconName = b.getString(PARCEL_KEY_ICON_NAME);
		mIconSet = b.getString(PARCEL_KEY_ICON_SET);
		mIntent = b.getParcelable(PARCEL_KEY_INTENT);
		mKey = b.getString(PARCEL_KEY_KEY);
		mLabelString = b.getString(PARCEL_KEY_LABEL);
		mNamespace = b.getLong(PARCEL_KEY_NAMESPACE);
		mBadgeCounter = new BadgeCounter().getBadgeForWidget(mGenieWidget, mNamespace);
	}

	//+**** Methods
	/** {@inheritDoc} */
	@Override
	public int describeContents() {
		return 0;
	}

	public int getBadgeCount() {
		return mBadgeCount;
	}

	/**
	 * Uses the namespace passed in, not mNamespace, together with this module's icon name and set.
	 */
	public synchronized WidgetIcon getIcon(final Context context, long namespace, final WidgetConfig.IconType iconType) {
		return IconManager.getIcon(context, namespace, mIconName, mIconSet, iconType);
	}

	public String getIconName() {
		return mIconName;
	}

	public String getKey() {
		return mKey;
	}

	public String getLabel() {
		return mLabelString;
	}

	public NavigationIntent getNavigationIntent() {
		return mIntent;
	}

	public GenieWidget getWidget() {
		return mGenieWidget;
	}

	public boolean hasValidIntent() {
		return (mIntent != null) &&
				(mIntent.getIntent() != null);
	}

	/**
	 * @return The current badge state.
	 */
	public int performBadgeCount(final Context context) {
		// Caches the counter's result so getBadgeCount returns it later without counting again.
		mBadgeCount = mBadgeCounter.perform(context);
		return mBadgeCount;
	}

	public void setBadgeCount(int bc) {
		mBadgeCount = bc;
	}

	/**
	 * Appends one name-value pair for this widget to params, which must be non-null and mutable;
	 * for MY_AGENDA when the user is not assumed logged in, a second pair from the subsession
	 * emailer follows, so the list grows by one or two entries.
	 */
	public void toEmail(final boolean assumeLoggedIn, final List<NameValuePair> params) {

		mEmailer = new EmailMyEvent().getToEmailWidget(mGenieWidget, mNamespace, assumeLoggedIn);
		params.add(mEmailer.perform());

		if (mGenieWidget == GenieWidget.MY_AGENDA) {
			if (!assumeLoggedIn) {
				mEmailer = new EmailMyEvent().getSubsessionToEmailWidget(mNamespace, assumeLoggedIn);
				params.add(mEmailer.perform());
			}
		}
	}

	@Override
	public String toString() {
		return "GenieMobileModule [mBadgeCounter=" + mBadgeCounter + ", mGenieWidget=" + mGenieWidget + ", mIntent="
		        + mIntent + ", mIconName=" + mIconName + ", mIconSet=" + mIconSet + ", mKey=" + mKey + ", mLabelString="
		        + mLabelString + ", mNamespace=" + mNamespace + ", mEmailer=" + mEmailer + ", mBadgeCount="
		        + mBadgeCount + "]";
	}

	/** Save the object to the parcel. */
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
	    // The badge count and emailer are left out; the receiving side rebuilds the badge counter
	    // from the widget and namespace.
	    Bundle b = new Bundle(getClass().getClassLoader());
		b.putLong(		PARCEL_KEY_NAMESPACE, 	mNamespace);
		b.putParcelable(PARCEL_KEY_INTENT, 		mIntent);
		b.putSerializable(PARCEL_KEY_WIDGET, 	mGenieWidget);
		b.putString(	PARCEL_KEY_ICON_NAME, 		mIconName);
		b.putString(	PARCEL_KEY_ICON_SET, 		mIconSet);
		b.putString(	PARCEL_KEY_KEY, 		mKey);
		b.putString(	PARCEL_KEY_LABEL, 		mLabelString);
		dest.writeBundle(b);
	}

	public static final Parcelable.Creator<GenieMobileModule> CREATOR
	= new Parcelable.Creator<GenieMobileModule>() {
		@Override
		public GenieMobileModule createFromParcel(final Parcel p) {
			return new GenieMobileModule(p);
		}

		@Override
		public GenieMobileModule[] newArray(int size) {
			return new GenieMobileModule[size];
		}
	};

}
