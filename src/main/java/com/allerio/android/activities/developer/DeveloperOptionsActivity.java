/*
 * Shows a red-themed list of debug and support tools, each row launching a prepared Intent. The
 * content is chosen by a level string on the launching Intent. getLevel resolves it, getListItems
 * builds the rows allowed for that level and the device's internal access group, and onItemClick
 * starts the chosen row's Intent. The base level links back to this same activity with the DEBUG
 * level, so one class serves both the first page and the deeper tools page.
 */
package com.allerio.android.activities.developer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.activities.developer.dbinfo.DbInfoActivity;
import com.allerio.android.activities.developer.debuglog.DebugLogActivity;
import com.allerio.android.activities.developer.networkcheck.NetworkCheckerActivity;
import com.allerio.android.adapters.other.IntentListItemAdapter;
import com.allerio.android.container.IntentListItem;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Sorters;
import com.allerio.android.utils.help.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the developer and debug tools available to this device.
 */
public class DeveloperOptionsActivity extends GenieListActivity implements AdapterView.OnItemClickListener {

    /**
     * Intent extra key carrying the list level; its value is expected to be one of the two
     * EXTRA_LIST_CONTENTS_VALUE_ constants below.
     */
    public static final String EXTRA_LIST_LEVEL = "EXTRA_LIST_CONTENTS";

    public static final String EXTRA_LIST_CONTENTS_VALUE_BASE = "EXTRA_LIST_CONTENTS_VALUE_BASE";
    public static final String EXTRA_LIST_CONTENTS_VALUE_DEBUG = "EXTRA_LIST_CONTENTS_VALUE_DEBUG";

    /**
     * Falls back to the base level both when the Intent has no extras and when the extras lack the
     * key, so a plain launch shows the first page.
     */
    private String getLevel() {
        String level;

        if (getIntent().getExtras() == null) {
            level = EXTRA_LIST_CONTENTS_VALUE_BASE;
        } else {
            level = getIntent().getExtras().getString(EXTRA_LIST_LEVEL);
            if (level == null) {
                level = EXTRA_LIST_CONTENTS_VALUE_BASE;
            }
        }

        return level;
    }

    /**
     * Builds the rows for a level, and an unrecognised level yields an empty list. For example, at
     * base level a device that fails the SUPPORT check sees three rows, and one that passes sees
     * six.
     */
    private List<IntentListItem> getListItems(String level) {

        // Check which level to populate. If the level is unknown, the list stays empty.

        List<IntentListItem> res = new ArrayList<IntentListItem>();

        // Base level: the network check, application log and database log entries are added for
        // every device regardless of access group.
        if (EXTRA_LIST_CONTENTS_VALUE_BASE.equals(level)) {

            // network checker - available to everyone
            Intent networkCheckIntent = new Intent(this, NetworkCheckerActivity.class);
            res.add(new IntentListItem(R.string.debug_menu_perform_network_check, R.drawable.ic_action_light_web_site, networkCheckIntent));

            Intent debugLogIntent = new Intent(this, DebugLogActivity.class);
            res.add(new IntentListItem(R.string.debug_menu_send_application_log, R.drawable.ic_action_light_share, debugLogIntent));

            Intent dbInfoIntent = new Intent(this, DbInfoActivity.class);
            res.add(new IntentListItem(R.string.debug_menu_send_database_log, R.drawable.ic_action_light_layers, dbInfoIntent));

            // The SUPPORT-gated rows include the link to this activity at the DEBUG level, the
            // only way from this list into the second page.
            if (DeviceInfoUtils.InternalAccessGroup.canIAccess(getDeviceInfo().getInternalAccessGroup(this),
                    DeviceInfoUtils.InternalAccessGroup.SUPPORT)) {

                Intent lowLevelOptionsIntent = new Intent(this, LowLevelOptionsActivity.class);
                res.add(new IntentListItem(R.string.debug_menu_low_level_options, R.drawable.ic_action_light_important, lowLevelOptionsIntent));

                // Relaunches this same class, and the extra makes getLevel return the DEBUG value
                // in the new instance.
                Intent debugToolsIntent = new Intent(this, DeveloperOptionsActivity.class);
                debugToolsIntent.putExtra(EXTRA_LIST_LEVEL, EXTRA_LIST_CONTENTS_VALUE_DEBUG);
                res.add(new IntentListItem(R.string.debug_menu_debug_tools, R.drawable.ic_action_light_important, debugToolsIntent));

                Intent configFlagsIntent = new Intent(this, ConfigFlagsActivity.class);
                res.add(new IntentListItem(R.string.debug_menu_config_flags, R.drawable.ic_menu_proofer, configFlagsIntent));
            }

        } else if (EXTRA_LIST_CONTENTS_VALUE_DEBUG.equals(level)) {

            // The group is checked again here because reaching this page only needs the DEBUG
            // extra on the Intent. Without this check, the tools would show for any caller that
            // sets that extra.
            if (DeviceInfoUtils.InternalAccessGroup.canIAccess(getDeviceInfo().getInternalAccessGroup(this),
                    DeviceInfoUtils.InternalAccessGroup.SUPPORT)) {

                // translations check
                Intent translationsCheckIntent = new Intent(this, ResourcesCheckActivity.class);
                // The three ResourcesCheckActivity rows differ only in the "extra_resource_type"
                // extra, which carries the string, drawable or activity resource-type constant.
                translationsCheckIntent.putExtra("extra_resource_type", ResourcesCheckActivity.RESOURCE_TYPE_STRING);
                res.add(new IntentListItem(R.string.debug_menu_translations_check, R.drawable.ic_action_light_chat, translationsCheckIntent));

                Intent iconsCheckIntent = new Intent(this, ResourcesCheckActivity.class);
                iconsCheckIntent.putExtra("extra_resource_type", ResourcesCheckActivity.RESOURCE_TYPE_DRAWABLES);
                res.add(new IntentListItem(R.string.debug_menu_icons_check, R.drawable.ic_action_light_picture, iconsCheckIntent));

                Intent locationValidatorIntent = new Intent(this, LocationValidatorActivity.class);
                res.add(new IntentListItem(R.string.debug_menu_location_validator, R.drawable.ic_action_light_location_map, locationValidatorIntent));

                // Visitor group struct validator
                Intent visitorGroupIntent = new Intent(this, VisitorGroupPermissionsCheckActivity.class);
                res.add(new IntentListItem(R.string.debug_menu_visitor_group_permission_check, R.drawable.ic_action_light_group, visitorGroupIntent));

                // time formatting tool
                Intent timeFormatIntent = new Intent(this, TimeDateFormatterCheckActivity.class);
                res.add(new IntentListItem(R.string.debug_menu_time_format_check, R.drawable.ic_action_light_go_to_today, timeFormatIntent));

                // network header
                Intent networkHeaderIntent = new Intent(this, HeaderCheckActivity.class);
                res.add(new IntentListItem(R.string.debug_menu_network_header_check, R.drawable.ic_action_light_web_site, networkHeaderIntent));

            }

            // This DEVELOPER check is independent of the SUPPORT one above. Whether a device
            // passes both depends on canIAccess, so the two blocks can appear together or alone.
            if (DeviceInfoUtils.InternalAccessGroup.canIAccess(getDeviceInfo().getInternalAccessGroup(this),
                    DeviceInfoUtils.InternalAccessGroup.DEVELOPER)) {

                // activities check
                Intent activitiesCheckIntent = new Intent(this, ResourcesCheckActivity.class);
                activitiesCheckIntent.putExtra("extra_resource_type", ResourcesCheckActivity.RESOURCE_TYPE_ACTIVITIES);
                res.add(new IntentListItem(R.string.debug_menu_activities_check, R.drawable.ic_action_light_full_screen, activitiesCheckIntent));

                // user notifications
                Intent userNotificationsIntent = new Intent(this, UserNotificationsCheck.class);
                res.add(new IntentListItem(R.string.debug_menu_user_notifications_check, R.drawable.ic_action_light_recommendation, userNotificationsIntent));

                // Token helper.
                Intent tokenReplacementIntent = new Intent(this, TokenReplacementTest.class);
                res.add(new IntentListItem(R.string.debug_menu_token_replacement_check, R.drawable.ic_action_light_barcode, tokenReplacementIntent));

                Intent launchWidgetIntent = new Intent(this, LaunchWidgetActivity.class);
                // This row and the Wifi Test row use literal titles instead of string resources.
                res.add(new IntentListItem("Widget Launcher", R.drawable.ic_action_light_about, launchWidgetIntent));

                Intent wifiTestIntent = new Intent(this, WifiTestActivity.class);
                res.add(new IntentListItem("Wifi Test", R.drawable.ic_action_light_web_site, wifiTestIntent));
            }
        }

        // finally, sort them all
        Sorters.sort(this, res);

        // Wrapped as read-only after sorting, so the adapter receives a view whose modifying
        // methods throw UnsupportedOperationException.
        return Collections.unmodifiableList(res);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(UIUtils.getAppropriateLayout(UIUtils.Layout.GENERIC_LIST, this));

        // this activity can be run at different levels, depending on the intent. It will by default be
        // the base level if the intent is not properly set. The base level includes the link to the debug tools.
        List<IntentListItem> items = getListItems(getLevel());
        // Color.RED is passed to the adapter, matching the red action bar set below.
        BaseAdapter adapter = new IntentListItemAdapter(this, items, Color.RED);
        getListView().setAdapter(adapter);

        getListView().setOnItemClickListener(this);

        getActionbarCommon().setTitle(getString(R.string.debug_menu_activity_title));
        // Color.rgb(0xff, 0x00, 0x00) is the same opaque red as Color.RED.
        getActionbarCommon().setBackgroundColor(Color.rgb(0xff,0x00,0x00));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's IntentListItem is taken from the view tag, not from position. Rows must
        // therefore carry their item as the tag, or this cast fails.
        IntentListItem entry = (IntentListItem) view.getTag();
        startActivityCarefully(entry.getIntent());
    }

    @Override
    protected boolean shouldMakeLockoutCheck() {
        // Opts out of the lockout check, as BaseDebugActivity and BaseTextOnlyDebugScreen do.
        return false;
    }
}
