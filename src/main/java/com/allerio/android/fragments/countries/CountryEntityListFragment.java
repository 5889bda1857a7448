/*
 * Shows either a list of countries or the exhibitors or points of interest inside one country,
 * depending on the parent country and entity type packed into the arguments by newInstance.
 * onCreate reads those arguments, and onActivityCreated then queries the database once to build
 * the adapter. At the top level that adapter is a plain country-name adapter; under a country it
 * is the entity adapter from AdapterManager. CountryListLoader then re-queries with the same
 * inputs on every onResume, and onLoadFinished swaps its cursor into the shared adapter and shows
 * a no-data message when it is empty. Tapping a country row opens another CountryListActivity one
 * level down, while other rows go to Navigation.
 */
package com.allerio.android.fragments.countries;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieActivityStaticMethods;
import com.allerio.android.activities.others.categories.CountryListActivity;
import com.allerio.android.adapters.entity.AdapterManager;
import com.allerio.android.fragments.base.GenieBaseListFragment;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.QuerySettings;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.loaders.CountryListLoader;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;

public class CountryEntityListFragment extends GenieBaseListFragment
        implements QuerySettings, LoaderManager.LoaderCallbacks<Cursor>{

    /**
     * Argument key for the country being drilled into; onItemClick reuses it in the extras for the
     * next screen, so both levels agree on the key.
     */
    public static final String PARENT_COUNTRY_EXTRA = "parent_country";
    /**
     * Argument key for the GenieEntity type; only EXHIBITOR and POI get a query in
     * onActivityCreated.
     */
    public static final String ENTITY_TYPE = "list_entity_type";
    /*
     * null if top-level
     */
    private String mParentCountry=null;
    /**
     * Shared by onActivityCreated and the loader callbacks; stays null when no initial cursor was
     * produced, so every callback checks it first.
     */
    private SimpleCursorAdapter listAdapter;
    /**
     * Found in onCreateView and written only by onLoadFinished when a load returns zero rows.
     */
    private View emptyView;
    /**
     * Cursor from the synchronous first query; the first loader result replaces it in the adapter
     * through changeCursor.
     */
    private EasyCursor mDataCursor;
    private GenieEntity mEntityType=null;

    /**
     * The whole arguments bundle is later handed to the loader as its args, so the two
     * query-setting keys (expanded location display, hide entries without a location) reach
     * CountryListLoader along with the country and type. A null parentCountry means the top-level
     * country list.
     */
    public static CountryEntityListFragment newInstance(
            String parentCountry, GenieEntity entityType) {
        final CountryEntityListFragment frag = new CountryEntityListFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(PARENT_COUNTRY_EXTRA, parentCountry);
        bundle.putSerializable(ENTITY_TYPE, entityType);
        bundle.putSerializable("query_setting_loc_display_mode",
                ExhibitorLocationDisplayMode.ExpandedLocation);
        bundle.putBoolean("query_setting_hide_if_no_location", true);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        final GenieConnectDatabase db = GenieActivityStaticMethods.getDataStore(getActivity()).getDB();
        switch (mEntityType) {
        case EXHIBITOR:
            // A null parent lists the countries that have exhibitors; otherwise it lists the
            // exhibitors in that country.
            if (mParentCountry == null) {
                mDataCursor = db.getExhibitorsDb().getCountries();
            } else {
                mDataCursor =
                        db.getExhibitorsDb().getByCountry(mParentCountry);
            }
            break;
        case POI:
            // Same split as for exhibitors, but against the points-of-interest tables.
            if (mParentCountry == null) {
                mDataCursor =
                        db.getPoisDb().getCountries();
            } else {
                mDataCursor =
                        db.getPoisDb().getByCountry(mParentCountry);
            }
            break;
        default:
            mDataCursor = null;
            Log.err("^ COUNTRYENTITYLISTFRAGMENT: No idea what to do with: " + mEntityType);
        }

        // At the top level the rows show only the "address_country" column, bound to text1 of
        // list_item_country.
        if (mParentCountry == null) {
            if (mDataCursor == null) {
                listAdapter = null;
            } else {
                listAdapter =
                        new SimpleCursorAdapter(
                                getActivity(),
                                R.layout.list_item_country,
                                mDataCursor,
                                new String[]{
                                        "address_country"},
                                new int[] {android.R.id.text1}, 0);
            }
        } else {
            // When the entity type is unsupported, listAdapter stays null and the later loader
            // callbacks skip it.
            if (mDataCursor == null) {
                listAdapter = null;
            } else {
                // Under a country, AdapterManager picks the row adapter that fits the entity type
                // and app config.
                listAdapter =
                        AdapterManager.getAdapter(getActivity(), mEntityType, getConfig(), mDataCursor, null);
            }
        }
        setListAdapter(listAdapter);
        getListView().setFastScrollEnabled(true);
        getListView().setOnItemClickListener(this);

        // The arguments bundle is passed so that onCreateLoader receives the query settings stored
        // by newInstance.
        getLoaderManager()
        .initLoader(getLoaderId(), getArguments(),
                this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, so both fields are set before any later
        // lifecycle step uses them; a missing bundle leaves both null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mParentCountry = bundle.getString(PARENT_COUNTRY_EXTRA);
            mEntityType = (GenieEntity) bundle.getSerializable(ENTITY_TYPE);
        } else {
            mParentCountry = null;
            mEntityType = null;
        }
        super.onCreate(savedInstanceState);
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Which layout is inflated is decided per activity by UIUtils; the android.R.id.empty view
        // inside it is kept for onLoadFinished.
        final View view = inflater.inflate(UIUtils.getAppropriateLayoutForFragment(getActivity()), null);
        emptyView = view.findViewById(android.R.id.empty);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The item at a position is the adapter's cursor moved to that row, so the country is read
        // straight from its "address_country" column.
        final EasyCursor ec = (EasyCursor) parent.getItemAtPosition(position);
        final String country = ec.optString("address_country");

        // A country row drills down: the new screen gets mEntityType under
        // "associated_entity_name" and the tapped country as its parent. Any other row is treated
        // as an entity item and handed to Navigation.
        if (v.getId() == R.id.country_row) {
            final Intent intent = new Intent(getActivity(), CountryListActivity.class);
            final Bundle b = new Bundle();
            b.putSerializable("associated_entity_name", mEntityType);
            b.putString(PARENT_COUNTRY_EXTRA, country);
            intent.putExtras(b);
            startActivityCarefully(intent);
        } else {
            Navigation.onEntityItemClick(getActivity(), parent, v, position, id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The running flag is cleared again in onLoadFinished.
        markLoaderAsRunning(true);
        showAdvert(getWidgetConfig().getAppropriateConfig(mEntityType));
        // restartLoader rather than initLoader forces a fresh query each time the fragment
        // resumes, for example after returning from a drill-down screen.
        getLoaderManager()
                .restartLoader(getLoaderId(),
                        getArguments(),
                        this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /******************************
     * Loader
     ******************************/


    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // The loader gets the same parent country and entity type as the initial query, plus args
        // holding the query settings.
        return new CountryListLoader(
                getActivity(),
                getDataStore(getActivity()).getDB(),
                mParentCountry,
                mEntityType,
                args);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (listAdapter != null) {
            // swapCursor(null) detaches the cursor without closing it, leaving the loader to close
            // the cursor it owns.
            listAdapter.swapCursor(null);
        }
    }

    @Override
    public void onLoadFinished(
            Loader<Cursor> loader,
            Cursor cursor) {
        if (listAdapter != null) {
            // changeCursor closes the cursor it replaces, so the initial cursor from
            // onActivityCreated is closed when the first load arrives.
            listAdapter.changeCursor(cursor);
        }

        // A null cursor leaves the empty view as it is; only a cursor with zero rows sets the
        // no-data text.
        if (cursor != null) {
            if (cursor.getCount() == 0){
                setupEmptyViewTextOnly(R.string.no_data, emptyView);
            }
        }
        markLoaderAsRunning(false);
    }

    protected View setupEmptyViewForNoFavs(int id, View emptyView) {
        ((TextView) emptyView.findViewById(R.id.emptyViewMessage)).setText(
                StringUtils.addDrawableSpans(getActivity(), getString(id))
        );
        emptyView.findViewById(R.id.emptyViewIcon).setVisibility(View.GONE);
        ((TextView) emptyView.findViewById(R.id.emptyViewButton)).setText(R.string.button_try_now);
        emptyView.findViewById(R.id.emptyViewButton).setVisibility(View.VISIBLE);
        return emptyView;
    }

    protected void setupEmptyViewTextOnly(int stringId, View emptyView) {
        // Resolves the string resource, then uses the String overload.
        setupEmptyViewTextOnly(getString(stringId), emptyView);
    }

    protected void setupEmptyViewTextOnly(String message, View emptyView) {
        // The button may be absent from the empty layout, hence the null check; the icon and
        // message views are not checked.
        final View emptyButton = emptyView.findViewById(R.id.emptyViewButton);
        if (emptyButton != null) {
            emptyButton.setVisibility(View.GONE);
        }
        emptyView.findViewById(R.id.emptyViewIcon).setVisibility(View.VISIBLE);
        ((TextView)emptyView.findViewById(R.id.emptyViewMessage)).setText(message);
    }
}
