/*
 * Base activity for screens that list entities, with an optional filter box, an empty-state view
 * and live-sync refresh. initCommonListElements must run after the content view is set, because it
 * finds the list and empty views by id. It also reads intent extras for an associated widget and
 * entity names, uses them to show the search and refresh actions, and registers a local broadcast
 * receiver that onDestroy unregisters. Text typed in the filter box reaches the subclass through
 * onFilterTextChanged, and a live-sync broadcast reaches it through onLiveSyncCompleted.
 * setupCommonUi and the setupEmptyView helpers fill in the title, overflow menu, advert and
 * empty-state content.
 */
package com.allerio.android.activities.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.others.search_ui.SearchPlusActivity;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.DeviceInfoUtils;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

public abstract class GenieEntityListActivity extends GenieBaseActivity {

    /**
     * Intent extra key; when it is true, initCommonListElements hides the common action bar.
     */
    public static final String HIDE_ACTIONBAR_EXTRA = "hide_actionbar";

    /**
     * Fixed loader id returned by getLoaderId, which subclasses may override.
     */
    private static final int LOADER_ID = 1;

    private View mEmptyView;

    private ListView mListView;

    private EditText mListFilterTextBox;

    /**
     * Read from the "associated_non_my_event_widget" extra; both null and GenieWidget.NONE count
     * as no widget.
     */
    private GenieWidget mAssociatedNonMyEventWidget;

    /**
     * Entity names from the "associated_entity_name" extra; a non-empty array turns on the search
     * action and, together with a widget, marks the list as a favourite widget.
     */
    private String[] mAssociatedEntities;

    /**
     * Resolved from the associated widget only, and null otherwise; when null the "try now" button
     * stays hidden and onOpenAppropriateWidgetClick does nothing.
     */
    private GenieMobileModule mCorrespondingModule;

    protected String[] getAssociatedEntities() {
        return mAssociatedEntities;
    }

    protected GenieMobileModule getCorrespondingModule() {
        return mCorrespondingModule;
    }

    protected View getEmptyView() {
        return mEmptyView;
    }

    protected abstract Bundle generateLoaderBundle(String filterString);

    protected ListView getListView() {
        return mListView;
    }

    protected int getLoaderId() {
        return LOADER_ID;
    }

    private boolean hasAssociatedNonMyEventWidget() {
        return mAssociatedNonMyEventWidget != null
                && mAssociatedNonMyEventWidget != GenieWidget.NONE;
    }

    protected void initCommonListElements() {
        // Sets up the filter box first; its watcher reads mListView only later, when text changes.
        setupTextFilter();

        mListView = (ListView) findViewById(android.R.id.list);
        mEmptyView = findViewById(android.R.id.empty);
        // A layout without android.R.id.list ends the activity here, so extras are not read and no
        // receiver is registered.
        if (mListView == null) {
            Log.err("^ ENTITYLIST: Listview is null!");
            finish();
        } else {
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.getBoolean(HIDE_ACTIONBAR_EXTRA, false) == true) {
                    getActionbarCommon().setVisibility(false);
                }

                mAssociatedNonMyEventWidget = (GenieWidget) extras
                        .getSerializable("associated_non_my_event_widget");
                mAssociatedEntities = extras
                        .getStringArray("associated_entity_name");
            }

            // The icon starts hidden; setupEmptyViewTextOnly is the path that shows it again.
            mEmptyView.findViewById(R.id.emptyViewIcon).setVisibility(View.GONE);

            if (mAssociatedEntities != null && mAssociatedEntities.length > 0) {
                getActionbar().showAction(GenieActionbar.ACTION.SEARCH, true);
            }

            // The module lookup needs a real widget, so mCorrespondingModule stays null when the
            // extra is missing or NONE.
            if (hasAssociatedNonMyEventWidget()) {
                mCorrespondingModule = getWidgetConfig().getModule(this,
                        mAssociatedNonMyEventWidget);
            }
            // Refresh is offered only when a widget and at least one entity name are both present.
            if (isThisAFavouriteWidget())
                getActionbar().showAction(GenieActionbar.ACTION.REFRESH, true);

            // The receiver is registered only on this success path, and onDestroy removes it.
            final IntentFilter synchFilter = new IntentFilter();
            synchFilter.addAction("com.allerio.android.LIVE_SYNC_COMPLETED");
            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(mLssReceiver, synchFilter);
        }
    }

    /**
     * For example, a widget with an empty name array gives false, and names without a widget also
     * give false.
     */
    protected boolean isThisAFavouriteWidget() {
        return hasAssociatedNonMyEventWidget() && mAssociatedEntities != null
                && mAssociatedEntities.length > 0;
    }

    protected abstract boolean isFavouriteList();

    public void onClearSearchClick(View v) {
        // Setting the text fires the watcher, so the subclass receives an empty filter and the
        // list resets.
        mListFilterTextBox.setText("");
        // Make sure we are at the top of the list.
        getListView().smoothScrollToPosition(0);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLssReceiver);
        super.onDestroy();
    }

    protected abstract void onFilterTextChanged(CharSequence filter);

    protected abstract void onLiveSyncCompleted();

    @Override
    public void onOpenAppropriateWidgetClick(View v) {
        if (mCorrespondingModule != null) {
            openWidget(mCorrespondingModule);
        }
    }

    @Override
    public void onRefreshClick(View view) {
        // The update check runs on every click, while a live sync starts only for favourite widget
        // lists.
        checkForUpdates();
        if (isThisAFavouriteWidget()) {
            // When offline, the no-network toast replaces both the indicator and the sync request.
            if (isConnected()) {
                showIndicator(true);
                UserNotificationManager.showToast(this, R.string.message_synchronising);
                ServiceManager.doSyncLiveData(this, getAssociatedEntities());
            } else {
                UserNotificationManager.showToastNoNetwork(this);
            }
        }
    }

    @Override
    public void onSearchClick(View v) {
        final Intent intent = new Intent(this, SearchPlusActivity.class);
        // Only the first associated entity name is passed to search, converted with
        // GenieEntity.fromString.
        if (mAssociatedEntities != null && mAssociatedEntities.length > 0) {
            intent.putExtra("associated_entity_name",
                    GenieEntity.fromString(mAssociatedEntities[0]));
        }
        startActivity(intent);
    }

    /**
     * Used to (optionally) apply filtering on the list. Only active if device is configured correctly.
     */
    private final TextWatcher mFilterTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Filter changes are ignored until the list has a CursorAdapter attached, so typing
            // before loading has no effect.
            if (mListView.getAdapter() != null
                    && mListView.getAdapter() instanceof CursorAdapter) {
                if (s == null) {
                    onFilterTextChanged(null);
                } else {
                    onFilterTextChanged(s);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // No action.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // No action.
        }

    };

    private final BroadcastReceiver mLssReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared again inside the receiver before onLiveSyncCompleted is
            // called.
            if (intent.getAction().equals("com.allerio.android.LIVE_SYNC_COMPLETED")) {
                onLiveSyncCompleted();
            }
        }
    };

    /**
     * With a null config only a warning is logged, and the title, menu and advert are left
     * untouched.
     */
    protected void setupCommonUi(BaseConfig config) {
        if (config != null) {
            getActionbarCommon().setTitle(config.getTitle());

            getActionbar().addOverflowMenu(R.menu.home);

            showAdvert(config);
        } else {
            Log.warn("^ ENTIYLIST: Config is null!");
        }
    }

    protected View setupEmptyViewForNoFavs(int messageResource) {
        return setupEmptyViewForNoFavs(getString(messageResource));
    }

    /**
     * The message gets drawable spans, the icon is hidden, and the "try now" button is shown only
     * when a corresponding module was resolved.
     */
    protected View setupEmptyViewForNoFavs(String string) {
        ((TextView) mEmptyView.findViewById(R.id.emptyViewMessage)).setText(StringUtils
                .addDrawableSpans(this, string));

        mEmptyView.findViewById(R.id.emptyViewIcon).setVisibility(View.GONE);

        if (mCorrespondingModule != null) {
            ((TextView) mEmptyView.findViewById(R.id.emptyViewButton))
                    .setText(R.string.button_try_now);
            mEmptyView.findViewById(R.id.emptyViewButton).setVisibility(View.VISIBLE);
        } else {
            mEmptyView.findViewById(R.id.emptyViewButton).setVisibility(View.GONE);
        }

        return mEmptyView;
    }

    protected void setupEmptyViewTextOnly(int messageResource) {
        setupEmptyViewTextOnly(getString(messageResource));
    }

    /**
     * The text-only variant hides the button, shows the icon and sets the message without drawable
     * spans.
     */
    protected void setupEmptyViewTextOnly(String string) {
        mEmptyView.findViewById(R.id.emptyViewButton).setVisibility(View.GONE);
        mEmptyView.findViewById(R.id.emptyViewIcon).setVisibility(View.VISIBLE);
        ((TextView) mEmptyView.findViewById(R.id.emptyViewMessage)).setText(string);
    }

    private void setupTextFilter() {
        final Noun.NounKey key = getEntityNounKey();
        // Subclasses that return NONE get no filter box at all.
        if (key == Noun.NounKey.NONE) {
            // Override of getEntityNounKey() did not happen
            return;
        }

        // If a builder for the list exists and we are a lockedout device then we can (optionally) apply the filter.
        final Bundle loaderBundle = generateLoaderBundle(null);
        // A null bundle means the subclass has no loader for the list, so the filter segment stays
        // hidden.
        if (loaderBundle != null) {
            final DeviceInfoUtils.InternalAccessGroup access = getDeviceInfo().getInternalAccessGroup(
                    this);
            // The filter is shown only when the device's internal access group reaches the
            // LOCKEDOUT level.
            if (DeviceInfoUtils.InternalAccessGroup.canIAccess(access,
                    DeviceInfoUtils.InternalAccessGroup.LOCKEDOUT)) {
                findViewById(R.id.filter_segment).setVisibility(View.VISIBLE);
                mListFilterTextBox = (EditText) findViewById(R.id.edit_search);
                mListFilterTextBox.addTextChangedListener(mFilterTextWatcher);
                // The hint shows the noun key's string form after the fixed prefix.
                mListFilterTextBox.setHint("Experimental Search " + key);
            }
        }
    }

    /**
     * Override to select appropriate noun type.
     */
    protected abstract Noun.NounKey getEntityNounKey();

    /**
     * A standalone activity shows its own indicator, one hosted in a GenieTabActivity passes the
     * request to the tab host, and any other parent shows nothing.
     */
    protected void showIndicator(boolean value) {
        final Activity parent = getParent();
        if (parent == null) {
            showIndicator(value, false);
        } else if (parent instanceof GenieTabActivity) {
            final GenieTabActivity parentActivity = (GenieTabActivity) parent;
            parentActivity.showIndicator(value);
        }
    }

}
