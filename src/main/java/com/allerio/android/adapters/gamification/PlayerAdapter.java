/*
 * Cursor-backed player list adapter that reuses the base gamification row binding and then toggles
 * the row's middle line.
 */
package com.allerio.android.adapters.gamification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnelio.android.db.config.features.GmListModifier;

import uk.co.alt236.easycursor.EasyCursor;

class PlayerAdapter extends GamificationCursorBaseAdapter{
    public PlayerAdapter(final Context context, final int resource, final EasyCursor data, final String[] from, final int[] to, final String alphaIndexColumn, final GmListModifier featureConfig, final long categoryId) {
        super(context, resource, data, from, to, alphaIndexColumn, featureConfig, categoryId);
    }

    @Override
    public View getView (final int position, final View convertView, final ViewGroup parent){
        // The base class inflates or recycles and binds the row; toggleMiddleRow then adjusts it
        // for the bound values.
        final View row = super.getView(position, convertView, parent);

        toggleMiddleRow(row);
        return row;
    }
}
