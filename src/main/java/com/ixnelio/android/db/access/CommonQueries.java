/*
 * Runs a distinct, sorted query of the non-null address_country values in a given table and
 * returns an EasyCursor. With returnEmpty set, the query keeps the same columns but returns no
 * rows.
 */
package com.ixnelio.android.db.access;

import android.database.sqlite.SQLiteDatabase;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

final class CommonQueries {
	/**
	 * Aliasing the country as _id gives the cursor the _id column that Android's CursorAdapter
	 * requires.
	 */
	static final String[] SQL_SELECT_COUNTRY = new String[]{"address_country  AS _id", "address_country"};
	
	
    protected static EasyCursor getCountries(SQLiteDatabase db, String tableName, boolean returnEmpty) {
        final String sqlTables = tableName;
        final String[] sqlSelect = SQL_SELECT_COUNTRY;
        final String sqlWhere;
        
        if (returnEmpty) {
        	// This condition matches nothing, so callers get an empty cursor that still has both
        	// columns.
        	sqlWhere = "0=1";
        } else {
        	sqlWhere = "address_country NOT NULL";
        }
        
        final String[] sqlWhereArgs = null;
        final String sqlGroupBy = null;
        final String sqlHaving = null;
        // Uses BaseDb's locale-aware ascending collation.
        final String sqlOrderBy = "address_country" + BaseDb.getStringCollation();
        
        // Distinct reduces the result to one row per country.
        boolean sqlDistinct = true;
        
        EasyCompatSqlModelBuilder b = new EasyCompatSqlModelBuilder();
        b.setDistinct(sqlDistinct);
        b.setTables(sqlTables);
        b.setQueryParams(sqlSelect, sqlWhere, sqlWhereArgs, sqlGroupBy, sqlHaving, sqlOrderBy);
        
        return b.build().execute(db);
    }
    
}
