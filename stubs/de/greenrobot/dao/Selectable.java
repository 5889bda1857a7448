/*
 * Stand-in for the modified greenDAO this app was built with (de.greenrobot.dao), written from
 * this app's callers; not the real library.
 */
package de.greenrobot.dao;

import de.greenrobot.dao.query.QueryBuilder;

/** One entry of a SELECT list. */
public interface Selectable {

    /** The SQL of this entry inside the given query, with its alias if it has one. */
    String toSql(QueryBuilder<?> query);
}
