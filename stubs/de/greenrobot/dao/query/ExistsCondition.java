/*
 * Stand-in for the modified greenDAO this app was built with (de.greenrobot.dao), written from
 * this app's callers; not the real library.
 */
package de.greenrobot.dao.query;

import java.util.List;

/** EXISTS (sub-query); the sub-query may name the outer query's tables. */
public class ExistsCondition implements WhereCondition {
    private final QueryBuilder<?> subQuery;

    public ExistsCondition(QueryBuilder<?> subQuery) {
        this.subQuery = subQuery;
    }

    @Override
    public void appendTo(StringBuilder builder, QueryBuilder<?> query) {
        builder.append("EXISTS (").append(subQuery.buildSql()).append(')');
    }

    @Override
    public void appendValuesTo(List<Object> values) {
        subQuery.appendValuesTo(values);
    }
}
