/*
 * Static helpers used around event switching and proofing: fetching dashboard and nav-bar artwork
 * in the background, launching the data-update wait screen, opening the store listing for an app
 * and clearing per-event state. Artwork URLs come from the AppConfig artwork for the current
 * screen's density, long-screen flag and smallest width. Each download callback tags the bitmap
 * with a density through setBitmapDensity before putting it into a view it finds by id on the
 * activity, so the target view must exist when the download finishes. Both initialiseData variants
 * do nothing while DataSyncService reports it is running.
 */
package com.allerio.android.utils.help;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieAbcActivity;
import com.allerio.android.activities.others.DataUpdateWaitActivity;
import com.allerio.android.ui.actionbar.GenieActionbarControls;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.asynctasks.GetBitmapTask;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.prefs.GlobalPreferencesEditor;
import com.ixnelio.android.prefs.PreferencesManager;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.services.dss.DataSyncService;
import com.ixnelio.common.db.entityfactory.GenieEntity;

public class ProoferUtils 
{
	/** 
	 * get hold of a Datastore instance 
	 * 
	 * @return Datastore instance
	 */
	private static Datastore getDataStore(Context c)
	{
		// resetEventSpecificAppSettings calls this three times rather than keeping a reference, so
		// every call goes back through DataStoreSingleton.getInstance.
		return DataStoreSingleton.getInstance(c);
	}	
	
	
	/**
	 * getApplicationArtwork - gets the artwork for an application
	 * 
	 * @param activity
	 * @param appCfg
	 * @param doNavbar
	 * @param doBackground
	 * @param splitBackground
	 */
	public static void getApplicationArtwork (final Activity activity, final AppConfig appCfg, final boolean doNavbar, final boolean doBackground, final boolean splitBackground)
	{
		// get the screen density
		final float scale = (activity.getResources().getDisplayMetrics().density);
		// These two values, together with scale, are passed to every URL getter below, so each
		// piece of artwork is picked for this particular screen.
		boolean isLongScreen = UIUtils.isLongScreen(activity);
        int smallestWidth = UIUtils.calculateSmallestWidth(activity);
		
		  Log.debug("^ ARTWORK: ------------------------------");
		  Log.debug("^ ARTWORK: isLongScreen    " + isLongScreen);
	      Log.debug("^ ARTWORK: smallestWidth   " + smallestWidth);
		  Log.debug("^ ARTWORK: scale           " + scale);
	      Log.debug("^ ARTWORK:");
	      Log.debug("^ ARTWORK: doNavBar        " + doNavbar);
	      Log.debug("^ ARTWORK: doBackground    " + doBackground);
	      Log.debug("^ ARTWORK: splitBackground " + splitBackground);
	      Log.debug("^ ARTWORK: hasBg           " + appCfg.getArtwork().hasDashboardBackgroundArtwork());
	      Log.debug("^ ARTWORK: hasUpper        " + appCfg.getArtwork().hasDashboardBackgroundUpperArtwork());
	      Log.debug("^ ARTWORK: hasLower        " + appCfg.getArtwork().hasDashboardBackgroundLowerArtwork());
		
		// In split mode the upper and lower background pair is loaded instead of the single
		// background, and the nav-bar logo further down is skipped as well.
		if (splitBackground)
		{
	        // With doBackground false, neither background branch loads anything, and only the
	        // nav-bar logo can still be fetched.
	        if (appCfg.getArtwork().hasDashboardBackgroundUpperArtwork() && doBackground) 
	        {
	        	Log.debug("^ ARTWORK: splig backround drawing it ");
	            String imgUrlUpper = appCfg.getArtwork().getDashboardUpperBackgroundUrl(scale, isLongScreen, smallestWidth);
	            
	            Log.debug("^ ARTWORK: upperURL: " + imgUrlUpper);
	 
	            // The view lookup happens in the callback after the download, so a null bitmap or
	            // a layout without the upper view just logs and leaves the screen unchanged.
	            AsyncTaskUtils.execute(new GetBitmapTask(activity, appCfg.getNamespace(), true) {
	                protected void onPostExecute(Bitmap result) {
	                    if (result != null) {
	                    	Log.debug("^ ARTWORK GetBitmapTask onPostExecute image not null");
	                        setBitmapDensity(result, scale);
	                        ImageView bg = (ImageView) activity.findViewById(R.id.dashboard_upperBackground);
	                        if (bg != null) {
		                    	Log.debug("^ ARTWORK GetBitmapTask onPostExecute ImageView not null. Image set");
	                        	bg.setImageBitmap(result);	
	                        }
	                        else {
		                    	Log.debug("^ ARTWORK GetBitmapTask onPostExecute ImageView null. Image not set");
	                        }
	                    }
	                    else {
	                    	Log.debug("^ ARTWORK GetBitmapTask onPostExecute returns null");
	                    }
	                }
	            }, imgUrlUpper);
	        }
	        
	        // The lower image is checked and loaded independently of the upper one, so a config
	        // may supply either half without the other.
	        if (appCfg.getArtwork().hasDashboardBackgroundLowerArtwork() && doBackground) 
	        {
	            String imgUrlLower = appCfg.getArtwork().getDashboardLowerBackgroundUrl(scale, isLongScreen, smallestWidth);
	 
	            AsyncTaskUtils.execute(new GetBitmapTask(activity, appCfg.getNamespace(), true) {
	                protected void onPostExecute(Bitmap result) {
	                    if (result != null) {
	                        setBitmapDensity(result, scale);
	                        ImageView bg = (ImageView) activity.findViewById(R.id.dashboard_lowerBackground);
	                        if (bg != null) {
	                        	bg.setImageBitmap(result);	
	                        }
	                    }
	                }
	            }, imgUrlLower);
	        }
		}
		else
		{
	        if (appCfg.getArtwork().hasDashboardBackgroundArtwork() && doBackground) {
	            String imgUrl = appCfg.getArtwork().getDashboardBackgroundUrl(scale, isLongScreen, smallestWidth);
	 
	            // Only the single-background path starts its task with execute directly rather
	            // than through AsyncTaskUtils.
	            new GetBitmapTask(activity, appCfg.getNamespace(), true) {
	                protected void onPostExecute(Bitmap result) {
	                    if (result != null) {
	                        setBitmapDensity(result, scale);
	                        ImageView bg = (ImageView) activity.findViewById(R.id.bg_image);
	                        LinearLayout win = (LinearLayout) activity.findViewById(R.id.dashboard_window);
	                        // Both views must be found: the window's colour is cleared to
	                        // transparent only when the image is actually set, and if either view
	                        // is missing neither is touched.
	                        if (win != null && bg != null) {
	                            win.setBackgroundColor(Color.TRANSPARENT);
	                            bg.setImageBitmap(result);
	                        }
	                    }
	                }
	            }.execute(imgUrl);
	        }		
		}
		
        // The logo is loaded only when requested, configured and not in split-background mode.
        if (doNavbar && appCfg.getArtwork().hasNavBarLogoArtwork() && !splitBackground) 
        {
            String imgUrl = appCfg.getArtwork().getNavBarLogoUrl(scale, isLongScreen, smallestWidth);
 
            new GetBitmapTask(activity, appCfg.getNamespace(), true) {
                protected void onPostExecute(Bitmap result) {
                    if (result != null) {
                        setBitmapDensity(result, scale);
                        // The logo is applied only to activities that implement
                        // GenieActionbarControls but are not GenieAbcActivity, and for any other
                        // activity the downloaded bitmap is dropped.
                        if (activity instanceof GenieActionbarControls && !(activity instanceof GenieAbcActivity)) {
                            ((GenieActionbarControls) activity).getActionbar().setLogo(result);
                        }
                    }
                }
            }.execute(imgUrl);
        }
	}
	
	
	/** 
	 * call the dataupdater to initialise all data 
	 */
    public static void initialiseData(final Context context, final String version, final boolean isMultiEventSelect)
    {
    	// only start when the sync service isn't already running
		if (DataSyncService.isRunning() == false)
		{
            // create an initialise intent
			final Intent intent = new Intent(context, DataUpdateWaitActivity.class);
         
            // bundle extras
			final Bundle b = new Bundle();
            // Action code 2 carries the version and the multi-event flag, while the entity-based
            // overload below sends 3 with an entity array instead.
            b.putInt("com.allerio.android.EXTRA_ACTION", 2);
            b.putString("com.allerio.android.EXTRA_VERSION", version);
            b.putBoolean("com.allerio.android.IS_MULTI_EVENT_SELECT", isMultiEventSelect);
            
            intent.putExtras(b);
                
            // navigate 
            Navigation.startActivityCarefully(context, intent);			
		}
	}

    
    /**
     * Initialise individual entities.
     * 
     * @param context
     * @param entities
     */
    public static void initialiseData(final Context context, final GenieEntity[] entities)
    {
    	// only start when the sync service isn't already running
		if (DataSyncService.isRunning() == false && entities != null && entities.length > 0)
		{
			final Intent intent = new Intent(context, DataUpdateWaitActivity.class);
         
			final Bundle b = new Bundle();
		    
		    // If fewer or more entities are requested than the full list DataSyncService reports,
		    // proofer live mode is switched on in the global preferences before launching, and a
		    // request of the full length leaves that preference as it is.
		    if (entities.length != DataSyncService.getEntitiesToInitialiseArray().length) {
		        GlobalPreferencesEditor editor = PreferencesManager.getGlobalPreferences(context).edit();
		        editor.setProoferLiveModeEnabled(true);
		        editor.apply();
		    }
			
			b.putInt("com.allerio.android.EXTRA_ACTION", 3);
			b.putSerializable("com.allerio.android.EXTRA_ENTITIES_TO_INITIALISE", entities);
			// Version and multi-event flag are still written, as null and false, so the wait
			// activity receives the same keys as in the version-based overload.
			b.putString("com.allerio.android.EXTRA_VERSION", null);
			b.putBoolean("com.allerio.android.IS_MULTI_EVENT_SELECT", false);
            
			intent.putExtras(b);
                
            // navigate 
            Navigation.startActivityCarefully(context, intent);			
		}
	}

        
    /**
     * The store package name comes from the namespace: most namespaces become the fixed prefix
     * followed by the namespace digits.
     */
    public static void launchAppMarketIntent(final Context context, final long namespace) 
    {
        String packageName;
        
        // handling of specific package names for old app names
        if (namespace == 22051) 
        {
        	// Two namespaces map to fixed package names instead of the prefix-plus-number pattern.
        	packageName = "com.allerio.onehundredpercentdesign";
        }
        else if (namespace == 101033) 
        {
        	packageName = "com.allerio.android.ipexpo2011";
        }
        else 
        {
        	packageName = "com.geniemobile.app" + namespace;
        }
        
        // IntentFactory builds the market intent for the chosen package, and Navigation opens it.
        Navigation.navigateTo(context, new IntentFactory(context).getMarketIntent(packageName));
    }
	
    
    	
	/**
	 * resetEventSpecificAppSettings: Does a clean up before switching between events
	 * in multi-event apps
	 */
	public static void resetEventSpecificAppSettings(final Context context)
	{
		// re-open data stores with new active instance
        getDataStore(context).setActiveDataInstance(context, getDataStore(context).getActiveDataInstance(), true);
		
		// clear any temporary data
		getDataStore(context).clearTemporaryData();
		
		// clear visitor stuff
        VisitorLoginManager.instance().setGuestModeEnabled(false);
	}
	
	
    @SuppressLint("NewApi")
	public static void setBitmapDensity(final Bitmap bitmap, final float density)
    {
        // A null bitmap is ignored without error.
        if (bitmap != null)
        {
            // Each threshold is strict, so a boundary value drops to the lower bucket: a scale of
            // 3.0 gives 480, 2.0 gives 320 (on SDK above 9), 1.5 gives 240 and 1.0 gives 160.
            if (density > 3.0) {
                bitmap.setDensity(640);
            } else if (density > 2.0) {
                bitmap.setDensity(480);
            } else if (density > 1.5) {
                // Scales in the range above 1.5 up to 2.0 get 320 only on SDK versions above 9,
                // and 240 otherwise.
                if (Build.VERSION.SDK_INT > 9) {
                    bitmap.setDensity(320);
                } else {                    
                    bitmap.setDensity(240);
                }
            } else if (density > 1.0) {
                bitmap.setDensity(240);
            } else {
                bitmap.setDensity(160);
            }
        }
    }	
	
}
