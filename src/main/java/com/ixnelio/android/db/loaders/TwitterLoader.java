/*
 * Fetches tweets by user timeline, by search, or both, and returns them as a NetworkResultSocial,
 * using a persistent string cache as either the preferred source or the offline fallback.
 * loadInBackground first tries the cache when told to prefer it, then falls back to the cache when
 * there is no connection, and otherwise queries Twitter through the application's TwitterManager.
 * It converts each status to a Tweet, stores the JSON in the cache under a key derived from the
 * mode and first parameter, sorts the tweets, and returns them. Failures from Twitter become
 * unsuccessful results carrying a message.
 */
package com.ixnelio.android.db.loaders;

import android.app.Activity;
import android.support.v4.content.AsyncTaskLoader;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.utils.managers.TwitterManager;
import com.allerio.android.utils.social.NetworkResultSocial;
import com.allerio.android.utils.social.twitter.Tweet;
import com.ixnelio.android.db.caching.PersistentStringCache;
import com.ixnelio.android.net.providers.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Paging;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class TwitterLoader extends AsyncTaskLoader<NetworkResultSocial> {
    private static final String CACHE_GROUP = "twitter";
    public static final String EXECUTION_MODE_EXTRA = "execution_mode_extra";
    /**
     * Mode 0 reads the timeline of mParam, 1 searches for mParam, and 2 does both, searching for
     * mParam2; any other value runs neither query and caches and returns an empty successful list.
     */
    private static final int MODE_BOTH = 2;
    private static final int MODE_SEARCH = 1;
    private static final int MODE_USER = 0;
    public static final String PARAMETER_1_EXTRA = "param_1_mode";
    public static final String PARAMETER_2_EXTRA = "param_2_mode";
    public static final String FORCE_FROM_CACHE_EXTRA = "force_from_cache_extra";
    private final int _id;
    private final int mMode;
    private final String mParam;
    private final String mParam2;
    private final boolean mPreferCache;

    public TwitterLoader(Activity activity, int mode, String param, String param2, boolean forceFromCache, int twitterLoaderId) {
        super(activity);
        mMode = mode;
        mParam = param;
        mParam2 = param2;
        mPreferCache = forceFromCache;
        _id = twitterLoaderId;

        assert (activity != null);
    }

    /**
     * The key joins the mode and mParam, so mode 0 with "abc" gives "temp_twitter#0abc"; mParam2
     * is not part of it, so two mode-2 loaders that differ only in search term share one entry.
     */
    private String cacheGetKey() {
        return "temp_twitter#" + mMode + mParam;
    }

    /**
     * Returns null both when nothing is cached and when the stored JSON fails to parse, so callers
     * treat both as a miss; a cached empty array gives an empty list, which counts as a hit.
     */
    private List<Tweet> cacheRead() {
        List<Tweet> ret = new ArrayList<Tweet>();
        String cache = getStringCache().get(CACHE_GROUP, cacheGetKey());
        if (cache != null) {
            try {
                JSONArray array = new JSONArray(cache);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Tweet t = new Tweet(object);
                    ret.add(t);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = null;
            }
        } else {
            ret = null;
        }

        return ret;
    }

    /**
     * Overwrites the entry on every successful network load, even when the list is empty.
     */
    private void cacheWrite(List<JSONObject> objects) {
        JSONArray array = new JSONArray(objects);
        getStringCache().put(CACHE_GROUP, cacheGetKey(), array.toString());
    }

    private PersistentStringCache getStringCache() {
        return PersistentStringCache.getInstance(getContext());
    }

    private TwitterManager getTwitterManager() {
        // The cast holds only if the loader's context, which Loader stores as the application
        // context, is an AlleRioApplication.
        return ((AlleRioApplication) getContext()).getTwitterManager();
    }

    @Override
    public NetworkResultSocial loadInBackground() {
        NetworkResultSocial networkResult = null;

        // With the preferred cache, a hit returns without touching the network; a miss falls
        // through to the normal path.
        if (mPreferCache) {
            List<Tweet> model = cacheRead();

            if (model != null) {
                networkResult = new NetworkResultSocial(true, model);
            }
        }

        if (networkResult == null) {

            // Offline, the cache is the only source; with no cache the result is a failure
            // carrying an empty list.
            if(!NetworkUtils.isConnected(getContext())){
                List<Tweet> model = cacheRead();

                if (model != null) {
                    networkResult = new NetworkResultSocial(true, model);
                } else {
                    networkResult = new NetworkResultSocial(false, new ArrayList<Tweet>());
                }
            } else {
                List<Tweet> model = new ArrayList<Tweet>();

                try {
                    List<JSONObject> cached = new ArrayList<JSONObject>();

                    Twitter twitter = getTwitterManager().getTwitterObject();

                    // Without a Twitter object the result is marked successful but carries no
                    // tweet list, and the cache is left untouched.
                    if (twitter == null) {
                        networkResult = new NetworkResultSocial(true);
                    } else {

                        if (mMode == MODE_USER || mMode == MODE_BOTH) {
                            // Requests page 1 with 50 statuses per page.
                            List<Status> statuses = twitter.getUserTimeline(mParam, new Paging(1, 50));

                            for (Status tweet : statuses) {
                                Tweet t = new Tweet(getContext(), tweet);
                                model.add(t);
                                cached.add(t.toJSON());
                            }
                        }

                        if (mMode == MODE_SEARCH || mMode == MODE_BOTH) {
                            QueryResult result;

                            // In mode 2 the search term is mParam2, because mParam was already
                            // used for the timeline.
                            if (mMode != MODE_BOTH) {
                                result = twitter.search(new Query(mParam));
                            } else {
                                result = twitter.search(new Query(mParam2));
                            }

                            List<Status> tweets = result.getTweets();

                            for (Status tweet : tweets) {
                                Tweet t = new Tweet(getContext(), tweet);
                                model.add(t);
                                cached.add(t.toJSON());
                            }
                        }

                        // The cache is written before sorting, so it keeps the fetch order
                        // (timeline first, then search); cacheRead returns that order unsorted.
                        cacheWrite(cached);

                        // Sorting uses Tweet's natural ordering.
                        Collections.sort(model);

                        networkResult = new NetworkResultSocial(true, model);
                    }
                } catch (TwitterException e) {
                    networkResult = new NetworkResultSocial(false, getContext().getString(R.string.twitter_account_fail));
                } catch (IllegalStateException e) {
                    networkResult = new NetworkResultSocial(false, "Twitter failed - " + e.getMessage());
                }
            }
        }//if networkresult==null

        return networkResult;
    }

    @Override
    protected void onStopLoading() {
        // Make sure we have no pending loadInBackgroundLoad
        cancelLoad();
    }
}
