/*
 * Lists the search results for the entity and text filter in the extras, as a single "Results"
 * page in a view pager. The bottom buttons either go back to the existing SearchPlusActivity at
 * its top level or start a fresh one. Both buttons are hidden while the results loader runs and
 * shown again when it finishes.
 */
package com.allerio.android.activities.others.search_ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieViewPagerActivity;
import com.allerio.android.adapters.base.GenieFragmentPagerAdapter;
import com.allerio.android.fragments.base.GenericActivityFragmentMessaging;
import com.allerio.android.fragments.entity.GenericEntityListFragment;
import com.allerio.android.utils.Log;
import com.ixnelio.common.db.entityfactory.GenieEntity;

public class TagSearchResultsActivity extends GenieViewPagerActivity implements GenericActivityFragmentMessaging {
  /**
   * Extra key shared with SearchPlusActivity for the free-text filter.
   */
  public static final String EXTRA_TAG_TEXT_FILTER = "EXTRA_TAG_TEXT_FILTER";
  private GenieFragmentPagerAdapter mFragmentAdapter;
  private GenieEntity mAssociatedEntity;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.generic_viewpagerindicator);
    mFragmentAdapter = new GenieFragmentPagerAdapter(this, getSupportFragmentManager());
    final Bundle intentBundle = getIntent().getExtras();
    // Keeps an empty filter when there are no extras.
    String searchFilter = "";
    if (intentBundle != null) {
      mAssociatedEntity = (GenieEntity) intentBundle.getSerializable("associated_entity_name");
      searchFilter = intentBundle.getString(EXTRA_TAG_TEXT_FILTER);
    } else {
      mAssociatedEntity = null;
    }
    // Without an entity, no results page is added and the error is only logged.
    if (mAssociatedEntity != null) {
      mFragmentAdapter.add(GenericEntityListFragment.newSearchResultsInstance(mAssociatedEntity, searchFilter), "Results");
      getViewPager().setAdapter(mFragmentAdapter);
      getTabPageIndicator().setViewPager(getViewPager());
      getTabPageIndicator().notifyDataSetChanged();
      if (mFragmentAdapter.shouldHideIndicator()) {
        getTabPageIndicator().setVisibility(View.GONE);
      }
    } else {
      Log.err("^ GENERICENTITYWIDGET: The associated Entity was null!");
    }
    getActionbarCommon().setTitle(getString(R.string.search_results));
    getBottomActionbar().setVisibility(true);
    getBottomActionbar().setupCustomButton1(null, getString(R.string.refine_search));
    getBottomActionbar().setupCustomButton2(null, getString(R.string.search_label));
  }

  /**
   * The flag is set before going back, so SearchPlusActivity's onResume pops its fragment stack to
   * the root level while keeping the tag selections.
   */
  public void onCustomButton1Click(final View v) {
    SearchPlusActivity.setmPopFragmentStackOnResume(true);
    onBackPressed();
  }

  /**
   * Only the entity is passed, not the text filter. The clear-task flags remove the activities
   * already in the task, so the search starts in a new SearchPlusActivity.
   */
  public void onCustomButton2Click(final View v) {
    final Intent intent = new Intent(this, SearchPlusActivity.class);
    intent.putExtra("associated_entity_name", mAssociatedEntity);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  private void setupBottomActionbar(final boolean enable) {
    getBottomActionbar().displayCustomButton1(enable);
    getBottomActionbar().displayCustomButton2(enable);
  }

  /**
   * The loader callbacks keep the buttons hidden while results load and show them when loading
   * finishes.
   */
  @Override
  public void onLoaderFinished() {
    setupBottomActionbar(true);
  }

  @Override
  public void onLoaderStarted() {
    setupBottomActionbar(false);
  }
}
