/*
 * Represents one tag in a tag hierarchy. Gson fills it from JSON through the SerializedName
 * fields, the EasyCursor constructor fills it from a database row, and the field constructor fills
 * it from plain values. It implements TreeNodeDataItem so tree code can read its id, label,
 * children and parent id without knowing this class. The parent link has two sources: a nested
 * parent object that only JSON supplies, and the plain parentId that only the row and field
 * constructors set. getParentId chooses between them.
 */
package com.ixnelio.android.net.container.gson.entities;

import com.ixnelio.android.net.container.gson.BaseGsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeDataItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

public class TagV2GsonModel extends BaseGsonModel implements TreeNodeDataItem {

    @SerializedName("children")
    private List<TagV2GsonModel> children;
    @SerializedName("id")
    private long id;
    @SerializedName("isRootParent")
    private boolean isRootParent;
    @SerializedName("label")
    private String label;
    @SerializedName("noChildren")
    private int noChildren;
    @SerializedName("parent")
    private TagV2GsonModel parent;

    /**
     * Has no SerializedName, and stays -1 unless the row or field constructor sets it.
     */
    private long parentId = -1;

    @SerializedName("path")
    private String path;

    @SerializedName("relatedTags")
    private List<TagV2GsonModel> relatedTags;

    public TagV2GsonModel() {
        super();
    }

    /**
     * id and parentId are unboxed into long fields, so both must be non-null. children, parent and
     * relatedTags stay null.
     */
    public TagV2GsonModel(final Long id, final String label, final Long parentId, final String path,
                          final boolean isRootParent, final int noChildren) {
        super();
        this.id = id;
        this.label = label;
        this.parentId = parentId;
        this.setPath(path);
        this.isRootParent = isRootParent;
        this.noChildren = noChildren;
    }

    /**
     * The row's "parent" column holds the parent's id, not a nested tag, so the parent object
     * stays null and getParentId falls back to this value.
     */
    public TagV2GsonModel(final EasyCursor c) {
        super();
        this.id = c.getLong("id");
        this.label = c.getString("label");
        this.parentId = c.getLong("parent");
        this.setPath(c.getString("path"));
        this.isRootParent = c.getBoolean("isRootParent");
        this.noChildren = c.getInt("noChildren");
    }

    @Override
    public List<TagV2GsonModel> getChildren() {
        return this.children;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public int getNoChildren() {
        return this.noChildren;
    }

    public TagV2GsonModel getParent() {
        return this.parent;
    }

    @Override
    public long getParentId() {
        // A nested parent with a positive id wins. A parent with id 7 and parentId 3 gives 7, a
        // parent with id 0 gives 3, and no parent gives parentId, which is -1 if it was never set.
        return this.parent != null && this.parent.getId() > 0 ? this.parent.getId() : this.parentId;
    }

    public String getPath() {
        return this.path;
    }

    public List<TagV2GsonModel> getRelatedTags() {
        return this.relatedTags;
    }

    public boolean isRootParent() {
        return this.isRootParent;
    }

    @Override
    public String toString() {
        return "TagV2GsonModel [children=" + this.children + ", id=" + this.id + ", isRootParent=" + this.isRootParent
                + ", label=" + this.label + ", noChildren=" + this.noChildren + ", parent=" + this.parent
                + ", parentId=" + this.parentId + ", path=" + this.getPath() + ", relatedTags=" + this.relatedTags
                + "]";
    }

    public void setPath(final String path) {
        this.path = path;
    }
}
