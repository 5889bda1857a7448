/*
 * Keeps each part of a query in its own mutable field, filled by the add and set calls, and turns
 * the fields into a model only when build runs. Calls can come in any order except where text is
 * appended: tables and left joins share one string, where terms and their arguments grow side by
 * side, and order-by terms keep their call order. build resets nothing, so the same builder can be
 * built again, and toString builds a fresh model on each call.
 */
package com.ixnelio.android.db.access;

import android.text.TextUtils;

import com.ixnelio.android.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import uk.co.alt236.easycursor.sqlcursor.EasySqlQueryModel;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

/**
 * Collects the parts of one SELECT (columns, tables, joins, where terms with their arguments,
 * grouping, ordering, limit) and builds it into an EasySqlQueryModel. Each where term is put in
 * brackets and linked to the ones before it by its WhereLink, e.g. "(a=?) AND (b=? OR c=?)".
 */
public class GenieQueryBuilder {

    public enum WhereLink {
        AND, OR
    }

    /**
     * Entries are stored ready-made, with any table prefix and alias included, and build passes
     * them on as the column array in the order they were added.
     */
    private final Collection<String> mColumns = new ArrayList<String>();
    private final Collection<String> mOrderBy = new ArrayList<String>();
    private final List<String> mWhereArgs = new ArrayList<String>();
    /**
     * Plain tables are separated by ", " but left joins are appended with no separator, so a join
     * attaches to whatever text comes before it; e.g. addTable("apps a") then addLeftJoin("notes
     * n", "n.app = a.id") gives "apps a LEFT JOIN notes n ON n.app = a.id".
     */
    private final StringBuilder mTables = new StringBuilder();
    private final StringBuilder mWhere = new StringBuilder();
    /**
     * Holds a single value, so a second addGroupBy call replaces the first instead of adding to
     * it.
     */
    private String mGroupBy;
    /**
     * Stays null until setLimit runs, and build then passes no limit; setLimit(20) stores "20".
     */
    private String mLimit;
    private boolean mIsDistinct;

    public void addColumn(String column) {
        mColumns.add(column);
    }

    public void addColumn(String column, String alias) {
        mColumns.add(column + " AS " + alias);
    }

    public void addColumn(String table, String column, String alias) {
        mColumns.add(table + "." + column + " AS " + alias);
    }

    public void addColumns(String[] columns) {
        for (String column : columns) {
            addColumn(column);
        }
    }

    public void addTable(String table) {
        if (mTables.length() > 0) {
            mTables.append(", ");
        }
        mTables.append(table);
    }

    public void addTable(String table, String alias) {
        addTable(table + " " + alias);
    }

    public void addLeftJoin(String table, String on) {
        mTables.append(" LEFT JOIN ").append(table).append(" ON ").append(on);
    }

    public void addLeftJoin(String table, String alias, String on) {
        addLeftJoin(table + " " + alias, on);
    }

    public void addWhere(String where, String... args) {
        addWhere(WhereLink.AND, where, args);
    }

    /** An empty term is left out; null args means the term binds nothing. */
    public void addWhere(WhereLink link, String where, String... args) {
        // Returning here also drops the term's arguments, so a skipped term leaves no stray values
        // in the argument list.
        if (!StringUtils.has(where)) {
            return;
        }
        // The link is written only between terms, so the first term's link is dropped:
        // addWhere(OR, "a=?") then addWhere(AND, "b=?") gives "(a=?) AND (b=?)".
        if (mWhere.length() > 0) {
            mWhere.append(' ').append(link.name()).append(' ');
        }
        mWhere.append('(').append(where).append(')');
        // Arguments join one flat list in call order, so they line up with the ? marks only if
        // each term passes exactly as many arguments as it has marks.
        if (args != null) {
            for (String arg : args) {
                mWhereArgs.add(arg);
            }
        }
    }

    public void addGroupBy(String groupBy) {
        mGroupBy = groupBy;
    }

    /** Terms are applied in the order they were added. */
    public void addOrderBy(String orderBy) {
        mOrderBy.add(orderBy);
    }

    public void setLimit(int limit) {
        mLimit = String.valueOf(limit);
    }

    public void setDistinct(boolean isDistinct) {
        mIsDistinct = isDistinct;
    }

    public EasySqlQueryModel build() {
        final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setTables(mTables.toString());
        builder.setDistinct(mIsDistinct);
        // With no where terms the selection is null and the argument array empty; order-by terms
        // are joined, e.g. "name" and "id DESC" become "name, id DESC"; the having clause is
        // always null.
        builder.setQueryParams(
                mColumns.toArray(new String[mColumns.size()]),
                mWhere.length() > 0 ? mWhere.toString() : null,
                mWhereArgs.toArray(new String[mWhereArgs.size()]),
                mGroupBy,
                null,
                mOrderBy.isEmpty() ? null : TextUtils.join(", ", mOrderBy),
                mLimit);
        return builder.build();
    }

    @Override
    public String toString() {
        return build().toString();
    }
}
