/*
 * Stand-in for the modified greenDAO this app was built with (de.greenrobot.dao), written from
 * this app's callers; not the real library.
 */
package de.greenrobot.dao.query;

import java.util.List;

/** A built query. */
public class Query<T> {
    private final QueryBuilder<T> builder;

    Query(QueryBuilder<T> builder) {
        this.builder = builder;
    }

    public List<T> list() {
        // Later builder changes show up here; greenDAO's built Query keeps its own SQL and values.
        return builder.list();
    }
}
