/*
 * Fills the two halves of the player comparison header: the left half for the logged-in visitor
 * and the right half for the opponent, each with a name, a score text and a photo. Which score is
 * shown depends on the entity name, "apps", "games" or "trophies". The left score comes from the
 * local GameStore, and the right score comes from a comparison row or from a precomputed app-level
 * total. Mugshot URLs are kept only when the networking features allow the mugShotUrl field, and
 * those stored URLs later decide whether tapping a photo opens the full-screen carousel.
 */
package com.allerio.android.activities.gamification;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.products.FullScreenCarousel;
import com.allerio.android.utils.help.PersonContactUtils;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.access.GameStore;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.loaders.gamification.PlayerComparisonRow;
import com.ixnelio.android.net.container.gson.entities.PlayerGameGsonModel;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.utils.string.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class PlayerComparisonActivityHelper {
	/**
	 * Computed once in the constructor from the networking feature config.
	 */
	private final boolean areMugshotsVisible;
	
	private final Context mContext;
	private final TextView mNameLeft;
	private final TextView mDescLeft;
	private final ImageView mPhotoLeft;
	private final TextView mNameRight;
	private final TextView mDescRight;
	private final ImageView mPhotoRight;
	private final GameStore mGameStore;
	
	private final String mEntityName;
	private final long mEntityId;

	/**
	 * Null when mugshots are hidden or this side has not been populated yet; onMugshotClick reads
	 * it.
	 */
	private String mOpponentMugshotUrl;
	private String mMyVisitorMugshotUrl;

	/**
	 * The views are looked up inside the given header, which must contain the name1/desc1/photo1
	 * and name2/desc2/photo2 ids.
	 */
	public PlayerComparisonActivityHelper(View header, String entityName, long entityId) {
		areMugshotsVisible = PersonContactUtils.isFieldVisible("mugShotUrl", null, DataStoreSingleton.getInstance(header.getContext()).getConfig(header.getContext()).getFeatureConfig().getNetworkingFeatures());
		
		mContext = header.getContext();
		
		mEntityId = entityId;
		mEntityName = entityName;
		
		mGameStore = DataStoreSingleton.getInstance(mContext).getDB().getUdm().getGameStore();
		
		mNameLeft = (TextView)header.findViewById(R.id.name1);
		mDescLeft = (TextView)header.findViewById(R.id.desc1);
		mPhotoLeft = (ImageView)header.findViewById(R.id.photo1);
		
		mNameRight = (TextView)header.findViewById(R.id.name2);
		mDescRight = (TextView)header.findViewById(R.id.desc2);
		mPhotoRight = (ImageView)header.findViewById(R.id.photo2);
	}
	
	public void populateMyVisitorSide(VisitorGsonModel obj) {
		// Stays -1 for any other entity name and is then shown as "-1".
		long score = -1;

		if ("apps".equals(mEntityName)) {
			score = mGameStore.getTotalScore();
		} else if ("games".equals(mEntityName)) {
			score = mGameStore.getMyScoreForGame(mEntityId);
		} else if ("trophies".equals(mEntityName)) {
			score = mGameStore.getMyScoreForTrophy(mEntityId);
		}
		
		final String scoreString = mContext.getString(R.string.overall_score_formatter, String.valueOf(score));
		
		// When mugshots are hidden, a null URL goes to ImageLoader and tapping the photo opens
		// nothing.
		if (areMugshotsVisible) {
			mMyVisitorMugshotUrl = obj.getMugShotUrl();
		} else {
			mMyVisitorMugshotUrl = null;
		}
		
		mNameLeft.setText(obj.getFullName(true));
		mDescLeft.setText(scoreString);

		ImageLoader.getInstance().displayImage(mMyVisitorMugshotUrl, mPhotoLeft);		
	}
	
	/**
	 * Only the texts are reset; the photos and the stored mugshot URLs are kept.
	 */
	public void clearHeader() {
		mNameLeft.setText("");
		mDescLeft.setText("");
		
		mNameRight.setText("");
		mDescRight.setText("");
	}
	
	/**
	 * Each call updates only what it is given: the visitor-only call from the header task sets the
	 * name and photo, and the call from onLoadFinished, with a null visitor and a row, sets the
	 * score.
	 */
	public void populateMyOpponentSide(VisitorGsonModel obj, long appLevelScore, PlayerComparisonRow row) {
		String scoreString = null;

		if (obj != null) { // Could be null as we are requesting it separately to the row
			if (areMugshotsVisible) {
				mOpponentMugshotUrl = obj.getMugShotUrl();
			} else {
				mOpponentMugshotUrl = null;
			}
			
			mNameRight.setText(obj.getFullName(true));

			ImageLoader.getInstance().displayImage(mOpponentMugshotUrl, mPhotoRight);			
		}
		
		
		if (row != null) { // Null when only the opponent's visitor details are being set
			PlayerGameGsonModel pg = null;
			long score = -1;
			
			// An empty model stands in for missing right-hand game data so the score lookups below
			// can run.
			if (row.getRightPlayerGameObject() ==  null) {
				pg = new PlayerGameGsonModel();
			} else {
				pg = row.getRightPlayerGameObject();
			}
	
			if ("apps".equals(mEntityName)) {
				// For "apps" the score is the total summed over all rows by the caller, not taken
				// from this row.
				score = appLevelScore;
			} else if ("games".equals(mEntityName)) {
				score = pg.getTotalGamePoints();
			} else if ("trophies".equals(mEntityName)) {
				score = pg.getScoreForTrophy(mEntityId);
			}
			
			// A score of -1 means it is unavailable, so the right-hand description is left as it
			// was, blank after clearHeader.
			if (score != -1) {
				scoreString = mContext.getString(R.string.overall_score_formatter, String.valueOf(score));			
			}
		}

		
		if (scoreString != null) {
			mDescRight.setText(scoreString);
		}
	}

	public void onMugshotClick(View v) {
		if (v != null) {
			String url = null;
			String name = null;
			
			// Any other view id leaves the URL null, so nothing opens.
			if (v.getId() == R.id.photo1) {
				url = mMyVisitorMugshotUrl;
				name = mNameLeft.getText().toString();
			} else if (v.getId() == R.id.photo2) {
				url = mOpponentMugshotUrl;
				name = mNameRight.getText().toString();
			}
			
			if (StringUtils.has(url)) {
				showFullScreenImage(url, name, "");
			}
		}
	}
	
	/**
	 * From onMugshotClick, line2 is always empty and line1 is the name currently shown on that
	 * side.
	 */
	private void showFullScreenImage(final String url, String line1, String line2) {		
		if (StringUtils.has(url)) {
			if (line1 == null)
				line1 = "";
			
			if (line2 == null)
				line2 = "";
			
			Intent intent = new Intent(mContext, FullScreenCarousel.class);
			// The carousel takes a list of URLs; here it gets a single-element list starting at
			// index 0.
			ArrayList<String> urls = new ArrayList<String>();
			
			urls.add(url);
			
			intent.putExtra("photo", urls);
			intent.putExtra("photo_number", 0);
			intent.putExtra("photoset_desc_1", line1);		
			intent.putExtra("photoset_desc_2", line2);
			intent.putExtra("extra_hide_view_original", true);
				
			Navigation.startActivityCarefully(mContext, intent);
		}
	}
}
