package com.allerio.android.utils.intents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.allerio.android.ui.IconFriendlyPopupMenu;
import com.allerio.android.ui.help.PopupMenuActionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsibilities: This class handles interactions between the Share buttons and the Share Activity 
 * 
 * 
 */
public class ShareManager {

    public static final String TYPE_TEXT_PLAIN = "text/plain";
    
    public static final String GC_EXTRA_ENTITY = "genie_entity"; 
	public static final String GC_EXTRA_ID = "genie_id"; 
    
    private final Activity mActivity;
    private final SHARE_TYPE mType;
    
    //Lazy loaded group of activities that are able to handle the SHARE_TYPE
    private List<ResolveInfo> mShareList = null;


    /**
     * Sole Constructor
     * 
     * @param activity -- the activity from which this object is configured  
     * @param shareType the SHARE_TYPE to support
     */
    public ShareManager(final Activity activity, final SHARE_TYPE shareType) {
        mActivity = activity;
        mType = shareType;
    }
    
    /**
     * Invoke the Share widget with the share info as supplied.
     * @param anchor The View that the share popup menu will be anchored to
     * @param subject The subject of the share item
     * @param message The message to share
     */
    public synchronized void share(final View anchor, final String subject, final String message) {
    	// Uses null and -1 for the entity extras, meaning no entity is attached.
    	share(anchor, subject, message, null, -1);
    }

    /**
     * Synchronized because the share target list is filled lazily on first use.
     */
    public synchronized void share(final View anchor, final String subject, final String message, final String entity, final long id) {
        	
        //Lazy load the activities
        if (mShareList == null) {
            // Queried only once per manager; apps installed later are not picked up by this
            // instance.
            mShareList = getActivities(mActivity, mType);
        }
         
        //Show activities that we found
        if ((mShareList != null) && (mShareList.size()!=0)) {
            
            final IconFriendlyPopupMenu pum = 
                new IconFriendlyPopupMenu(mActivity, anchor, true);
            
            final PackageManager pm = mActivity.getPackageManager();
            // Menu order starts at 1 and follows the order PackageManager returned.
            int order = 1;
            for (ResolveInfo resolveInfo : mShareList) {
                
                //Make a intent
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Targets each resolved activity directly instead of using a chooser, so the popup
                // menu acts as the chooser.
                shareIntent.setClassName(
                        resolveInfo.activityInfo.packageName, 
                        resolveInfo.activityInfo.name);
                shareIntent.setType(mType.getMimeType());
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                // The app's own entity and id extras are added as well, so a receiver inside this
                // app can tell what was shared.
                shareIntent.putExtra(GC_EXTRA_ENTITY, entity);
		        shareIntent.putExtra(GC_EXTRA_ID, id);
                PopupMenuActionHelper.addShareAction(
                        mActivity, pum, order, 
                        resolveInfo.loadLabel(pm), 
                        resolveInfo.loadIcon(pm), 
                        shareIntent);
                ++order;
            }
            
            pum.show();
            
        }
      
    }
    
    private static List<ResolveInfo> getActivities(Context context, SHARE_TYPE shareType) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(shareType.getMimeType());    

        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> resolveInfoList = 
            packageManager.queryIntentActivities(shareIntent, 0);
        
        // Never returns null, so callers only need to check the list size.
        return resolveInfoList == null ? new ArrayList<ResolveInfo>() : resolveInfoList;
    }
    
    /**
     * Creates a generic share intent for the configured SHARE_TYPE.
     * @param context
     * @param subject
     * @param message
     * @return The share intent
     */
    public Intent getShareIntent(final Context context, 
                                 final String subject, 
                                 final String message) {
        
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mType.getMimeType());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        
        return shareIntent;
    }
    
    /**
     * Enum to describe the different flavours of what we can share.
     * 
     *
     */
    public enum SHARE_TYPE {
        /**
         * The extra trailing comma and semicolon leave space for more types; each value maps to
         * exactly one MIME type.
         */
        TEXT_PLAIN(TYPE_TEXT_PLAIN),;
        
        private final String shareType;
        
        SHARE_TYPE(final String shareType) {
            this.shareType = shareType;
        }
        
        /**
         * The Mime Type for this Share type
         * @return The Mime Type for this Share type
         */
        public String getMimeType() {
            return shareType;
        }
    }
}
