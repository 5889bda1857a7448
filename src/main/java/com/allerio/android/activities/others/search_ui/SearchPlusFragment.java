/*
 * Shows one level of the tag tree as a sorted checkbox list whose rows are built from
 * mFragmentRoot. A row's tri-state comes from the tree: ALL if its node is selected, SOME if any
 * descendant is. Checkbox clicks go to SearchPlusActivity, which updates the tree. Tapping a row
 * that has children asks the activity to push a deeper fragment. The select-all label toggles
 * every row at once. The host activity is cast to SearchPlusActivity.
 */
package com.allerio.android.activities.others.search_ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.ui.searchui.CheckboxArrayAdapter;
import com.allerio.android.ui.searchui.CheckboxListItem;
import com.allerio.android.ui.searchui.ThreeStateButton;
import com.allerio.android.utils.Log;
import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;

import java.util.Collections;
import java.util.List;

public class SearchPlusFragment extends ListFragment implements View.OnClickListener {
  /**
   * Node whose children become the rows. It is held only in this field, not in the fragment's
   * arguments.
   */
  final private TreeNodeGsonModel<TagV2GsonModel> mFragmentRoot;
  public CheckboxArrayAdapter mAdapter;
  private List<CheckboxListItem> checkboxList;
  private TextView tvSelectAll;

  @SuppressLint("ValidFragment")
  public SearchPlusFragment(final TreeNodeGsonModel<TagV2GsonModel> fragmentRoot) {
    mFragmentRoot = fragmentRoot;
  }

  public TreeNodeGsonModel<TagV2GsonModel> getFragmentRoot() {
    return mFragmentRoot;
  }

  /**
   * Select-all click. If at least one row is not ALL, every row is set to ALL and the label
   * switches to "unselect all". If every row is already ALL, every row is set to NONE. Example:
   * rows ALL and SOME give ALL, ALL. Each row goes through OnItemClicked so its subtree and
   * ancestors follow.
   */
  @Override
  public void onClick(final View v) {
    Boolean newStateIsAllChecked = false;
    for (CheckboxListItem item : checkboxList) {
      if (item.getCheckedValue() != ThreeStateButton.BUTTON_STATES.ALL) {
        newStateIsAllChecked = true;
        break;
      }
    }
    if (newStateIsAllChecked) {
      tvSelectAll.setText(getString(R.string.unselectAll));
    } else {
      tvSelectAll.setText(getString(R.string.selectAll));
    }
    for (CheckboxListItem item : checkboxList) {
      if (newStateIsAllChecked) {
        item.setCheckedValue(ThreeStateButton.BUTTON_STATES.ALL);
      } else {
        item.setCheckedValue(ThreeStateButton.BUTTON_STATES.NONE);
      }
      ((SearchPlusActivity) getActivity()).OnItemClicked(item);
    }
    // The empty-list guard protects get(0), which is used to re-evaluate that row's ancestors once
    // more with the new state.
    if (checkboxList.size() > 0) {
      SearchPlusActivity.refreshParents(checkboxList.get(0).getTagItem(), newStateIsAllChecked);
    }
    ((SearchPlusActivity) getActivity()).refreshBottomSearchButtons();
    mAdapter.notifyDataSetChanged();
    for (CheckboxListItem item : checkboxList) {
      Log.debug(String.format("^ SearchPlusFragment %s = %s", item.getText(), item.getCheckedValue().toString()));
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

    final View rootView = inflater.inflate(R.layout.fragment_tag_search_list, container, false);
    tvSelectAll = (TextView) rootView.findViewById(R.id.selectAllCheckbox);

    // checkboxList must exist before the adapter is built. It is rebuilt from the tree each time
    // the view is created, so returning through the back stack shows current selections.
    refreshCheckboxState();

    mAdapter = new CheckboxArrayAdapter(getActivity(), checkboxList) {
      @Override
      public void onCheckboxClick(final CheckboxListItem item) {
        try {
          ((SearchPlusActivity) getActivity()).OnItemClicked(item);
        } catch (final ClassCastException cce) {
          cce.printStackTrace();
        }
        // Keeps the select-all label in step after a single row changes.
        refreshSelectAllButton();
      }

      @Override
      public void onLayoutClick(final CheckboxListItem item) {
        // Rows without children cannot be opened.
        if (item.getTagItem().hasChildren()) {
          try {
            ((SearchPlusActivity) getActivity()).OnItemAccesed(item);
          } catch (final ClassCastException cce) {
            cce.printStackTrace();
          }
        }
      }
    };

    this.setListAdapter(mAdapter);
    // With no rows, the select-all label is hidden.
    if (mAdapter.getCount() == 0) {
      tvSelectAll.setVisibility(View.GONE);
    }
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Selections may have changed in a deeper level while this fragment was paused.
    refreshSelectAllButton();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // tvSelectAll is found in onCreateView, which runs before this, so the listener can be
    // attached here.
    tvSelectAll.setOnClickListener(this);
  }

  private void refreshCheckboxState() {
    if (mFragmentRoot != null) {
      Log.debug("^ SearchPlusFragment onResume " + mFragmentRoot.getData().getLabel());
    } else {
      Log.debug("^ SearchPlusFragment onResume root null");
    }
    // Rows are rebuilt from the tree, so the tree is the source of truth for the checked values.
    checkboxList = CheckboxListItem.getChildItems(mFragmentRoot);
    Collections.sort(checkboxList);

    for (CheckboxListItem checkboxMember : checkboxList) {
      final TreeNodeGsonModel<TagV2GsonModel> checkboxTagItem = checkboxMember.getTagItem();
      if (checkboxTagItem.isSelected()) {
        checkboxMember.setCheckedValue(ThreeStateButton.BUTTON_STATES.ALL);
      } else if (hasAnyChildrenChecked(checkboxTagItem)) {
        checkboxMember.setCheckedValue(ThreeStateButton.BUTTON_STATES.SOME);
      }
    }
  }

  /**
   * Depth-first search that returns true at the first selected descendant at any depth, and false
   * for a node with no children.
   */
  private static boolean hasAnyChildrenChecked(final TreeNodeGsonModel<TagV2GsonModel> mRoot) {
    boolean ret = false;
    // Recursively checks all descendants
    for (final TreeNodeGsonModel<TagV2GsonModel> child : mRoot.getChildren()) {
      if (child.isSelected()) {
        ret = true;
        break;
      } else {
        if (hasAnyChildrenChecked(child)) {
          ret = true;
          break;
        }
      }
    }
    return ret;
  }

  /**
   * The label reads "unselect all" only when every row is ALL. An empty list counts as all
   * selected.
   */
  private void refreshSelectAllButton() {
    boolean areAllChildrenSelected = true;
    for (CheckboxListItem checkbox : checkboxList) {
      if (checkbox.getCheckedValue() != ThreeStateButton.BUTTON_STATES.ALL) {
        areAllChildrenSelected = false;
        break;
      }
    }
    if (areAllChildrenSelected) {
      tvSelectAll.setText(getString(R.string.unselectAll));
    } else {
      tvSelectAll.setText(getString(R.string.selectAll));
    }
  }

  // Implement in the activity containing this fragment
  public interface OnItemExploredListener {
    void OnItemAccesed(CheckboxListItem item);

    void OnItemClicked(CheckboxListItem item);
  }
}
