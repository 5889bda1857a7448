/*
 * Builds select-column expressions that map differently shaped tables onto shared result names.
 * Each helper chooses a per-table expression by table name and aliases it to name, image or
 * fullDescription, so one query can read rows from several tables the same way.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.ixnelio.common.db.entityfactory.GenieEntity;

public abstract class BaseMultiEntity extends BaseDb {

	/**
	 * Common result column names that every calc helper aliases its expression to.
	 */
	public static final String COLUMN_IMAGE = "image";
	public static final String COLUMN_NAME = "name";

	public BaseMultiEntity(Context context, GenieConnectDatabase db) {
		super(context, db);
	}

    /**
     * Game and infopage rows get a null fullDescription. Every other table gets the truncated
     * SUBSTR form under the same column name.
     */
    protected static String calcFullDescColumn(String tableName) {
        final String fullDescColumn;
        if (GenieEntity.GAME.getEntityName().equals(tableName)) {
            fullDescColumn = "null as fullDescription";
        } else if (GenieEntity.INFOPAGE.getEntityName().equals(tableName)) {
            fullDescColumn = "null as fullDescription";
        } else {
            final String columnName = tableName + ".fullDescription";
            fullDescColumn = getSubStringDeclaration(columnName, "fullDescription");
        }
        return fullDescColumn;
    }

    /**
     * Each known table maps its own URL column to image, for example "products.mainImageUrl as
     * image". Some branches use an implicit alias ("poi.thumbUrl image"), which SQL treats the
     * same as AS.
     */
    protected static String calcImageColumn(String tableName) {
        final String imageColumn;
        if ("products".equals(tableName)) {
            String mainImageUrl = tableName + ".mainImageUrl";
            imageColumn = mainImageUrl + " as " + COLUMN_IMAGE;
        } else if ("speakers".equals(tableName) || "visitors".equals(tableName)) {
            String mugshotUrl = tableName + ".mugshotUrl";
            imageColumn = mugshotUrl + " as " + COLUMN_IMAGE;
        } else if ("poi".equals(tableName)) {
            String thumbUrl = tableName + ".thumbUrl";
            imageColumn = thumbUrl + " " + COLUMN_IMAGE;
        } else if ("downloadables".equals(tableName)) {
            String thumbnailUrl = tableName + ".thumbnailUrl";
            imageColumn = thumbnailUrl + " " + COLUMN_IMAGE;
        } else if ("exhibitors".equals(tableName)) {
            String logoUrl = tableName + ".logoUrl";
            imageColumn = logoUrl + " " + COLUMN_IMAGE;
        } else {
            // Unknown tables still produce an image column, with a null value, so the result shape
            // stays the same.
            imageColumn = "null as " + COLUMN_IMAGE;
        }

        return imageColumn;
    }

    protected static String calcNameColumn(String tableName) {
        final String nameColumn;
        // For people tables, "ifnull(speakers.firstNames || ' ', '') || ifnull(speakers.lastNames,
        // '') name" is built. The space is added only when a first name exists, because null || '
        // ' is null. A missing last name gives "Ann " (with a trailing space) rather than null.
        if ("speakers".equals(tableName) || "visitors".equals(tableName)) {
            String firstNames = tableName + ".firstNames";
            String lastNames = tableName + ".lastNames";
            String ifnull = "ifnull";
            String firstIfNull = ifnull + "(" + firstNames + " || ' ', '')";
            String lastIfNull = ifnull + "(" + lastNames + ", '')";
            nameColumn = firstIfNull + " || " + lastIfNull + " " + COLUMN_NAME;
        } else if ("qrcodes_custom".equals(tableName)) {
            // The table has its own naming scheme so here we are aliasing it to the one used above.
            final String displayName = tableName + ".displayname";
            nameColumn = getIfNull(displayName, "") + " " + COLUMN_NAME;
        } else {
            // All other tables use their name column, with null mapped to an empty string.
            nameColumn = getIfNull(tableName + ".name", "") + " " + COLUMN_NAME;
        }

        return nameColumn;
    }
}
