/*
 * Stores scanned QR codes in the QrCodeCustom table and lists them for one namespace. The
 * saveQRCode overloads insert a row only when no matching one exists, and deleteMyQRCode removes a
 * row by id. getMyQRCodes builds one subquery per entity table, each left-joining the codes to
 * that table so linked codes pick up the entity's columns, and unions them newest first.
 */
package com.ixnelio.android.db.access;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.SetUtils;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlQueryModel;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public final class DbQrCodes extends BaseMultiEntity {

	public DbQrCodes(Context context, GenieConnectDatabase db) {
		super(context, db);
	}

	@Override
	public GenieEntity getPrimaryEntity() {
		return GenieEntity.QRCODE_CUSTOM;
	}

	/**
	 * Holds exactly the select strings, so buildUnionSubQuery keeps every column instead of
	 * substituting NULL.
	 */
	private Set<String> calcColumnsPresentInTable(String entityType) {
		return new HashSet<String>(Arrays.asList(calcSelectStatement(entityType)));
	}

	/**
	 * Eight fixed columns from the code row plus three entity-dependent ones, so each subquery in
	 * the union has eleven columns.
	 */
	private String[] calcSelectStatement(String entityType) {
		List<String> result = new ArrayList<String>();
		result.add("q.id _id");
		result.add("q.id id");
		result.add("q.entity entity");
		result.add("q.entityId entityId");
		result.add("q.code code");
		result.add("q.time time");
		result.add("q.type type");
		result.add("q.displayname displayname");
		result.add(calcNameColumn(entityType));
		result.add(calcImageColumn(entityType));
		result.add(calcFullDescColumn(entityType));
		return result.toArray(new String[result.size()]);
	}
	
	private static String calcTablesStatement(Context c, String entityType) {
		return "QrCodeCustom q LEFT OUTER JOIN " + entityType + " ON q.entityId=" + entityType + ".id";
	}

	/**
	 * Keeps codes linked to this entity type whose row exists, plus codes with no entity, which
	 * therefore match in every subquery. For exhibitors and namespace 3 it gives
	 * ((q.entity='exhibitors' AND q.entityId=exhibitors.id)  OR (q.entity IS NULL)) AND
	 * q._namespace=3.
	 */
	protected static String calcWhereStatement(String entityType, long namespace) {
		return "((q.entity='" + entityType + "'" +
			  " AND q.entityId=" + entityType + ".id) " +
			  " OR (q.entity IS NULL))" +
			  " AND q._namespace=" + namespace;
	}

	/**
	 * Returns false only if the DELETE throws an SQLException; an id with no row still returns
	 * true.
	 */
	protected static boolean deleteMyQRCode(SQLiteDatabase db, long qrCodeId) {

		boolean result = false;
		try {
			db.execSQL("DELETE FROM QrCodeCustom WHERE id = " + qrCodeId);
			result = true;
		} catch (SQLException e) {
		}
		return result;
	}

	protected EasyCursor getMyQRCodes(SQLiteDatabase db, Context context, long namespace) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String[] sqlSelect;
		String sqlTables;

		// A set, so identical subqueries are added once; the ORDER BY time DESC on the union fixes
		// the final order whatever order the set yields.
		Set<String> unionSet = new HashSet<String>();

		// Starts from the favouritable entities, removes three names that are not queried here,
		// and adds games and info pages.
		List<String> entities = new ArrayList<String>(Arrays.asList(UdmEntityLists.getFavouritableEntities()));
		entities.remove("favouritesession");
		entities.remove("favouritesubsession");
		entities.remove("adhocagendaitems");
		entities.add(GenieEntity.GAME.getEntityName());
		entities.add(GenieEntity.INFOPAGE.getEntityName());
		String entity;
		for (int i = 0; i < entities.size(); i++) {
			entity = entities.get(i);
			sqlSelect = calcSelectStatement(entity);
			sqlTables = calcTablesStatement(context, entity);

			if ((sqlSelect != null) && (sqlTables != null)  && (entity != null)) {
				qb.setDistinct(true);
				qb.setTables(sqlTables);
				String query = qb.buildUnionSubQuery(entity,
						sqlSelect,
						calcColumnsPresentInTable(entity),
						0,
						"TEXT",
						calcWhereStatement(entity, namespace),
						null,
						null,
						null);
				unionSet.add(query);
			}
		}

		final String q = qb.buildUnionQuery(SetUtils.convertStringSetToArray(unionSet), "time DESC", null);
		EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setQueryParams(q, null);
		EasySqlQueryModel model = builder.build();

		return model.execute(db);
	}

	/**
	 * Inserts a free-form code unless the same code text is already stored in the namespace.
	 * Returns true when the row already existed or was inserted, false only when the insert
	 * throws; the cursor is closed on both paths.
	 */
	protected static boolean saveQRCode(SQLiteDatabase db, long namespace, String qrCodeData, String type,
			String displayName) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String[] sqlSelect = new String[] { "id _id" };
		qb.setTables("QrCodeCustom");
		String[] sqlWhereArgs = new String[] { qrCodeData, String.valueOf(namespace) };
		Cursor results = qb.query(db, sqlSelect, "code=? AND _namespace=?", sqlWhereArgs, null, null, null);

		boolean result = false;
		if (results.getCount() < 1) {
			try {
				// datetime() stores the current UTC time as YYYY-MM-DD HH:MM:SS text, which sorts
				// chronologically for the time DESC ordering in getMyQRCodes.
				String statement = "INSERT INTO QrCodeCustom (id, _namespace, type, time, displayname, code)" +
					  " VALUES (null,?,?,datetime(),?,?)";

				db.execSQL(statement, new Object[] {
						String.valueOf(namespace),
						String.valueOf(type),
						String.valueOf(displayName),
						String.valueOf(qrCodeData) });
				result = true;

			} catch (SQLException e) {
				Log.err("^ QRCODE: not inserted : " + e.getMessage());
				result = false;
			} finally {
				DbHelper.close(results);
			}
		} else {
			DbHelper.close(results);
			result = true;
		}
		return result;
	}

	/**
	 * Entity-linked variant: duplicates are found by entity, entityId and namespace rather than by
	 * code text, and the display name is stored empty.
	 */
	protected static boolean saveQRCode(SQLiteDatabase db, long namespace, String qrCodeData, String type,
			String entity, Long entityId) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String[] sqlSelect = new String[] { "id _id" };
		qb.setTables("QrCodeCustom");
		String[] sqlWhereArgs = new String[] { entity, String.valueOf(entityId), String.valueOf(namespace) };
		Cursor results = qb.query(db, sqlSelect, "entity=? AND entityId=? AND _namespace=?", sqlWhereArgs, null, null,
				null);

		boolean result = false;
		if (results.getCount() < 1) {
			try {
				String statement = "INSERT INTO QrCodeCustom (id, _namespace, type, time, displayname, code, entity, entityId)" +
					  " VALUES (null,?,?,datetime(),'',?,?,?)";

				db.execSQL(statement, new Object[] {
						String.valueOf(namespace),
						String.valueOf(type),
						String.valueOf(qrCodeData),
						String.valueOf(entity),
						String.valueOf(entityId) });
				result = true;

			} catch (SQLException e) {
				Log.err("^ QRCODE: not inserted : " + e.getMessage());
				result = false;
			} finally {
				DbHelper.close(results);
			}
		} else {
			DbHelper.close(results);
			result = true;
		}
		return result;
	}

}
