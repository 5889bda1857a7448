/*
 * Stand-in for the EasyCursor library (uk.co.alt236.easycursor), written from this app's callers;
 * not the real library.
 */
package uk.co.alt236.easycursor.sqlcursor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * A query kept as data: either SQLiteQueryBuilder parts (see EasyCompatSqlModelBuilder) or raw
 * SQL. execute() runs it and returns the rows positioned on the first one.
 */
public class EasySqlQueryModel {
    String tables;
    boolean distinct;
    String[] projection;
    String selection;
    String[] selectionArgs;
    String groupBy;
    String having;
    String sortOrder;
    String limit;
    String rawSql;
    String modelComment;

    EasySqlQueryModel() {
    }

    /** A SQLiteQueryBuilder query, for EasyCompatSqlModelBuilder. */
    public EasySqlQueryModel(String tables, boolean distinct, String[] projection, String selection,
                             String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        this.tables = tables;
        this.distinct = distinct;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.groupBy = groupBy;
        this.having = having;
        this.sortOrder = sortOrder;
        this.limit = limit;
    }

    public EasyCursor execute(SQLiteDatabase db) {
        final Cursor cursor;
        if (rawSql != null) {
            cursor = db.rawQuery(rawSql, selectionArgs);
        } else {
            final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(tables);
            builder.setDistinct(distinct);
            cursor = builder.query(db, projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
        }
        final EasySqlCursor result = new EasySqlCursor(cursor, this);
        result.moveToFirst();
        return result;
    }

    public String toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("modelComment", modelComment);
        json.put("rawSql", rawSql);
        json.put("tables", tables);
        json.put("distinct", distinct);
        json.put("projection", projection == null ? null : new JSONArray(java.util.Arrays.asList(projection)));
        json.put("selection", selection);
        json.put("selectionArgs", selectionArgs == null ? null : new JSONArray(java.util.Arrays.asList(selectionArgs)));
        json.put("groupBy", groupBy);
        json.put("having", having);
        json.put("sortOrder", sortOrder);
        json.put("limit", limit);
        return json.toString();
    }

    @Override
    public String toString() {
        return (modelComment == null ? "" : modelComment + ": ")
                + (rawSql != null ? rawSql : SQLiteQueryBuilder.buildQueryString(distinct, tables, projection,
                selection, groupBy, having, sortOrder, limit));
    }

    /** A model that runs the given SQL as it is. */
    public static class RawQueryBuilder {
        private final EasySqlQueryModel mModel = new EasySqlQueryModel();

        public RawQueryBuilder setRawSql(String sql) {
            mModel.rawSql = sql;
            return this;
        }

        public RawQueryBuilder setSelectionArgs(String[] selectionArgs) {
            mModel.selectionArgs = selectionArgs;
            return this;
        }

        public RawQueryBuilder setModelComment(String comment) {
            mModel.modelComment = comment;
            return this;
        }

        public EasySqlQueryModel build() {
            return mModel;
        }
    }
}
