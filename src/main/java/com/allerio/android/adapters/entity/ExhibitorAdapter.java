/*
 * Entity list adapter that shows the divider between the location and type texts only when both
 * hold text, on top of the image and middle-row handling it inherits.
 */
package com.allerio.android.adapters.entity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerio.android.R;
import com.ixnelio.android.db.config.features.GmListModifier;
import com.ixnelio.android.utils.string.StringUtils;

import uk.co.alt236.easycursor.EasyCursor;

class ExhibitorAdapter extends EntityImageIndexedCursorAdapter {

    public ExhibitorAdapter(final Context context, final int layout, final EasyCursor c, final String[] from, final int[] to,
            final String columnToIndOn, final GmListModifier featureConfig, final long currentNamespace) {
        super(context, layout, c, from, to, columnToIndOn, featureConfig,currentNamespace);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);
        toggleDivider(view);
        return view;
    }

    /**
     * Runs after the parent's getView, so the views already hold this row's bound text. If only
     * one of the two is filled, the divider is hidden; setting VISIBLE in the other case restores
     * it on recycled rows.
     */
    private static void toggleDivider(final View convertView) {

        final TextView locationView = (TextView) convertView.findViewById(R.id.location);
        final TextView typeView = (TextView) convertView.findViewById(R.id.type);
        final boolean hasLocation = StringUtils.has(locationView);
        final boolean hasType = StringUtils.has(typeView);

        if (hasLocation && hasType) {
            convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.divider).setVisibility(View.GONE);
        }
    }
}
