/*
 * Abstract base whose subclasses compute an integer count from an Android Context.
 */
package com.ixnelio.android.db.config.badgecount;

import android.content.Context;

public abstract class BadgeCount {
	
	public abstract int perform(Context context);
	
}
