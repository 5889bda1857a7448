/*
 * Wraps one tag tree node as a row of a checkbox list, pairing it with a tri-state checked value
 * that starts at NONE and is changed only through setCheckedValue. Its label is read from the
 * node's data, and items order themselves by that label without regard to case. getChildItems
 * turns a node's direct children into fresh items.
 */
package com.allerio.android.ui.searchui;

import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * An implementation of a ListAdapter item which has a CheckBox above
 * 
 */
public class CheckboxListItem implements Comparable<CheckboxListItem> {

    /**
     * A null node yields an empty list; otherwise each direct child becomes a new item in child
     * order, so any checked state from earlier items is not carried over.
     */
    public static List<CheckboxListItem> getChildItems(TreeNodeGsonModel<TagV2GsonModel> item) {
        final LinkedList<CheckboxListItem> list = new LinkedList<CheckboxListItem>();

        if (item != null) {
            final List<TreeNodeGsonModel<TagV2GsonModel>> tempList = item.getChildren();
            for (TreeNodeGsonModel<TagV2GsonModel> tagItem : tempList) {
                list.add(new CheckboxListItem(tagItem));
            }
        }
        return list;
    }

    // The original tag item
    private final TreeNodeGsonModel<TagV2GsonModel> mTagItem;

    // Initial value
    private ThreeStateButton.BUTTON_STATES checkedValue = ThreeStateButton.BUTTON_STATES.NONE;

    public CheckboxListItem(TreeNodeGsonModel<TagV2GsonModel> tagItem) {
        this.mTagItem = tagItem;
    }

    /**
     * @return the value
     */
    public ThreeStateButton.BUTTON_STATES getCheckedValue() {
        return checkedValue;
    }

    /**
     * @return the tagItem
     */
    public TreeNodeGsonModel<TagV2GsonModel> getTagItem() {
        return mTagItem;
    }

    public String getText() {
        return getTagItem().getData().getLabel();
    }

    /**
     * @param value
     *            the value to set
     */
    public void setCheckedValue(ThreeStateButton.BUTTON_STATES value) {
        this.checkedValue = value;
    }

    @Override
    public String toString() {
        return "CheckboxListItem [mTagItem=" + mTagItem + ", checkedValue=" + checkedValue + "]";
    }

    @Override
    public int compareTo(CheckboxListItem other) {
        final Locale l = Locale.getDefault();
        // Both labels are lowercased with the default locale first, so "apple" against "Banana"
        // compares "apple" with "banana" and sorts first.
        return getText().toLowerCase(l).compareTo(other.getText().toLowerCase(l));
    }

}
