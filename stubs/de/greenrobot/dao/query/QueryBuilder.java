/*
 * Stand-in for the modified greenDAO this app was built with (de.greenrobot.dao), written from
 * this app's callers; not the real library.
 */
package de.greenrobot.dao.query;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.Selectable;
import de.greenrobot.dao.query.WhereCondition.CombinedCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and runs one SELECT on a DAO's table. The table goes by the alias "T" (see
 * masterTablePrefix); joined tables go by their own names. A Property is written with the name of
 * the joined table it belongs to, otherwise with the alias.
 */
public class QueryBuilder<T> {
    private final AbstractDao<T, ?> dao;
    private String prefix = "T";
    private final List<Join> joins = new ArrayList<Join>();
    private final List<WhereCondition> whereConditions = new ArrayList<WhereCondition>();
    private final List<Object> unions = new ArrayList<Object>();
    private final StringBuilder orderBuilder = new StringBuilder();
    private List<Object> selects;
    private boolean distinct;

    public QueryBuilder(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }

    public QueryBuilder<T> masterTablePrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public JoinBuilder innerJoin(Object table) {
        return new JoinBuilder(" INNER JOIN ", table);
    }

    public JoinBuilder leftJoin(Object table) {
        return new JoinBuilder(" LEFT JOIN ", table);
    }

    /** The SELECT list: Selectables (null entries are left out) or column names. */
    public QueryBuilder<T> select(Object... columns) {
        selects = new ArrayList<Object>();
        for (Object column : columns) {
            if (column != null) {
                selects.add(column);
            }
        }
        return this;
    }

    public QueryBuilder<T> distinct() {
        distinct = true;
        return this;
    }

    public QueryBuilder<T> where(WhereCondition condition, WhereCondition... more) {
        whereConditions.add(condition);
        for (WhereCondition each : more) {
            whereConditions.add(each);
        }
        return this;
    }

    public QueryBuilder<T> whereAnd(WhereCondition cond1, WhereCondition cond2, WhereCondition... more) {
        whereConditions.add(and(cond1, cond2, more));
        return this;
    }

    public QueryBuilder<T> whereOr(WhereCondition cond1, WhereCondition cond2, WhereCondition... more) {
        whereConditions.add(or(cond1, cond2, more));
        return this;
    }

    public WhereCondition and(WhereCondition cond1, WhereCondition cond2, WhereCondition... more) {
        return combine(" AND ", cond1, cond2, more);
    }

    public WhereCondition or(WhereCondition cond1, WhereCondition cond2, WhereCondition... more) {
        return combine(" OR ", cond1, cond2, more);
    }

    private WhereCondition combine(String op, WhereCondition cond1, WhereCondition cond2, WhereCondition... more) {
        WhereCondition[] all = new WhereCondition[more.length + 2];
        all[0] = cond1;
        all[1] = cond2;
        System.arraycopy(more, 0, all, 2, more.length);
        return new CombinedCondition(op, all);
    }

    public QueryBuilder<T> orderAsc(Property... properties) {
        for (Property property : properties) {
            orderRaw(qualify(property) + " ASC");
        }
        return this;
    }

    public QueryBuilder<T> orderRaw(String rawOrder) {
        if (orderBuilder.length() > 0) {
            orderBuilder.append(',');
        }
        orderBuilder.append(rawOrder);
        return this;
    }

    /** Adds the rows of another query (or of raw SQL) with UNION; columns must line up. */
    public QueryBuilder<T> union(Object other) {
        unions.add(other);
        return this;
    }

    public Query<T> build() {
        return new Query<T>(this);
    }

    public List<T> list() {
        return dao.loadAllFromCursor(cursor());
    }

    /**
     * With several matching rows this stub returns the first and with none it returns null, unlike
     * greenDAO's unique(), which throws a DaoException when the query yields more than one result.
     */
    public T unique() {
        List<T> list = list();
        return list.isEmpty() ? null : list.get(0);
    }

    public Cursor cursor() {
        return wrap("%s");
    }

    public boolean any() {
        Cursor cursor = wrap("SELECT EXISTS (%s)");
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
        }
    }

    /** Runs this query's SQL inside the given format, e.g. "SELECT EXISTS (%s)". */
    private Cursor wrap(String format) {
        List<Object> values = new ArrayList<Object>();
        appendValuesTo(values);
        String[] args = new String[values.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(values.get(i));
        }
        return dao.getDatabase().rawQuery(String.format(format, buildSql()), args);
    }

    public List<Long> listOfFieldAsLong(Object field) {
        List<Long> list = new ArrayList<Long>();
        Cursor cursor = select(field).cursor();
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.isNull(0) ? null : cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<String> listOfFieldAsString(Object field) {
        List<String> list = new ArrayList<String>();
        Cursor cursor = select(field).cursor();
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public Long uniqueFieldAsLong(Object field) {
        List<Long> list = listOfFieldAsLong(field);
        return list.isEmpty() ? null : list.get(0);
    }

    public String uniqueFieldAsString(Object field) {
        List<String> list = listOfFieldAsString(field);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The column as written in this query: joined-table name or alias, then the column. */
    public String qualify(Property property) {
        String table = prefix;
        if (property.tableName != null && !property.tableName.equalsIgnoreCase(dao.getTablename())) {
            for (Join join : joins) {
                if (join.table.equalsIgnoreCase(property.tableName)) {
                    table = join.table;
                }
            }
        }
        return table + ".\"" + property.columnName + "\"";
    }

    private String toSql(Object part) {
        if (part instanceof Selectable) {
            return ((Selectable) part).toSql(this);
        }
        return part.toString();
    }

    String buildSql() {
        StringBuilder sql = new StringBuilder(distinct ? "SELECT DISTINCT " : "SELECT ");
        if (selects == null) {
            Property[] properties = dao.getProperties();
            for (int i = 0; i < properties.length; i++) {
                sql.append(i > 0 ? "," : "").append(qualify(properties[i]));
            }
        } else {
            for (int i = 0; i < selects.size(); i++) {
                sql.append(i > 0 ? "," : "").append(toSql(selects.get(i)));
            }
        }
        sql.append(" FROM ").append(dao.getTablename()).append(' ').append(prefix);
        for (Join join : joins) {
            sql.append(join.type).append(join.table).append(" ON ")
                    .append(toSql(join.left)).append(" = ").append(toSql(join.right));
        }
        for (int i = 0; i < whereConditions.size(); i++) {
            sql.append(i > 0 ? " AND " : " WHERE ");
            whereConditions.get(i).appendTo(sql, this);
        }
        for (Object union : unions) {
            sql.append(" UNION ").append(union instanceof QueryBuilder ? ((QueryBuilder<?>) union).buildSql() : union);
        }
        if (orderBuilder.length() > 0) {
            sql.append(" ORDER BY ").append(orderBuilder);
        }
        return sql.toString();
    }

    void appendValuesTo(List<Object> values) {
        for (WhereCondition condition : whereConditions) {
            condition.appendValuesTo(values);
        }
        for (Object union : unions) {
            if (union instanceof QueryBuilder) {
                ((QueryBuilder<?>) union).appendValuesTo(values);
            }
        }
    }

    private static class Join {
        final String type;
        final String table;
        Object left;
        Object right;

        Join(String type, String table) {
            this.type = type;
            this.table = table;
        }
    }

    /** A join waiting for its ON columns. */
    public class JoinBuilder {
        private final Join join;

        JoinBuilder(String type, Object table) {
            String name;
            if (table instanceof Class) {
                try {
                    name = (String) ((Class<?>) table).getField("TABLE_NAME").get(null);
                } catch (Exception e) {
                    throw new DaoException("No TABLE_NAME in " + table, e);
                }
            } else {
                name = (String) table;
            }
            join = new Join(type, name);
        }

        /** Each side is a Property or a column as SQL text. */
        public QueryBuilder<T> on(Object left, Object right) {
            join.left = left;
            join.right = right;
            joins.add(join);
            return QueryBuilder.this;
        }
    }
}
