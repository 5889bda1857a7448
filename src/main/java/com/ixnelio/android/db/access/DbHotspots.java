/*
 * Read-only lookups over the hotspots table, each returning an EasyCursor run on the readable
 * database from BaseDb. Every query is built the same way: a distinct EasyCompatSqlModelBuilder
 * over the table named by getPrimaryEntity(), a column list, an optional bound filter and an
 * order-by. Rows are either full hotspot rows keyed by numeric id or bare identifiers; lookup by a
 * String key is not supported.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.ixnelio.android.db.access.interfaces.DataAccessGeneric;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public class DbHotspots extends BaseDb implements DataAccessGeneric{
	/**
	 * Set during construction from getPrimaryEntity(), which returns a constant, so every query
	 * targets the same table.
	 */
	private final String ENTITY_NAME = getPrimaryEntity().getEntityName();
	/**
	 * Copies id into _id because Android cursor adapters need a column named _id.
	 */
	private static final String[] SQL_SELECT_DEFAULT =new String[]{
		"id AS _id",
	      "id",
	      "name",
	      "identifier"
	};
	/**
	 * Identifier fills both _id and identifier, so with DISTINCT each identifier comes back once,
	 * whatever number of rows share it.
	 */
	private static final String[] SQL_SELECT_IDENTIFIERS =new String[]{
		"identifier AS _id",
	      "identifier"
	};

	public DbHotspots(Context mContext, GenieConnectDatabase databaseHelper){
		super(mContext, databaseHelper);
	}

	@Override
	public EasyCursor getAll() {
		final String sqlTables = ENTITY_NAME;
		EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setDistinct(true);
		builder.setTables(sqlTables);
		builder.setQueryParams(SQL_SELECT_DEFAULT, null, null, null, null, "id");
		return builder.build().execute(getReadableDatabase());
	}

	@Override
	public EasyCursor getById(long entityId){
		final String sqlTables = ENTITY_NAME;
		EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		// The id is bound as text to the single ? in "id=?" and is never concatenated into the
		// SQL.
		String[] sqlWhereArgs = {String.valueOf(entityId)};
		builder.setDistinct(true);
		builder.setTables(sqlTables);
		builder.setQueryParams(SQL_SELECT_DEFAULT, "id=?", sqlWhereArgs, null, null, "id");
		return builder.build().execute(getReadableDatabase());
	}
	/**
	 * Unlike getById, this filters and orders on the identifier column, with the string bound
	 * as-is to "identifier=?".
	 */
	public EasyCursor getByHotspotIdentifier(final String identifier){
		final String sqlTables = ENTITY_NAME;
		EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		String[] sqlWhereArgs = {identifier};
		builder.setDistinct(true);
		builder.setTables(sqlTables);
		builder.setQueryParams(SQL_SELECT_DEFAULT, "identifier=?", sqlWhereArgs, null, null, "identifier");
		return builder.build().execute(getReadableDatabase());
	}
	/**
	 * Returns only identifier columns, sorted by identifier, for callers that need the key set and
	 * not the full rows.
	 */
	public EasyCursor getAllHotspotIdentifiers(){
		final String sqlTables = ENTITY_NAME;
		EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setDistinct(true);
		builder.setTables(sqlTables);
		builder.setQueryParams(SQL_SELECT_IDENTIFIERS, null, null, null, null, "identifier");
		return builder.build().execute(getReadableDatabase());
	}
	/**
	 * Always throws; the numeric getById is the only keyed lookup.
	 */
	@Override
	public EasyCursor getById(String name){
		throw new UnsupportedOperationException("Hotspots do not have String keys!");
	}

	@Override
	public GenieEntity getPrimaryEntity(){
		return GenieEntity.HOTSPOTS;
	}
}
