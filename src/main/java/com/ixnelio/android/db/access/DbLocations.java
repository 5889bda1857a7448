/*
 * Queries map locations, either checking whether each one has vector geometry and a linked
 * exhibitor, or loading full map rows. Check queries left-join locations to exhibitors_locations
 * by name and filter on null or non-null mapPosition_vectors and exhibitors_id. Map queries join
 * locations through exhibitors, sessions and subsessions to favourite and agenda tables and return
 * geometry plus computed flags. Each method builds its own EasyCompatSqlModelBuilder and returns
 * an EasyCursor on the readable database.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public final class DbLocations extends BaseDb {

	public DbLocations(Context mContext, GenieConnectDatabase databaseHelper) {
		super(mContext, databaseHelper);
	}

	public EasyCursor getInvalidLocations() {
		EasyCursor ec;
		EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		final String [] SQL_SELECT =new String[]{
				"name"
		};
		builder.setDistinct(true);
		builder.setTables("locations");
		// Returns only the names of locations with no vector data.
		builder.setQueryParams(SQL_SELECT, "mapPosition_vectors IS NULL", null, null, null, null);
		ec = builder.build().execute(getReadableDatabase());
		return ec;
	}
	
	public EasyCursor getInvalidLocationsWithExhibitorsAttached() {
		EasyCursor ec;
		EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		final String[] SQL_SELECT = new String[] {
				"name", "mapPosition_vectors", "exhibitors_id AS _id"
		};
		builder.setDistinct(true);
		// A location linked to several exhibitors gives one row for each; one with no link gives a
		// single row whose _id is null.
		builder.setTables("locations LEFT OUTER JOIN exhibitors_locations ON (locations.name = exhibitors_locations.locations)");
		builder.setQueryParams(SQL_SELECT, "mapPosition_vectors IS NULL", null, null,null,null);
		ec = builder.build().execute(getReadableDatabase());
		return ec;
	}

	public EasyCursor getValidBoothsWithNoExhibitor() {
		EasyCursor ec;
		EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		final String[] SQL_SELECT = new String[] {
				"name", "mapPosition_vectors", "exhibitors_id AS _id"
		};
		builder.setDistinct(true);
		builder.setTables("locations LEFT OUTER JOIN exhibitors_locations ON (locations.name = exhibitors_locations.locations)");
		// Keeps locations of mapPosition_type 0 that have vectors and no exhibitor link. Because
		// exhibitors_id must be null, _id is null in every row returned.
		builder.setQueryParams(SQL_SELECT, "mapPosition_type IS 0 AND mapPosition_vectors IS NOT NULL AND exhibitors_id IS NULL", null, null,null,null);
		ec = builder.build().execute(getReadableDatabase());
		return ec;
	}

	public EasyCursor getValidLocationsWithNoExhibitor() {
		EasyCursor ec;
		EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		final String[] SQL_SELECT = new String[] {
				"name", "mapPosition_vectors", "exhibitors_id AS _id"
		};
		builder.setDistinct(true);
		builder.setTables("locations LEFT OUTER JOIN exhibitors_locations ON (locations.name = exhibitors_locations.locations)");
		// Same as getValidBoothsWithNoExhibitor but for any mapPosition_type.
		builder.setQueryParams(SQL_SELECT, "mapPosition_vectors IS NOT NULL AND exhibitors_id IS NULL", null, null,null,null);
		ec = builder.build().execute(getReadableDatabase());
		return ec;
	}

	/**
	 * _id is the exhibitor id, so it is null for locations with no exhibitor. Each is... column
	 * gives 1 or 0 depending on whether its left join found a favourite or an agenda row.
	 */
	private  static final String[] SELECT_LOCATIONS =new String[]{
		"a.id AS _id", "mapPosition_colour", "mapPosition_vectors", "mapPosition_label"
		, "mapPosition_map", "mapPosition_zIndex", "mapPosition_version"
		, "mapPosition_labelColour", "mapPosition_type", "mapPosition_vectorsFormat"
		, "mapPosition_rotation", "mapPosition_textBoundingBox", "c.name AS name"
		, "f.exhibitor IS NOT NULL isFavourite"
		, "FS.session IS NOT NULL isFavouriteSession"
		, "FSS.subsession IS NOT NULL isFavouriteSubSession"
		, "ai.relatedSession IS NOT NULL isSessionScheduled"
		, "aii.relatedSession IS NOT NULL isSubSessionScheduled"
	};
	
	public EasyCursor getLocationsForMap(long mapId) {
			String sqlWhere;

			EasyCursor ec;

			// -1 means every location placed on any map; any other value keeps one map. The long
			// is concatenated into the SQL, so it can only add digits and a sign.
			if (mapId == -1L) {
				sqlWhere = "mapPosition_vectors not null AND mapPosition_map not null";
			}else{
				sqlWhere = "mapPosition_vectors not null AND mapPosition_map=" + mapId;
			}
			EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
			builder.setDistinct(true);
			// Each extra link (exhibitor, session, subsession, agenda item) can multiply a
			// location's rows. DISTINCT merges only rows that are fully identical, so one location
			// can still come back several times.
			builder.setTables("locations c LEFT OUTER JOIN exhibitors_locations b ON (b.locations = c.name) LEFT OUTER JOIN exhibitors a ON (a.id = b.exhibitors_id) LEFT OUTER JOIN favouriteexhibitors f ON (a.id = f.exhibitor) LEFT OUTER JOIN sessions_locations sl ON (sl.locations = c.name) LEFT OUTER JOIN favouriteSession FS ON (sl.sessions_id = FS.session) LEFT OUTER JOIN subsessions_locations ssl ON (ssl.locations = c.name) LEFT OUTER JOIN favouriteSubSession FSS ON (ssl.subsessions_id = FSS.subsession) LEFT OUTER JOIN agendaitems ai ON (sl.sessions_id = ai.relatedSession) LEFT OUTER JOIN agendaitems aii ON (ssl.subsessions_id = aii.relatedSession)");
			builder.setQueryParams(SELECT_LOCATIONS, sqlWhere, null, null, null, null);
			ec = builder.build().execute(getReadableDatabase());
		return ec;
	}

	public EasyCursor getLocation(final String location) {
		String sqlWhere;

		EasyCursor ec;
		sqlWhere = "mapPosition_vectors not null AND c.name=?";
		// String.valueOf on a null String gives "null", so a null location is bound as that text
		// and not as SQL NULL.
		final String[] sqlWhereArgs = {String.valueOf(location)};
		EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setDistinct(true);
		// Same joins as getLocationsForMap, filtered by location name and not by map.
		builder.setTables("locations c LEFT OUTER JOIN exhibitors_locations b ON (b.locations = c.name) LEFT OUTER JOIN exhibitors a ON (a.id = b.exhibitors_id) LEFT OUTER JOIN favouriteexhibitors f ON (a.id = f.exhibitor) LEFT OUTER JOIN sessions_locations sl ON (sl.locations = c.name) LEFT OUTER JOIN favouriteSession FS ON (sl.sessions_id = FS.session) LEFT OUTER JOIN subsessions_locations ssl ON (ssl.locations = c.name) LEFT OUTER JOIN favouriteSubSession FSS ON (ssl.subsessions_id = FSS.subsession) LEFT OUTER JOIN agendaitems ai ON (sl.sessions_id = ai.relatedSession) LEFT OUTER JOIN agendaitems aii ON (ssl.subsessions_id = aii.relatedSession)");
		builder.setQueryParams(SELECT_LOCATIONS, sqlWhere, sqlWhereArgs, null, null, null);
		ec = builder.build().execute(getReadableDatabase());
		return ec;
	}

	@Override
	public GenieEntity getPrimaryEntity(){
		return GenieEntity.LOCATION;
	}
}
