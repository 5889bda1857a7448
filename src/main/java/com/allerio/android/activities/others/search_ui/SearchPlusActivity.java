/*
 * Shows the tag tree of one entity as a stack of list fragments, one fragment per tree level, with
 * breadcrumbs, and lets the user tick tags and type free text before searching. Selection state
 * lives on the nodes of mTagTreeRoot, which the fragments read and write. OnItemClicked pushes a
 * checkbox change down into the node's subtree and up through its ancestors, then re-enables or
 * disables the bottom Reset and Search buttons. Searching hands the tree to TagTreeManager before
 * leaving, and onCreate clears any tree held there. A static flag set by TagSearchResultsActivity
 * makes onResume pop the fragment stack back to the root level.
 */
package com.allerio.android.activities.others.search_ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentBreadCrumbs;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.ViewFlipper;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieAbcActivity;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.ui.searchui.CheckboxListItem;
import com.allerio.android.ui.searchui.ThreeStateButton;
import com.allerio.android.utils.intents.NavigationIntent;
import com.ixnelio.android.bl.tags.TagTreeManager;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

public class SearchPlusActivity extends GenieAbcActivity implements SearchPlusFragment.OnItemExploredListener {
  /**
   * Static so that TagSearchResultsActivity can set it while this activity waits in the back
   * stack. onResume reads it and resets it, and onCreate also resets it so a new instance does not
   * act on an old request.
   */
  static private boolean mPopFragmentStackOnResume = false;
  private GenieConnectDatabase mDb;
  private TreeNodeGsonModel<TagV2GsonModel> mTagTreeRoot;
  private ViewFlipper mViewFlipper;
  private SearchView mTagSearchView;
  private GenieEntity mEntity = null;
  /**
   * Set from the "use_tagsv2_for_searching" extra. When true, a search returns its text to the
   * caller as a result instead of opening TagSearchResultsActivity.
   */
  private boolean mFilterTagsV2ForSessions = false;

  public SearchPlusActivity() {
    super();
  }

  /**
   * Opens one level deeper: a fragment rooted at the item's node replaces the current one. The
   * back stack entry is titled with the item's text, so the breadcrumbs show the path and Back
   * returns to the parent level.
   */
  void addFragmentToStack(final CheckboxListItem item) {
    final SearchPlusFragment newFragment = new SearchPlusFragment(item.getTagItem());
    final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.setBreadCrumbTitle(item.getText());
    ft.replace(R.id.container, newFragment);
    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    ft.addToBackStack(null);
    ft.commit();
  }

  @SuppressLint("NewApi")
  @Override
  protected void onCreate(final Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setmPopFragmentStackOnResume(false);

    // Make sure any tree structures that have been held back are cleared
    TagTreeManager.clearTagTree();

    setContentView(R.layout.activity_tag_search_ui);

    mTagSearchView = (SearchView) findViewById(R.id.tagSearch);
    mViewFlipper = (ViewFlipper) findViewById(R.id.flipper);

    mTagSearchView.setOnQueryTextListener(mTextQueryListener);

    // The entity extra is required because the tag tree is loaded for that entity.
    final Bundle extras = getIntent().getExtras();
    if (extras == null) {
      throw new IllegalStateException("SearchPlusActivity has no entity!");
    }
    mEntity = (GenieEntity) extras.getSerializable("associated_entity_name");
    mFilterTagsV2ForSessions = extras.getBoolean("use_tagsv2_for_searching", false);

    getActionbarCommon().setTitle(getString(R.string.search_label));

    mDb = getDatabase();
    mTagTreeRoot = mDb.getTagsV2().getTagTree(mEntity);

    // A missing or childless tree shows flipper child 1 instead of the list, and no breadcrumbs or
    // bottom buttons are set up.
    if ((mTagTreeRoot != null) && (mTagTreeRoot.getChildren().size() > 0)) {
      // Only add the root fragment on a fresh start, not when the state is restored

      if (savedInstanceState == null) {
        // On a restore, the fragment manager brings back the fragments itself, so the root
        // fragment is added only once.
        getSupportFragmentManager().beginTransaction().add(R.id.container, new SearchPlusFragment(mTagTreeRoot)).commit();
      }

      final FragmentBreadCrumbs crumbs = (FragmentBreadCrumbs) findViewById(R.id.breadcrumbs);
      crumbs.setMaxVisible(4);
      crumbs.setScrollable(true);
      crumbs.setActivity(this);
      crumbs.setTopEntryClearsStack(true);
      // Each crumb is capped at 150 dp, converted to pixels for this screen's density.
      int i = UIUtils.dipToPixels(150, this);
      crumbs.setCrumbMaximumWidth(i);
      crumbs.setCrumbBackgroundResource(R.drawable.shape_tag_breadcrumb_background);
      crumbs.setTitleIcon(R.drawable.ic_action_blue_home);

      getBottomActionbar().setVisibility(true);
      getBottomActionbar().showActionResetWithText(true);
      getBottomActionbar().showActionSearchWithText(true);
      // Sets the initial button state from any existing selection and the empty query.
      refreshBottomSearchButtons();
    } else { // Nothing to display, show message
      mViewFlipper.setDisplayedChild(1);
    }
  }

  @Override
  public void OnItemAccesed(final CheckboxListItem item) {
    addFragmentToStack(item);
  }

  /**
   * ALL selects the node and its whole subtree, then re-evaluates the ancestors. NONE clears the
   * subtree and every ancestor up to the root parent. Any other state, such as SOME, leaves the
   * model unchanged and only refreshes the buttons.
   */
  @Override
  public void OnItemClicked(final CheckboxListItem item) {
    final TreeNodeGsonModel<TagV2GsonModel> tagItem = item.getTagItem();
    // Update model
    if (item.getCheckedValue() == ThreeStateButton.BUTTON_STATES.ALL) {
      item.getTagItem().setSelected(true);
      selectAllChildren(true, tagItem);
      refreshParents(tagItem, true);
    } else if (item.getCheckedValue() == ThreeStateButton.BUTTON_STATES.NONE) {
      item.getTagItem().setSelected(false);
      selectAllChildren(false, tagItem);
      refreshParents(tagItem, false);
    }
    // Update UI
    refreshBottomSearchButtons();
  }

  @Override
  public boolean onMenuItemClick(final MenuItem paramMenuItem) {
    return false;
  }

  /**
   * Clears every selection, pops all back stack entries and puts a fresh root fragment in the
   * container. The pops are queued before the replace commit, so the new root fragment ends up on
   * top. setQuery with false empties the text without submitting a search.
   */
  public void onResetClick(final View v) {
    selectAllChildren(false, mTagTreeRoot);
    final FragmentManager fm = getSupportFragmentManager();
    final int len = fm.getBackStackEntryCount();
    for (int i = 0; i < len; i++) {
      fm.popBackStack();
    }
    getSupportFragmentManager().beginTransaction().replace(R.id.container, new SearchPlusFragment(mTagTreeRoot)).commit();
    mTagSearchView.setQuery("", false);
    refreshBottomSearchButtons();
  }

  @Override
  protected void onResume() {
    // Set by the "refine search" button on the results screen before it goes back. The user
    // returns to the top level with their tag selections kept.
    if (mPopFragmentStackOnResume) {
      final FragmentManager fm = getSupportFragmentManager();
      final int len = fm.getBackStackEntryCount();
      for (int i = 0; i < len; i++) {
        fm.popBackStack();
      }
      setmPopFragmentStackOnResume(false);
    }
    super.onResume();
  }

  /**
   * The tree goes to TagTreeManager because the extras carry only the entity and the text, not the
   * selection.
   */
  @Override
  public void onSearchClick(final View v) {
    mTagSearchView.clearFocus();
    final String searchText = mTagSearchView.getQuery().toString();
    final NavigationIntent intent = new NavigationIntent(this, TagSearchResultsActivity.class);
    final Bundle extras = new Bundle();
    extras.putSerializable("associated_entity_name", mEntity);
    extras.putString(TagSearchResultsActivity.EXTRA_TAG_TEXT_FILTER, searchText);
    TagTreeManager.setTagTree(mTagTreeRoot);
    intent.putExtras(extras);
    // In session-filter mode, the flag and the text are added to the intent that started this
    // activity, and it is returned as the result. The results intent built above is not started in
    // this branch.
    if (mFilterTagsV2ForSessions) {
      // Return the search to the caller and close this activity
      final Intent existingIntent = getIntent();
      Bundle bundle = existingIntent.getExtras();
      if (bundle == null) {
        bundle = new Bundle();
      }
      bundle.putBoolean("use_tagsv2_for_searching", true);
      bundle.putString(TagSearchResultsActivity.EXTRA_TAG_TEXT_FILTER, searchText);
      existingIntent.putExtras(bundle);
      setResult(RESULT_OK, existingIntent);
      finish();
    } else {
      startActivity(intent.getIntent());
    }
  }

  public void refreshBottomSearchButtons() {
    // Enabled when any checkbox is checked or any text is entered
    boolean enabled = ((mTagTreeRoot != null) && mTagTreeRoot.hasAnyNodeChecked()) || StringUtils.has(mTagSearchView.getQuery().toString());

    getBottomActionbar().enableActionResetWithText(enabled);
    getBottomActionbar().enableActionSearchWithText(enabled);
  }

  /**
   * Depth-first, sets every descendant of root to isClicked but leaves root itself unchanged. A
   * null root does nothing.
   */
  private void selectAllChildren(final boolean isClicked, final TreeNodeGsonModel<TagV2GsonModel> root) {
    if (root != null) {
      for (TreeNodeGsonModel<TagV2GsonModel> child : root.getChildren()) {
        if (isClicked) {
          child.setSelected(true);
          selectAllChildren(true, child);
        } else {
          child.setSelected(false);
          selectAllChildren(false, child);
        }
      }
    }
  }

  /**
   * Like selectAllChildren but root must not be null. It then re-evaluates root and its ancestors
   * and refreshes the buttons.
   */
  public void selectAllChildrenAndRefresh(final boolean isClicked, final TreeNodeGsonModel<TagV2GsonModel> root) {
    // Update model
    for (TreeNodeGsonModel<TagV2GsonModel> child : root.getChildren()) {
      if (isClicked) {
        child.setSelected(true);
        selectAllChildren(true, child);
      } else {
        child.setSelected(false);
        selectAllChildren(false, child);
      }
    }
    // Passes the requested state, so a deselect clears the ancestors and a select checks whether
    // they are fully selected.
    refreshParents(root, isClicked);
    // Update UI
    refreshBottomSearchButtons();
  }

  /**
   * Sets root to checked, then walks up. On deselect, each ancestor is cleared. On select, an
   * ancestor is set only when all its children are selected. Example: parent P has children A and
   * B, and A is selected; selecting B sets P, and the grandparent is set only if all of its own
   * children are now selected. A partly selected ancestor keeps its state.
   */
  public static void refreshParents(final TreeNodeGsonModel<TagV2GsonModel> root, final boolean checked) {
    TreeNodeGsonModel<TagV2GsonModel> parent = root;

    if (checked) {
      root.setSelected(true);
    } else {
      root.setSelected(false);
    }

    // Walk up the tree until the root parent is reached
    do {
      parent = parent.getParent();
      // Check first if parent has all children selected
      if (parent != null) {
        if (checked) {
          boolean everythingSelected = true;
          if (parent.hasChildren()) {
            for (TreeNodeGsonModel<TagV2GsonModel> child : parent.getChildren()) {
              if (!child.isSelected()) {
                everythingSelected = false;
                break;
              }
            }
          }
          if (everythingSelected) {
            parent.setSelected(true);
          }
          // else do nothing to avoid deselecting everything in the parents!
        } else {
          parent.setSelected(false);
        }
      }
    } while ((parent != null) && !parent.getData().isRootParent());
  }

  public static void setmPopFragmentStackOnResume(boolean value) {
    SearchPlusActivity.mPopFragmentStackOnResume = value;
  }
  /**
   * Typing only re-evaluates the buttons. Submitting from the keyboard runs the same path as the
   * Search button, with a null view.
   */
  private final SearchView.OnQueryTextListener mTextQueryListener = new SearchView.OnQueryTextListener() {
    @Override
    public boolean onQueryTextChange(String text) {
      refreshBottomSearchButtons();
      return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
      onSearchClick(null);
      return true;
    }
  };
}
