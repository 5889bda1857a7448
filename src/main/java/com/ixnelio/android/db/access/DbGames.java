/*
 * Reads visible games from the games table, and player games with their trophies from the player
 * tables, each as an EasyCursor over the readable database.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.ixnelio.android.db.access.interfaces.DataAccessGeneric;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlQueryModel;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public final class DbGames extends BaseDb implements DataAccessGeneric{

	/**
	 * id is selected twice so the cursor has both the _id column cursor adapters expect and a
	 * plain id.
	 */
	private static final String[] GAME_SELECT = new String[] {
		"id _id", "id", "name", "isVisible", "sponsorCampaign", "primaryInfoPage", "featured", "thumbUrl"
	};
	
	public DbGames(Context context, GenieConnectDatabase db){
		super(context, db);
	}
	
	@Override
	public EasyCursor getAll() {
		// Only rows with isVisible equal to "1" are returned.
		final String select = "isVisible=?";
		final String[] selectArgs = new String[] {
			"1"
		};
		// Featured games come first, then games are sorted by name using the shared string
		// collation.
		final String orderBy = "featured DESC, name" + getStringCollation();
		
		EasyCompatSqlModelBuilder esmb = new EasyCompatSqlModelBuilder();
		esmb.setDistinct(true);
		esmb.setTables("games");
		esmb.setQueryParams(GAME_SELECT, select, selectArgs, null, null, orderBy);
		EasySqlQueryModel model = esmb.build();
		
		return model.execute(getReadableDatabase());
	}

	@Override
	public EasyCursor getById(final long id) {
		final String groupBy = null;
		final String orderBy = "featured DESC, name" +
				getStringCollation();
		final String having = null;
		// The visibility test also applies here, so a hidden game yields an empty cursor rather
		// than its row.
		final String sqlSelect = "isVisible=? AND id=?";
		final String[] sqlSelectParams = new String[] {
				"1", String.valueOf(id)
		};
		EasyCompatSqlModelBuilder esmb = new EasyCompatSqlModelBuilder();
		esmb.setDistinct(true);
		esmb.setTables("games");
		esmb.setQueryParams(GAME_SELECT, sqlSelect, sqlSelectParams, groupBy, having, orderBy);
		EasySqlQueryModel model = esmb.build();
		
		return model.execute(getReadableDatabase());

	}

	@Override
	public EasyCursor getById(final String id) {
		// Games are keyed only by long ids, so the String lookup always throws.
		throw new UnsupportedOperationException("Games do not have String keys!");
	}
	
	@Override
	public GenieEntity getPrimaryEntity() {
		return GenieEntity.GAME;
	}

	public EasyCursor getPlayerGamesAndTrophies() {
		
		// The left join gives one row per trophy; a player game with no trophies still appears
		// once, with NULL trophy columns.
		final String[] sqlSelect=new String[]{"game","totalGamePoints","playerTrophies_trophy AS trophy","playerTrophies_totalTrophyPoints AS totalTrophyPoints"};
		final String sqlTables = "playergames LEFT JOIN playergames_playerTrophies pt on (playergames.id = pt.playergames_id)";

		EasyCompatSqlModelBuilder esmb = new EasyCompatSqlModelBuilder();
		esmb.setDistinct(true);
		esmb.setTables(sqlTables);
		esmb.setQueryParams(sqlSelect, null,null, null, null, "game, trophy, totalTrophyPoints");
		EasySqlQueryModel model = esmb.build();
		
		return model.execute(getReadableDatabase());
	}
	
	
}
