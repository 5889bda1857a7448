/*
 * Cursor-backed list adapter for game rows. The base adapter binds the name and thumbnail and sets
 * the middle row. This class then fills the row's progress bar from the game store for that row's
 * id and shows the divider.
 */
package com.allerio.android.adapters.gamification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.allerio.android.R;
import com.allerio.android.ui.help.GamificationHelper;
import com.allerio.android.ui.other.TextProgressBar;
import com.ixnelio.android.db.config.features.GmListModifier;

import uk.co.alt236.easycursor.EasyCursor;

class GameAdapter extends GamificationCursorBaseAdapter {

	public GameAdapter(final Context aContext, final int aLayout,
			final EasyCursor aData, final String[] aFrom, final int[] aTo, final String aAlphaIndexColumn,
			final GmListModifier aFeatureConfig, final long aNamespace) {
		super(aContext, aLayout, aData, aFrom, aTo, aAlphaIndexColumn, aFeatureConfig, aNamespace);
	}
	
	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		final View v = super.getView(position, convertView, parent);
		
		// The progress bar is looked up on every bind because the row may be a recycled
		// convertView.
		final TextProgressBar progressbar = (TextProgressBar) v.findViewById(R.id.progressbar);
		
		GamificationHelper.setupProgressbarForGame(progressbar,
				getGameStore(), getItemId(position));
		// The divider is set visible on every bind, so a recycled row cannot keep an earlier
		// hidden state.
		v.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		
		toggleMiddleRow(v);
		
		return v;
	}
}
