/*
 * Stand-in for the modified greenDAO this app was built with (de.greenrobot.dao), written from
 * this app's callers; not the real library.
 */
package de.greenrobot.dao.selectable;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.Selectable;
import de.greenrobot.dao.query.QueryBuilder;

/** A raw SQL expression in a SELECT list, e.g. an EXISTS (...) sub-query. */
public class SqlSelectable implements Selectable {
    protected final String sql;
    protected String alias;

    public SqlSelectable(String sql) {
        this.sql = sql;
    }

    public SqlSelectable as(String alias) {
        this.alias = alias;
        return this;
    }

    public SqlSelectable as(Property property) {
        return as(property.columnName);
    }

    @Override
    public String toSql(QueryBuilder<?> query) {
        return alias == null ? sql : sql + " AS " + alias;
    }
}
