package com.ixnelio.android.db.access;

import android.content.Context;

import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.interfaces.DataAccessGeneric;
import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlQueryModel;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

/**
 * Read access to the tagsv2 table, plus building a tag tree pruned down to the tags used by one
 * entity type.
 */
public class DbTagsV2 extends BaseDb implements DataAccessGeneric {

    private static final String[] SELECT = new String[]{
            alias("id", "_id"),
            "id",
            "label",
            "isRootParent",
            "path",
            "noChildren",
            "sponsorCampaign",
            "parent",
    };

    private static final String GENIE_CATEGORY_STARTNAME = "genie_";

    public DbTagsV2(Context context, GenieConnectDatabase db) {
        super(context, db);
    }

    @Override
    public EasyCursor getAll() {

        final String orderBy = "label " + getStringCollation();

        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setDistinct(true);
        builder.setTables("tagsv2");
        builder.setQueryParams(
                SELECT,
                null,
                null,
                null,
                null,
                orderBy
        );

        return builder.build().execute(getReadableDatabase());
    }

    @Override
    public EasyCursor getById(long id) {

        final String orderBy = "label " + getStringCollation();

        String[] selectionArgs = new String[]{
                Long.toString(id)
        };

        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setDistinct(true);
        builder.setTables("tagsv2");
        builder.setQueryParams(
                SELECT,
                "id = ?",
                selectionArgs,
                null,
                null,
                orderBy
        );

        return builder.build().execute(getReadableDatabase());
    }

    @Override
    public EasyCursor getById(String id) {
        throw new UnsupportedOperationException("TAGV2s do not have String keys!");
    }

    /**
     * A null parentId leaves "parent = ?" with no bound argument, so root tags are not fetched
     * this way.
     */
    public EasyCursor getChildTags(Long parentId) {

        final String sortOrder = "label " + getStringCollation();

        final String[] selectionArgs;
        if (parentId != null) {
            selectionArgs = new String[]{
                    Long.toString(parentId),
            };
        } else {
            selectionArgs = null;
        }

        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setDistinct(true);
        builder.setTables("tagsv2");
        builder.setQueryParams(
                SELECT,
                "parent = ?",
                selectionArgs,
                null,
                null,
                sortOrder
        );

        return builder.build().execute(getReadableDatabase());
    }

    /**
     * Returns the children of parentId whose id appears in the path of some tag linked to the
     * entity's _relatedTags table. The id test matches the id only as a whole number within the
     * path, so an id such as 12 does not match a path holding 123.
     */
    public EasyCursor getRelevantChildTagsForEntity(Long parentId, GenieEntity sourceEntity) {

        EasySqlQueryModel model = new EasySqlQueryModel.RawQueryBuilder()
                //TODO: move to query builder
                .setRawSql(

                        "SELECT "
                                + "Child.id AS _id "
                                + ",Child.id AS id "
                                + ", label "
                                + ", isRootParent "
                                + ", Child.path AS path "
                                + ", noChildren "
                                + ", sponsorCampaign "
                                + ", parent "
                                + "FROM tagsV2 Child "
                                + "WHERE Child.parent = ? "
                                + "AND EXISTS ( "
                                + "SELECT * "
                                + "FROM TagsV2 T "
                                + "WHERE (',' || T.path || ',') GLOB ('*[^0-9]' || Child.id || '[^0-9]*') "
                                + "AND EXISTS ( "
                                + "SELECT * "
                                + "FROM " + sourceEntity.getEntityName() + "_relatedTags R "
                                + "WHERE R.relatedTags = T.Id)) "
                                + "ORDER BY label" + getStringCollation())
                .setSelectionArgs(new String[]{Long.toString(parentId)})
                .setModelComment("Raw query")
                .build();

        return model.execute(getReadableDatabase());
    }


    /**
     * The entity name becomes part of the table name, so the entity's _relatedTags table must
     * exist. The LEFT JOIN yields null tag columns for links whose tag row is missing.
     */
    public EasyCursor getEntitySpecificTags(GenieEntity sourceEntity) {
        String entityTags = sourceEntity.getEntityName()
                + "_relatedTags ert"
                + " LEFT JOIN TagsV2 on (ert.relatedTags = TagsV2.id)";

        final String orderBy = "isRootParent, id " + getStringCollation();

        //TODO: look into whether this should be distinct or not.
        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setDistinct(true);
        builder.setTables(entityTags);
        builder.setQueryParams(
                SELECT,
                null,
                null,
                null,
                null,
                orderBy
        );

        return builder.build().execute(getReadableDatabase());
    }


    @Override
    public GenieEntity getPrimaryEntity() {
        return GenieEntity.TAGSV2;
    }

    /**
     * 1) Populate a Map whose key is a Tag's id and whose value is a TreeNode of that tag where each TreeNode has no children nodes.
     * 2) Populate a Map identifying the "entity specific" tag ids (ie. tags applied to at least one entity)
     * 3) Iterate through the Map. For each TagV2 in the map get the parent (may be null, if so the tag is only kept when it is a root parent)
     * and add the tag as a child to the parent node
     * 4) Recursively build a new tree keeping only the sub trees that contain entity specific tags
     * 5) return the root node of the tree, or its only child if that child is a genie category
     *
     * @return tree of genie tags, starting root
     */
    public TreeNodeGsonModel<TagV2GsonModel> getTagTree(GenieEntity sourceEntity) {

        final Map<Long, TreeNodeGsonModel<TagV2GsonModel>> mapOfAllTags = new HashMap<Long, TreeNodeGsonModel<TagV2GsonModel>>();
        final Map<Long, TreeNodeGsonModel<TagV2GsonModel>> mapOfEntitySpecificTags = new HashMap<Long, TreeNodeGsonModel<TagV2GsonModel>>();

        // The cursor is walked from its current position without moveToFirst, which assumes the
        // cursor starts on the first row.
        final EasyCursor sqlCursor = getAll();
        while (!sqlCursor.isAfterLast()) {
            mapOfAllTags.put(sqlCursor.getLong("id"), new TreeNodeGsonModel<TagV2GsonModel>(new TagV2GsonModel(sqlCursor)));
            sqlCursor.moveToNext();
        }
        DbHelper.close(sqlCursor);

        final EasyCursor entityCursor = getEntitySpecificTags(sourceEntity);
        while (!entityCursor.isAfterLast()) {
            mapOfEntitySpecificTags.put(entityCursor.getLong("id"), new TreeNodeGsonModel<TagV2GsonModel>(new TagV2GsonModel(entityCursor)));
            entityCursor.moveToNext();
        }
        DbHelper.close(entityCursor);

        final TreeNodeGsonModel<TagV2GsonModel> methodUnoptimizedRoot = new TreeNodeGsonModel<TagV2GsonModel>(new TagV2GsonModel());
        // Nodes are linked in place, so each tag node object can hang under one parent only. Tags
        // whose parent is missing and which are not root parents are dropped from the tree.
        for (Map.Entry<Long, TreeNodeGsonModel<TagV2GsonModel>> tagv2MapItem : mapOfAllTags.entrySet()) {
            final TreeNodeGsonModel<TagV2GsonModel> child = tagv2MapItem.getValue();
            final long parentId = child.getData().getParentId();
            final TreeNodeGsonModel<TagV2GsonModel> parentFromMap = mapOfAllTags.get(parentId);
            if (parentFromMap == null) {
                if (child.getData().isRootParent()) {
                    methodUnoptimizedRoot.addChild(child);
                }
            } else {
                parentFromMap.addChild(child);
            }
        }
        // The result can be null when no tag is linked to the entity;
        // optimizeRootWithSingleChildIsCategory passes null straight through.
        final TreeNodeGsonModel<TagV2GsonModel> root = optimize(methodUnoptimizedRoot, mapOfEntitySpecificTags.keySet());
        return optimizeRootWithSingleChildIsCategory(root);
    }

    /**
     * A root holding exactly one child whose label starts with "genie_" is replaced by that child.
     * A null label would throw here.
     */
    private static TreeNodeGsonModel<TagV2GsonModel> optimizeRootWithSingleChildIsCategory(final TreeNodeGsonModel<TagV2GsonModel> oldRoot) {
        if (oldRoot != null
                && oldRoot.getChildren() != null
                && oldRoot.getChildren().size() == 1
                && oldRoot.getChildren().get(0).getData().getLabel().startsWith(GENIE_CATEGORY_STARTNAME)) {
            return oldRoot.getChildren().get(0);
        }
        return oldRoot;
    }

    /**
     * Creates a new tree containing only eligible tag ids. A node is eligible when it, or some node
     * below it, represents a tag attached to an Entity.
     *
     * @param unoptimizedRoot    root of original tree
     * @param setOfEntities set of tag ids that are linked to items
     * @return new root of optimized tree, or null if nothing is eligible
     */
    private static TreeNodeGsonModel<TagV2GsonModel> optimize(final TreeNodeGsonModel<TagV2GsonModel> unoptimizedRoot, final Set<Long> setOfEntities) {
        final TagV2GsonModel data = unoptimizedRoot.getData();

        final TreeNodeGsonModel<TagV2GsonModel> newRoot;
        if (hasAnyRelevantNodes(unoptimizedRoot, setOfEntities)) {

            // The root gets a fresh data copy, but addNodeConditionally reuses the original data
            // objects for the nodes below it.
            newRoot = new TreeNodeGsonModel<TagV2GsonModel>(new TagV2GsonModel(
                    data.getId(),
                    data.getLabel(),
                    data.getParentId(),
                    data.getPath(),
                    data.isRootParent(),
                    data.getNoChildren()
            ));
            for (TreeNodeGsonModel<TagV2GsonModel> child : unoptimizedRoot.getChildren()) {
                addNodeConditionally(child, setOfEntities, newRoot);
            }
        } else {
            newRoot = null;
        }
        return newRoot;
    }

    /**
     * Returns true when the given root node or any of its descendants is eligible (as described in optimize), and false otherwise
     *
     * @param root          root of original tree
     * @param setOfEntities set of tag ids that are linked to items
     * @return true if the given node or one of its descendants is eligible, false otherwise.
     */
    private static boolean hasAnyRelevantNodes(final TreeNodeGsonModel<TagV2GsonModel> root, final Set<Long> setOfEntities) {
        // Recursion depth follows the tree depth, and each level repeats the search of its
        // subtree. Both this check and addNodeConditionally walk the same nodes again, so cost
        // grows with depth times size.
        if (setOfEntities.contains(root.getData().getId())) {
            return true;
        } else {
            for (TreeNodeGsonModel<TagV2GsonModel> child : root.getChildren()) {
                if (hasAnyRelevantNodes(child, setOfEntities)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Recursively creates a new tree, similar to optimize, by adding eligible roots into newRoot
     *
     * @param oldChild           root of original tree
     * @param setOfEntities      set of tag ids linked to an Entity
     * @param newRoot            root of newly created tree
     */
    private static void addNodeConditionally(final TreeNodeGsonModel<TagV2GsonModel> oldChild, final Set<Long> setOfEntities, final TreeNodeGsonModel<TagV2GsonModel> newRoot) {

        final TagV2GsonModel data = oldChild.getData();
        if (hasAnyRelevantNodes(oldChild, setOfEntities)) {

            // The kept node shares its data object with the old tree, but starts with no children.
            // Only the eligible grandchildren are added below it.
            final TreeNodeGsonModel<TagV2GsonModel> newChild = new TreeNodeGsonModel<TagV2GsonModel>(data);

            newRoot.addChild(newChild);

            for (TreeNodeGsonModel<TagV2GsonModel> grandchild : oldChild.getChildren()) {
                addNodeConditionally(grandchild, setOfEntities, newChild);
            }


        }
    }
}
