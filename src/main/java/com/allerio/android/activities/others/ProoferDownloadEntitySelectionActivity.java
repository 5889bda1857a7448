/*
 * Shows a one-page pager whose page lists the entities from
 * DataSyncService.getEntitiesToInitialiseArray() as a multiple-choice list with select-all and
 * select-none buttons. onCreate wires the pager adapter to the tab strip, sets up the bottom bar's
 * Download and Cancel buttons, and then builds the page through populateUI and setupTabs. When
 * Download is pressed, onCustomButton1Click walks every page in the adapter and gathers the
 * checked entities. It passes them to ProoferUtils.initialiseData, or shows a toast if nothing is
 * checked, while Cancel just finishes the activity.
 */
package com.allerio.android.activities.others;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.astuetz.PagerSlidingTabStrip;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieViewPagerActivity;
import com.allerio.android.adapters.base.ViewPagerAdapter;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.ProoferUtils;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.services.dss.DataSyncService;
import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;

/**
 * Entity selection activity
 */
public class ProoferDownloadEntitySelectionActivity extends GenieViewPagerActivity {
    private ViewPagerAdapter mViewAdapter;
    private PagerSlidingTabStrip mIndicator;
    private ViewPager mViewPager;
    private LayoutInflater mInflater;

    private static final String PAGE_TAG = "Entity List";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_viewpagerindicator);
        getActionbarCommon().setTitle("Entity Selection");
        
        mViewAdapter = new ViewPagerAdapter();
        mViewPager = getViewPager();
        mIndicator = getTabPageIndicator();
        // setup the viewpager
        mViewPager.setAdapter(mViewAdapter);

        // setup the tab indicator
        mIndicator.setViewPager(getViewPager());
        mIndicator.notifyDataSetChanged();
        
        // The inflater must be fetched before populateUI below, because addFilterPage inflates the
        // page with it.
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        setupButtons();
        populateUI();
    }

    private void populateUI() {

        setupTabs();
    }
    
    /**
     * Handles the bottom bar's first custom button, labelled Download in setupButtons. Each page
     * view must contain a ListView with id list, as the one built by addFilterPage does.
     */
    public void onCustomButton1Click(View v) {
        ArrayList<GenieEntity> resultArray = new ArrayList<GenieEntity>();
        
        // loop through all tabs...
        int size = mViewAdapter.getCount();
        for (int i = 0; i < size; i++) {
            View tabContentView = (View) mViewAdapter.getItem(i);
            final ListView list = (ListView)tabContentView.findViewById(R.id.list);

            final int len = list.getCount();
            // Positions the user never touched read as false here, so only rows actually checked
            // are collected. For example, with three entities and rows 0 and 2 checked, the result
            // holds those two in list order.
            SparseBooleanArray checked = list.getCheckedItemPositions();

            for (int j = 0; j < len; j++) {
                if (checked.get(j)) {
                    GenieEntity item = (GenieEntity) list.getItemAtPosition(j);
                    resultArray.add(item);                    
                }
            }
            
        }
        
        if (resultArray.size() > 0) {
            // The list holds at least one entity here, so the returned array is sized to the
            // selection. The one-slot seed array is used as-is only when exactly one entity is
            // selected.
            GenieEntity[] result = resultArray.toArray(new GenieEntity[1]);
            Log.debug("^ PROOFERENTITYSELECTION: About to initialise:" + EGEntityFactory.toString(result));
            ProoferUtils.initialiseData(this, result);
        }
        else {
            UserNotificationManager.showToast(this, "Nothing is selected!");
        }
    }
    
    /**
     * Second custom button, labelled Cancel: closes the screen without initialising anything.
     */
    public void onCustomButton2Click(View v) {
        finish();
    }

    private void setupButtons() {

        getBottomActionbar().setVisibility(true);
        getBottomActionbar().setupCustomButton1(R.drawable.ic_action_light_accept, "Download");
        getBottomActionbar().setupCustomButton2(R.drawable.ic_action_light_cancel, "Cancel");
        getBottomActionbar().displayCustomButton1(true);
        getBottomActionbar().displayCustomButton2(true);

    }



    @Override
    protected boolean shouldMakeLockoutCheck() {
        return false;
    }
    
    // update tabs
    protected void setupTabs() {
        // Clearing first means a repeated call replaces the page instead of adding a second copy.
        mViewAdapter.clear();
        // fill the pages
        mViewAdapter.addView(addFilterPage(PAGE_TAG), PAGE_TAG);

        notifyViewAdaptorChanged();
    }
    
    private View addFilterPage(String tag) {
        View filter = mInflater.inflate(R.layout.category_filter_list, null, false);
        
        final ListView list = (ListView)filter.findViewById(R.id.list);
        // Multiple choice mode is what makes getCheckedItemPositions in onCustomButton1Click
        // report every ticked row. Turning off item focus lets a row tap toggle its check mark.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setItemsCanFocus(false);
        final GenieEntity[] arr = DataSyncService.getEntitiesToInitialiseArray();
        ArrayAdapter<GenieEntity> adapter = new ArrayAdapter<GenieEntity>(this, android.R.layout.simple_list_item_multiple_choice, arr);
        list.setAdapter(adapter);
        list.setTag(tag);
        
        Button bSelectAll = (Button) filter.findViewById(R.id.btn_select_all); 
        Button bSelectNone = (Button) filter.findViewById(R.id.btn_select_none); 
        
        bSelectAll.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Checks every row the adapter holds. The matching listener below unchecks them
                // all the same way.
                final int size = list.getAdapter().getCount();
                for (int i=0; i<size; i++)
                    list.setItemChecked(i, true);
                
            }
        });
        
        bSelectNone.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                final int size = list.getAdapter().getCount();
                for (int i=0; i<size; i++)
                    list.setItemChecked(i, false);
                
            }
        });
        
        return filter;
    }

    /**
     * Re-binds the adapter to the pager and then notifies both the pager adapter and the tab
     * strip, so the pager and the tabs reflect the current page set.
     */
    private void notifyViewAdaptorChanged() {
        mViewPager.setAdapter(mViewAdapter);
        mViewAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
        
        // if we only have the one tab hide the indicator
        if (mViewAdapter.shouldHideIndicator()) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }
}
