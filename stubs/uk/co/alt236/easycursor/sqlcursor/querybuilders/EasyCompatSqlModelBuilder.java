/*
 * Stand-in for the EasyCursor library (uk.co.alt236.easycursor), written from this app's callers;
 * not the real library.
 */
package uk.co.alt236.easycursor.sqlcursor.querybuilders;

import uk.co.alt236.easycursor.sqlcursor.EasySqlQueryModel;

/** Builds an EasySqlQueryModel from the parts SQLiteQueryBuilder.query() takes. */
public class EasyCompatSqlModelBuilder {
    private String mTables;
    private boolean mDistinct;
    private String[] mProjection;
    private String mSelection;
    private String[] mSelectionArgs;
    private String mGroupBy;
    private String mHaving;
    private String mSortOrder;
    private String mLimit;
    private String mRawSql;

    public void setTables(String tables) {
        mTables = tables;
    }

    public void setDistinct(boolean distinct) {
        mDistinct = distinct;
    }

    public void setQueryParams(String[] projection, String selection, String[] selectionArgs,
                               String groupBy, String having, String sortOrder) {
        setQueryParams(projection, selection, selectionArgs, groupBy, having, sortOrder, null);
    }

    public void setQueryParams(String[] projection, String selection, String[] selectionArgs,
                               String groupBy, String having, String sortOrder, String limit) {
        mProjection = projection;
        mSelection = selection;
        mSelectionArgs = selectionArgs;
        mGroupBy = groupBy;
        mHaving = having;
        mSortOrder = sortOrder;
        mLimit = limit;
    }

    /** A complete SQL statement instead of the parts. */
    public void setQueryParams(String rawSql, String[] selectionArgs) {
        mRawSql = rawSql;
        mSelectionArgs = selectionArgs;
    }

    public EasySqlQueryModel build() {
        if (mRawSql != null) {
            return new EasySqlQueryModel.RawQueryBuilder().setRawSql(mRawSql).setSelectionArgs(mSelectionArgs).build();
        }
        return new EasySqlQueryModel(mTables, mDistinct, mProjection, mSelection, mSelectionArgs,
                mGroupBy, mHaving, mSortOrder, mLimit);
    }
}
