/*
 * Reads speaker rows from the local SQLite database and returns them as EasyCursor results, each
 * query ordered by lastNames under the collation from getStringCollation. Most queries take the
 * speakers table as alias a and left-join favouritespeakers (f) and notes (n) under per-event
 * criteria, so each row carries isFavourite and hasNote flags next to the computed fullNames and
 * fullTitleNames columns. Listing, tag and favourite requests go through getSpeakers(Long,
 * boolean), and id lookups spell out the same column list by hand. Session and sub-session lookups
 * use a static helper that names its link table from two enums. Free-text and tag-tree search
 * builds raw SQL through TagsV2QueryBuilder.
 */
package com.ixnelio.android.db.access;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.access.interfaces.DataAccessGeneric;
import com.ixnelio.android.db.access.interfaces.DataAccessSearch;
import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Speaker;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlQueryModel;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public final class DbSpeakers extends BaseDb implements DataAccessGeneric, DataAccessSearch {
	private static final String ENTITY_NAME = "speakers";
	/**
	 * In SQLite, concatenating NULL gives NULL, so a missing part plus its trailing space
	 * collapses to '' through ifnull. For example, firstNames "Ana" and lastNames NULL give
	 * fullNames "Ana ".
	 */
	static final String FULLNAMES_COL = "ifnull(firstNames || ' ', '') || ifnull(lastNames, '') fullNames";
    /**
     * Same pattern with title in front. For example, title "Dr", firstNames NULL and lastNames
     * "Lee" give fullTitleNames "Dr Lee".
     */
    static final String FULL_TITLE_NAME_COL = "ifnull(title || ' ', '') || " + "ifnull(firstNames || ' ', '') || " + "ifnull(lastNames, '') fullTitleNames";


	public DbSpeakers(Context context, GenieConnectDatabase db) {
		super(context, db);
	}

	@Override
	public EasyCursor getAll() {
		// No tag and no favourites filter, so every speaker row comes back.
		return getSpeakers(null, false);
	}

	@Override
	public EasyCursor getById(String id) {
		// Speaker ids are numeric, so callers must use getById(long).
		throw new UnsupportedOperationException("Speakers do not have String keys!");
	}

	@Override
	public EasyCursor getById(long id) {
		final String TABLE_NAME   = ENTITY_NAME;

		// The event criteria sit inside the ON clauses rather than in a WHERE. A speaker with no
		// matching favourite or note therefore still appears, just with the flag false.
		final String sqlTables = TABLE_NAME + " a LEFT OUTER JOIN " + 
                "favouritespeakers f ON (a.id = f.speaker " + getEventFavCriteriaSQL("f") + ")" +
				" LEFT OUTER JOIN notes n ON (a.id = n.relatedSpeaker " + getEventNoteCriteriaSQL("n") + ")";

		// Android cursor adapters expect a column named _id, hence the alias of a.id.
		final String[] sqlSelect = new String[]{"a.id AS _id",
				"a.id",
				FULLNAMES_COL,
				FULL_TITLE_NAME_COL,
				"lastNames",
				"companyName",
				"jobTitle",
				"fullDescription",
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
				"shareUrl",
				"mugShotUrl",
				"f.speaker IS NOT NULL isFavourite",
				"n.relatedSpeaker IS NOT NULL hasNote"
		};

		final String subWhere = "a.id=?";
		// The id is bound as a string argument instead of being concatenated into the SQL.
		final String[] subWhereArgs = new String[] { String.valueOf(id) };
        final String orderBy = "lastNames" + getStringCollation();

		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		builder.setTables(sqlTables);
		builder.setQueryParams(sqlSelect,
				subWhere,
				subWhereArgs,
				null,
				null,
				orderBy);

		// The returned cursor stays open, and the caller is responsible for closing it.
		return builder.build().execute(getReadableDatabase());
	}

	@Override
	public GenieEntity getPrimaryEntity() {
		return GenieEntity.SPEAKER;
	}


	/**
	 * A null tag means no tag filter, and onlyFavourites false means no favourite filter; with
	 * both, the result is the full list used by getAll.
	 */
	public EasyCursor getSpeakers(Long tag, boolean onlyFavourites) {
        final GenieQueryBuilder genieQueryBuilder = new GenieQueryBuilder();
        genieQueryBuilder.addColumn("a.id");
        genieQueryBuilder.addColumn("a.id", "_id");
        genieQueryBuilder.addColumn(FULLNAMES_COL);
        genieQueryBuilder.addColumn(FULL_TITLE_NAME_COL);
        genieQueryBuilder.addColumn("lastNames");
        genieQueryBuilder.addColumn("companyName");
        genieQueryBuilder.addColumn("jobTitle");
        // Here fullDescription goes through getSubStringDeclaration under the same alias, whereas
        // getById and getSpeakersByIds select the raw column.
        genieQueryBuilder.addColumn(getSubStringDeclaration("fullDescription", "fullDescription"));
        genieQueryBuilder.addColumn("contact_email");
        genieQueryBuilder.addColumn("contact_fax");
        genieQueryBuilder.addColumn("contact_telephone");
        genieQueryBuilder.addColumn("contact_www");
        genieQueryBuilder.addColumn("contact_blogUrl");
        genieQueryBuilder.addColumn("contact_facebook");
        genieQueryBuilder.addColumn("contact_linkedIn");
        genieQueryBuilder.addColumn("contact_telephone2");
        genieQueryBuilder.addColumn("contact_twitter");
        genieQueryBuilder.addColumn("contact_youtubeUrl");
        genieQueryBuilder.addColumn("address_address1");
        genieQueryBuilder.addColumn("address_address2");
        genieQueryBuilder.addColumn("address_address3");
        genieQueryBuilder.addColumn("address_country");
        genieQueryBuilder.addColumn("address_county");
        genieQueryBuilder.addColumn("address_postCode");
        genieQueryBuilder.addColumn("address_town");
        genieQueryBuilder.addColumn("shareUrl");
        genieQueryBuilder.addColumn("mugShotUrl");
        genieQueryBuilder.addColumn("f.speaker is not null isFavourite");
        genieQueryBuilder.addColumn("n.relatedSpeaker IS NOT NULL hasNote");
        genieQueryBuilder.addTable(ENTITY_NAME, "a");

        if (onlyFavourites) {
            // Keeps only rows where the favourites left join found a match, turning the join into
            // a filter.
            genieQueryBuilder.addWhere(GenieQueryBuilder.WhereLink.AND, "f.speaker IS NOT NULL", (String[]) null);
        }

		if (tag != null) {
			// Joins the speaker-to-tag link table as d so relatedTags can be matched. For example,
			// tag 42 binds "42" and keeps only speakers linked to that tag.
			genieQueryBuilder.addLeftJoin("speakers_relatedTags", "d", "a.id = d.speakers_id");
            genieQueryBuilder.addWhere(GenieQueryBuilder.WhereLink.AND, "relatedTags=?", String.valueOf(tag));
        }

        genieQueryBuilder.addLeftJoin("favouritespeakers", "f", "a.id = f.speaker " + getEventFavCriteriaSQL("f"));
        genieQueryBuilder.addLeftJoin("notes", "n", "a.id = n.relatedSpeaker " + getEventNoteCriteriaSQL("n"));
        genieQueryBuilder.addOrderBy("lastNames" + getStringCollation());

		return genieQueryBuilder.build().execute(getReadableDatabase());
	}
	
    /**
     * A null or empty list returns null and only logs a warning, so callers must check for null
     * before using the cursor.
     */
    public EasyCursor getSpeakersByIds(ArrayList<Long> ids) {
        EasyCursor res = null;
        
        if (ids != null && ids.size() > 0) {
        
            final String TABLE_NAME   = ENTITY_NAME;
    
            final String sqlTables = TABLE_NAME + " a LEFT OUTER JOIN " + 
                    "favouritespeakers f ON (a.id = f.speaker " + getEventFavCriteriaSQL("f") + ")" +
    				" LEFT OUTER JOIN notes n ON (a.id = n.relatedSpeaker " + getEventNoteCriteriaSQL("n") + ")";
            final String[] sqlSelect = new String[] {
                    "a.id AS _id",
                    "a.id",
                    FULLNAMES_COL,
                    FULL_TITLE_NAME_COL,
                    "lastNames",
                    "companyName",
                    "jobTitle",
                    "fullDescription",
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
                    "shareUrl",
                    "mugShotUrl",
                    "f.speaker IS NOT NULL isFavourite",
                    "n.relatedSpeaker IS NOT NULL hasNote"
            };
    
            String subWhere = "a.id=?";
            // Builds one OR term per id. For example, ids [5, 9, 12] give "a.id=? OR a.id=? OR
            // a.id=?" with arguments "5", "9", "12". A very long list can exceed SQLite's limit on
            // bound parameters.
            for (int i=1; i<ids.size(); i++) {
                subWhere += " OR " + "a.id=?";
            }
            
            final String[] subWhereArgs = new String[ids.size()];
            // Arguments are filled in list order, so the i-th ? matches ids.get(i); a duplicate id
            // simply repeats its condition.
            for (int i=0; i<ids.size(); i++) {
                subWhereArgs[i] = String.valueOf(ids.get(i));
            }
            final String subOrderBy = "lastNames" + getStringCollation();
    
            final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
            builder.setTables(sqlTables);
            builder.setQueryParams(sqlSelect, subWhere, subWhereArgs, null, null, subOrderBy);
            
            final EasySqlQueryModel qmodel = builder.build();
            res = qmodel.execute(getReadableDatabase());
        } else {
            Log.warn("^ DbSpeakers returns null");
        }
        
        return res;
    }
    
    /**
     * Delegates to the static helper with the sessions link-table prefix.
     */
    public EasyCursor getSpeakersForSession(long sessionId, Speaker.SpeakerType speakerType) {
        return getSpeakers(getReadableDatabase(), sessionId, SessionType.SESSION, speakerType);
    }
    
    /**
     * Delegates to the static helper with the subsessions link-table prefix.
     */
    public EasyCursor getSpeakersForSubSession(long subSessionId, Speaker.SpeakerType speakerType) {
        return getSpeakers(getReadableDatabase(), subSessionId, SessionType.SUBSESSION, speakerType);
    }
    
    /**
     * The string form of speakerType serves as both the link-table suffix and the column holding
     * the speaker id. With SUBSESSION and a type rendering as T, the query reads from
     * subsessions_T a joined to speakers b on b.id = a.T.
     */
    private static EasyCursor getSpeakers(final SQLiteDatabase db, final long id, final SessionType sessionType, 
            final Speaker.SpeakerType speakerType) {
        // This narrower column set has no contact, address or favourite and note flags, and it
        // adds raw firstNames.
        final String[] subSelect = new String[] {
                "b.id _id",
                "b.id",
                "firstNames",
                "lastNames", 
                FULLNAMES_COL,
                FULL_TITLE_NAME_COL,
                "companyName",
                "jobTitle",
                getSubStringDeclaration("fullDescription", "fullDescription"),
                "mugShotUrl"
        };
        final String speakerTypeTableName = speakerType.toString();
        final String sessionTypeTableName = sessionType.toString();
        
        final String subTables = sessionTypeTableName + "_" + speakerTypeTableName + " a INNER JOIN speakers b ON (b.id = a." + speakerTypeTableName + ")";
        final String subWhere;
        String[] subWhereArgs = new String[] { String.valueOf(id) };
        // The filter column follows the session type. The last branch, which drops the filter, is
        // not reached by the two SessionType constants.
        if (sessionType == SessionType.SESSION) {
            subWhere = "sessions_id=?";
        } else if (sessionType == SessionType.SUBSESSION ) {
            subWhere = "subsessions_id=?";
        } else {
            subWhere = null;
            subWhereArgs = null;
        }

        final String subOrderBy = "lastNames" + getStringCollation();

        final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setTables(subTables);
        builder.setQueryParams(subSelect, subWhere, subWhereArgs, null, null, subOrderBy);
        
        final EasySqlQueryModel qmodel = builder.build();
        // Runs against the database passed in, which lets the helper stay static.
        return qmodel.execute(db);
    }

    @Override
    public EasyCursor search(Long tag) {
        // Tag search reuses the listing query without the favourites filter.
        return getSpeakers(tag, false);
    }

    @Override
    public EasyCursor search(String nameQuery) {
        // A plain name search passes no tag tree.
        return search(nameQuery, null);
    }

    @Override
    public EasyCursor search(String nameQuery, int limit) {
        // Keeps the caller's limit but passes no tag tree.
        return search(nameQuery, null, limit);
    }

    
    @Override
    public EasyCursor search(String nameQuery, TreeNodeGsonModel<TagV2GsonModel> root) {
    	// Passes -1 as the limit when the caller gives none.
    	return search(nameQuery, root, -1);
    }
    
    private EasyCursor search(String nameQuery, TreeNodeGsonModel<TagV2GsonModel> root, int limit) {
    	List<String> selectedStrings = TagsV2QueryHelper.getSelectedTagsListFromTree(root);

    	EasyCursor res = null;

    	// With no selected tags and no non-empty name, no query runs and the method returns null,
    	// so callers must handle null.
    	if (selectedStrings.size() > 0 || (nameQuery != null && StringUtils.has(nameQuery))) {
    		// tag and/or free-text search
    		final TagsV2QueryBuilder queryBuilder = new TagsV2QueryBuilder(ENTITY_NAME + " AS a", root);

    		queryBuilder.setLimit(limit);
    		queryBuilder.addSelectColumn("a.id");
    		queryBuilder.addSelectColumn("a.id AS _id");
    		// The link and tag joins below yield one row per tag, so a speaker with three tags
    		// appears three times. Grouping on this alias collapses them back to one row.
    		queryBuilder.addSelectColumn("a.id AS groupById");
    		queryBuilder.addSelectColumn(FULLNAMES_COL);
            queryBuilder.addSelectColumn(FULL_TITLE_NAME_COL);
    		queryBuilder.addSelectColumn("lastNames");
    		queryBuilder.addSelectColumn("companyName");
    		queryBuilder.addSelectColumn("jobTitle");
    		queryBuilder.addSelectColumn(getSubStringDeclaration("fullDescription", "fullDescription"));
    		queryBuilder.addSelectColumn("contact_email");
    		queryBuilder.addSelectColumn("contact_fax");
    		queryBuilder.addSelectColumn("contact_telephone");
    		queryBuilder.addSelectColumn("contact_www");
    		queryBuilder.addSelectColumn("contact_blogUrl");
    		queryBuilder.addSelectColumn("contact_facebook");
    		queryBuilder.addSelectColumn("contact_linkedIn");
    		queryBuilder.addSelectColumn("contact_telephone2");
    		queryBuilder.addSelectColumn("contact_twitter");
    		queryBuilder.addSelectColumn("contact_youtubeUrl");
    		queryBuilder.addSelectColumn("address_address1");
    		queryBuilder.addSelectColumn("address_address2");
    		queryBuilder.addSelectColumn("address_address3");
    		queryBuilder.addSelectColumn("address_address3");
    		queryBuilder.addSelectColumn("address_country");
    		queryBuilder.addSelectColumn("address_county");
    		queryBuilder.addSelectColumn("address_postCode");
    		queryBuilder.addSelectColumn("address_town");
    		queryBuilder.addSelectColumn("shareUrl");
    		queryBuilder.addSelectColumn("mugShotUrl");
    		queryBuilder.addSelectColumn("f.speaker is not null isFavourite");
    		queryBuilder.addSelectColumn("n.relatedSpeaker IS NOT NULL hasNote");

    		// Unlike getSpeakers, the favourite and note joins here are added as raw join clauses
    		// with the event criteria inside the ON condition.
    		queryBuilder.addJoin("LEFT OUTER JOIN favouritespeakers f ON a.id = f.speaker " + getEventFavCriteriaSQL("f"));
			queryBuilder.addJoin("LEFT OUTER JOIN notes n ON a.id =   n.relatedSpeaker " + getEventNoteCriteriaSQL("n"));
    		// Brings in the tag links (d) and the tagsv2 rows (x) for each speaker, which makes
    		// the grouping on groupById necessary.
    		queryBuilder.addJoin("LEFT OUTER JOIN speakers_relatedtags d ON a.id = d.speakers_id");    	
    		queryBuilder.addJoin("LEFT OUTER JOIN tagsv2 x ON d.relatedTags = x.id");

    		queryBuilder.addOrderBy("lastNames" + getStringCollation());

    		queryBuilder.setDistinct(true);
    		queryBuilder.addGroupBy("groupById");

    		if (StringUtils.has(nameQuery)) {
    			// The name is wrapped as %name% and bound once per column, so "ann" matches any of
    			// the five fields containing it. A % or _ in the input acts as a LIKE wildcard,
    			// and fullNames refers to the alias computed in the select list.
    			queryBuilder.addSearchTerm(TagsV2QueryBuilder.buildWhereStatement("fullNames like ? OR companyName like ? OR fullDescription like ? OR address_country like ? OR address_town like ?", "%" + nameQuery + "%", "%" + nameQuery + "%", "%" + nameQuery + "%", "%" + nameQuery + "%", "%" + nameQuery + "%"));
    		}

    		final String query = queryBuilder.build();
    		// The finished SQL string runs as a raw query on the readable database.
    		final EasySqlQueryModel qmodel = new EasySqlQueryModel.RawQueryBuilder().setRawSql(query).build();
    		res = qmodel.execute(getReadableDatabase());
    	}

    	return res;
    }
    
    /**
     * toString supplies the table prefix used when the session helper builds its link-table name.
     */
    private enum SessionType {
        SESSION("sessions"),
        SUBSESSION("subsessions");
        private final String stringValue;
        
        private SessionType(final String s) { stringValue = s; }
        @Override
        public String toString() { return stringValue; }
    }
}
