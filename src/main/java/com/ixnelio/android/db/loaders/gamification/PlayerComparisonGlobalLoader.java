/*
 * Loads a comparison of two players' game results in the background and turns it into list rows,
 * one per visible game. loadInBackground picks the source. When preferCache is set, a cache hit is
 * returned at once. Offline, it falls back to the cache or an empty list. Online, it fetches the
 * comparison, caches a valid response and converts it. The cache entry is a JSON string in
 * PersistentStringCache, grouped by namespace and keyed by every request parameter. convertData
 * walks the local games table, matches each visible game to its comparison item, puts the current
 * visitor on the left and sorts the rows; only the "apps" entity yields rows.
 */
package com.ixnelio.android.db.loaders.gamification;

import android.app.Activity;
import android.support.v4.content.AsyncTaskLoader;

import com.allerio.android.R;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GameStore;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.caching.PersistentStringCache;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.LoginCredentials;
import com.ixnelio.android.net.container.gson.entities.PlayerGameGsonModel;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.net.container.gson.objects.AppPlayerComparisonGsonModel;
import com.ixnelio.android.net.container.gson.objects.PlayerTrophyGsonModel;
import com.ixnelio.android.net.container.gson.rpc.AppPlayerComparisonRpcModel;
import com.ixnelio.android.net.providers.NetworkGamification;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultGsonContent;
import com.ixnelio.common.utils.StreamUtils;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

public class PlayerComparisonGlobalLoader extends AsyncTaskLoader<List<PlayerComparisonRow>> {
    private final String mEntity;
    private final long mEntityId;
    private final long mNamespace;
    /**
     * The namespace as a string, so every comparison in one namespace shares a cache group while
     * cacheGetKey separates them within it.
     */
    private final String mCacheGroup;
    /**
     * When true, a valid cache entry is returned without contacting the network.
     */
    private final boolean mPreferCache;
    private final Gson mGson;
    private final NetworkGamification mNetwork;
    /**
     * The two player ids are sent to the server in this order and are part of the cache key.
     */
    private final long mPlayerId1;
    private final long mPlayerId2;

    public PlayerComparisonGlobalLoader(final Activity ctx, final long namespace, final String entity,
            final long id, final long playerId1, final long playerId2, final boolean preferCache) {
        super(ctx);
        // Example: namespace 7 gives the cache group "7".
        mCacheGroup = String.valueOf(namespace);
        mGson = new Gson();
        mEntity = entity;
        mEntityId = id;
        mNamespace = namespace;
        mPreferCache = preferCache;
        mPlayerId1 = playerId1;
        mPlayerId2 = playerId2;
        mNetwork = new NetworkGamification(ctx);
    }

    /**
     * Returns the key to use for the cache entry.
     * @return the key for this request.
     */
    private String cacheGetKey() {
        // Example: namespace 7, entity "apps", id 3, players 10 and 20 give
        // "player_comparison_ns7_entityapps_id3_pOne10_pTwo20". Swapping the players gives a
        // different key, so each order is cached separately.
        return "player_comparison_ns" + mNamespace + "_entity" + mEntity + "_id" +
            mEntityId + "_pOne" + mPlayerId1 + "_pTwo" + mPlayerId2;
    }

    /**
     * Reads from the cache.
     * <br>
     * Returns null if - The file doesn't exist, it's not validated, or it throws an exception at
     * any point.
     * @return the stored data or null if no data was retrieved.
     */
    private ArrayList<AppPlayerComparisonGsonModel> cacheRead() {
        // A null or missing file is treated as a cache miss and yields null.
        final File file = getStringCache().getFile(mCacheGroup, cacheGetKey());
        final ArrayList<AppPlayerComparisonGsonModel> data;
        AppPlayerComparisonRpcModel payload = null;
        if ((file != null) && file.exists()) {
            InputStreamReader reader = null;
            try {
                // The file is read through a decompressing stream and parsed by Gson straight from
                // the reader.
                reader = new InputStreamReader(new BufferedInputStream(
                        StreamUtils.getDecompressedStream(new FileInputStream(file))));
                payload = mGson.fromJson(reader, AppPlayerComparisonRpcModel.class);
            } catch (Exception e) {
                Log.err("^ GLOBALPLAYERCOMPARELOADER: Error loading cached response - " +
                        e.getMessage());
            } finally {
                // The reader is closed in every case, whether parsing succeeded or threw.
                StreamUtils.close(reader);
            }
            // isValid is the same check loadInBackground applies before writing, so an entry that
            // fails it counts as a miss.
            if ((payload == null) || !payload.isValid()) {
                data = null;
            } else {
                data = payload.getData();
            }
        } else {
            data = null;
        }
        return data;
    }

    /**
     * Writes to the cache.
     * @param payload the container to store.
     */
    private void cacheWrite(final AppPlayerComparisonRpcModel payload) {
        // The whole RPC model is stored, not just its data list, so cacheRead can run isValid on
        // it again.
        final String tmp = mGson.toJson(payload);
        getStringCache().put(mCacheGroup, cacheGetKey(), tmp);
    }

    /**
     * Transforms the application comparison data into comparison row objects for the list view.
     * @param data the comparison data per game.
     * @return the sorted rows, one per visible game.
     */
    private List<PlayerComparisonRow> convertData(final List<AppPlayerComparisonGsonModel> data) {
        List<PlayerComparisonRow> rows = new ArrayList<PlayerComparisonRow>();
        // One database handle serves both the games cursor and the trophy lookups in
        // calculateScoreForGame.
        final GenieConnectDatabase db =
                DataStoreSingleton.getInstance(getContext()).getDB();
        if (data != null) {

            // Any entity other than "apps" skips this block and returns an empty, sorted list.
            if ("apps".equals(mEntity)) {
                // The loop advances only through moveToNext until isAfterLast, so every path
                // through its body must call moveToNext or it never ends.
                final EasyCursor c = db.getGames().getAll();
                boolean featured;
                boolean visible;
                String formattedOverallScoreP1 = null;
                String formattedOverallScoreP2 = null;
                String rowImage = null;
                String title = null;
                long gameId = 0;
                long visitorId = 0;
                // Loop through game data
                while (!c.isAfterLast()) {
                    // Collect info about the current game.
                    gameId = c.getLong("id");
                    visible = c.optBoolean("isVisible", false);
                    title = c.getString("name");
                    rowImage = c.getString("thumbUrl");
                    featured = c.optBoolean("featured", false);
                    // Hidden games get no row; the cursor still has to move before continue.
                    if (!visible) {
                        c.moveToNext();
                        continue;
                    }
                    // Initialise comparison row object.
                    final PlayerComparisonRow row =
                            new PlayerComparisonRow(GenieEntity.APP, gameId);
                    final AppPlayerComparisonGsonModel item =
                            ComparisonLoaderUtils.getAppPlayerCompareItemForGame(data, gameId);
                    row.setRowTitle(title);
                    row.setRowImage(rowImage);
                    row.setFeatured(featured);
                    // No comparison data for this game, fill the row with blanks.
                    if (item == null) {
                        // With no data, both sides show a zero score, id 0 and zero progress and
                        // max, so the row's normalised values are 0.
                        formattedOverallScoreP1 = getContext().getString(
                                R.string.overall_score_formatter, String.valueOf(0));
                        formattedOverallScoreP2 = getContext().getString(
                                R.string.overall_score_formatter, String.valueOf(0));
                        row.setLeftPlayerName("** BLANK **");
                        row.setLeftPlayerId(0); // Filler
                        row.setLeftDescription(formattedOverallScoreP1);
                        row.setLeftProgressValue(0);
                        row.setLeftMaxValue(0);
                        row.setRightPlayerName("** BLANK **");
                        row.setRightPlayerId(0); // Filler
                        row.setRightDescription(formattedOverallScoreP2);
                        row.setRightProgressValue(0);
                        row.setRightMaxValue(0);
                    } else {
                        // Show the current visitor on the left.
                        visitorId = getVisitorId();
                        final PlayerGameGsonModel one;
                        final PlayerGameGsonModel two;
                        // Check if visitor id is visitor 1
                        if (item.getComparison().get(0).getVisitor().getId() == visitorId) {
                            one = item.getComparison().get(0);
                            two = item.getComparison().get(1);
                        } else if (item.getComparison().get(1).getVisitor().getId() == visitorId) {
                            one = item.getComparison().get(1);
                            two = item.getComparison().get(0);
                        } else {
                            Log.warn("^ PLAYERCOMPAREGLOBALLOADER: Could not find " +
                                    "current visitor in result.");
                            // Fallback when the visitor is not found: an entry with visitor id 0
                            // goes left, otherwise entry 1 does. Example: visitor 5 with entries 8
                            // and 9 puts 9 on the left.
                            if (item.getComparison().get(0).getVisitor().getId() == 0) {
                                one = item.getComparison().get(0);
                                two = item.getComparison().get(1);
                            } else {
                                one = item.getComparison().get(1);
                                two = item.getComparison().get(0);
                            }
                        }
                        final VisitorGsonModel v1 = one.getVisitor();
                        final VisitorGsonModel v2 = two.getVisitor();
                        // Formatted result for Player One value.
                        formattedOverallScoreP1 = getContext().getString(
                                R.string.overall_score_formatter, String.valueOf(one
                                        .getTotalGamePoints()));
                        // Formatted result for Player Two value.
                        formattedOverallScoreP2 = getContext().getString(
                                R.string.overall_score_formatter, String.valueOf(two
                                        .getTotalGamePoints()));
                        // Populate the comparison row object.
                        // Item 1 - Details of Player One.
                        row.setLeftPlayerName(v1.getFullName(true));
                        row.setLeftPlayerId(v1.getId());
                        // The description shows the total game points from the response, while the
                        // progress bar uses only the trophy points summed for this game.
                        row.setLeftDescription(formattedOverallScoreP1);
                        // The max value is not set on this branch and stays 0, so the row's max
                        // getter falls back to the progress value.
                        row.setLeftProgressValue(calculateScoreForGame(db, gameId,
                                one.getPlayerTrophies()));
                        // Keeps the raw per-player game model so users of the row can read details
                        // beyond the summary fields.
                        row.setLeftPlayerGameObject(one);
                        // Item 2 - Details of Player Two.
                        row.setRightPlayerName(v2.getFullName(true));
                        row.setRightPlayerId(v2.getId());
                        row.setRightDescription(formattedOverallScoreP2);
                        row.setRightProgressValue(calculateScoreForGame(db, gameId,
                                two.getPlayerTrophies()));
                        row.setRightPlayerGameObject(two);
                    }
                    rows.add(row);
                    c.moveToNext();
                }
                // Closed only after the loop has run to the end of the cursor.
                DbHelper.close(c);
            }
            // Sorting is done by ComparisonLoaderUtils and also runs on an empty list.
            ComparisonLoaderUtils.sortList(rows);
        }
        // A null data list yields an empty list, never null.
        return rows;
    }

    /**
     * Consolidates the total number of points scored in a game by a player.
     *
     * @param gameId
     *            the id of the game in question.
     * @param trophyData
     *            a list of the trophies earned by the player.
     * @return the total score.
     */
    private static long calculateScoreForGame(final GenieConnectDatabase db, final long gameId,
            final List<PlayerTrophyGsonModel> trophyData) {
        final GameStore gameStore =
                db.getUdm().getGameStore();
        long score = 0;
        for (PlayerTrophyGsonModel pt : trophyData) {
            // Only trophies belonging to this game count. Example: trophies worth 10 for game 3
            // and 5 for game 4 give 10 when gameId is 3.
            if (gameStore.isTrophyOfGame(pt.getTrophyId(), gameId)) {
                score += pt.getTotalTrophyPoints();
            }
        }
        return score;
    }

    private PersistentStringCache getStringCache() {
    	return PersistentStringCache.getInstance(getContext());
    }

    /**
     * Returns the logged-in visitor's user id, or 0 when there are no credentials.
     */
    private long getVisitorId() {
        final LoginCredentials creds = VisitorLoginManager.instance().getVisitorCredentials();
        final long visitorId;
        if (creds == null) {
            visitorId = 0;
        } else {
            visitorId = creds.getUserId();
        }
        return visitorId;
    }

    @Override
    public List<PlayerComparisonRow> loadInBackground() {
        List<AppPlayerComparisonGsonModel> payload;
        // If we're preferring cache, then try that.
        if (mPreferCache) {
        	payload = cacheRead();
        	if (payload != null) {
        		return convertData(payload);
        	}
        }
        // Either the cache wasn't preferred or it was empty, so check for network first.
        if (!NetworkUtils.isConnected(getContext())) {
            // If there's no network, cache is our only way.
            final ArrayList<AppPlayerComparisonGsonModel> cache = cacheRead();
            // This reads the cache again even if a preferred read above just missed. Offline with
            // no cache gives an empty list, not null.
            return cache != null ? convertData(cache) : new ArrayList<PlayerComparisonRow>();
        }

        final NetworkResultGsonContent result;
        try {
            List<AppPlayerComparisonGsonModel> networkModel = null;
            result = mNetwork.getComparison(mEntity, mEntityId, mPlayerId1, mPlayerId2);

            // A failed call or an invalid payload leaves networkModel null, which becomes an empty
            // row list; an older cache entry is not used as a fallback here.
            if (result != null && result.isSuccesful()) {
                final AppPlayerComparisonRpcModel compareModel =
                        (AppPlayerComparisonRpcModel) result.getPayload();
                // Validate
                if ((compareModel != null) && compareModel.isValid()) {
                    // Written only after validation, so an invalid payload never replaces a good
                    // cache entry.
                    cacheWrite(compareModel);
                    networkModel = compareModel.getData();
                }
            }
            payload = networkModel == null ? new ArrayList<AppPlayerComparisonGsonModel>() :
                    networkModel;
            return convertData(payload);
        } catch (Exception e) {
            // Exceptions from the network call, cache write or conversion are logged and turned
            // into an empty list.
            com.allerio.android.utils.Log.err("^ GLOBALPLAYERCOMPARELOADER: Exception - " +
                    e.getMessage(), e);
            return new ArrayList<PlayerComparisonRow>();
        }
    }

    @Override
    protected void onStopLoading() {
        // Cancels any load in progress when the loader stops.
        cancelLoad();
    }

    @Override
    public String toString() {
        return "PlayerComparisonScopedLoader [mEntity=" + mEntity + ", mId=" + mEntityId +
                ", mNamespace=" + mNamespace + ", mPreferCache=" +
                mPreferCache + ", mPlayerId1=" + mPlayerId1 + ", mPlayerId2=" + mPlayerId2 + "]";
    }
}
