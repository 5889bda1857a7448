/*
 * Defines what a tree node's data must expose: its id, label, parent id and child items.
 */
package com.ixnelio.android.net.container.gson.objects;

import java.util.List;

public interface TreeNodeDataItem {

    public List<? extends TreeNodeDataItem> getChildren();

    public long getId();

    public String getLabel();

    public long getParentId();
}
