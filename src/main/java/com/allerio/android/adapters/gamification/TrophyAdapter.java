/*
 * Cursor-backed trophy list adapter that adds a trophy icon and a progress bar to the base row. It
 * takes the player's score, the colour and the top threshold from the GameStore by the item id,
 * then uses that colour both for the bar and to tint the icon.
 */
package com.allerio.android.adapters.gamification;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allerio.android.R;
import com.allerio.android.ui.help.GamificationHelper;
import com.allerio.android.ui.other.TextProgressBar;
import com.ixnelio.android.db.config.IconManager;
import com.ixnelio.android.db.config.features.GmListModifier;

import uk.co.alt236.easycursor.EasyCursor;

class TrophyAdapter extends GamificationCursorBaseAdapter{
    public TrophyAdapter(final Context context, final int resource, final EasyCursor data, final String[] from, final int[] to, final String alphaIndexColumn, final GmListModifier featureConfig, final long categoryId) {
        super(context, resource, data, from, to, alphaIndexColumn, featureConfig, categoryId);
    }

    @Override
    public View getView (final int position, final View convertView, final ViewGroup parent){
        final View row = super.getView(position, convertView, parent);

        final ImageView trophyImage = (ImageView)row.findViewById(R.id.photo);
        // Reads "icon" from the cursor's current row, so this relies on super.getView having left
        // the cursor on this position.
        final String icon = getCursor().optString("icon");
        final Integer iconRes = IconManager.getTrophyIconResource(icon);
        // Score, colour and max threshold are each looked up by the row's item id. The colour
        // depends on the score, so the score must be read first.
        final int progress = getGameStore().getMyScoreForTrophy(getItemId(position));
        final int colour = getGameStore().getColourForTrophy(getItemId(position), progress);
        final long maxValue = getGameStore().getMaxTrophyThresholdValue(getItemId(position));
        GamificationHelper.setupProgressbar((TextProgressBar)row.findViewById(R.id.progressbar), progress, maxValue, colour);

        row.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        
        // Falls back to the list modifier's placeholder when IconManager has no resource for the
        // icon name. The colour filter is still applied to it.
        trophyImage.setImageResource(iconRes == null ? getListModifier().getPlaceholderAssetId() : iconRes);
        trophyImage.setColorFilter(colour, PorterDuff.Mode.MULTIPLY); 

        toggleMiddleRow(row);
        return row;
    }
}
