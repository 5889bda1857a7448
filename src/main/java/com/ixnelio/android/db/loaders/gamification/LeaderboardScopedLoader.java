/*
 * Loads a leaderboard of player-game entries for a given entity and id, backed by the same
 * persistent string cache and network provider as the global loader. Each list returned from cache
 * or network is passed through ComparisonLoaderUtils.sanitiseList, which removes entries in place.
 * The order is cache first when preferCache is set, then the network when connected, then the
 * cache, and an empty list when nothing else yields data or an exception is thrown.
 */
package com.ixnelio.android.db.loaders.gamification;

import android.app.Activity;
import android.support.v4.content.AsyncTaskLoader;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.caching.PersistentStringCache;
import com.ixnelio.android.net.container.gson.entities.PlayerGameGsonModel;
import com.ixnelio.android.net.container.gson.rpc.PlayerGameArrayRpcModel;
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

public class LeaderboardScopedLoader extends AsyncTaskLoader<List<PlayerGameGsonModel>> {

    private final String mCacheGroup;

    private final Gson mGson;

    private final long mId;

    private final String mEntity;

    private final NetworkGamification mNetwork;

    private final long mNamespace;

    private final boolean mPreferCache;

    public LeaderboardScopedLoader(final Activity context, final long namespace, final String entity, final long id, final boolean preferCache) {
        super(context);

        mCacheGroup = String.valueOf(namespace);
        // The entity is part of both the request and the cache key, so different entities with the
        // same id are cached separately.
        mEntity = entity;
        mId = id;
        mNamespace = namespace;
        mPreferCache = preferCache;
        mGson = new Gson();
        mNetwork = new NetworkGamification(context);
    }

    /**
     * For namespace 5, entity "apps" and id 7 this yields
     * "gamification_leaderboard_ns5_entityapps_id7", the same key the global loader builds,
     * although the stored JSON is parsed here as a different model.
     */
    private String cacheGetKey() {
        return "gamification_leaderboard_ns" + mNamespace + "_entity" + mEntity + "_id" + mId;
    }

    /**
     * Returns null when the file is missing, unreadable, unparsable or invalid; errors are only
     * logged.
     */
    private List<PlayerGameGsonModel> cacheRead() {
        final File cache = getStringCache().getFile(mCacheGroup, cacheGetKey());

        if (cache != null && cache.exists()) {
            InputStreamReader reader = null;

            PlayerGameArrayRpcModel wrapper = null;

            try {
                reader = new InputStreamReader(new BufferedInputStream(StreamUtils.getDecompressedStream(new FileInputStream(cache))));
                wrapper = mGson.fromJson(reader, PlayerGameArrayRpcModel.class);

            } catch (final Exception e) {
                Log.err("^ LEADERBOARDSCOPEDLOADER: Error loading cached response - " + e.getMessage());
            } finally {
                StreamUtils.close(reader);
            }

            if (wrapper != null && wrapper.isValid()) {
                return wrapper.getData();
            }
        }

        return null;
    }

    private void cacheWrite(final PlayerGameArrayRpcModel wrapper) {
        getStringCache().put(mCacheGroup, cacheGetKey(), mGson.toJson(wrapper));
    }

    private PersistentStringCache getStringCache() {
        return PersistentStringCache.getInstance(getContext());
    }

    @Override
    public List<PlayerGameGsonModel> loadInBackground() {
        List<PlayerGameGsonModel> details = null;

        if (mPreferCache) {
            details = cacheRead();

            if (details != null) {
                return ComparisonLoaderUtils.sanitiseList(details);
            }
        }

        // Offline with no cached data falls through to the empty list returned at the end.
        if (!NetworkUtils.isConnected(getContext())) {
            details = cacheRead();
            if (details != null) {
                return ComparisonLoaderUtils.sanitiseList(details);
            }
        } else {
            try {
                final NetworkResultGsonContent netResult = mNetwork.getLeaderboard(mEntity, mId);

                if (netResult != null && netResult.isSuccesful()) {
                    final PlayerGameArrayRpcModel wrapper = (PlayerGameArrayRpcModel) netResult.getPayload();

                    // A valid response replaces the cached copy before being returned; an invalid
                    // one falls back to the cached list, or to an empty list.
                    if (wrapper != null && wrapper.isValid()) {
                        cacheWrite(wrapper);
                        details = wrapper.getData();
                    } else {
                        details = cacheRead();
                        if (details == null) {
                            details = new ArrayList<PlayerGameGsonModel>();
                        }
                    }

                }

                return ComparisonLoaderUtils.sanitiseList(details);

            } catch (final Exception e) {
                // Logged and swallowed; control continues to the empty list below.
                Log.err("^ LEADERBOARDSCOPEDLOADER: Exception - " + e.getMessage(), e);
            }
        }

        return new ArrayList<PlayerGameGsonModel>();
    }

    @Override
    protected void onStopLoading() {
        // Cancels the running background load when the loader is stopped.
        cancelLoad();
    }

}
