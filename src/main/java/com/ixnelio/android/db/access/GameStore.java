package com.ixnelio.android.db.access;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.MapUtils;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.prefs.NamespacedPreferences;
import com.ixnelio.android.prefs.PreferencesManager;
import com.ixnelio.android.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import uk.co.alt236.easycursor.EasyCursor;

public final class GameStore {
	
	/**
	 * Every game shares this colour; trophies without a reached threshold use black.
	 */
	private static final int DEFAULT_GAME_COLOUR = Color.parseColor("#00DDFF");
	private static final int DEFAULT_TROPHY_COLOUR = Color.BLACK;
	
	/**
	 * Guards lazy loading: every getter calls reloadAsNeeded, so the first read loads the data
	 * from the database.
	 */
	private final AtomicBoolean mIsInitialised = new AtomicBoolean(false);
	private final AtomicLong mTotalScore = new AtomicLong(0);
	private final AtomicLong mNamespace = new AtomicLong();
	
	private final Context mContext;
	private final GenieConnectDatabase mDb;
	
	// These maps are synchronized as they may be read from many threads
	private final Map<Long /* trophy id */, List<Pair<Long /* trophy threshold value */, String /* trophy threshold colour */>>> mTrophyTresholds;
	private final Map<Long, Long> mPlayerGamePointsMap;
	private final Map<Long, Long> mPlayerTrophyPointsMap;
	private final Map<Long, Long> mGameMaxPointsMap;
	private final Map<Long, Boolean> mGameFeaturedMap;
	private final Map<Long, Integer> mGamesScoreStyleMap;
	private final Map<Long, Boolean> mGameVisibilityMap;
	private final Map<Long /* game id */, Set<Long> /* trophy ids */> mGameTrophies;
	private final Map<Long, Long> mTrophyMaxThreshold;
	
	public GameStore(Context context, GenieConnectDatabase db) {
		mDb = db;
		mContext = context;
		
		mTrophyTresholds = Collections.synchronizedMap(new HashMap<Long, List<Pair<Long, String>>>());
		mPlayerGamePointsMap = Collections.synchronizedMap(new HashMap<Long, Long>());
		mPlayerTrophyPointsMap = Collections.synchronizedMap(new HashMap<Long, Long>());
		mGameMaxPointsMap = Collections.synchronizedMap(new HashMap<Long, Long>());
		mGameFeaturedMap = Collections.synchronizedMap(new HashMap<Long, Boolean>());
		mGamesScoreStyleMap = Collections.synchronizedMap(new HashMap<Long, Integer>());
		mGameVisibilityMap = Collections.synchronizedMap(new HashMap<Long, Boolean>());
		mGameTrophies = Collections.synchronizedMap(new HashMap<Long, Set<Long>>());
		mTrophyMaxThreshold = Collections.synchronizedMap(new HashMap<Long, Long>());
	}
	
	/**
	 * Games always use the default game colour, regardless of the points.
	 */
	public int getColourForGame(final long gameId, final long gamePoints) {
		reloadAsNeeded();
		return DEFAULT_GAME_COLOUR;
	}
	
	public int getColourForTrophy(final long trophyId, final long trophyPoints) {
		reloadAsNeeded();
		String result = null;
		
		// The thresholds are ordered from highest to lowest value. Take the
		// colour of the first threshold that the points reach.
		final List<Pair<Long, String>> thresholdlist = mTrophyTresholds.get(trophyId);
		// No thresholds, or points below every threshold, leave result null, so the default trophy
		// colour is used.
		if (thresholdlist == null || thresholdlist.size() < 1) {
			result = null; // This will reset the colour to the default
		} else {
			for (Pair<Long, String> t : thresholdlist) {
				// Works because thresholds are stored highest first. For thresholds 100, 50, 10
				// and 60 points, 100 fails and 50 matches.
				if (trophyPoints >= t.first) {
					result = t.second;
					break;
				}
			}
		}
		
		return sanitiseColor(result, DEFAULT_TROPHY_COLOUR);
	}
	
	public int getMaxGamePoints(final long gameId) {
		reloadAsNeeded();
		return sanitiseLong(mGameMaxPointsMap.get(gameId));
	}
	
	/**
	 * Get the highest threshold value for a trophy. I.e. The max amount of points for a trophy.
	 * 
	 * @param trophyId
	 * @return The highest threshold value for a trophy.
	 */
	public long getMaxTrophyThresholdValue(final long trophyId) {
		reloadAsNeeded();
		// A trophy with no thresholds, or one never loaded, reports 0.
		Long maxThreshold = MapUtils.getWithFallback(mTrophyMaxThreshold, trophyId, 0L);
		return sanitiseLong(maxThreshold);
	}
	
	public int getMyScoreForGame(final long gameId) {
		reloadAsNeeded();
		return sanitiseLong(mPlayerGamePointsMap.get(gameId));
	}
	
	public int getMyScoreForTrophy(final long trophyId) {
		reloadAsNeeded();
		return sanitiseLong(mPlayerTrophyPointsMap.get(trophyId));
	}
	
	public int getTotalScore() {
		reloadAsNeeded();
		return sanitiseLong(mTotalScore.get());
	}
	
	public boolean isGameFeatured(long id) {
		reloadAsNeeded();
		// Unknown ids count as not featured rather than failing on unboxing.
		return mGameFeaturedMap.containsKey(id) ? mGameFeaturedMap.get(id).booleanValue() : false;
	}
	
	public boolean isGameVisible(long id) {
		reloadAsNeeded();
		return mGameVisibilityMap.containsKey(id) ? mGameVisibilityMap.get(id).booleanValue() : false;
	}
	
	public boolean isTrophyOfGame(long trophyID, long gameID) {
		reloadAsNeeded();
		final Set<Long> trophies = mGameTrophies.get(gameID);
		if (trophies == null || trophies.size() == 0) {
			return false;
		} else {
			return trophies.contains(trophyID);
		}
	}
	
	/**
	 * Rebuilds every map from the database. Synchronized so two reloads cannot interleave their
	 * clear-and-fill steps.
	 */
	public synchronized void reload() {
		Log.debug("^ GAMESTORE: Reload!");
		
		final AppConfig cfg = DataStoreSingleton.getInstance(mContext).getConfig(mContext, false);
		mNamespace.set(cfg.getNamespace());
		
		// 1. Load player game and trophy points
		{
			// Threshold lists are cleared before step 2 appends to them; without this a reload
			// would duplicate every threshold.
			mTrophyTresholds.clear();
			mPlayerGamePointsMap.clear();
			mPlayerTrophyPointsMap.clear();
			final EasyCursor playergames = mDb.getGames().getPlayerGamesAndTrophies();
			while (!playergames.isAfterLast()) {
				mPlayerGamePointsMap.put(playergames.getLong("game"), playergames.getLong("totalGamePoints"));
				mPlayerTrophyPointsMap.put(playergames.getLong("trophy"), playergames.getLong("totalTrophyPoints"));
				playergames.moveToNext();
			}
			DbHelper.close(playergames);
		}
		
		// 2. Load Trophies and their thresholds
		{
			final EasyCursor trophies = mDb.getTrophies().getTrophiesAndThresholds();
			while (!trophies.isAfterLast()) {
				final long trId = trophies.getLong("id");
				final String thColour = trophies.getString("colour");
				final long thVal = trophies.getLong("thresholdValue");
				final long gmId = trophies.getLong("game");
				if (!mTrophyTresholds.containsKey(trId)) {
					mTrophyTresholds.put(trId, new ArrayList<Pair<Long, String>>());
				}
				final List<Pair<Long, String>> slot = mTrophyTresholds.get(trId);
				slot.add(new Pair<Long, String>(thVal, thColour));
				
				// We also maintain a list of all trophies per game for when we calculate the max score
				MapUtils.addToMap(mGameTrophies, gmId, trId);
				
				trophies.moveToNext();
			}
			
			// TODO: This is being called for every trophy. Revisit.
			// We could simply do the max inside the loop above, if the list is
			// ordered by trophy id
			trophies.moveToFirst();
			while (!trophies.isAfterLast()) {
				final long trId = trophies.getLong("id");
				final List<Pair<Long, String>> thresholds = mTrophyTresholds.get(trId);
				long max = 0;
				// Negative thresholds never raise the maximum, so it is at least 0. Trophies with
				// no thresholds have a single null-valued entry; its exact value depends on how
				// getLong reads null.
				if (thresholds == null || thresholds.size() < 1) {
					max = 0;
				} else {
					for (Pair<Long, String> t : thresholds) { // find the largest threshold
						if (t.first > max) {
							max = t.first;
						}
					}
				}
				mTrophyMaxThreshold.put(trId, max);
				trophies.moveToNext();
			}
			
			DbHelper.close(trophies);
		}
		
		// 3. Games
		{
			final EasyCursor games = mDb.getGames().getAll();
			while (!games.isAfterLast()) {
				mGameFeaturedMap.put(games.getLong("id"), games.getBoolean("featured"));
				mGamesScoreStyleMap.put(games.getLong("id"), games.optInt("scoreDisplayStyle"));
				mGameVisibilityMap.put(games.getLong("id"), games.getBoolean("isVisible"));
				games.moveToNext();
			}
			DbHelper.close(games);
		}
		
		// 4. Maximum possible score for games
		{
			// Sums the maximum threshold of each trophy per game. For trophies with maximums 100
			// and 50, the game maximum is 150.
			mGameMaxPointsMap.clear();
			for (Long gameId : mGameTrophies.keySet()) {
				final Set<Long> trophies = mGameTrophies.get(gameId);
				for (Long trophyId : trophies) {
					final Long maxTrophyScore = MapUtils.getWithFallback(mTrophyMaxThreshold, trophyId, 0L);
					final Long currentMaxGameScore = MapUtils.getWithFallback(mGameMaxPointsMap, gameId, 0L);
					mGameMaxPointsMap.put(gameId, currentMaxGameScore + maxTrophyScore);
				}
			}
		}
		
		// 5. Total player score
		final NamespacedPreferences prefs = PreferencesManager.getNamespacedPreferences(mContext, mNamespace.get());
		// The total comes from namespaced preferences, not the database, so it follows the
		// namespace read at the start of reload.
		mTotalScore.set(prefs.getVisitorGameScore());
		
		// Set only after every step completes, so if reload throws, the next read retries it.
		mIsInitialised.set(true);
	}
	
	private void reloadAsNeeded() {
		// Locks on the flag object, then on the store in reload. Both locks are always taken in
		// that order on this path.
		synchronized (mIsInitialised) {
			if (!mIsInitialised.get()) {
				reload();
			}
		}
	}
	
	public static final void printMap(Map<?, ?> map, String name) {
		final Iterator<?> i = map.keySet().iterator();
		Object key;
		Object value;
		Log.debug("^ MAPDUMP: Dumping : " + name);
		while (i.hasNext()) {
			key = i.next();
			value = map.get(key);
			Log.debug("^ MAPDUMP: Name: " + name +
					", key: " + key +
					", value: " + value);
		}
	}
	
	private static final int sanitiseColor(final String input, final int fallback) {
		// An empty or null colour falls back to the default. A non-empty string that is not a
		// valid colour makes Color.parseColor throw IllegalArgumentException.
		return StringUtils.has(input) ? Color.parseColor(input) : fallback;
	}
	
	/**
	 * Sanitise a long value, to ensure it is of the 'correct' size e.g. not negative. If it is a
	 * null value or negative, return zero; if it is larger than Integer.MAX_VALUE, return
	 * Integer.MAX_VALUE; otherwise return the number.
	 * 
	 * @param input
	 *            Number you want to sanitise
	 * @return Zero, Integer.MAX_VALUE or the original number.
	 */
	public static final int sanitiseLong(final Long input) {
		// Narrows to int for callers. For example, null gives 0, -5 gives 0, and 3,000,000,000
		// gives 2,147,483,647.
		if (input == null || input < 0) {
			return 0;
		} else if (input > Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		} else {
			return input.intValue();
		}
	}
	
}
