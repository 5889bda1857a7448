/*
 * Stand-in for the modified greenDAO this app was built with (de.greenrobot.dao), written from
 * this app's callers; not the real library.
 */
package de.greenrobot.dao;

import de.greenrobot.dao.query.QueryBuilder;

/** What the repositories see of a DAO. */
public interface Dao<T, K> {

    QueryBuilder<T> queryBuilder();

    Property[] getProperties();

    void deleteByKey(K key);
}
