/*
 * Looks the Datastore up in the application's object graph instead of holding an instance itself.
 */
package com.ixnelio.android.db.datastore;

import android.content.Context;

import com.allerio.android.AlleRioApplication;

public class DataStoreSingleton {

    protected DataStoreSingleton() {
    }

    public static synchronized Datastore getInstance(final Context context) {
        return AlleRioApplication.getObjectGraph().get(Datastore.class);
    }

}
