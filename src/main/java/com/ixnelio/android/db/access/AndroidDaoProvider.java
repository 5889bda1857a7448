/*
 * Supplies greenDAO Dao objects over the app's shared SQLite database. The constructor stores the
 * Context and builds a DaoMaster over the readable database held by DataStoreSingleton.
 * refreshDatabase rebuilds that DaoMaster, and getDao starts a new session from it on each call.
 */
package com.ixnelio.android.db.access;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixnelio.android.db.access.gen.dao.DaoMaster;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.Datastore;

import de.greenrobot.dao.Dao;

import javax.inject.Inject;

public class AndroidDaoProvider implements DaoProvider{
    /**
     * Rebuilt by every refreshDatabase call, so a Dao taken earlier keeps whatever DaoMaster was
     * current when it was obtained.
     */
    private DaoMaster mDaoMaster;
    private Context mContext;
    
    @Inject
    public AndroidDaoProvider(Context context) {
        this.mContext = context;
        // Runs here so getDao never sees a null mDaoMaster.
        refreshDatabase();
    }
    
    @Override
    public void refreshDatabase() {
        Datastore dataStoreSingleton = DataStoreSingleton.getInstance(mContext);
        final GenieConnectDatabase mDao = dataStoreSingleton.getDB();
        // The DaoMaster wraps the database returned by getReadableDatabase.
        SQLiteDatabase db = mDao.getReadableDatabase();
        mDaoMaster = (new DaoMaster(db));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <TEntity, TKey> Dao<TEntity, TKey> getDao(Class<? extends Object> entityClass) {
        // Each call opens a new session, so separate calls do not share that session's state; the
        // unchecked cast trusts the caller's type arguments.
        Dao<TEntity, TKey> dao = (Dao<TEntity, TKey>)mDaoMaster.newSession().getDao(entityClass);
        return dao;
    }
}
