/*
 * Base for the table access classes. It holds a Context and a GenieConnectDatabase and offers SQL
 * fragment builders that callers join into query strings. Permission filtering is built from the
 * Acl's list of groups that cannot view. Namespace filtering comes from the stored config.
 * Subclasses name their main table through getPrimaryEntity.
 */
package com.ixnelio.android.db.access;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.DatabaseSymbolConstants;
import com.ixnelio.common.db.entityfactory.GenieEntity;

public abstract class BaseDb implements DatabaseSymbolConstants {

	/**
	 * Number of characters passed to SUBSTR by the two-argument getSubStringDeclaration.
	 */
	public static final int SUBSTRING_DEFAULT_LENGTH = 150;

	/**
	 * The fragments below carry their own spaces, so they can be joined with no extra spacing.
	 */
	protected static final String AFTER_NOW = " > datetime('now')";
	protected static final String AND = " AND ";
	protected static final String AS = " AS ";
	protected static final String BEFORE_NOW = " < datetime('now')";
	protected static final String HAS_NOTE = "hasNote";
	protected static final String IS = " IS ";
	protected static final String IS_BOOKMARKED = "isBookmarked";
	protected static final String IS_FAVOURITE = "isFavourite";
	protected static final String IS_NOT_NULL = " IS NOT NULL";
	protected static final String IS_NULL = " IS NULL";
	protected static final String LEFT_OUTER_JOIN = " LEFT OUTER JOIN ";
	protected static final String LIKE = " LIKE ";
	protected static final String NOW = " date('now')";
	protected static final String ON = " ON ";
	protected static final String OR = " OR ";
	protected static final String SEQ_NO = "seqNo";
	protected static final String WHERE = " WHERE ";
	protected static final String _ID = "_id";

	/**
	 * LOCALIZED is the collation Android registers on its SQLite databases for locale-aware
	 * ordering.
	 */
	private static final String DEFAULT_COLLATION = " COLLATE LOCALIZED ASC";

	private final Context mContext;
	private final GenieConnectDatabase mDb;

	public BaseDb(Context context, GenieConnectDatabase db) {
		mContext = context;
		mDb = db;
	}

	/**
	 * Joins the permission filter onto an existing WHERE clause. For example, "a=1" with blocked
	 * groups {3,7} becomes "a=1 AND (permissionGroup NOT IN (3,7) OR permissionGroup IS NULL)". A
	 * null clause returns the filter alone. If the filter is empty, the clause comes back
	 * unchanged, and it may still be null.
	 */
	protected String appendPermissionsCheck(String sqlWhere) {
	    String permissionsCheck = generatePermissionsCheckWhere();

        if (StringUtils.has(permissionsCheck)) {
            if (sqlWhere != null) { 
                sqlWhere += AND + permissionsCheck;
            } else {
                sqlWhere = permissionsCheck;
            }
        }
        
        return sqlWhere;
	}
	
    /**
     * Returns an empty string when the Acl reports no blocked groups (a null array). Rows with a
     * null permissionGroup stay visible.
     */
    protected String generatePermissionsCheckWhere() {
        String result = "";

        // This fails fast on a missing Context, even though the check itself reads only the Acl
        // singleton.
        if (mContext == null) {
            throw new IllegalStateException("generatePermissionsCheckWhere: Context is null!");
        } else {
            final Acl acl = Acl.getInstance();
            final Long[] cannotView = acl.getNotAllowedGroupsForView();
            if (cannotView != null) {
                result = 
                       "(permissionGroup NOT IN (" + makeStringFromArray(cannotView) + ") OR permissionGroup IS NULL)";
            }
        }
        return result;
    }

    /**
     * Reads the config through DataStoreSingleton on every call; nothing is cached here.
     */
    protected AppConfig getConfig() {
        return DataStoreSingleton.getInstance(mContext).getConfig(mContext, false);
    }

    protected Context getContext() {
        return mContext;
    }

    protected String getEventFavCriteriaSQL(String tableName) {
        return getEventFavCriteriaSQL(getContext(), tableName);
    }

    /**
     * Builds the same namespace filter as getEventFavCriteriaSQL.
     */
    protected String getEventNoteCriteriaSQL(String tableName) {
        return getEventFavCriteriaSQL(tableName);
    }

    /**
     * Both getters delegate to the GenieConnectDatabase passed to the constructor.
     */
    protected SQLiteDatabase getReadableDatabase() {
        return getDb().getReadableDatabase();
    }

    protected SQLiteDatabase getWriteableDatabase() {
        return getDb().getWritableDatabase();
    }

    /**
     * For example, alias("t.name", "n") returns "t.name AS n".
     */
    protected static String alias(String real, String beAlias) {
        return real + AS + beAlias;
    }

    /**
     * For example, leftOuterJoin("notes", "e.id", "notes.eventId") returns " LEFT OUTER JOIN notes
     * ON  (e.id=notes.eventId)".
     */
    protected static String leftOuterJoin(String rightTable, String leftId, String rightId) {
        return LEFT_OUTER_JOIN + rightTable + ON + " (" + leftId + "=" + rightId + ")";
    }

	/**
	 * The result starts with " AND", so it must follow an existing condition. With namespace 5 and
	 * alias "f", it gives " AND (f._namespace = '5' OR f._namespace IS NULL)", which keeps rows
	 * that have no namespace.
	 */
	public static String getEventFavCriteriaSQL(Context context, String alias) {
		final String namespace = String.valueOf(DataStoreSingleton.getInstance(context).getConfig(context, false).getNamespace());
		return " AND (" + alias + "._namespace = '" + namespace + "' OR " + alias + "._namespace IS NULL)";
	}

	/**
	 * The fallback value is placed inside single quotes as a text literal, so getIfNull("t.name",
	 * "") gives "ifnull(t.name,'')".
	 */
	protected static String getIfNull(String column, String ifNull) {
		return "ifnull(" + column + ",'" + ifNull + "')";
	}

	protected static String getStringCollation() {
	    return DEFAULT_COLLATION;
	}

	protected static String getStringCollationNoCase() {
	    return "COLLATE NOCASE";
	}

	/**
	 * For example, ("t.fullDescription", "fullDescription") gives
	 * "SUBSTR(t.fullDescription,0,150)||'...' fullDescription".
	 */
	protected static String getSubStringDeclaration(String column,
			String alias) {
		return getSubStringDeclaration(column, alias,
				SUBSTRING_DEFAULT_LENGTH);
	}
	
	private static String getSubStringDeclaration(String column, String alias,
			int subStringLength) {
		StringBuilder sb = new StringBuilder();
		// "..." is appended on every row, whatever the text length.
		sb.append("SUBSTR(").append(column).append(",0,")
				.append(subStringLength)
				.append(")||'").append("...").append("'");
		// With a null alias, the expression is returned without a column name.
		if (alias != null) {
			sb.append(" ").append(alias);
		}
		return sb.toString();
	}

    /**
     * @return The single table that is used by the extending class.
     */
    public abstract GenieEntity getPrimaryEntity();

	/**
	 * Joins values with commas and no spaces, so {3,7,9} becomes "3,7,9". An empty array gives "".
	 */
	public static String makeStringFromArray(final Long[] toImplode) {
		final String result;
		final StringBuilder sb = new StringBuilder();

		if (toImplode.length > 0) {
		    // Stops one short of the end, so the last element is appended without a trailing
		    // comma.
		    for (int i=0; i<toImplode.length-1; i++) {
		        sb.append(toImplode[i]).append(",");
		    }
		    sb.append(toImplode[toImplode.length-1]);
		    result = sb.toString();
		} else {
		    result = "";
		}

		return result;
	}

	public GenieConnectDatabase getDb() {
		return mDb;
	}
}
