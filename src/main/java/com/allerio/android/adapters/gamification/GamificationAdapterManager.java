/*
 * Static factory methods that build the list adapters for gamification screens from an AppConfig
 * and the data to show. Cursor-backed game, player and trophy lists each get their own row layout,
 * column-to-view mapping and list modifier from the gamification features. List-backed comparison,
 * leaderboard and trophy-threshold adapters are given the data list, the namespace and, where
 * needed, a comparison type. The type string decides which row layout is passed in.
 */
package com.allerio.android.adapters.gamification;

import android.content.Context;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.ArrayAdapter;

import com.allerio.android.R;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.loaders.gamification.PlayerComparisonRow;
import com.ixnelio.android.net.container.gson.entities.PlayerGameGsonModel;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.net.container.gson.objects.TrophyThresholdGsonModel;

import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

public class GamificationAdapterManager {

	public static SimpleCursorAdapter getGameListAdapter(Context context, AppConfig appConfig, EasyCursor cursor) {
		// Columns and view ids pair by index: "name" goes to R.id.name and "thumbUrl" to
		// R.id.photo. The base adapter routes R.id.photo through setViewImage to load the
		// thumbnail.
		final String[] from = { "name", "thumbUrl" };
		final int[] to = { R.id.name, R.id.photo };
		
		return new GameAdapter(context, R.layout.list_item_entity_game, cursor,
				from, 
				to, 
				"name",
				appConfig.getFeatureConfig().getGamificationFeatures().getGameFeatures(),
				appConfig.getNamespace());
	}
	
	public static SimpleCursorAdapter getPlayerListAdapter(Context context, AppConfig appConfig, EasyCursor cursor) {
		String[] players = new String[] {"name"};
		int[] playerTo = new int[] { R.id.name };

		// Players are bound by name only, and the list uses the player list modifier rather than
		// the game one.
		return new PlayerAdapter(context, R.layout.list_item_entity_player, cursor,
				players, playerTo, "name",
				appConfig.getFeatureConfig().getGamificationFeatures().getPlayerFeatures(),
				appConfig.getNamespace());
	}
	
	public static SimpleCursorAdapter getTrophyListAdapter(Context context, AppConfig appConfig, EasyCursor cursor) {
		final String[] from = { "name" };
		final int[] to = { R.id.name };
		
		return new TrophyAdapter(context, R.layout.list_item_entity_trophy, cursor,
				from, 
				to, 
				"name",
				appConfig.getFeatureConfig().getGamificationFeatures().getTrophyFeatures(),
				appConfig.getNamespace());
	}
	
	public static ArrayAdapter<PlayerComparisonRow> getPlayerComparisonAdapter(final Context context,
			final AppConfig appConfig,
			final List<PlayerComparisonRow> data,
			final String playerComparisonType) {
		
		final int rowLayout;
	
		// Comparisons are written constant-first, so a null type falls through to the last branch
		// instead of throwing.
		if ("trophies".equals(playerComparisonType)) {
			// Each branch yields list_item_trophy_compare, so the row layout does not vary with
			// the type. The type string is still handed to the adapter.
			rowLayout =  R.layout.list_item_trophy_compare;
		} else if ("games".equals(playerComparisonType)) {
			rowLayout =  R.layout.list_item_trophy_compare;
		} else {
			rowLayout =  R.layout.list_item_trophy_compare;
		}
		
		return new PlayerComparisonAdapter(context, data, 
				appConfig.getNamespace(), 
				rowLayout,
				playerComparisonType);
	}
	
	public static ArrayAdapter<PlayerGameGsonModel> getLeaderboardScopedAdapter(final Context context,
			final AppConfig appConfig,
			final List<PlayerGameGsonModel> data,
			final String playerComparisonType,
			final long classId) {
		// The layout stays 0 when the type is neither "trophies" nor "games", and that 0 reaches
		// LeaderboardScopedAdapter unchanged.
		int rowLayout = 0;
		
		if ("trophies".equals(playerComparisonType)) {
			rowLayout =  R.layout.list_item_leaderboard_trophy;
		} else if ("games".equals(playerComparisonType)) {
			rowLayout =  R.layout.list_item_leaderboard_game;
		}
		
		return new LeaderboardScopedAdapter(context, data,
				appConfig.getFeatureConfig().getGamificationFeatures().getPlayerFeatures(),
				rowLayout, 
				appConfig.getNamespace(),
				playerComparisonType,
				classId);
	}
	
	public static ArrayAdapter<VisitorGsonModel> getLeaderboardGlobalAdapter(final Context context,
			final AppConfig appConfig,
			final List<VisitorGsonModel> data,
			final String type,
			final long entityId) {
		
		// Unlike the scoped adapter, this one receives the whole AppConfig and uses its own fixed
		// row layout, so no layout is chosen here.
		return new LeaderboardGlobalAdapter(context, data,
				appConfig,
				appConfig.getFeatureConfig().getGamificationFeatures().getPlayerFeatures(),
				appConfig.getNamespace(), 
				type,
				entityId);
	}
	
	public static ArrayAdapter<TrophyThresholdGsonModel> getTrophyThresholdAdapter(final Context context,
			final AppConfig appConfig,
			final List<TrophyThresholdGsonModel> data) {
		
		return new TrophyThresholdAdapter(context, data, appConfig);
	}
}
