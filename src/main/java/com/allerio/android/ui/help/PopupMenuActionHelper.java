/*
 * Adds items to the menu of an IconFriendlyPopupMenu and defines the integer item ids that click
 * handlers can match against. The generic overloads either copy an existing item or build one in
 * group 0 at order 0, with an optional icon. The share helper also attaches an intent and a
 * listener that reports the share to Analytics from the intent's extras. Each proofer helper adds
 * one item with a fixed id, a hard-coded English label and a fixed icon. The ids fall into blocks:
 * 40000 to 40002 for app-list filters, 30000 to 31000 for server selection, and 20001 to 20010 for
 * proofer actions.
 */
package com.allerio.android.ui.help;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import com.allerio.android.R;
import com.allerio.android.ui.IconFriendlyPopupMenu;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;

public class PopupMenuActionHelper {
    /**
     * NOT_ARCHIVED and ARCHIVED follow as 40001 and 40002; all three must stay distinct from the
     * other blocks.
     */
    public static final int ACTION_ID_GM_APPS_LIST_ALL          = 40000;
    public static final int ACTION_ID_GM_APPS_LIST_NOT_ARCHIVED = ACTION_ID_GM_APPS_LIST_ALL + 1;
    public static final int ACTION_ID_GM_APPS_LIST_ARCHIVED     = ACTION_ID_GM_APPS_LIST_ALL + 2;

    /**
     * These two constants bound a block of ids 1000 wide, between 30000 and 31000.
     */
    public static final int ACTION_ID_GM_SERVER_SELECTION_ID_OFFSET     = 30000;
    public static final int ACTION_ID_GM_SERVER_SELECTION_ID_OFFSET_MAX = 31000;

    /**
     * The proofer block runs 20001 to 20010 with no gaps; 20010 was added after 20009, out of
     * order with its neighbour at 20003.
     */
    public static final int ACTION_ID_PROOFER_LOAD_LIVE_DATA           = 20001;
    public static final int ACTION_ID_PROOFER_LOAD_PUBLISHED_DATA      = 20002;
    public static final int ACTION_ID_PROOFER_LOAD_SPECIFIC_PUBLISH     = 20003;
    public static final int ACTION_ID_PROOFER_LOAD_SPECIFIC_PUBLISH_DELTAS_TIL = 20010;

    public static final int ACTION_ID_PROOFER_SPLASH_PREVIEW            = 20004;
    public static final int ACTION_ID_PROOFER_OPEN_MARKET               = 20005;
    public static final int ACTION_ID_PROOFER_OPEN_PROOFER_PAGE         = 20006;
    public static final int ACTION_ID_PROOFER_RELOAD_CONFIG             = 20007;
    public static final int ACTION_ID_PROOFER_INIT_SPECIFIC_ENTITIES    = 20008;
    public static final int ACTION_ID_PROOFER_DEBUG_MENU                = 20009;


    /**
     * Copies the group, id, order, title and icon of the given item; its intent and click listener
     * are not carried over.
     */
    public static void addCustomAction(Context context, IconFriendlyPopupMenu popupMenu, MenuItem menuItem) {
    	popupMenu.getMenu().add(menuItem.getGroupId(), menuItem.getItemId(), menuItem.getOrder(), menuItem.getTitle()).setIcon(menuItem.getIcon());
    }

    public static void addCustomAction(Context context, IconFriendlyPopupMenu popupMenu, int id, CharSequence text) {
    	// Every item added this way gets order 0, so the menu shows them in the order they were
    	// added.
    	popupMenu.getMenu().add(0, id, 0, text);
    }

    public static void addCustomAction(Context context, IconFriendlyPopupMenu popupMenu, int id, CharSequence text, int iconId) {
    	popupMenu.getMenu().add(0, id, 0, text).setIcon(iconId);
    }

    /**
     * The intent must carry extras holding a "genie_entity" string and a "genie_id" long, because
     * the click listener reads both from it.
     */
    public static void addShareAction(final Context context, IconFriendlyPopupMenu popupMenu, int id, CharSequence title, Drawable icon, Intent intent) {
        // the intent's extras identify the shared entity for the analytics notification
        popupMenu.getMenu().add(0, id, 0, title)
        .setIntent(intent)
        .setIcon(icon)
        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The intent is read back from the clicked item, not captured from the parameter,
                // so the listener works with whatever intent the item holds.
                Bundle bundle = item.getIntent().getExtras();
                Analytics.notifyShare(context, bundle.getString("genie_entity"), bundle.getLong("genie_id"));
                // Returning false leaves the click unhandled, so the menu goes on to its default
                // action, which for an item with an intent starts that intent.
                return false;
            }
        });
    }


    /**
     * The proofer helpers below each add a single item with a fixed id in group 0 at order 0; the
     * label is a literal, not a string resource.
     */
    public static void addProoferActionLoadLiveData(Context context, IconFriendlyPopupMenu popupMenu) {
        popupMenu.getMenu().add(0, ACTION_ID_PROOFER_LOAD_LIVE_DATA, 0, "Load Live Data")
        .setIcon(R.drawable.ic_event_live);
    }

    public static void addProoferActionLoadPublishedData(Context context, IconFriendlyPopupMenu popupMenu) {
        popupMenu.getMenu().add(0, ACTION_ID_PROOFER_LOAD_PUBLISHED_DATA, 0, "Load Published Data")
        .setIcon(R.drawable.ic_event_published);
    }

    /**
     * This and the next helper share the published-data icon with the one above, so only the label
     * and id set the three apart.
     */
    public static void addProoferActionLoadSpecificPublish(Context context, IconFriendlyPopupMenu popupMenu) {
        popupMenu.getMenu().add(0, ACTION_ID_PROOFER_LOAD_SPECIFIC_PUBLISH, 0, "Load Specific Publish [BU] #")
        .setIcon(R.drawable.ic_event_published);
    }

    /**
     * Uses the id 20010 declared with the proofer load actions, not the next free id after 20009.
     */
    public static void addProoferActionLoadSpecificPublishDeltasTil(Context context, IconFriendlyPopupMenu popupMenu) {
        popupMenu.getMenu().add(0, ACTION_ID_PROOFER_LOAD_SPECIFIC_PUBLISH_DELTAS_TIL, 0, "Load Specific Publish #")
        .setIcon(R.drawable.ic_event_published);
    }

    public static void addProoferActionPreviewSpash(Context context, IconFriendlyPopupMenu popupMenu) {
        popupMenu.getMenu().add(0, ACTION_ID_PROOFER_SPLASH_PREVIEW, 0, "Preview Splash")
        .setIcon(R.drawable.ic_action_light_picture);
    }

    public static void addProoferActionOpenMarketPage(Context context, IconFriendlyPopupMenu popupMenu) {
        popupMenu.getMenu().add(0, ACTION_ID_PROOFER_OPEN_MARKET, 0, "Open Google Play Page")
        .setIcon(R.drawable.ic_action_light_play);
    }

    public static void addProoferActionOpenProoferPage(Context context, IconFriendlyPopupMenu popupMenu) {
        popupMenu.getMenu().add(0, ACTION_ID_PROOFER_OPEN_PROOFER_PAGE, 0, "Select Event")
        .setIcon(R.drawable.ic_action_light_important);
    }

    public static void addProoferActionReloadConfig(Context context, IconFriendlyPopupMenu popupMenu) {
        popupMenu.getMenu().add(0, ACTION_ID_PROOFER_RELOAD_CONFIG, 0, "Refresh Config")
        .setIcon(R.drawable.ic_action_light_refresh);
    }

    /**
     * This and the debug-menu helper below use the same server icon.
     */
    public static void addProoferActionInitialiseSpecificEntities(Context context, IconFriendlyPopupMenu popupMenu) {
        popupMenu.getMenu().add(0, ACTION_ID_PROOFER_INIT_SPECIFIC_ENTITIES, 0, "Init Specific Entities")
        .setIcon(R.drawable.ic_server_live);
    }

    public static void addProoferActionDebugMenu(Context context, IconFriendlyPopupMenu popupMenu) {
        popupMenu.getMenu().add(0, ACTION_ID_PROOFER_DEBUG_MENU, 0, "Debug Menu")
        .setIcon(R.drawable.ic_server_live);
    }


}
