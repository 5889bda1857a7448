/*
 * Shows a filter screen where the user either ticks child categories on one pager tab per parent
 * category or types a keyword, then returns the choice to the calling activity as a result.
 * onCreate reads the preselected entries and filter type from the intent, sets up the pager, and
 * calls setupTabs. setupTabs builds pages either from TagsV2 parent tags or from database category
 * cursors. Each selection travels as "parent%%child": incoming entries tick matching rows in
 * selectRows, and onSearchClick builds outgoing entries the same way from each list's view tag.
 * The searchModeTags flag and the ViewFlipper's shown child change together and decide which
 * result onSearchClick returns.
 */
package com.allerio.android.activities.sessions;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.astuetz.PagerSlidingTabStrip;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieViewPagerActivity;
import com.allerio.android.adapters.base.ViewPagerAdapter;
import com.allerio.android.adapters.entity.CategoryFilterAdapter;
import com.allerio.android.adapters.entity.SearchCategoryEntity;
import com.allerio.android.adapters.entity.Tagv2FilterAdapter;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.repository.TagsV2Repository;
import com.ixnelio.common.db.model.TagsV2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.alt236.easycursor.EasyCursor;

public class SessionFilterActivity extends GenieViewPagerActivity {

    public static final String KEYWORD_EXTRA = "KEYWORD_EXTRA";

    public static final String FILTER_CATEGORIES_EXTRA = "filter_categories_extra";
    public static final String FILTER_TYPE_EXTRA = "filter_type_extra";
    /**
     * Joins a page's key and a row's text in both the incoming preselection list and the returned
     * list, so the two sides must use the same value.
     */
    public static final String TITLE_DATA_SEPARATOR = "%%";
    private LayoutInflater mInflater;
    /**
     * Preselected "parent%%child" entries passed in by the caller; may be null when the intent has
     * no extras or no list.
     */
    private ArrayList<String> mFilterList;
    private String mFilterType;
    private ViewPagerAdapter mViewAdapter;
    private ViewPager mViewPager;
    private GenieConnectDatabase mDb;
    private PagerSlidingTabStrip mIndicator;
    private TagsV2Repository mTagsV2Repository;

    private TextView mTvKeywordSearch;
    private SearchView mSvKeywordSearch;
    private ViewFlipper searchViewFlipper;

    /**
     * True while the tag pages are the active mode, false in keyword mode; it must stay in step
     * with the flipper's shown child.
     */
    private AtomicBoolean searchModeTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tag mode is the default; setupTabs may turn it off when no categories exist.
        searchModeTags = new AtomicBoolean(true);

        setContentView(R.layout.schedule_view_pager_ui);

        mTagsV2Repository = getProvider(TagsV2Repository.class);

        searchViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipperUI);
        mTvKeywordSearch = (TextView) findViewById(R.id.keyword_search);
        mTvKeywordSearch.setTextColor(getConfig().getArtwork().getNavBarColour().isWhiteText() ? Color.WHITE : Color.BLACK);

        mSvKeywordSearch = (SearchView) findViewById(R.id.tagSearch);

        // Submitting from the keyboard acts like the search button, so in tag mode it returns the
        // ticked rows, not the typed text.
        mSvKeywordSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                onSearchClick(null);
                // Returning true tells the SearchView the submit was handled.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // False leaves text changes to the SearchView's default handling; results are only
                // built on submit.
                return false;
            }
        });



        getActionbarCommon().setTitle(getString(R.string.title_filter));

        final Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            mFilterList = bundle.getStringArrayList(FILTER_CATEGORIES_EXTRA);
            mFilterType = bundle.getString(FILTER_TYPE_EXTRA);
        }

        // A missing extra falls back to "sessions", the only type for which the category lookups
        // below return a cursor.
        if (mFilterType == null) {
            mFilterType = "sessions";
        }

        // mDb and mInflater must be set before populateUI, because building the pages reads
        // categories and inflates page layouts.
        mDb = getDatabase();

        mViewAdapter = new ViewPagerAdapter();

        mViewPager = getViewPager();
        mIndicator = getTabPageIndicator();
        mViewPager.setAdapter(mViewAdapter);

        mIndicator.setViewPager(getViewPager());
        mIndicator.notifyDataSetChanged();

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Log.debug("^ FILTER - Opened filter page for '" + mFilterType + "' Filter list size=" + (mFilterList == null ? "null" : mFilterList.size()));

        setupButtons();
        populateUI();
    }

    /**
     * Ticks every row whose "parentCat%%rowText" key is in filterList, using the row item's
     * toString. For example, parentCat "Track" and row "Mobile" give "Track%%Mobile". Rows are
     * only ever checked, never cleared, and a null or empty list changes nothing.
     */
    private static void selectRows(String parentCat, ListView lv, List<String> filterList) {
        if (filterList != null && filterList.size() >= 1) {
            for (int i = 0, len = lv.getCount(); i < len; i++) {
                final String tag = parentCat + TITLE_DATA_SEPARATOR + lv.getItemAtPosition(i).toString();
                Log.debug("^ FILTER: Checking for '" + tag + "'");
                if (filterList.contains(tag)) {
                    lv.setItemChecked(i, true);
                }
            }
        }
    }


    /**
     * Switches between the tag pages and the keyword box. The flipper and the flag flip together,
     * so calling this an even number of times restores the starting mode. In tag mode the label is
     * set to R.string.keyword_search, otherwise to R.string.tag_search.
     */
    public void onKeywordSearch(View view) {
        Log.info("^ FILTER - onKeywordSearch ");

        searchViewFlipper.showNext();
        searchModeTags.set(! searchModeTags.get());
        if (searchModeTags.get()){
            mTvKeywordSearch.setText(R.string.keyword_search);
        } else {
            mTvKeywordSearch.setText(R.string.tag_search);
        }

    }


    /**
     * Unticks every row on every page and clears the keyword; the false argument clears the query
     * without submitting it.
     */
    public void onResetClick(View view) {
        for (int i = 0, len = mViewAdapter.getCount(); i < len; i++) {
            View tabContentView = (View) mViewAdapter.getItem(i);
            ListView listView = (ListView) tabContentView.findViewById(R.id.list);

            for (int j = 0, len2 = listView.getCount(); j < len2; j++) {
                listView.setItemChecked(j, false);
            }

        }

        mSvKeywordSearch.setQuery("", false);

    }

    /**
     * In tag mode, builds one entry per ticked row, prefixing it with the list's view tag. An
     * empty selection still returns RESULT_OK with an empty list. In keyword mode it returns the
     * query text instead.
     */
    @Override
    public void onSearchClick(View view) {

        if (searchModeTags.get()) {
            // Tag mode search

            final ArrayList<String> resultArray = new ArrayList<String>();

            for (int i = 0, len = mViewAdapter.getCount(); i < len; i++) {

                View tabContentView = (View) mViewAdapter.getItem(i);
                ListView listView = (ListView) tabContentView.findViewById(R.id.list);
                final String tabTitle = (String) listView.getTag();

                for (int j = 0, len2 = listView.getCount(); j < len2; j++) {

                    // The checked-position array is read again for each row; positions never set
                    // read as false.
                    SparseBooleanArray chosen = listView.getCheckedItemPositions();
                    if (chosen.get(j)) {
                        final String title = tabTitle + TITLE_DATA_SEPARATOR + listView.getItemAtPosition(j).toString();
                        resultArray.add(title);
                    }
                }
            }
            // setTagsResult only stores the result, so finish is called here, unlike the keyword
            // path, which finishes inside its helper.
            setTagsResult(resultArray);
            finish();

        } else {

            setKeywordResultAndFinish();
        }
    }

    private void populateUI() {
        setupTabs();
    }


    private void setKeywordResultAndFinish(){
        final Intent intent = new Intent();

        final Bundle b = new Bundle();
        b.putString(KEYWORD_EXTRA, mSvKeywordSearch.getQuery().toString());
        intent.putExtras(b);

        setResult(RESULT_OK, intent);
        finish();

    }


    /**
     * The filter type is returned with the entries, so the caller can tell which kind of entity
     * they apply to.
     */
    private void setTagsResult(final ArrayList<String> result){
        final Intent intent = new Intent();

        final Bundle b = new Bundle();
        b.putStringArrayList(FILTER_CATEGORIES_EXTRA, result);
        b.putString(FILTER_TYPE_EXTRA, mFilterType);

        intent.putExtras(b);

        setResult(RESULT_OK, intent);
    }

    private void setupButtons() {
        getActionbar().showAction(GenieActionbar.ACTION.KEYWORD_SEARCH, true);
        getBottomActionbar().setVisibility(true);
        getBottomActionbar().showActionResetWithText(true);
        getBottomActionbar().showActionSearchWithText(true);
    }





    /**
     * Clearing first keeps a repeated call from adding duplicate pages. The config flag picks the
     * source: TagsV2 parent tags, whose pages are keyed by tag id, or session category cursors,
     * whose pages are keyed by category name. With no parent tags, no pages are added and tag mode
     * stays on.
     */
    protected void setupTabs() {
        mViewAdapter.clear();
        if (getConfig().getSetup().isNewTagsForSessions()) {
            Set<TagsV2> tags = mTagsV2Repository.getAllParentTags();


            if (tags.size() > 0){
                for (TagsV2 parentTag : tags) {
                    Log.debug("^ FILTERS:  '"+parentTag.path+"'");
                    mViewAdapter.addView(addFilterPage(parentTag), parentTag.label);
                }
                notifyViewAdaptorChanged();
            }

        } else {
            EasyCursor cParents = getParentCategories();

            if (cParents != null && cParents.getCount() > 0) {

                // The loop reads from the cursor's current position onward and stops once it is
                // past the last row.
                while (!cParents.isAfterLast()) {
                    String name = cParents.optString("name");
                    mViewAdapter.addView(addFilterPage(name), name);
                    cParents.moveToNext();
                }
                notifyViewAdaptorChanged();
            } else {
                // No categories: fall back to keyword search only
                searchViewFlipper.showNext();
                searchModeTags.set(false);
                searchViewFlipper.removeViewAt(0);
                getActionbar().showAction(GenieActionbar.ACTION.KEYWORD_SEARCH, false);
            }
            // Runs on both branches, including when getParentCategories returned null.
            close(cParents);
        }
    }

    /**
     * Builds one page of multiple-choice rows for the parent tag's level-one children. Each row is
     * a SearchCategoryEntity holding the child id and label, and the page always gets a view, even
     * with no children.
     */
    private View addFilterPage(TagsV2 topic) {
        View v = null;


        final List<TagsV2> tagList = mTagsV2Repository.getLevelOneChildTagsFromParent(topic);

        Log.debug("^ FILTERS:  '"+topic+"' .Results "+ tagList.size());

        v = mInflater.inflate(R.layout.category_filter_list, null, false);

        final ListView lv = (ListView) v.findViewById(R.id.list);
        // Multiple choice mode is what makes getCheckedItemPositions in onSearchClick report the
        // ticked rows.
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv.setItemsCanFocus(false);

        final List<SearchCategoryEntity> categories = new ArrayList<SearchCategoryEntity>();
        for (TagsV2 tag : tagList){

            Log.debug("^ FILTERS:  Add category: "+tag.label);
            categories.add(new SearchCategoryEntity(tag.id.toString(), tag.label));

        }


        Tagv2FilterAdapter adapter = new Tagv2FilterAdapter(this, android.R.layout.simple_list_item_multiple_choice, categories);

        lv.setAdapter(adapter);
        // The list view's tag is read back in onSearchClick as the first half of each result
        // entry. Here it is the parent tag's id, and selectRows below matches on the same
        // id.
        lv.setTag(topic.id.toString());


        selectRows(topic.id.toString(), lv, mFilterList);


        final Button bSelectAll = (Button) v.findViewById(R.id.btn_select_all);
        final Button bSelectNone = (Button) v.findViewById(R.id.btn_select_none);



        bSelectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Loops over the adapter's count, so only this page's rows are ticked; the other
                // pages are untouched.
                for (int i = 0, len = lv.getAdapter().getCount(); i < len; i++) {
                    lv.setItemChecked(i, true);
                }

            }
        });

        bSelectNone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (int i = 0, len = lv.getAdapter().getCount(); i < len; i++) {
                    lv.setItemChecked(i, false);
                }
            }
        });

        return v;
    }



    /**
     * Builds a page from the named parent's child category names. It returns null when the lookup
     * gives no cursor or no rows, and the caller adds the result to the pager either way.
     */
    private View addFilterPage(String topic) {
        View v = null;

        Cursor cChild = getParentCategoryChildren(topic);
        if (cChild != null && cChild.getCount() >= 1) {

            Log.debug("^ FILTERS:  '"+topic+"' .Results "+ cChild.getCount());

            v = mInflater.inflate(R.layout.category_filter_list, null, false);

            final ListView lv = (ListView) v.findViewById(R.id.list);
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            lv.setItemsCanFocus(false);

            final List<String> categories = new ArrayList<String>();
            for (; !cChild.isAfterLast(); cChild.moveToNext()) {

                final String category = cChild.getString(cChild.getColumnIndex("name"));

                Log.debug("^ FILTERS:  Add category: "+category);
                categories.add(category );
            }

            CategoryFilterAdapter adapter = new CategoryFilterAdapter(this, android.R.layout.simple_list_item_multiple_choice, categories);

            lv.setAdapter(adapter);
            // The parent name becomes the prefix of every returned entry and of the keys
            // selectRows matches.
            lv.setTag(topic);


            selectRows(topic, lv, mFilterList);


            final Button bSelectAll = (Button) v.findViewById(R.id.btn_select_all);
            final Button bSelectNone = (Button) v.findViewById(R.id.btn_select_none);



            bSelectAll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    for (int i = 0, len = lv.getAdapter().getCount(); i < len; i++) {
                        lv.setItemChecked(i, true);
                    }

                }
            });

            bSelectNone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0, len = lv.getAdapter().getCount(); i < len; i++) {
                        lv.setItemChecked(i, false);
                    }
                }
            });

        }

        // The cursor is closed whether or not a page was built.
        close(cChild);

        return v;
    }

    /**
     * @return a Cursor containing all available categories for the current entity type
     */
    private EasyCursor getParentCategories() {
        EasyCursor eCur = null;
        // Types other than "sessions" get null, which sends setupTabs into the keyword-only
        // fallback.
        if ("sessions".equals(mFilterType)) {
            eCur = mDb.getCategories().getSessionCategoryParents();
        }
        return eCur;
    }

    /**
     * @param parentName
     *            the parent category for which to retrieve children
     * @return a Cursor containing the child category names, or null if the entity type does not support categories
     */
    private Cursor getParentCategoryChildren(final String parentName) {
        Cursor cur = null;
        if ("sessions".equals(mFilterType)) {
            cur = mDb.getCategories().getSessionCategoryChildren(parentName);
        }
        return cur;
    }

    private void notifyViewAdaptorChanged() {
        // Setting the adapter again makes the pager rebuild its pages from the current views, not
        // only refresh them.
        mViewPager.setAdapter(mViewAdapter);
        mViewAdapter.notifyDataSetChanged();

        mIndicator.notifyDataSetChanged();

        // The adapter decides whether the tab strip is shown; it is shown again when that check is
        // false.
        if (mViewAdapter.shouldHideIndicator()) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

}
