/*
 * Builds list views of event app references for a multi-event screen, using database 0 from
 * DataStoreSingleton. The int overload of addAppsListView chooses between a sectioned list of all
 * events and a flat list of upcoming ones. The Long overload shows child tags above the app
 * references filtered by one tag. Every cursor it opens goes into one shared list, and clear()
 * closes them all, so callers should call clear() once the views are gone.
 */
package com.allerio.android.fragments.utils;

import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.SimpleCursorAdapter;

import com.commonsware.cwac.merge.MergeAdapter;
import com.allerio.android.R;
import com.allerio.android.adapters.entity.MultiEventAdapter;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.access.queryparam.AppRefParams;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import uk.co.alt236.easycursor.EasyCursor;

public class MultiEventViewHelper extends BaseViewHelper {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_UPCOMING = 1;
    
    public static final String TAG_UPCOMING = "tab_upcoming";
    public static final String TAG_ALL = "tab_all";
    
    private final GenieConnectDatabase mDatabase;
    /**
     * Handed unchanged to every MultiEventAdapter this helper creates.
     */
    private final long mNamespace;
    /**
     * Cursors backing the adapters built here; they stay open while their lists are shown and are
     * closed only by clear().
     */
    private final List<Cursor> mCursorList;
    
    public MultiEventViewHelper(final FragmentActivity activity, final long namespace) {
        super(activity);
        mDatabase = DataStoreSingleton.getInstance(activity).getDB(0);
        mCursorList = new ArrayList<Cursor>();
        mNamespace = namespace;
    }

    /**
     * Adds a header with the label, then the cursor's rows, only when the cursor has rows, so no
     * empty headed section appears. The caller still has to track the cursor for closing.
     */
    private void addAppsListSection(final Cursor c,
            final String label,
            final MergeAdapter mergeAdapter) {
        if (c.getCount() > 0) {
            final ListAdapter adapter = new MultiEventAdapter(getActivity(), c, mNamespace);
            mergeAdapter.addView(UIUtils.getListSectionHeader(label, getActivity()));
            mergeAdapter.addAdapter(adapter);
        } else {
            Log.debug("^ MULTI: Cursor empty for '" + label + "'");
        }
    }

    /**
     * TYPE_ALL and TYPE_UPCOMING each get their own tab tag; any other value, such as 2, returns
     * null, so callers must check the result.
     */
    public View addAppsListView(final int type) {
        final View view;
        switch (type) {
        case TYPE_ALL:
            view = createListView(getAllEventsAdapter(), TAG_ALL);
            break;
        case TYPE_UPCOMING:
            view = createListView(getUpcomingEventsAdapter(), TAG_UPCOMING);
            break;
        default:
            view = null;
            break;
        }
        return view;
    }
    
    /**
     * A null tagId goes to the child tag query as is, but becomes 0 for the app reference filter
     * and the view tag, so addAppsListView(null) yields a view tagged "0".
     */
    public View addAppsListView(final Long tagId) {
        final Cursor dataCategories = 
                mDatabase.getTagsV2().getRelevantChildTagsForEntity(tagId, GenieEntity.APPREF);
        
        final Cursor data;
        
        final Long tag;
        if (tagId == null) {
            tag = 0L;
        } else {
            tag = tagId;
        }
        
        data = mDatabase.getApprefs().getAppRefs(new AppRefParams().setTagFilter(tag));
        Log.debug("^ MULTI: addAppsListView() Tag '" + tag + "' has " + data.getCount() + " items.");
        
        // Binds each tag's label column to text1; a flags value of 0 registers no content observer
        // on the cursor.
        final ListAdapter adapterCategories = new SimpleCursorAdapter(getActivity(),
                R.layout.list_item_tagv2,
                dataCategories,
                new String[] {"label"},
                new int[] {android.R.id.text1}, 
                0);
        
        final ListAdapter adapterData = new MultiEventAdapter(getActivity(), data, mNamespace);
        
        // Tag rows come first, then app references, in the order the adapters are added.
        final MergeAdapter adapter = new MergeAdapter();
        adapter.addAdapter(adapterCategories);
        adapter.addAdapter(adapterData);
        
        mCursorList.add(data);
        mCursorList.add(dataCategories);
        
        return createListView(adapter, String.valueOf(tag));
    }

    /**
     * Closes each tracked cursor and empties the list, so a second call does nothing; adapters on
     * these cursors should not be shown afterwards.
     */
    public void clear() {
        for (final Cursor c : mCursorList) {
            DbHelper.close(c);
        }
        mCursorList.clear();
    }

    /**
     * Adds up to four headed sections in order: last viewed, featured, upcoming, and past
     * non-featured, with the plural multi-event noun in each header. Last viewed appears only when
     * multi-event mode is active and a secondary config exists. That config's namespace is then
     * excluded from the other three queries so the event is not listed twice.
     */
    private ListAdapter getAllEventsAdapter() {
        final ListAdapter adapter = new MergeAdapter();
        final String noun = DataStoreSingleton.getInstance(getActivity())
                .getPrimaryConfig(getActivity(), false).getNoun(Noun.NounKey.MULTIEVENT, Noun.NounType.PLURAL);
        final AppConfig secondConfig;
        final Long excludedId;
        
        if (DataStoreSingleton.getInstance(getActivity()).isMultiEventActive()) {
            secondConfig = DataStoreSingleton.getInstance(getActivity())
                    .getSecondaryConfig(getActivity(), false);
            if (secondConfig != null) {
                final Cursor activeApp = mDatabase.getApprefs()
                        .getAppRefByNamespace(secondConfig.getNamespace());
                addAppsListSection(activeApp,
                        getActivity().getString(R.string.event_last_viewed), 
                        (MergeAdapter) adapter);
                mCursorList.add(activeApp);
            } else {
                Log.warn("^ MULTI: Error getting secondary config!");
            }
        } else {
            secondConfig = null;
        }
        
        // excludedId stays null when multi-event mode is off or the secondary config lookup
        // failed, and is passed to the NOT filter as is.
        if (secondConfig == null) {
            excludedId = null;
        } else {
            excludedId = secondConfig.getNamespace();
        }
        Log.debug("^ MULTI: Excluding: " + excludedId);
        
        final Cursor feturedApps = mDatabase.getApprefs().getAppRefs(new AppRefParams()
                .setAppIdFilter(AppRefParams.Equality.NOT, excludedId)
                .setFeatured(AppRefParams.TriState.YES));
        
        addAppsListSection(feturedApps, getActivity().getString(R.string.featured_format, noun),
                (MergeAdapter) adapter);
        // Each cursor is tracked even when its section was left out as empty, so clear() still
        // closes it.
        mCursorList.add(feturedApps);
        
        final Cursor upcomingApps = mDatabase.getApprefs().getAppRefs(new AppRefParams()
                .setAppIdFilter(AppRefParams.Equality.NOT, excludedId)
                .setTimePosition(AppRefParams.TimePosition.FUTURE));
        
        try {
        Log.debug("^ QUERy: " + ((EasyCursor) upcomingApps).getQueryModel().toJson());
        } catch (JSONException e) {
            // Query logging only; ignore failures
        }
        
        addAppsListSection(upcomingApps, getActivity().getString(R.string.upcoming_format, noun),
                (MergeAdapter) adapter);
        mCursorList.add(upcomingApps);
        
        // Featured events of any time already appear in the featured section, so this past section
        // keeps only non-featured ones.
        final Cursor otherApps = mDatabase.getApprefs().getAppRefs(new AppRefParams()
                .setAppIdFilter(AppRefParams.Equality.NOT, excludedId)
                .setTimePosition(AppRefParams.TimePosition.PAST)
                .setFeatured(AppRefParams.TriState.NO));
        
        addAppsListSection(otherApps, getActivity().getString(R.string.old_format, noun),
                (MergeAdapter) adapter);
        mCursorList.add(otherApps);

        return adapter;
    }
    
    /**
     * One adapter over all future app references, with no header and no namespace exclusion; its
     * cursor is tracked for clear().
     */
    private ListAdapter getUpcomingEventsAdapter() {
        final Cursor apps = mDatabase.getApprefs().getAppRefs(new AppRefParams()
                .setTimePosition(AppRefParams.TimePosition.FUTURE));
        final ListAdapter adapter = new MultiEventAdapter(getActivity(), apps, mNamespace);
        mCursorList.add(apps);
        return adapter;
    }

}
