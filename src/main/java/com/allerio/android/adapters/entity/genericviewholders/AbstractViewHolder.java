/*
 * Shared base for list-row holders: it fixes at construction whether entity ids are shown, builds
 * the display name from an entity wrapper, picks a favourite icon by entity type, and offers
 * helpers to set text, visibility and a background colour from a hex string. Subclasses call these
 * from their own populateFrom after looking up their views.
 */
package com.allerio.android.adapters.entity.genericviewholders;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.adapters.base.EntityAdaptorUtils;
import com.allerio.android.container.EntityWrapper;
import com.allerio.android.utils.constants.IfDefs;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

public abstract class AbstractViewHolder implements GenericViewHolder {

    /**
     * Read once in the constructor, so a later change to the setting only affects holders created
     * afterwards.
     */
    private final boolean mShowEntityId;

    public AbstractViewHolder() {
        mShowEntityId = IfDefs.isShowEntityIdsEnabled();
    }

    /**
     * A null name becomes an empty string and other names are trimmed; with ids shown, id 42 and "
     * Keynote " become joinIdAndName(42, "Keynote").
     */
    protected String calcName(EntityWrapper item) {
        final String s;
        if (item.getName() == null) {
            s = "";
        } else {
            s = item.getName().trim();
        }
        if (mShowEntityId) {
            return EntityAdaptorUtils.joinIdAndName(item.getId(), s);
        } else {
            return s;
        }
    }

    /**
     * Visitors get the person icon, sessions and sub-sessions the agenda icon, and every other
     * type the important icon.
     */
    protected static int getDefaultDrawableForFav(GenieEntity type) {
        final int drawable;
        if (type == GenieEntity.VISITOR) {
            drawable = R.drawable.ic_action_blue_person;
        } else if (type == GenieEntity.SESSION || type == GenieEntity.SUBSESSION) {
            drawable = R.drawable.ic_action_blue_agenda;
        } else {
            drawable = R.drawable.ic_action_blue_important;
        }
        return drawable;
    }

    protected static void setText(TextView tv, String str) {
        if (tv != null) {
            // The literal "..." clears the field instead of showing three dots.
            if ("...".equals(str)) {
                tv.setText("");
            } else {
                tv.setText(str);
            }
        }
    }

    protected static void setColour(View v, String hexColor) {
        // Only seven-character strings such as "#1A2B3C" are parsed; any other length, an empty
        // value, or a parse failure leaves the view transparent.
        if (StringUtils.has(hexColor) && hexColor.length() == 7) {
            try {
                v.setBackgroundColor(Color.parseColor(hexColor));
            } catch (Exception e) {
                //FIXME colour is not in the proper format
                v.setBackgroundColor(v.getContext().getResources().getColor(android.R.color.transparent));
            }
        } else {
            v.setBackgroundColor(v.getContext().getResources().getColor(android.R.color.transparent));
        }
    }

    protected static void setVisibility(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

}
