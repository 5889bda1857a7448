/*
 * Stand-in for the modified greenDAO this app was built with (de.greenrobot.dao), written from
 * this app's callers; not the real library.
 */
package de.greenrobot.dao;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.dao.query.WhereCondition.PropertyCondition;

/** A column of an entity's table, as the model classes declare it. */
public class Property implements Selectable {
    public final int ordinal;
    public final Class<?> type;
    public final String name;
    public final boolean primaryKey;
    public final String columnName;
    public final String tableName;

    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName, String tableName) {
        this.ordinal = ordinal;
        this.type = type;
        this.name = name;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
        this.tableName = tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public WhereCondition eq(Object value) {
        return new PropertyCondition(this, "=?", value);
    }

    public WhereCondition like(String value) {
        return new PropertyCondition(this, " LIKE ?", value);
    }

    /** This column under another name in the result. */
    public Selectable as(final String alias) {
        return new Selectable() {
            @Override
            public String toSql(QueryBuilder<?> query) {
                return Property.this.toSql(query) + " AS " + alias;
            }
        };
    }

    @Override
    public String toSql(QueryBuilder<?> query) {
        return query.qualify(this);
    }
}
