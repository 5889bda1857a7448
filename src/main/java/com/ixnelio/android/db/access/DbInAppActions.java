/*
 * Queries in-app actions, filtered so that only rows whose platforms value matches one of four
 * LIKE patterns built around the character 2 come back. Simple queries read the actions table on
 * its own with SQL_SELECT_DEFAULT. The hotspot queries start from the hotspots_actions link table
 * and left-join hotspots and inappactions, selecting the table-qualified SQL_SELECT_FULL. The
 * per-hotspot query also keeps only actions inside their start/end window and logs the query and
 * row count. Every result is an EasyCursor on the readable database.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.access.GenieQueryBuilder.WhereLink;
import com.ixnelio.android.db.access.interfaces.DataAccessGeneric;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public class DbInAppActions extends BaseDb implements DataAccessGeneric {
	private final String ENTITY_NAME = getPrimaryEntity().getEntityName();
	/**
	 * Prefix used to qualify action columns in SQL_SELECT_FULL, since the hotspot joins bring in a
	 * second table with id and name columns.
	 */
	private final String ENTITY_NAME_DOT = ENTITY_NAME + ".";
	private static final String[] SQL_SELECT_DEFAULT =new String[]{
		alias("id","_id"), 
		"id",
		"name",
		"action",
		"endDate",
		"httpRequestBody",
		"httpRequestMethod",
		"httpRequestRetry",
		"httpRequestUrl",
		"intentEntityKey",
		"intentEntityKind",
		"intentUri",
		"platforms",
		"repeat",
		"startDate"
	};
	/**
	 * An instance field because it reads ENTITY_NAME_DOT; it must stay declared after ENTITY_NAME
	 * and ENTITY_NAME_DOT, because a forward reference to them here will not compile. The hotspot
	 * columns are renamed to hotspotName and hotspotId so they don't clash with the action's name
	 * and id.
	 */
	private final String[] SQL_SELECT_FULL = new String[]{
		alias(ENTITY_NAME_DOT+"id","_id"),
		alias(ENTITY_NAME_DOT+"id","id"),
		alias(ENTITY_NAME_DOT+"name","name"),
		alias(ENTITY_NAME_DOT+"action","action"),
		alias(ENTITY_NAME_DOT+"endDate","endDate"),
		alias(ENTITY_NAME_DOT+"httpRequestBody","httpRequestBody"),
		alias(ENTITY_NAME_DOT+"httpRequestMethod","httpRequestMethod"),
		alias(ENTITY_NAME_DOT+"httpRequestRetry","httpRequestRetry"),
		alias(ENTITY_NAME_DOT+"httpRequestUrl","httpRequestUrl"),
		alias(ENTITY_NAME_DOT+"intentEntityKey","intentEntityKey"),
		alias(ENTITY_NAME_DOT+"intentEntityKind","intentEntityKind"),
		alias(ENTITY_NAME_DOT+"intentUri","intentUri"),
		alias(ENTITY_NAME_DOT+"platforms","platforms"),
		alias(ENTITY_NAME_DOT+"repeat","repeat"),
		alias(ENTITY_NAME_DOT+"startDate","startDate"),
		alias("hotspots.identifier","identifier"),
		alias("hotspots.name","hotspotName"),
		alias("hotspots.id","hotspotId")
	};
	
	/**
	 * Needs exactly four arguments; a row passes if platforms matches any of them, e.g. "1,2"
	 * matches "%2%" and "%,2%".
	 */
	private static final String PLATFORM_FILTER = "((platforms LIKE ?) OR (platforms LIKE ?) OR (platforms LIKE ?) OR (platforms LIKE ?))";
	/**
	 * LIKE makes % and _ inside the identifier act as wildcards, and SQLite's LIKE ignores ASCII
	 * case by default.
	 */
	private static final String HOTSPOT_IDENTIFIER_FILTER = "(hotspots.identifier LIKE ?)";
	
	
	/**
	 * A null start or end date leaves that side of the window open. datetime('now') gives UTC
	 * text, so stored dates must use the same sortable form for the string comparison to work.
	 */
	private static final String STARTDATE_FILTER = "(startDate IS NULL OR startDate < datetime('now'))";
	private static final String ENDDATE_FILTER = "(endDate IS NULL OR endDate > datetime('now'))";
	
	

	public DbInAppActions(Context mContext, GenieConnectDatabase databaseHelper){
		super(mContext, databaseHelper);
	}

	@Override
	public EasyCursor getAll() {
		final String sqlTables = ENTITY_NAME;
		EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		final String ANDROID = "%2%";
		final String ANDROID_COMMA = "%2,%";
		final String COMMA_ANDROID_COMMA = "%,2,%";
		final String COMMA_ANDROID = "%,2%";
		final String[] WHERE_ARGS = new String[]{ANDROID,ANDROID_COMMA,COMMA_ANDROID_COMMA,COMMA_ANDROID};
		builder.setDistinct(true);
		builder.setTables(sqlTables);
		builder.setQueryParams(SQL_SELECT_DEFAULT, PLATFORM_FILTER, WHERE_ARGS, null, null, "id");
		return builder.build().execute(getReadableDatabase());
	}

	@Override
	public EasyCursor getById(long entityId){
		final String sqlTables = ENTITY_NAME;
		EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		final String ANDROID = "%2%";
		final String ANDROID_COMMA = "%2,%";
		final String COMMA_ANDROID_COMMA = "%,2,%";
		final String COMMA_ANDROID = "%,2%";
		// The id must come first to match "id=?", which comes before PLATFORM_FILTER; the four
		// patterns can come in any order because they are OR'ed together.
		String[] WHERE_ARGS = {String.valueOf(entityId),COMMA_ANDROID_COMMA,COMMA_ANDROID,ANDROID_COMMA,ANDROID};
		builder.setDistinct(true);
		builder.setTables(sqlTables);
		builder.setQueryParams(SQL_SELECT_DEFAULT, "id=? AND "+PLATFORM_FILTER, WHERE_ARGS, null, null, "id");
		return builder.build().execute(getReadableDatabase());
	}
	
	/**
	 * Lists each link between a hotspot and an action, limited to matching platforms and to rows
	 * with a non-null identifier, ordered by hotspotId so that all of a hotspot's actions are
	 * adjacent. No date window is applied here.
	 */
	public EasyCursor getAllAplicableActionsAndHotspots(){
		GenieQueryBuilder qb = new GenieQueryBuilder();
		qb.addColumns(SQL_SELECT_FULL);
		qb.addTable("hotspots_actions");
		qb.addLeftJoin("hotspots","(hotspots_actions.hotspots_id = hotspots.id)");
		qb.addLeftJoin("inappactions","(hotspots_actions.actions = inappactions.id)");
		final String ANDROID = "%2%";
		final String ANDROID_COMMA = "%2,%";
		final String COMMA_ANDROID_COMMA = "%,2,%";
		final String COMMA_ANDROID = "%,2%";
		final String[] WHERE_ARGS = new String[]{COMMA_ANDROID_COMMA,COMMA_ANDROID,ANDROID_COMMA,ANDROID};
		qb.addWhere(WhereLink.AND, PLATFORM_FILTER,WHERE_ARGS);
		// Removes rows with a null identifier, such as link rows whose hotspot join found no
		// match.
		qb.addWhere(WhereLink.AND, "identifier IS NOT NULL");
		qb.addOrderBy("hotspotId");
		return qb.build().execute(getReadableDatabase());	
	}
	
	/**
	 * Same join as getAllAplicableActionsAndHotspots, narrowed to one hotspot identifier and to
	 * actions active now. Each addWhere is joined with AND.
	 */
	public EasyCursor getApplicableActionsForHotspot(String hotspotIdentifier){
		GenieQueryBuilder qb = new GenieQueryBuilder();
		qb.addColumns(SQL_SELECT_FULL);
		qb.addTable("hotspots_actions");
		qb.addLeftJoin("hotspots","(hotspots_actions.hotspots_id = hotspots.id)");
		qb.addLeftJoin("inappactions","(hotspots_actions.actions = inappactions.id)");
		final String ANDROID = "%2%";
		final String ANDROID_COMMA = "%2,%";
		final String COMMA_ANDROID_COMMA = "%,2,%";
		final String COMMA_ANDROID = "%,2%";
		final String[] WHERE_ARGS_PLATFORM = new String[]{COMMA_ANDROID_COMMA,COMMA_ANDROID,ANDROID_COMMA,ANDROID};
		qb.addWhere(WhereLink.AND, PLATFORM_FILTER,WHERE_ARGS_PLATFORM);
		qb.addWhere(WhereLink.AND, HOTSPOT_IDENTIFIER_FILTER,hotspotIdentifier);
		qb.addWhere(WhereLink.AND, STARTDATE_FILTER);
		qb.addWhere(WhereLink.AND, ENDDATE_FILTER);
		qb.addOrderBy("id");
		Log.info("^ INAPPACTIONS getApplicableActionsForHotspot : "+qb.toString());
		EasyCursor ec = qb.build().execute(getReadableDatabase());
		// getCount() makes the cursor run the query now, so the logged number is the real row
		// count.
		Log.info("^ INAPPACTIONS getApplicableActionsForHotspot returns: "+ec.getCount());
		return ec;	
	}
	
	@Override
	public EasyCursor getById(String name){
		throw new UnsupportedOperationException("InAppActions do not have String keys!");
	}

	@Override
	public GenieEntity getPrimaryEntity(){
		return GenieEntity.INAPPACTION;
	}
}
