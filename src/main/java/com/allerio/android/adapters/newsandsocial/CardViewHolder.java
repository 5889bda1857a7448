/*
 * Holder that a card's view keeps as its tag, so each bind reaches its child views without
 * searching again, along with per-row state: post id, post type and favourite flag.
 */
package com.allerio.android.adapters.newsandsocial;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.readystatesoftware.viewbadger.BadgeView;

public class CardViewHolder {
	public TextView tvDate;
	public TextView tvAuthor;
	public ImageView ivDate;
	public TextView tvContentTitle;
	public TextView tvContentDetails;
	public ImageButton ibPostTypeThumbnail;
	public ImageButton ibAuthorMugshot;
	public ImageView ivFav;
	public ImageView ivComment;
	public ImageView ivShare;
	public View bottomSeparatorLeft;
	public View bottomSeparatorRight;
	public boolean isFav;
	public LinearLayout llBackground;
	public ViewFlipper[] vfContent;
	public BadgeView bvCommentCount;
	public String postType;
	public long id;

	public CardViewHolder() {
		// Four media slots, the most a card shows; an entry stays null when the inflated layout
		// lacks that slot.
		this.vfContent = new ViewFlipper[4];
	}

}
