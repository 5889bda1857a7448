/*
 * Builds read-only cursor queries over the trophies table and its trophies_thresholds child rows.
 * Each method fills an EasyCompatSqlModelBuilder with a column list, a selection using ?
 * placeholders and a sort order, marks it DISTINCT, and runs it on the readable database.
 * GameStore.reload walks getTrophiesAndThresholds to cache the thresholds of each trophy and the
 * trophies of each game, while the other queries serve one trophy or one game.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

/**
 * Data workers for the trophies table.
 * 
 */
public final class DbTrophies extends BaseDb {

    /**
     * The threshold columns are renamed to colour, name and thresholdValue so callers read short
     * keys, and trophies_id ties each row to its trophy.
     */
    private static final String[] THRESHOLD_SELECT = new String[]{
        "seqNo",
        "icon",
        "trophies_id",
        "thresholds_colour AS colour",
        "thresholds_name AS name",
        "thresholds_thresholdValue AS thresholdValue",
    };
    
    /**
     * id is selected twice, once aliased as _id, because Android cursor adapters need a column of
     * that name while code can still read id.
     */
    private static final String[] TROPHY_SELECT = new String[]{
        "id AS _id",
        "id",
        "name",
        "isVisible",
        "primaryInfoPage",
        "sponsorCampaign",
        "icon",
    };
    
	public DbTrophies(final Context parent, GenieConnectDatabase db) {
		super(parent, db);
	}

	@Override
	public GenieEntity getPrimaryEntity() {
		return GenieEntity.TROPHY;
	}

	/**
	 *  Find the threshold values and colours per trophy.
	 * @param id - Trophy id
	 */
	public EasyCursor getThresholdsForTrophy(long id) {
		final String whereClause = "trophies_id=?";
		
		String [] whereArgs = new String[]{ String.valueOf(id) };

        // Rows are ordered by seqNo, with ties broken by threshold value and then name; the
        // collation suffix is appended to the last term only.
        final String sortOrder = "seqNo, " +
        						 "thresholds_thresholdValue, " +
        						 "thresholds_name" +
        						 getStringCollation();
        
        final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setDistinct(true);
        // Because the query starts from the thresholds table, a trophy with no thresholds yields
        // no rows here.
        builder.setTables("trophies_thresholds tt LEFT OUTER JOIN trophies t ON (tt.trophies_id = t.id)");
        builder.setQueryParams(THRESHOLD_SELECT, whereClause, whereArgs, null, null, sortOrder);
        
        return builder.build().execute(getReadableDatabase());
	}

    public EasyCursor getTrophiesAndThresholds() {
        final String [] SQL_SELECT = new String[]{
        		"id",
        		"icon",
        		"game", 
        		"thresholds_colour AS colour",
        		"thresholds_thresholdValue AS thresholdValue"
        };

		// Order by SQL for the trophies and their thresholds
		final String sortOrder = "id, thresholdValue DESC";

		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setDistinct(true);
        // The left join keeps a trophy with no thresholds as one row whose colour and
        // thresholdValue are null. GameStore.getColourForTrophy relies on the descending
        // thresholdValue order within each id when it takes the first threshold the points reach.
        builder.setTables("trophies LEFT JOIN trophies_thresholds tt on (trophies.id = tt.trophies_id)");
        builder.setQueryParams(SQL_SELECT, null, null, null, null, sortOrder);
        return builder.build().execute(getReadableDatabase());
    }


	public EasyCursor getTrophiesForGame(long game) {
		// Only rows with isVisible equal to 1 match, so hidden trophies of the game are left out.
		final String whereClause = "isVisible=? AND game=?";
		final String [] whereArgs = new String[]{
				"1", // is visible
		        String.valueOf(game),
		};
		
		final String sortOrder = "name" + getStringCollation();
		
		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setDistinct(true);
        builder.setTables("trophies");
        builder.setQueryParams(TROPHY_SELECT, whereClause, whereArgs, null, null, sortOrder);
		
		return builder.build().execute(getReadableDatabase());
	}

	
	public EasyCursor getTrophy(long id) {
		// The same visibility filter applies here, so an existing but hidden trophy id gives an
		// empty cursor.
		final String whereClause = "isVisible=? AND id=?";
		final String [] whereArgs = new String[]{
				"1", // is visible
				String.valueOf(id),
		};
		final String sortOrder = "name" + getStringCollation();
		
		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setDistinct(true);
        builder.setTables("trophies");
        builder.setQueryParams(TROPHY_SELECT, whereClause, whereArgs, null, null, sortOrder);
		
		return builder.build().execute(getReadableDatabase());
	}

}
