/*
 * Checks in the background whether a named location exists in the local location data. If it does,
 * the task opens the 2D map focused on that location; otherwise it shows a location-unavailable
 * toast. The action bar's progress indicator is turned on before the check and off after it, but
 * only when the activity implements GenieActionbarControls.
 */
package com.allerio.android.utils.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieActivityStaticMethods;
import com.allerio.android.activities.mapping.Map2DActivity;
import com.allerio.android.ui.actionbar.GenieActionbarControls;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.utils.string.StringUtils;

public class OpenMapLocationTask extends AsyncTask<Void, Integer, Boolean> {

    private final Activity mActivity;
    private final String mLocation;

    public OpenMapLocationTask(final Activity activity, final String location) {
        mActivity = activity;
        mLocation = location;
    }
    
    @Override
    protected Boolean doInBackground(final Void... params) {      
        // Stays false when the location name fails the StringUtils.has check, so no query is run
        // and the failure toast follows.
        Boolean b = false;
        
        if(StringUtils.has(mLocation)) {
            // The cursor is only checked for rows and is closed once checked.
            final Cursor c = getDataStore(mActivity).getDB().getLocations().getLocation(mLocation);
            
            // Any row count above zero counts as found; the rows themselves are never read.
            if(c != null && c.getCount() > 0) {
                b = true;
            }
            if(c != null) {
                c.close();
            }
        }
        return b;
    }
    
    /**
     * Supplies the config used to build the map window title.
     */
    public AppConfig getConfig() {
        return getDataStore(mActivity).getConfig(mActivity, false);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        toggleIndicator(false);
        if(result) {
            final Intent intent = new Intent(mActivity, Map2DActivity.class);
            final Bundle b = new Bundle();
            // The map receives the plural noun for floorplans as its window title, and the
            // location name under location_focus.
            b.putString("window_title", getConfig().getNoun(Noun.NounKey.FLOORPLANS, Noun.NounType.PLURAL));
            b.putString("location_focus", mLocation);
            intent.putExtras(b);
            Navigation.startActivityCarefully(mActivity, intent);
        } else {
            UserNotificationManager.showToast(mActivity, R.string.location_unavailable, UserNotificationManager.ToastType.FAILURE);
        }
    }
    
    @Override
    protected void onPreExecute() {
        toggleIndicator(true);
    }
    
    /**
     * Activities without the action-bar interface simply get no indicator; show is true before the
     * lookup and false after it.
     */
    private void toggleIndicator(final boolean show) {
        if(mActivity instanceof GenieActionbarControls) {           
            ((GenieActionbarControls)mActivity).getActionbar().displayAppropriateIndicator(show, false);
        }
    }
    
    /**
     * Resolves the data store through the shared static helper for the given context.
     */
    public Datastore getDataStore(Context c) {
        return GenieActivityStaticMethods.getDataStore(c);
    }
}
