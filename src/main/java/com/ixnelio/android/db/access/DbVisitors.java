/*
 * Serves visitor lookups for lists, detail views and search. Most reads go through getVisitors,
 * which joins visitors with favouritevisitors and notes to add isFavourite and hasNote flags and
 * picks one filter from its arguments. getAll, getById, the term searches and isVisitorFavourited
 * are thin wrappers around it. getVisitorsByIds reads only summary columns for a set of ids, and
 * deleteVisitorsWithoutNotes removes visitors that no note refers to.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.interfaces.DataAccessGeneric;
import com.ixnelio.android.db.access.interfaces.DataAccessSearch;
import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlQueryModel;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

/**
 * Data workers for the visitors table.
 * 
 */
public final class DbVisitors extends BaseDb implements DataAccessGeneric, DataAccessSearch {
	
	/**
	 * This is a correlated subquery, so a visitor row is deleted only if no note's relatedVisitor
	 * points at it.
	 */
	private static final String VISITOR_DELETE_WHERE = "NOT EXISTS (SELECT * From notes N where N.relatedVisitor = visitors.id)";
	
	/**
	 * In SQLite, null concatenated with text is null, so ifnull drops a missing part together with
	 * its space: 'Ann' and 'Lee' give 'Ann Lee', and a null first name with 'Lee' gives 'Lee'.
	 */
	final static String VISITOR_FULL_NAME_COLUMN = "ifnull(firstNames || ' ', '') || ifnull(lastNames, '') fullNames";
	
	/**
	 * Nulls are handled the same way with the title in front, so a null title with 'Ann' and 'Lee'
	 * gives 'Ann Lee'.
	 */
	final static String VISITOR_FULL_TITLE_COLUMN =
			"ifnull(title || ' ', '') || ifnull(firstNames || ' ', '') || ifnull(lastNames, '') fullTitleNames";
	
	/**
	 * This lighter column set is used by getVisitorsByIds, which queries visitors a alone, so it
	 * must not reference the f or n joins.
	 */
	static final String[] SQL_SELECT_SUMMARY = new String[]{
		alias("a.id", "_id"),
		"a.id",
		VISITOR_FULL_NAME_COLUMN,
		VISITOR_FULL_TITLE_COLUMN,
		"lastNames",
		"companyName",
		"jobTitle",
		"fullDescription",
		"mugShotUrl",
	};
	
	/**
	 * The last two columns depend on the f and n aliases, so this list only works with the joined
	 * tables built in getVisitors.
	 */
	static final String[] SQL_SELECT = new String[]{
		alias("a.id", "_id"),
		"a.id",
		VISITOR_FULL_NAME_COLUMN,
		VISITOR_FULL_TITLE_COLUMN,
		"lastNames",
		"companyName",
		"jobTitle",
		"fullDescription",
		"contact_email",
		"contact_fax",
		"contact_telephone",
		"contact_www",
		"contact_blogUrl",
		"contact_facebook",
		"contact_linkedIn",
		"contact_telephone2",
		"contact_twitter",
		"contact_youtubeUrl",
		"address_address1",
		"address_address2",
		"address_address3",
		"address_country",
		"address_county",
		"address_postCode",
		"address_town",
		getSubStringDeclaration("fullDescription", "fullDescription"),
		"mugShotUrl",
		"visitorGroup",
		"f.relatedVisitor IS NOT NULL isFavourite",
		"n.relatedVisitor IS NOT NULL hasNote",
	};
	
	public DbVisitors(final Context parent, GenieConnectDatabase db) {
		super(parent, db);
	}
	
	@Override
	public GenieEntity getPrimaryEntity() {
		return GenieEntity.VISITOR;
	}
	
	@Override
	public EasyCursor getAll() {
		return getVisitors(-1, null, false, -1);
	}
	
	@Override
	public EasyCursor getById(long id) {
		return getVisitors(id, null, false, -1);
	}
	
	@Override
	public EasyCursor getById(String id) {
		// Visitors are keyed by long ids only, so this String overload always throws, and callers
		// must use the long version.
		throw new UnsupportedOperationException("Visitors do not have String keys!");
	}
	
	@Override
	public EasyCursor search(String term, TreeNodeGsonModel<TagV2GsonModel> tag) {
		return null;
	}
	
	@Override
	public EasyCursor search(String term) {
		return getVisitors(-1, term, false, -1);
	}
	
	@Override
	public EasyCursor search(String term, int maxRecords) {
		return getVisitors(-1, term, false, maxRecords);
	}
	
	@Override
	public EasyCursor search(Long id) {
		return getById(id.longValue());
	}
	
	public void deleteVisitorsWithoutNotes() {
		getWriteableDatabase().delete("visitors", VISITOR_DELETE_WHERE, null);
	}
	
	public String getParentForInterest(String interest) {
		EasyCursor c = new EasySqlQueryModel.RawQueryBuilder().setRawSql("SELECT parent FROM Tags WHERE name = ?")
				.setSelectionArgs(new String[]{interest})
				.setModelComment("Raw query")
				.build().execute(getReadableDatabase());
		// Returns null when no tag has that name; if several tags share it, only the parent on the
		// cursor's current row is read.
		return c.getCount() > 0 ? c.optString("parent") : null;
	}
	
	/**
	 * @param visitorId // filter by just this visitor, or -1 for all
	 * @param nameMask // filter by a given visitor name, or null for all; overrides the other filters
	 * @param favouritesOnly // walk only the favourites, ignores visitorId
	 * @param limit // -1 for unlimited
	 *            Acts as master for all Visitor cursors, depending on the
	 *            arguments supplied.
	 */
	public EasyCursor getVisitors(long visitorId, final String nameMask, final boolean favouritesOnly, final int limit) {
		
		// The event criteria sit inside the ON clauses rather than the WHERE, so a visitor with no
		// matching favourite or note still appears, with its flag false.
		final String SQL_TABLES = "visitors a LEFT OUTER JOIN favouritevisitors f ON (a.id = f.relatedVisitor "
				+ getEventFavCriteriaSQL("f") + ") LEFT OUTER JOIN notes n ON (a.id = n.relatedVisitor "
				+ getEventNoteCriteriaSQL("n") + ")";
		
		String selection = "a.id=?";
		String[] selectionArgs = new String[]{String.valueOf(visitorId)};
		
		// A visitorId of -1 means no id filter.
		if (visitorId == -1) {
			selection = null;
			selectionArgs = null;
		}
		
		// The filters replace each other instead of combining: nameMask beats favouritesOnly,
		// which beats visitorId. For example, visitorId 5 with favouritesOnly true returns all
		// favourites. Adding nameMask "sm" turns that into a '%sm%' search on last name, first
		// name and company.
		if (favouritesOnly) {
			selection = "f.relatedVisitor is not null";
			selectionArgs = null;
		}
		
		if (nameMask != null) {
			selection = "lastNames like ? OR firstNames like ? OR companyName like ?";
			
			selectionArgs = new String[]{
					'%' + nameMask + '%',
					'%' + nameMask + '%',
					'%' + nameMask + '%'
			};
		}

        final String SQL_ORDER_BY = "lastNames" +
                             getStringCollation();


        final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        // Several favourites or notes for one visitor repeat the joined row. DISTINCT folds those
        // copies, since the selected columns come from the visitor plus the two flags.
        builder.setDistinct(true);
        builder.setTables(SQL_TABLES);
        
        // Any negative limit means no limit, while 0 is passed through as a LIMIT of zero rows.
        if(limit >= 0){
	        builder.setQueryParams(SQL_SELECT, selection, selectionArgs, null, null, SQL_ORDER_BY, String.valueOf(limit));
        }else{
        	builder.setQueryParams(SQL_SELECT, selection, selectionArgs, null, null, SQL_ORDER_BY);
        }
        
        final EasySqlQueryModel model = builder.build();
        Log.info("^ DbVisitors " + model.toString());
        return model.execute(getReadableDatabase());
	}
	
	/**
	 * Rather than walk each visitor, lets just do one big SQL select and sort
	 * it out in app space
	 * 
	 * @param visitorIds
	 * @return null if no ids were given
	 */
	public EasyCursor getVisitorsByIds(ArrayList<Long> visitorIds) {
		String selection = null;
		String[] selectionArgs = null;
		EasyCursor c = null;
		
		// Builds one OR term per id, so ids [3, 8, 9] give "a.id=? OR a.id=? OR a.id=?" with args
		// "3", "8", "9". No sort order is applied. A null or empty list returns null without
		// running a query.
		if ((visitorIds != null && visitorIds.size() > 0)) {
			selection = "a.id=?";
			for (int i = 1; i < visitorIds.size(); i++) {
				selection += " OR a.id=?";
			}
			
			selectionArgs = new String[visitorIds.size()];
			for (int i = 0; i < visitorIds.size(); i++) {
				selectionArgs[i] = String.valueOf(visitorIds.get(i));
			}
			
			final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
			builder.setDistinct(true);
			builder.setTables("visitors a");
			builder.setQueryParams(SQL_SELECT_SUMMARY, selection, selectionArgs, null, null, null);
			
			c = builder.build().execute(getReadableDatabase());
		}
		
		return c;
	}
	
	/**
	 * Is the given visitor favourited.
	 * 
	 * @param id
	 */
	public boolean isVisitorFavourited(final long id) {
		
		final EasyCursor c = getVisitors(id, null, false, -1);
		
		// Returns false when DbHelper.has does not accept the cursor, for example for an unknown
		// id.
		return DbHelper.has(c) ? c.optBoolean("isFavourite") : false;
	}
}
