/*
 * Shows a module's badge count in a plain TextView: counts of zero or more appear, capped as
 * "99+", with the given animation attached, and negative counts hide the view.
 */
package com.allerio.android.ui.badgecount;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelio.android.db.config.GenieMobileModule;
import com.readystatesoftware.viewbadger.BadgeView;

public class BadgeTextViewHolder extends BadgeViewHolder {

	/**
	 * These fields hide the same-named fields of BadgeViewHolder, so the inherited methods work on
	 * the superclass copies, not these.
	 */
	public TextView tv;
	public TextView badgeTv;
	public BadgeView badge;
	public ImageView ib;
	public GenieMobileModule module;
 	private static final int MAX_COUNT = 99;
 	
 	public void process(Context ctx, Animation rotateAnimation) {
 		final int count = this.module.getBadgeCount();
 		if (count > -1) {
 			if (count > MAX_COUNT) {
 				badgeTv.setText(MAX_COUNT +"+");
 			} else {
 				badgeTv.setText(String.valueOf(count));
 			}
 			// apply animation ot it
 			badgeTv.setAnimation(rotateAnimation);
 			badgeTv.setVisibility(View.VISIBLE);
 		} else {
 			badgeTv.setVisibility(View.GONE);
 		}
 	}
 		
}
