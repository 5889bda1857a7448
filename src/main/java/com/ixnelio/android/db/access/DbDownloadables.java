/*
 * Builds read-only SQL queries over the downloadables table and returns the rows as EasyCursors.
 * Each query method puts together a table expression, passes its WHERE clause through the
 * inherited appendPermissionsCheck, and runs a DISTINCT query through EasyCompatSqlModelBuilder
 * against the readable database. Most queries left-join favouritedownloadables and notes so that
 * each row also carries isFavourite and hasNote flags. Lookups for a parent entity share one
 * private helper that derives the link table and column names from the GenieEntity's name. The
 * search interface is met by an exact match on the name.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.ixnelio.android.db.access.interfaces.DataAccessSearch;
import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public final class DbDownloadables extends BaseDb implements DataAccessSearch {

	/**
	 * The full projection. id is aliased as _id because Android cursor adapters need that column.
	 * isFavourite is 1 when a favourite row joined and 0 otherwise: with no favourite, fd.id is
	 * null, ifnull gives 0, and 0 > 0 is false. hasNote is 1 when a note row matched the join.
	 */
	private static final String[] SQL_SELECT = new String[]{
		"d.id _id",
		"d.id id",
		"d.size size",
		"d.fileType fileType",
		"d.downloadUrl downloadUrl",
		"d.md5Hash md5Hash",
		"d.thumbnailUrl thumbnailUrl",
		"d.name name",
		"d.fileName fileName",
		"d.permissionGroup permissionGroup",
		"d.fullDescription fullDescription",
		"d.mimeType mimeType",
		"(ifnull(fd.id, 0) > 0) isFavourite",
		"n.relatedDownloadable IS NOT NULL hasNote"};

	/**
	 * Has the same columns as SQL_SELECT but without the two flags, so it works on the bare
	 * downloadables table with no favourites or notes join.
	 */
	private static final String[] SQL_SELECT_SUMMARY = new String[]{
		"d.id _id",
		"d.id id",
		"d.size size",
		"d.fileType fileType",
		"d.downloadUrl downloadUrl",
		"d.md5Hash md5Hash",
		"d.thumbnailUrl thumbnailUrl",
		"d.name name",
		"d.fileName fileName",
		"d.permissionGroup permissionGroup",
		"d.fullDescription fullDescription",
		"d.mimeType mimeType"};

	private static final String FAV_COLUMN = "(ifnull(fd.id, 0) > 0)";
	/**
	 * List queries use this to drop rows that cannot be downloaded. getDownloadable and search do
	 * not apply it.
	 */
	private static final String DL_VALIDATION_WHERE = "d.fileName IS NOT NULL AND d.downloadUrl IS NOT NULL";

	public DbDownloadables(final Context context, GenieConnectDatabase database) {
		super(context, database);
	}
	
	public EasyCursor getDownloadable(final long downloadableId) {
		// The extra note criteria sit inside the ON clause rather than the WHERE clause. A
		// downloadable with no matching note therefore still appears, with hasNote 0.
		final String tables = "downloadables d "
				+ " LEFT OUTER JOIN favouritedownloadables fd ON (fd.downloadable = d.id)"
				+ " LEFT OUTER JOIN notes n ON (d.id = n.relatedDownloadable " + this.getEventNoteCriteriaSQL("n") + ")";

		final String where = appendPermissionsCheck("d.id=?");
		final String[] whereArgs = {String.valueOf(downloadableId)};
		final EasyCompatSqlModelBuilder smb = new EasyCompatSqlModelBuilder();
		// Several notes for one downloadable would give identical projected rows, because only IS
		// NOT NULL is selected. DISTINCT collapses them to one row.
		smb.setDistinct(true);
		smb.setTables(tables);
		smb.setQueryParams(SQL_SELECT, where, whereArgs, null, null, null);
		return smb.build().execute(getReadableDatabase());
	}

	public EasyCursor getDownloadablesByIds(ArrayList<Long> ids) {
		// Builds one placeholder per id joined by OR. For example, ids [4, 9, 12] give "d.id=? OR
		// d.id=? OR d.id=?" with the arguments "4", "9" and "12".
		String where = "d.id=?";
		for (int i = 1; i < ids.size(); i++) {
			where += " OR d.id=?";
		}

		String[] whereArgs = new String[ids.size()];
		for (int i = 0; i < ids.size(); i++) {
			whereArgs[i] = String.valueOf(ids.get(i));
		}

		final EasyCompatSqlModelBuilder smb = new EasyCompatSqlModelBuilder();
		smb.setDistinct(true);
		smb.setTables("downloadables d");
		smb.setQueryParams(SQL_SELECT_SUMMARY, where, whereArgs, null, null, null);
		return smb.build().execute(getReadableDatabase());
	}
	
	/**
	 * Returns only favourited downloadables, because the query starts from favouritedownloadables.
	 * If a favourite points at a missing downloadable, its d columns come back null, and
	 * DL_VALIDATION_WHERE then filters that row out.
	 */
	public EasyCursor getDownloadables(){
		
		final String[] sqlSelect  = new String[]{
			"d.id AS _id",
			"d.id AS id",
			"d.size size",
			"d.fileType fileType",
			"d.downloadUrl downloadUrl",
			"d.md5Hash md5Hash",
			"d.thumbnailUrl thumbnailUrl",
			"d.name name",
			"d.mimeType mimeType",
			"d.fullDescription fullDescription",
			"n.relatedDownloadable IS NOT NULL hasNote"};

		final String tables = "favouritedownloadables fd LEFT OUTER JOIN "
				+ "downloadables d ON (fd.downloadable = d.id) "
				+ " LEFT OUTER JOIN notes n ON (d.id = n.relatedDownloadable " + this.getEventNoteCriteriaSQL("n") + ")";
		
		final String where = appendPermissionsCheck(DL_VALIDATION_WHERE);
		
		final EasyCompatSqlModelBuilder smb = new EasyCompatSqlModelBuilder();
		smb.setDistinct(true);
		smb.setTables(tables);
		smb.setQueryParams(sqlSelect, where, null, null, null, null);
		
		return smb.build().execute(getReadableDatabase());
	}
	
	/**
	 * For an entity named X, this reads the link table X_downloadables and filters on its column
	 * X_id. The entity name is concatenated into the SQL text, while the id is bound as a
	 * parameter.
	 */
	private EasyCursor getDownloadablesForEntity(final long parentEntityId, final GenieEntity parentEntity){
		
		final String entityName = parentEntity.getEntityName();
		
		final String tables = entityName+"_downloadables e_d" 
				+ " LEFT OUTER JOIN downloadables d ON (e_d.downloadables = d.id)"
				+ " LEFT OUTER JOIN favouritedownloadables fd ON (fd.downloadable = d.id)"
				+ " LEFT OUTER JOIN notes n ON (d.id = n.relatedDownloadable " + this.getEventNoteCriteriaSQL("n") + ")";

		final String where = appendPermissionsCheck("e_d."+entityName+"_id=? AND "+DL_VALIDATION_WHERE);
		final String[] whereArgs = {String.valueOf(parentEntityId)};
		
		final EasyCompatSqlModelBuilder smb = new EasyCompatSqlModelBuilder();
		smb.setDistinct(true);
		smb.setTables(tables);
		smb.setQueryParams(SQL_SELECT, where, whereArgs, null, null, null);
		
		return smb.build().execute(getReadableDatabase());
	}
	

	/**
	 * Get downloadables for an exhibitor.
	 * 
	 * @param exhibitorId
	 */
	public EasyCursor getDownloadablesForExhibitor(final long exhibitorId) {
		return getDownloadablesForEntity(exhibitorId, GenieEntity.EXHIBITOR);
	}
	
	/**
	 * Get downloadables for a mapfacility
	 * 
	 * @param mapFacilityId
	 */
	public EasyCursor getDownloadablesForFacility(final long mapFacilityId){
		return getDownloadablesForEntity(mapFacilityId, GenieEntity.MAPFACILITY);
	}

	/**
	 * Get downloadables for a product.
	 * 
	 * @param productId
	 */
	public EasyCursor getDownloadablesForProduct(final long productId) {
		return getDownloadablesForEntity(productId, GenieEntity.PRODUCT);
	}

	/**
	 * Get downloadables for a session.
	 * 
	 * @param sessionId
	 */
	public EasyCursor getDownloadablesForSession(final long sessionId) {
		return getDownloadablesForEntity(sessionId, GenieEntity.SESSION);
	}

	/**
	 * Get downloadables for a speaker.
	 * 
	 * @param speakerId
	 */
	public EasyCursor getDownloadablesForSpeaker(final long speakerId) {
		return getDownloadablesForEntity(speakerId, GenieEntity.SPEAKER);
	}

	/**
	 * Get downloadables for a subsession.
	 * 
	 * @param subsessionId
	 */
	public EasyCursor getDownloadablesForSubsession(long subsessionId) {
		return getDownloadablesForEntity(subsessionId, GenieEntity.SUBSESSION);
	}

	/**
	 * Get downloadables for any of the products produced by an exhibitor.
	 * 
	 * @param exhibitorId
	 */
	public EasyCursor getDownloadablesForExhibitorProducts(final long exhibitorId) {
		// The path runs from a downloadable through products_downloadables to the product, then
		// through products_exhibitors to the exhibitor. DISTINCT keeps a downloadable only once
		// even when several of that exhibitor's products link to it.
		final String tables = "products_downloadables p_d"
				+ " LEFT OUTER JOIN downloadables d ON (p_d.downloadables = d.id)"
				+ " LEFT OUTER JOIN favouritedownloadables fd ON (fd.downloadable = d.id)"
				+ " LEFT OUTER JOIN products p ON (p.id = p_d.products_id)"
				+ " LEFT OUTER JOIN products_exhibitors p_e ON (p.id = p_e.products_id)"
				+ " LEFT OUTER JOIN notes n ON (d.id = n.relatedDownloadable " + this.getEventNoteCriteriaSQL("n") + ")";

		final String where = appendPermissionsCheck("p_e.exhibitors=? AND "+DL_VALIDATION_WHERE);
		final String[] whereArgs = {String.valueOf(exhibitorId)};
		// This is the only shown query with an ordering. Names are sorted using the collation
		// clause that getStringCollation supplies.
		final String orderBy = "d.name" + getStringCollation();

		final EasyCompatSqlModelBuilder smb = new EasyCompatSqlModelBuilder();
		smb.setDistinct(true);
		smb.setTables(tables);
		smb.setQueryParams(SQL_SELECT, where, whereArgs, null, null, orderBy);
		return smb.build().execute(getReadableDatabase());
	}

	@Override
	public EasyCursor search(final String text, final TreeNodeGsonModel<TagV2GsonModel> treePath) {
		return null;
	}
	
	@Override
	public EasyCursor search(final String text, final int max){
		// Delegates to the single-argument search, an exact name match.
		return search(text);
	}

	@Override
	public EasyCursor search(final String text) {
		
		final String tables = "downloadables d "
				+ " LEFT OUTER JOIN favouritedownloadables fd ON (fd.downloadable = d.id)"
				+ " LEFT OUTER JOIN notes n ON (d.id = n.relatedDownloadable " + this.getEventNoteCriteriaSQL("n") + ")";

		// The match is an exact equality on the name, not a substring or LIKE match.
		final String where = appendPermissionsCheck("d.name=?");
		final String[] whereArgs = {String.valueOf(text)};
		final EasyCompatSqlModelBuilder smb = new EasyCompatSqlModelBuilder();
		smb.setDistinct(true);
		smb.setTables(tables);
		smb.setQueryParams(SQL_SELECT, where, whereArgs, null, null, null);
		return smb.build().execute(getReadableDatabase());
	}

	@Override
	public EasyCursor search(Long id) {
		return null;
	}

	@Override
	public GenieEntity getPrimaryEntity() {
		return GenieEntity.DOWNLOADABLE;
	}
}
