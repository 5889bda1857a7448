/*
 * Walks a tree of tag nodes to turn the user's selection into SQL path filters and into lists of
 * selected ids. getWhereOredSubtrees, used by TagsV2QueryBuilder.build, produces one ORed LIKE
 * condition per top-level branch, in which a selected node stands for its whole subtree by
 * matching its path as a prefix. The id collectors walk the tree depth first and list either every
 * selected node or only selected leaves paired with their parent id. All methods are static and
 * keep no state; only markAsValid changes the tree.
 */
package com.ixnelio.android.db.access;

import com.allerio.android.utils.Log;
import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;
import com.ixnelio.android.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TagsV2QueryHelper {

    private static final String OR = " OR ";
    /**
     * Joins parent id and tag id in the category-compatible entries, as 3%%17 for tag 17 under
     * parent 3.
     */
    public static final String TITLE_DATA_SEPARATOR = "%%";

    /**
     * A selected node emits compareTo plus its quoted path with a trailing % wildcard and does not
     * descend, since the prefix match already covers its descendants. An unselected node
     * concatenates its children's results. Each term ends with OR, which the caller trims.
     * Example: selected paths 1/2 and 1/5 in one branch give path LIKE '1/2%' OR path LIKE '1/5%'
     * OR.
     */
    private static String addDirtyQueryLogic(String compareTo, TreeNodeGsonModel<TagV2GsonModel> nodeRoot) {

        String ret = "";
        if (nodeRoot.isSelected()) {
            ret += compareTo + "'" + quoteLiteral(nodeRoot.getData().getPath()) + "%'" + OR;
        } else {
            for (TreeNodeGsonModel<TagV2GsonModel> child : nodeRoot.getChildren()) {
                if (child.hasChildren()) {
                    ret += addDirtyQueryLogic(compareTo, child);
                } else {
                    ret += addDirtyQueryLogic(compareTo, child);
                }
            }
        }

        return ret;
    }

    /**
     * Doubles single quotes so that a path like a'b stays inside the SQL literal as 'a''b%'.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Pre-order walk that adds the id of every selected node. Selected nodes beneath a selected
     * ancestor are included too, unlike the SQL walk, which stops at the ancestor.
     */
    public static void addIds(TreeNodeGsonModel<TagV2GsonModel> root, final List<String> list, boolean debug) {
        if (debug) {
            Log.debug(String.format("^ DbTagsV2 addIds [%s] = %s", root.getData().getLabel(), root.isSelected()));
        }
        if (root.isSelected()) {
            list.add(Long.toString(root.getData().getId()));
        }
        for (TreeNodeGsonModel<TagV2GsonModel> child : root.getChildren()) {
            addIds(child, list, debug);
        }
    }

    /**
     * The root itself is never tested; each direct child is one branch. Branches with nothing
     * selected give an empty string and are dropped. The result can therefore be empty even for a
     * non-null tree, which makes the builder omit the path filter.
     */
    public static Collection<String> getWhereOredSubtrees(String compareTo, TreeNodeGsonModel<TagV2GsonModel> tagTree) {
        Collection<String> oredSubtrees = new ArrayList<String>();
        if (tagTree != null) {
            int len = tagTree.getChildren().size();
            final String[] hierarchies = new String[len];
            for (int i = 0; i < len; ++i) {
                hierarchies[i] = cleanQuery(addDirtyQueryLogic(compareTo, tagTree.getChildren().get(i)));
                if (hierarchies[i].endsWith(OR)) {
                    hierarchies[i] = hierarchies[i].substring(0, hierarchies[i].length() - 4); // -4 removes the OR part
                }
                if (StringUtils.has(hierarchies[i])) {
                    oredSubtrees.add(hierarchies[i]);
                }
            }
        }
        return oredSubtrees;
    }

    /**
     * Looks at direct children only; a node without children counts as fully selected.
     */
    public static boolean allChildrenSelected(TreeNodeGsonModel<TagV2GsonModel> node) {
        boolean ret = true;
        if (node.hasChildren()) {
            for (TreeNodeGsonModel<TagV2GsonModel> child : node.getChildren()) {
                if (!child.isSelected()) {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Repeatedly strips leading and trailing AND or OR words, trimming whitespace after each cut.
     */
    private static String cleanQuery(String ret) {
        final String[] prefixes = {"AND", "OR"};
        while (ret.startsWith(prefixes[0]) || ret.startsWith(prefixes[1])) {
            if (ret.startsWith(prefixes[0])) {
                ret = ret.replaceFirst(prefixes[0], "").trim();
            } else {
                ret = ret.replaceFirst(prefixes[1], "").trim();
            }
        }

        while (ret.endsWith(prefixes[0]) || ret.endsWith(prefixes[1])) {
            if (ret.endsWith(prefixes[0])) {
                ret = ret.substring(0, ret.length() - prefixes[0].length()).trim();
            } else {
                ret = ret.substring(0, ret.length() - prefixes[1].length()).trim();
            }
        }

        return ret;
    }
    
    public static List<String> getSelectedTagsListFromTree(TreeNodeGsonModel<TagV2GsonModel> root) {
        return getSelectedTagsListFromTree(root, false);
    }
    
    /**
     * A null root gives an empty list rather than an exception.
     */
    public static List<String> getSelectedTagsListFromTree(TreeNodeGsonModel<TagV2GsonModel> root, boolean debug) {

        final List<String> list = new ArrayList<String>();
        if (root != null) {
            addIds(root, list, debug);
        }
        return list;
    }
    
    /**
     * Searches depth first and stops descending at a matching node, so its descendants are not
     * visited. Matches in separate branches are each marked.
     */
    public static void markAsValid(final Long id, final TreeNodeGsonModel<TagV2GsonModel> root) {
        if (root.getData().getId() == id) {
            root.setEntityRelatedTag(true);
        } else if (root.hasChildren()) {
            for (TreeNodeGsonModel<TagV2GsonModel> child : root.getChildren()) {
                markAsValid(id, child);
            }
        }
    }
    
    
    /**
     * Only selected leaves are listed. A selected node with children adds nothing itself, though
     * its children are still visited.
     */
    public static void addIdsCategoriesCompat(TreeNodeGsonModel<TagV2GsonModel> root, final List<String> list, boolean debug) {
        if (debug) {
            Log.debug(String.format("^ DbTagsV2 addIdsCategorieCompat [%s] = %s", root.getData().getLabel(), root.isSelected()));
        }
        if (root.isSelected() && !root.hasChildren()) {
            list.add(root.getParentId() + TITLE_DATA_SEPARATOR + Long.toString(root.getData().getId()));
        }
        for (TreeNodeGsonModel<TagV2GsonModel> child : root.getChildren()) {
            addIdsCategoriesCompat(child, list, debug);
        }
    }
    
    public static List<String> getSelectedTagsListFromTreeCategorieCompat(TreeNodeGsonModel<TagV2GsonModel> root) {
        return getSelectedTagsListFromTreeCategorieCompat(root, false);
    }
    
    public static List<String> getSelectedTagsListFromTreeCategorieCompat(TreeNodeGsonModel<TagV2GsonModel> root, boolean debug) {

        final List<String> list = new ArrayList<String>();
        if (root != null) {
            addIdsCategoriesCompat(root, list, debug);
        }
        return list;
    }

}
