/*
 * Lists the countries that exhibitors or points of interest belong to, or, once a country is
 * chosen, the entities in that country. The mode depends on whether the intent carries a parent
 * country. A country row click starts a new instance of this activity with that country, which
 * gives a two-level drill-down. Any other row goes to the shared entity navigation. The one cursor
 * backs the list adapter for the activity's lifetime and is closed in onDestroy.
 */
package com.allerio.android.activities.others.categories;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.adapters.entity.AdapterManager;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;

public class CountryListActivity extends GenieListActivity
        implements AdapterView.OnItemClickListener {

    /**
     * Intent extra key for the chosen country; when absent, the activity lists countries instead
     * of entities.
     */
    public static final String PARENT_COUNTRY_EXTRA = "parent_country";
    private EasyCursor mDataCursor;
    private boolean mHideActionBar = false;
    public static final String HIDE_ACTIONBAR_EXTRA = "hide_actionbar";
    private String mCountry = null;
    private GenieEntity mEntity = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIUtils.getAppropriateLayout(UIUtils.Layout.GENERIC_LIST, this));

        // 1. Get the country from the bundle.
        final Bundle b = getIntent().getExtras();
        if (b != null) {
            mCountry = b.getString(CountryListActivity.PARENT_COUNTRY_EXTRA);
            // The entity type chooses which table is queried, and onItemClick passes the same
            // value to the next level.
            mEntity = (GenieEntity) b.getSerializable("associated_entity_name");
            mHideActionBar = b.getBoolean(CountryListActivity.HIDE_ACTIONBAR_EXTRA, false);
        } else {
            Log.err("^ COUNTRYLIST: bundle NULL");
        }

        if (mHideActionBar) {
            findViewById(R.id.action_bar).setVisibility(View.GONE);
        } else {
            // In the top-level country list mCountry is null, so the title is set from null.
            getActionbarCommon().setTitle(mCountry);
        }

        // Only EXHIBITOR and POI are queried; for any other type the cursor stays null, the
        // adapter below becomes null and the list shows nothing.
        switch (mEntity) {
        case EXHIBITOR:
            if (mCountry == null) {
                mDataCursor = getDatabase().getExhibitorsDb().getCountries();
            } else {
                mDataCursor = getDatabase().getExhibitorsDb().getByCountry(mCountry);
            }
            break;
        case POI:
            if (mCountry == null) {
                mDataCursor = getDatabase().getPoisDb().getCountries();
            } else {
                mDataCursor = getDatabase().getPoisDb().getByCountry(mCountry);
            }
            break;
        default:
            mDataCursor = null;
            Log.err("^ COUNTRYLIST: No idea what to do with: " + mEntity);
            break;
        }
        final ListAdapter adapterCountries;

        // Without a country, each row shows the address_country column in the country layout. With
        // one, the entity type's standard adapter renders the rows.
        if (mCountry == null) {

            if (mDataCursor == null) {
                adapterCountries = null;
            } else {
                adapterCountries = new SimpleCursorAdapter(this,
                        R.layout.list_item_country, mDataCursor, new String[] {"address_country"}, new int[] {android.R.id.text1}, 0);
            }
        } else {
            if (mDataCursor == null) {
                adapterCountries = null;
            } else {
                adapterCountries = AdapterManager.getAdapter(this, mEntity, getConfig(), mDataCursor, null);
            }
        }
        setListAdapter(adapterCountries);
        getListView().setFastScrollEnabled(true);
        getListView().setOnItemClickListener(this);

    }

    @Override
    protected void onDestroy() {
        // The cursor stays open while the adapter uses it, so it is released only here.
        close(mDataCursor);
        super.onDestroy();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // The row view's id tells country rows apart from entity rows, since the list holds one or
        // the other depending on mode.
        if (view.getId() == R.id.country_row) {
            final Intent intent = new Intent(this, CountryListActivity.class);
            final Bundle b = new Bundle();

            // In country mode the adapter is a plain cursor adapter over mDataCursor, so the list
            // position equals the cursor row.
            mDataCursor.moveToPosition(position);

            final String country = mDataCursor.optString("address_country");
            // The hide-action-bar flag is not passed on, so the next level shows its action bar
            // titled with the chosen country.
            b.putSerializable("associated_entity_name", mEntity);
            b.putString(CountryListActivity.PARENT_COUNTRY_EXTRA, country);
            intent.putExtras(b);
            startActivityCarefully(intent);
        } else {
            Navigation.onEntityItemClick(this, parent, view, position, id);
        }
    }
}
