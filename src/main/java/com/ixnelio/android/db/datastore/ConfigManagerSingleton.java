/*
 * Creates the one ConfigManager on first request and returns that same object afterwards, so every
 * Datastore that fetches it shares the config slots.
 */
package com.ixnelio.android.db.datastore;

public class ConfigManagerSingleton {

    private static ConfigManager instance = null;
    private ConfigManagerSingleton() {}

    protected static ConfigManager getInstance(){
        if (instance == null){
            instance = new ConfigManager();
        }
        return instance;
    }

    protected static boolean isInstanceNull(){
        return instance == null;
    }



}
