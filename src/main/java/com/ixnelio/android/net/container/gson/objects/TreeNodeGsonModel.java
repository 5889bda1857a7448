/*
 * Wraps TreeNodeDataItem values in a tree of selectable nodes, linking each node to its parent
 * both by reference and by the parent data's id. addChild sets the child's parent link and id
 * before adding it. Only children, data, parentId and selected are serialized, so after a round
 * trip through JSON a node keeps only parentId to find its parent. The selection checks walk the
 * subtree depth first.
 */
package com.ixnelio.android.net.container.gson.objects;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

/** General-purpose tree implementation using generics to denote element types. */
public class TreeNodeGsonModel<T extends TreeNodeDataItem> {

    @SerializedName("children")
    private List<TreeNodeGsonModel<T>> children;
    @SerializedName("data")
    private T data;
    /**
     * Gson skips transient fields, so a deserialized node has a null parent and this flag false
     * until they are set again.
     */
    private transient boolean isEntityRelatedTag = false;
    private transient TreeNodeGsonModel<T> parent;
    @SerializedName("parentId")
    private long parentId;

    @SerializedName("selected")
    private boolean selected;

    public TreeNodeGsonModel(final T data) {
        super();
        this.data = data;
        this.children = new LinkedList<TreeNodeGsonModel<T>>();
    }

    public TreeNodeGsonModel<T> addChild(final T child) {
        final TreeNodeGsonModel<T> childNode = new TreeNodeGsonModel<T>(child);
        childNode.setParent(this);
        this.children.add(childNode);

        return childNode;
    }

    /**
     * Re-links an existing node without removing it from any earlier parent's list, so adding it
     * twice leaves it in both lists.
     */
    public TreeNodeGsonModel<T> addChild(final TreeNodeGsonModel<T> child) {
        child.setParent(this);
        this.children.add(child);

        return child;
    }

    public List<TreeNodeGsonModel<T>> getChildren() {
        if (this.children == null) {
            this.children = new LinkedList<TreeNodeGsonModel<T>>();
        }

        return this.children;
    }

    public T getData() {
        return this.data;
    }

    public TreeNodeGsonModel<T> getParent() {
        return this.parent;
    }

    public long getParentId() {
        return this.parentId;
    }

    /**
     * getChildren replaces a null list with an empty one, so a node without a list counts as
     * childless.
     */
    public boolean hasChildren() {
        return !(this.getChildren() == null || this.getChildren().size() == 0);
    }

    /**
     * True if this node or any descendant is selected, stopping at the first hit. A root with an
     * unselected child whose own child is selected returns true.
     */
    public boolean hasAnyNodeChecked() {
        final boolean isSelected = this.isSelected();
        if (isSelected) {
            return true;
        }

        for (TreeNodeGsonModel<T> node : this.getChildren()) {
            final boolean isChildSelected = node.isSelected() || node.hasAnyNodeChecked();
            if (isChildSelected) {
                return true;
            }
        }

        return false;
    }

    public boolean isAnythingSelected() {
        if (this.isSelected()) {
            return true;
        } else if (this.hasChildren()) {
            for (final TreeNodeGsonModel<T> child: this.getChildren()) {
                if (child.isAnythingSelected()) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isEntityRelatedTag() {
        return this.isEntityRelatedTag;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * addChild uses the field without the null check in getChildren, so it needs a non-null list
     * here.
     */
    public void setChildren(final List<TreeNodeGsonModel<T>> children) {
        this.children = children;
    }

    public void setData(final T data) {
        this.data = data;
    }

    public void setEntityRelatedTag(final boolean isEntityRelatedTag) {
        this.isEntityRelatedTag = isEntityRelatedTag;
    }

    /**
     * parent and its data must be non-null, because parentId is copied from
     * parent.getData().getId().
     */
    public void setParent(final TreeNodeGsonModel<T> parent) {
        this.parent = parent;
        this.parentId = parent.getData().getId();
    }

    public void setParentId(final long parentId) {
        this.parentId = parentId;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }
}
