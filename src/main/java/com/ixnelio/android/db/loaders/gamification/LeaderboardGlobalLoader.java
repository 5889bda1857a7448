/*
 * Loads the app-wide leaderboard as a list of visitors, combining a network fetch with a
 * persistent string cache keyed by namespace and id. loadInBackground tries the cache first when
 * preferCache is set, otherwise goes to the network when connected and stores each valid response,
 * falling back to the cache and then to an empty list, so the result is never null. The entity is
 * fixed to "apps".
 */
package com.ixnelio.android.db.loaders.gamification;

import android.app.Activity;
import android.support.v4.content.AsyncTaskLoader;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.caching.PersistentStringCache;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.net.container.gson.rpc.VisitorArrayRpcModel;
import com.ixnelio.android.net.providers.NetworkGamification;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.common.net.container.NetworkResultGsonContent;
import com.ixnelio.common.utils.StreamUtils;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LeaderboardGlobalLoader extends AsyncTaskLoader<List<VisitorGsonModel>> {

    private final String mCacheGroup;

    private final Gson mGson;

    private final long mId;

    private final String mEntity;

    private final NetworkGamification mNetwork;

    private final long mNamespace;

    private final boolean mPreferCache;

    public LeaderboardGlobalLoader(final Activity context, final long namespace, final long id, final boolean preferCache) {
        super(context);

        // Cache entries are grouped by namespace, so every entry for one namespace shares a group.
        mCacheGroup = String.valueOf(namespace);
        mEntity = "apps";
        mId = id;
        mNamespace = namespace;
        mPreferCache = preferCache;
        mGson = new Gson();
        mNetwork = new NetworkGamification(context);
    }

    /**
     * For namespace 5 and id 42 this yields "gamification_leaderboard_ns5_entityapps_id42"; a
     * scoped loader built with entity "apps" and the same namespace and id resolves to the same
     * key.
     */
    private String cacheGetKey() {
        return "gamification_leaderboard_ns" + mNamespace + "_entity" + mEntity + "_id" + mId;
    }

    /**
     * Returns the cached visitors, or null when there is no file, it cannot be read or parsed, or
     * the parsed wrapper is not valid; read errors are logged, not thrown.
     */
    private List<VisitorGsonModel> cacheRead() {
        final File cache = getStringCache().getFile(mCacheGroup, cacheGetKey());

        if (cache != null && cache.exists()) {
            InputStreamReader reader = null;

            VisitorArrayRpcModel wrapper = null;

            try {
                // The file is read through a decompressing stream, so it is expected to hold
                // compressed data.
                reader = new InputStreamReader(new BufferedInputStream(StreamUtils.getDecompressedStream(new FileInputStream(cache))));
                wrapper = mGson.fromJson(reader, VisitorArrayRpcModel.class);

            } catch (final Exception e) {
                Log.err("^ LEADERBOARDGLOBALLOADER: Error loading cached response - " + e.getMessage());
            } finally {
                StreamUtils.close(reader);
            }

            if (wrapper != null && wrapper.isValid()) {
                return wrapper.getData();
            }
        }

        return null;
    }

    /**
     * Stores the whole wrapper as JSON, so cacheRead can parse it back with the same model class.
     */
    private void cacheWrite(final VisitorArrayRpcModel wrapper) {
        getStringCache().put(mCacheGroup, cacheGetKey(), mGson.toJson(wrapper));
    }

    private PersistentStringCache getStringCache() {
        return PersistentStringCache.getInstance(getContext());
    }

    @Override
    public List<VisitorGsonModel> loadInBackground() {
        List<VisitorGsonModel> details = null;

        // A cache hit here returns at once without touching the network.
        if (mPreferCache) {
            details = cacheRead();

            if (details != null) {
                return details;
            }
        }

        if (!NetworkUtils.isConnected(getContext())) {
            details = cacheRead();

            if (details == null) {
                details = new ArrayList<VisitorGsonModel>();
            }
        } else {
            try {
                // Any exception from the fetch or the cast is caught below and yields an empty
                // list, without trying the cache.
                final NetworkResultGsonContent netResult = mNetwork.getLeaderboard(mEntity, mId);

                if (netResult != null && netResult.isSuccesful()) {
                    final VisitorArrayRpcModel wrapper = (VisitorArrayRpcModel) netResult.getPayload();

                    if (wrapper != null && wrapper.isValid()) {
                        cacheWrite(wrapper);
                        details = wrapper.getData();
                    }
                } else {
                    Log.warn("^ LEADERBOARDGLOBALLOADER: Error getting leaderboard: " + netResult);
                }

                // Reached when the request failed or returned an invalid payload: older cached
                // data is preferred over an empty list.
                if (details == null) {
                    details = cacheRead();

                    if (details == null) {
                        details = new ArrayList<VisitorGsonModel>();
                    }
                }
            } catch (final Exception e) {
                Log.err("^ LEADERBOARDGLOBALLOADER: Exception - " + e.getMessage(), e);
                details = new ArrayList<VisitorGsonModel>();
            }
        }

        return details;
    }

    @Override
    protected void onStopLoading() {
        // Cancels a load in progress when the loader is stopped.
        cancelLoad();
    }

}
