/*
 * Turns a module's badge count into the text and visibility of a BadgeView, either for a grid
 * tile, where zero hides the badge and the My Event tile can be left out, or for a list, where
 * zero is still shown.
 */
package com.allerio.android.ui.badgecount;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.ui.help.UIUtils;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.GenieWidget;
import com.readystatesoftware.viewbadger.BadgeView;

public class BadgeViewHolder {

	public TextView tv;
	public BadgeView badge;
	public ImageView ib;
	public GenieMobileModule module;
 	public static final int MAX_COUNT = 99;
 	
 	public void process(Context ctx, Animation rotateAnimation, boolean hideMyEventsBadge) {
 		final int count;
 		// Forcing -1 makes the count test below fail, so the badge ends up hidden.
 		if (hideMyEventsBadge && module.getWidget() == GenieWidget.MY_EVENT) {
 			// no badge for the My Event tile
 			count = -1;
 		} else { 
 			count = this.module.getBadgeCount();
 		}
 		if (count > 0) {
 			UIUtils.setBackgroundDrawable(badge, ctx.getResources().getDrawable(R.drawable.badge_grid));
 			// Counts above 99 are capped, so 150 gives "99+" while 99 gives "99".
 			if (count > MAX_COUNT) {
 				badge.setText(MAX_COUNT +"+");
 			} else {
 				badge.setText(String.valueOf(count));
 			}
 			// apply animation ot it
 			badge.setAnimation(rotateAnimation);
 			badge.show();
 		} else {
 			badge.hide();
 		}
 	}
 	
 	public void processForList(Context ctx, Animation rotateAnimation) {
 		final int count = this.module.getBadgeCount();
 		// Unlike process, a count of 0 passes this test here and is shown as "0".
 		if (count > -1) {
 			if (count > MAX_COUNT) {
 				badge.setText(MAX_COUNT +"+");
 			} else {
 				badge.setText(String.valueOf(count));
 			}
 			// apply animation ot it
 			badge.setAnimation(rotateAnimation);
 			badge.show();
 		} else {
 			badge.hide();
 		}
 	}
 		
}
