/*
 * Loads a side-by-side comparison of two players for one game or one trophy, as a support-library
 * loader. loadInBackground chooses between the persistent string cache and a network comparison
 * call, writes each valid network payload back to the cache, and hands the player-game records to
 * convertData. convertData puts the logged-in visitor on the left and builds rows from the local
 * trophy tables: one row per visible trophy of a game, or one row per threshold of a trophy. Cache
 * entries are grouped by namespace and keyed by the entity, entity id, namespace and both player
 * ids, so preferCache does not change which entry is used.
 */
package com.ixnelio.android.db.loaders.gamification;

import android.app.Activity;
import android.support.v4.content.AsyncTaskLoader;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.caching.PersistentStringCache;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.gson.entities.PlayerGameGsonModel;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.net.container.gson.objects.PlayerTrophyGsonModel;
import com.ixnelio.android.net.container.gson.objects.TrophyThresholdGsonModel;
import com.ixnelio.android.net.container.gson.rpc.PlayerGameArrayRpcModel;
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

public class PlayerComparisonScopedLoader extends
		AsyncTaskLoader<List<PlayerComparisonRow>> {
	private final String mEntity;
	private final long mEntityId;
	private final long mNamespace;
	private final String mCacheGroup;
	private final long mPlayerId1;
	private final long mPlayerId2;
	private final boolean mPreferCache;

	private final Gson mGson;
	private final NetworkGamification mNetwork;

	public PlayerComparisonScopedLoader(final Activity activity,
			final long namespace, final String entity, final long entityId,
			final long playerId1, final long playerId2,
			final boolean preferCache) {
		super(activity);
		mCacheGroup = String.valueOf(namespace);
		mGson = new Gson();
		mEntity = entity;
		mEntityId = entityId;
		mNamespace = namespace;
		mPlayerId1 = playerId1;
		mPlayerId2 = playerId2;
		mPreferCache = preferCache;
		mNetwork = new NetworkGamification(activity);
	}

	/**
	 * Builds the cache key from every comparison parameter, so namespace 3, entity "games", id 7
	 * and players 1 and 2 give "player_comparison_ns3_entitygames_id7_pOne1_pTwo2".
	 */
	private String cacheGetKey() {
		return "player_comparison_ns" + mNamespace + "_entity" + mEntity
				+ "_id" + mEntityId + "_pOne" + mPlayerId1 + "_pTwo"
				+ mPlayerId2;
	}

	/**
	 * Returns the cached player-game list, or null when there is no file, the file cannot be
	 * decompressed or parsed (the error is logged), or the parsed model is not valid.
	 */
	private ArrayList<PlayerGameGsonModel> cacheRead() {
		PlayerGameArrayRpcModel game = null;

		final File file = getStringCache().getFile(mCacheGroup, cacheGetKey());
		if (file != null && file.exists()) {
			InputStreamReader in = null;
			try {
				in = new InputStreamReader(new BufferedInputStream(
						StreamUtils.getDecompressedStream(new FileInputStream(
								file))));
				game = mGson.fromJson(in, PlayerGameArrayRpcModel.class);
			} catch (final Exception e) {
				Log.err("^ PLAYERCOMPARELOADER: Error loading cached response - "
						+ e.getMessage());
			} finally {
				StreamUtils.close(in);
			}

			if (game != null && game.isValid()) {
				return game.getData();
			}
		}
		return null;
	}

	/**
	 * Stores the whole RPC model as JSON under the same group and key that cacheRead looks up.
	 */
	private void cacheWrite(final PlayerGameArrayRpcModel model) {
		final String key = cacheGetKey();
		getStringCache().put(mCacheGroup, key, mGson.toJson(model));
	}

	/**
	 * Turns the two player-game records into rows; it returns an empty list for null input, for
	 * any size other than two, and for an entity that is neither "games" nor "trophies".
	 */
	private List<PlayerComparisonRow> convertData(
			final List<PlayerGameGsonModel> in) {
		final List<PlayerComparisonRow> out = new ArrayList<PlayerComparisonRow>();

		final GenieConnectDatabase db = DataStoreSingleton.getInstance(
				getContext()).getDB();

		if (in == null) {
			return out;
		}

		if (in.size() != 2) {
			Log.warn("^ PLAYERCOMPARESCOPEDLOADER: Unsupported result size: "
					+ in.size());
			return out;
		}

		final long myVisitorId = getVisitorId();
		PlayerGameGsonModel pg1 = null;
		PlayerGameGsonModel pg2 = null;

		// The current visitor always goes on the left when present; if neither record matches
		// (including when nobody is logged in and the id is 0), the server's order is kept.
		if (in.get(0).getVisitor().getId() == myVisitorId) {
			pg1 = in.get(0);
			pg2 = in.get(1);
		} else if (in.get(1).getVisitor().getId() == myVisitorId) {
			pg1 = in.get(1);
			pg2 = in.get(0);
		} else {
			Log.warn("^ PLAYERCOMPARESCOPEDLOADER: Could not find current visitor in result.");
			pg1 = in.get(0);
			pg2 = in.get(1);
		}

		final String player1Name = pg1.getVisitor().getFullName(true);
		final String player2Name = pg2.getVisitor().getFullName(true);

		if ("games".equals(mEntity)) {
			// Loop through trophies, add each as an item. (Use highest
			// threshold's info)
			final EasyCursor cTrophies = db.getTrophies().getTrophiesForGame(
					mEntityId);
			// Walks the game's trophies from the cursor's current position and skips those flagged
			// invisible; rows take the trophy's name but the icon, colour and maximum of its
			// highest threshold.
			while (!cTrophies.isAfterLast()) {
				final long id = cTrophies.optLong("id");
				final boolean isVisible = cTrophies.optBoolean(
						"isVisible", true);
				final String name = cTrophies
						.optString("name", "");

				if (isVisible) {
					final PlayerComparisonRow item = new PlayerComparisonRow(
							GenieEntity.fromString(mEntity), id);
					final TrophyThresholdGsonModel threshold = ComparisonLoaderUtils
							.calcHighestThreshold(db, id);

					item.setRowTitle(name);
					item.setRowImage(threshold.getIcon());
					item.setRowImageColour(threshold.getColour());

					// Note: Might have to calculate Threshold-specific points?
					item.setLeftPlayerName(player1Name);
					item.setLeftPlayerId(pg1.getVisitor().getId());
					item.setLeftDescription("");
					// Progress is the player's total points for this trophy, or 0 when the player
					// has no entry for it.
					item.setLeftProgressValue(getTrophyScore(id, pg1));
					item.setLeftMaxValue(threshold.getThresholdValue());
					item.setLeftPlayerGameObject(pg1);

					item.setRightPlayerName(player2Name);
					item.setRightPlayerId(pg2.getVisitor().getId());
					item.setRightDescription("");
					item.setRightProgressValue(getTrophyScore(id, pg2));
					item.setRightMaxValue(threshold.getThresholdValue());
					item.setRightPlayerGameObject(pg2);

					out.add(item);
				}
				cTrophies.moveToNext();
			}
			DbHelper.close(cTrophies);
			// Rows are ordered only after all trophies are added and the cursor is closed.
			ComparisonLoaderUtils.sortList(out);

		} else if ("trophies".equals(mEntity)) {

			final long trophyId = mEntityId;
			final EasyCursor cThresholds = db.getTrophies()
					.getThresholdsForTrophy(trophyId);

			// First pass copies each threshold limit into an array sized to the cursor count, in
			// cursor order, so the second pass can index scores and limits by the same position.
			final int[] thresholdLimits = new int[cThresholds.getCount()];
			int index = 0;
			while (!cThresholds.isAfterLast()) {

				thresholdLimits[index] = cThresholds
						.optInt("thresholdValue");
				index++;
				cThresholds.moveToNext();
			}

			final long trophyScore1 = getTrophyScore(trophyId, pg1);
			final long trophyScore2 = getTrophyScore(trophyId, pg2);
			// Relative points per threshold
			final int[] thresholdScores1 = calculateThresholdSpecificPoints(
					thresholdLimits, trophyScore1);
			final int[] thresholdScores2 = calculateThresholdSpecificPoints(
					thresholdLimits, trophyScore2);

			index = 0;
			// The cursor is rewound because the first pass left it after the last row; without
			// this no threshold rows would be built.
			cThresholds.moveToFirst();
			while (!cThresholds.isAfterLast()) {

				final PlayerComparisonRow item = new PlayerComparisonRow(
						GenieEntity.fromString(mEntity), trophyId);

				item.setRowTitle(cThresholds.optString(
						"name", ""));
				item.setRowImage(cThresholds.optString(
						"icon", null));
				item.setRowImageColour(cThresholds.optString(
						"colour", null));

				item.setLeftPlayerName(player1Name);
				item.setLeftPlayerId(pg1.getVisitor().getId());
				item.setLeftDescription("");
				item.setLeftProgressValue(thresholdScores1[index]);
				item.setLeftMaxValue(thresholdLimits[index]);
				item.setLeftPlayerGameObject(pg1);

				item.setRightPlayerName(player2Name);
				item.setRightPlayerId(pg2.getVisitor().getId());
				item.setRightDescription("");
				item.setRightProgressValue(thresholdScores2[index]);
				item.setRightMaxValue(thresholdLimits[index]);
				item.setRightPlayerGameObject(pg2);

				out.add(item);
				index++;
				cThresholds.moveToNext();
			}
			DbHelper.close(cThresholds);
		}
		return out;
	}

	private PersistentStringCache getStringCache() {
		return PersistentStringCache.getInstance(getContext());
	}

	/**
	 * Returns 0 when no visitor record exists, which convertData then treats as matching neither
	 * player.
	 */
	private long getVisitorId() {
		final VisitorGsonModel visitor = VisitorLoginManager.instance()
				.getVisitorRecord();
		return (visitor == null) ? 0 : visitor.getId();
	}

	@Override
	public List<PlayerComparisonRow> loadInBackground() {
		ArrayList<PlayerGameGsonModel> data = null;
		List<PlayerComparisonRow> convertedData = null;

		// With preferCache, a usable cached result is returned without checking the network; a
		// cache miss falls through to the normal path.
		if (mPreferCache) {
			data = cacheRead();
			if (data != null) {
				return convertData(data);
			}
		}

		// Offline, the cache is the only source and a miss gives an empty list.
		if (!NetworkUtils.isConnected(getContext())) {
			data = cacheRead();
			convertedData = (data == null) ? new ArrayList<PlayerComparisonRow>()
					: convertData(data);
		} else {
			try {
				final NetworkResultGsonContent netResult = mNetwork
						.getComparison(mEntity, mEntityId, mPlayerId1,
								mPlayerId2);

				// Only a successful result with a valid payload is cached; an unsuccessful call
				// does not fall back to the cache.
				if (netResult != null && netResult.isSuccesful()) {
					final PlayerGameArrayRpcModel obj = (PlayerGameArrayRpcModel) netResult
							.getPayload();
					if (obj != null && obj.isValid()) {
						cacheWrite(obj);
						data = obj.getData();
					}
				}
				// An empty list makes convertData log an unsupported size of 0 and return no rows.
				if (data == null) {
					data = new ArrayList<PlayerGameGsonModel>();
				}
				convertedData = convertData(data);

			} catch (final Exception e) {
				// Any failure during the call or conversion is logged and yields an empty list
				// instead of propagating.
				Log.err("^ PLAYERCOMPARELOADER: Exception - " + e.getMessage(),
						e);
				convertedData = new ArrayList<PlayerComparisonRow>();
			}
		}
		return convertedData;
	}

	@Override
	protected void onStopLoading() {
		// Attempt to cancel the current load task if possible.
		cancelLoad();
	}

	@Override
	public String toString() {
		return "PlayerComparisonScopedLoader [mEntity=" + mEntity + ", mId="
				+ mEntityId + ", mNamespace=" + mNamespace + ", mPreferCache="
				+ mPreferCache + ", mPlayerId1=" + mPlayerId1 + ", mPlayerId2="
				+ mPlayerId2 + "]";
	}

	/**
	 * Treats each limit as an increment on top of the previous ones: a threshold is filled while
	 * the running sum stays at or below the score, the first threshold past it gets the remainder,
	 * and later ones stay 0. For limits {5, 10, 20} and score 15: sum 5 fills index 0 with 5, sum
	 * 15 equals the score so index 1 gets 10, giving {5, 10, 0}. A score above the total fills
	 * every threshold.
	 */
	private static int[] calculateThresholdSpecificPoints(
			final int[] thresholdLimits, final long score) {
		final int[] res = new int[thresholdLimits.length];

		if (thresholdLimits.length == 0) {
			return res;
		}

		long sum = 0;
		long currentThreshLimit;

		int index = 0;
		for (final int element : thresholdLimits) {
			currentThreshLimit = element;
			sum += currentThreshLimit;
			if (score == sum) {
				// If curVal equals threshLimit, set value in the array,
				// return
				res[index] = thresholdLimits[index];
				return res;
			} else if (score >= sum) {
				// If curVal exceeds that threshold limit, max out threshold
				// value
				res[index] = thresholdLimits[index];
			} else {
				// curVal is between the current positions threshLimit and the
				// previous one.
				// We have to merit only the value we have scored, so basically
				// the next thresholdLimit - curVal, so to the
				// remainder of the previousThreshLimit
				int tmp;
				if (thresholdLimits[index] == score) {
					tmp = (int) (score - (sum - currentThreshLimit));
				} else {
					// This takes the remainder of the score after the earlier steps, matching the
					// worked split above. With limits {10, 20} and score 25 it yields {10, 15}.
					tmp = (int) (score - (sum - currentThreshLimit));
				}
				res[index] = (tmp <= 0) ? 0 : tmp;
				return res;
			}
			index++;
		}

		return res;
	}

	/**
	 * Uses the first trophy entry with a matching id and returns 0 when none matches.
	 */
	private static long getTrophyScore(final long trophyId,
			final PlayerGameGsonModel pg) {
		for (final PlayerTrophyGsonModel pt : pg.getPlayerTrophies()) {
			if (pt.getTrophyId() == trophyId) {
				return pt.getTotalTrophyPoints();
			}
		}
		return 0;
	}
}
