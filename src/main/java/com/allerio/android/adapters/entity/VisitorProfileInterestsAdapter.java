package com.allerio.android.adapters.entity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter to handle interests
 */
public class VisitorProfileInterestsAdapter extends CategoryFilterAdapter {
    
    private static final String NAME = "name";
    private final List<String> mInterestsList;
    private final List<String> mFullInterestsList;
    private final Boolean mEditable;

    /**
     * Constructor
     * @param activity current activity
     * @param resourceId id of the resource file for the text view of the adapter
     * @param objects list of objects the adapter will work with
     * @param editable whether we are editing
     * @param interestArray array of all interests
     */
    public VisitorProfileInterestsAdapter(final Activity activity,
                                          final int resourceId,
                                          final List<String> objects,
                                          final Boolean editable,
                                          final JSONArray interestArray) {
        // mFullInterestsList is the list shown by the adapter itself. mInterestsList holds the
        // names of the interests to pre-check.
        super(activity, resourceId, objects);
        mInterestsList = new ArrayList<String>();
        mFullInterestsList = objects;
        mEditable = editable;
        
        final int max = interestArray.length();
        for (int j = 0; j < max; j++) {
            final JSONObject o = interestArray.optJSONObject(j);
            if (o != null) {
                // A missing "name" adds an empty string, which only matches an empty entry in the
                // full list.
                mInterestsList.add(o.optString(NAME));
            }
        }
    }
    
    @Override
    public boolean isEnabled(final int position) {
        // Rows are clickable only in edit mode.
        return mEditable;
    }
    
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Rows are checked the first time they are drawn; this never unchecks, so user changes in
        // edit mode are kept. The parent must be a ListView.
        if (mInterestsList.contains(mFullInterestsList.get(position))) {
            ((ListView)parent).setItemChecked(position, true);
            mInterestsList.remove(mFullInterestsList.get(position));
        }
        return super.getView(position, convertView, parent);
    }

}
