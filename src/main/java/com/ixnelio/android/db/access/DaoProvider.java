/*
 * Contract for supplying greenDAO Dao objects and rebuilding their database.
 */
package com.ixnelio.android.db.access;

import de.greenrobot.dao.Dao;

public interface DaoProvider {
    public void refreshDatabase();

    public <TEntity, TKey> Dao<TEntity, TKey> getDao(Class<? extends Object> paramsEntityClass);
}
