/*
 * Assembles a SQL SELECT string over one main table from columns, joins, a search condition,
 * grouping, ordering and a limit, all set through chained calls, and narrows the result by a tag
 * tree. build asks TagsV2QueryHelper for one ORed path condition per top-level tag branch and
 * emits one SELECT per condition, joined by INTERSECT, so a row must match a selected tag in every
 * branch that has a selection. The setters only store state. Nothing is read until build, which
 * can be called again and reflects the latest values.
 */
package com.ixnelio.android.db.access;

import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.Collection;

public class TagsV2QueryBuilder {

    /**
     * Sentinel for setLimit. build emits LIMIT only for positive values, so this value, zero and
     * the unset default all mean no limit.
     */
    public static final int NO_LIMIT = -1;

    private static final char COMMA = ',';
    private static final char SPACE = ' ';
    private static final String WHERE = " WHERE ";

    /**
     * Columns and joins keep insertion order and are repeated verbatim in every SELECT that build
     * emits.
     */
    private final Collection<String>            mSelect = new ArrayList<String>();
    private final Collection<String>            mAdditionalJoins = new ArrayList<String>();

    private final String                        mMainTable;
    private String                              mSearchTerm;
    private String                              mOrderBy;
    private int                                 mLimit;
    /**
     * May be null or have nothing selected. In that case build falls back to a single SELECT
     * without a path condition.
     */
    private TreeNodeGsonModel<TagV2GsonModel>   mTagTree;
    private boolean                             mIsDistinct;
    private String                              mGroupBy;

    public TagsV2QueryBuilder(GenieEntity entity, TreeNodeGsonModel<TagV2GsonModel> tagTree) {
        mMainTable = entity.getEntityName();
        mTagTree = tagTree;
    }

    public TagsV2QueryBuilder(String entityName, TreeNodeGsonModel<TagV2GsonModel> tagTree) {
        mMainTable = entityName;
        mTagTree = tagTree;
    }

    public TagsV2QueryBuilder addJoin(String join) {
        if (StringUtils.has(join)) {
            mAdditionalJoins.add(join);
        }
        return this;
    }

    /**
     * Null or empty input is ignored, so an earlier order cannot be cleared through this method;
     * the last non-empty value wins.
     */
    public TagsV2QueryBuilder addOrderBy(String orderBy) {
        if (StringUtils.has(orderBy)) {
            mOrderBy = orderBy;
        }
        return this;
    }

    /**
     * Stored as raw SQL and ANDed with the path condition in buildSingleQuery.
     */
    public TagsV2QueryBuilder addSearchTerm(String searchTerm) {
        if (StringUtils.has(searchTerm)) {
            mSearchTerm = searchTerm;
        }
        return this;
    }

    public TagsV2QueryBuilder setLimit(int limit) {
        mLimit = limit;
        return this;
    }

    public String build() {
        StringBuilder sb = new StringBuilder();
        Collection<String> pathWheres = TagsV2QueryHelper.getWhereOredSubtrees("path LIKE ", mTagTree);
        // Example: two branches with selections give SELECT … WHERE p1 INTERSECT SELECT … WHERE
        // p2. index keeps the separator from following the last part.
        if (pathWheres.size() > 0) {
            int index = 0;
            for (String path : pathWheres) {
                sb.append(buildSingleQuery(path));
                if (index < pathWheres.size() - 1) {
                    sb.append(" INTERSECT ");
                }
                index++;
            }

        } else {
            sb.append(buildSingleQuery(null));
        }
        
        // ORDER BY and LIMIT follow the last query and apply to the whole compound result. GROUP BY
        // binds to the last SELECT only, but INTERSECT keeps just rows of that grouped SELECT, so
        // the result still holds one row per group.
        if (StringUtils.has(mGroupBy)) {
            sb.append(String.format(" GROUP BY %s", mGroupBy));
        }
        
        if (StringUtils.has(mOrderBy)) {
            sb.append(String.format(" ORDER BY %s", mOrderBy));
        }

        if (mLimit != NO_LIMIT && mLimit > 0) {
            sb.append(String.format(" LIMIT %s", mLimit));
        }
        return sb.toString();
    }

    /**
     * Emits one SELECT with the shared columns, joins and search term plus the given path
     * condition, which may be null. Example with DISTINCT and columns a, b: SELECT, a space,
     * DISTINCT, then a space before a and a comma and space before b.
     */
    private String buildSingleQuery(String path) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT");
        addSpaceIfNeeded(sb, false);
        if (mIsDistinct) {
            sb.append("DISTINCT");
        }
        boolean first = true;
        for (String selects : mSelect) {
            addSpaceIfNeeded(sb, !first);
            sb.append(selects);
            first = false;
        }

        sb.append(" FROM " + mMainTable);

        for (String join : mAdditionalJoins) {
            addSpaceIfNeeded(sb, false);
            sb.append(join);
        }

        if (StringUtils.has(mSearchTerm)) {
            final boolean hasPath = StringUtils.has(path);
            sb.append(WHERE);
            // When both conditions exist, the path ORs are wrapped so they cannot escape the AND.
            // Term a=1 and path path LIKE 'x%' OR path LIKE 'y%' give WHERE (a=1 AND (path LIKE
            // 'x%' OR path LIKE 'y%')).
            if (hasPath) {
                sb.append('(');
            }
            sb.append(mSearchTerm);
            
            if (hasPath) {
                sb.append(" AND ");
                sb.append('(');
                sb.append(path);
                sb.append(')');
                sb.append(')');
            }
        } else if (StringUtils.has(path)) {
            sb.append(WHERE);
            sb.append(path);
        }
        
        return sb.toString();
    }

    /**
     * Inside buildSingleQuery the length check always holds, because the buffer starts with
     * SELECT. The comma flag is set only for columns after the first.
     */
    private static void addSpaceIfNeeded(StringBuilder sb, boolean addCommaToo) {
        if (sb.length() > 0) {
            if (addCommaToo) {
                sb.append(COMMA);
            }
            sb.append(SPACE);
        }
    }

    public TagsV2QueryBuilder addSelectColumn(String column) {
        if (StringUtils.has(column)) {
            mSelect.add(column);
        }
        return this;
    }

    public TagsV2QueryBuilder setTagTree(TreeNodeGsonModel<TagV2GsonModel> tagTree) {
        this.mTagTree = tagTree;
        return this;
    }

    /**
     * Unlike the other setters, this method and addGroupBy return nothing, so they cannot be
     * chained.
     */
    public void setDistinct(boolean isDistinct) {
        mIsDistinct = isDistinct;
    }

    /**
     * Stores even null or empty values; build skips GROUP BY for those.
     */
    public void addGroupBy(String groupBy) {
        mGroupBy = groupBy;
    }
    
    /**
     * Independent of builder state. It wraps query in parentheses and substitutes arguments
     * through DbHelper.replaceQuestionMarksWithArgs when any are given. A null query yields an
     * empty string rather than ().
     */
    public static String buildWhereStatement(String query, String... queryArgs) {

        StringBuilder methodResult = new StringBuilder();
        
        if (query != null) {
            methodResult.append('(');
            if (queryArgs != null && queryArgs.length > 0) {
                methodResult.append(DbHelper.replaceQuestionMarksWithArgs(query, queryArgs));
            } else {
                methodResult.append(query);
            }
            methodResult.append(')');
        }
        
        return methodResult.toString();
        
    }
}
