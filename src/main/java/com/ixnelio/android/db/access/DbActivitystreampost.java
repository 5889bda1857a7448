/*
 * Reads activity stream posts, and the links from posts to other entities, out of the local SQLite
 * database and returns them as EasyCursor results or as plain id lists. The post list queries are
 * raw SQL built from one shared column string plus a WHERE clause, and they order newest first.
 * Each entity kind keeps its links in its own join table keyed by activitystreamposts_id. The
 * private id helpers query one join table and return sorted ids, and the cursor helpers pass those
 * ids to the matching entity DB reached through the app data store.
 * getAllAssociatedEntitiesForPost walks supportedEntities in order, wraps every linked row and
 * closes each cursor as it goes.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.allerio.android.activities.base.GenieActivityStaticMethods;
import com.allerio.android.container.CursorEntityWrapper;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.access.interfaces.DataAccessGeneric;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.Collections;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlQueryModel;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

/**
 * Data access object for the activity stream post entity. Every method shown here reads through
 * getReadableDatabase, and none of them writes.
 */
public class DbActivitystreampost extends BaseDb implements
        DataAccessGeneric {

    /**
     * Shared column list for the raw queries. id is selected twice so the result has both an _id
     * column, which Android's CursorAdapter requires, and the id column itself. Changing this
     * string changes getAll, getForEntity, getFavs and getMyPosts together.
     */
    final String sqlSelectColumns = "SELECT id AS _id, id, author_name, author_visitor, title, message, noComments, timestamp, type, url, isFavourite, author_imageUrl";
    /**
     * Keeps only posts that have no row in any of the seven association tables listed, so
     * getAll(true) shows general posts and hides those attached to an exhibitor, session, speaker
     * and so on. Products have no clause here, so a post linked only to products still passes.
     * Each subquery correlates on activityStreamPosts.id, which matches the activitystreamposts
     * table in sqlSelect because SQLite table names are case-insensitive.
     */
    final String sqlExcludeEntityPostsWhere =
            "WHERE NOT EXISTS(Select * FROM activityStreamPosts_associatedDownloadables WHERE activitystreamposts_id = activityStreamPosts.id)"
                    + "AND NOT EXISTS(Select * FROM activityStreamPosts_associatedExhibitors WHERE activitystreamposts_id = activityStreamPosts.id)"
                    + "AND NOT EXISTS(Select * FROM activityStreamPosts_associatedPOIs WHERE activitystreamposts_id = activityStreamPosts.id)"
                    + "AND NOT EXISTS(Select * FROM activityStreamPosts_associatedVisitors WHERE activitystreamposts_id = activityStreamPosts.id)"
                    + "AND NOT EXISTS(Select * FROM activityStreamPosts_associatedSubSessions WHERE activitystreamposts_id = activityStreamPosts.id)"
                    + "AND NOT EXISTS(Select * FROM activityStreamPosts_associatedSpeakers WHERE activitystreamposts_id = activityStreamPosts.id)"
                    + "AND NOT EXISTS(Select * FROM activityStreamPosts_associatedSessions WHERE activitystreamposts_id = activityStreamPosts.id)";
    // %s takes an optional WHERE clause
    final String sqlSelect = sqlSelectColumns + " FROM activitystreamposts %s ORDER BY timestamp DESC ";
    /**
     * Both %s slots receive the same entity name and so name the join table and its id column. For
     * a name such as Speakers, the subquery reads activityStreamPosts_associatedSpeakers and
     * associatedSpeakers. The alias T lets the EXISTS subquery refer to the outer post, and the
     * single ? is bound to the entity id.
     */
    final String sqlSelectForEntity = sqlSelectColumns + " FROM activitystreamposts T WHERE EXISTS "
            + "(SELECT * FROM activityStreamPosts_associated%s WHERE activitystreamposts_id = T.id AND associated%s = ?) ORDER BY timestamp DESC ";
    /**
     * A favourite is a row with isFavourite stored as 1; any other value, including NULL, is left
     * out.
     */
    final String sqlSelectFavs = sqlSelectColumns + " FROM activitystreamposts WHERE isFavourite=1 ORDER BY timestamp DESC ";
    /**
     * The ? is bound to a visitor id, so only posts whose author_visitor equals it come back.
     */
    final String sqlSelectMyPosts = sqlSelectColumns + " FROM activitystreamposts WHERE author_visitor=? ORDER BY timestamp DESC ";

    /**
     * Sets both which entity kinds getAllAssociatedEntitiesForPost queries and the order in which
     * its results are grouped. A new entry also needs a case in that method's switch, or the call
     * throws UnsupportedOperationException.
     */
    public final static GenieEntity[] supportedEntities = new GenieEntity[] {
            GenieEntity.EXHIBITOR,
            GenieEntity.VISITOR,
            GenieEntity.PRODUCT,
            GenieEntity.POI,
            GenieEntity.DOWNLOADABLE,
            GenieEntity.SESSION,
            GenieEntity.SUBSESSION,
            GenieEntity.SPEAKER,
    };

    /**
     * Hands the context and the owning database to BaseDb unchanged.
     */
    public DbActivitystreampost(Context context, GenieConnectDatabase owner) {
        super(context, owner);
    }

    @Override
    public GenieEntity getPrimaryEntity() {
        return GenieEntity.ACTIVITYSTREAMPOST;
    }

    /**
     * Fills sqlSelect's slot with the exclusion clause when hideEntityPosts is true, or with an
     * empty string when it is false. With false, the SQL becomes a plain select over every post
     * ordered by timestamp DESC. The cursor is returned open and nothing here closes it.
     */
    public EasyCursor getAll(boolean hideEntityPosts) {
        final EasySqlQueryModel model = new EasySqlQueryModel.RawQueryBuilder()
                .setRawSql(String.format(sqlSelect, hideEntityPosts ? sqlExcludeEntityPostsWhere : ""))
                .setModelComment("Raw query")
                .build();

        return model.execute(getReadableDatabase());
    }
    /**
     * The interface's no-argument form hides posts attached to entities by default.
     */
    @Override
    public EasyCursor getAll() {
        return getAll(true);
    }

    /**
     * Depends on getEntityName matching the suffix of both a join table and its column. If a name
     * has no such table, the query fails with a SQLite error when it runs. The entity id goes in
     * as a bound string argument and is not spliced into the SQL.
     */
    public EasyCursor getForEntity(GenieEntity genieEntity, long entityId) {
        final String sqlForEntity = String.format(sqlSelectForEntity, genieEntity.getEntityName(), genieEntity.getEntityName());

        final EasySqlQueryModel model = new EasySqlQueryModel.RawQueryBuilder()
                .setRawSql(sqlForEntity)
                .setModelComment("Raw query")
                .setSelectionArgs(new String[] { Long.toString(entityId) })
                .build();

        return model.execute(getReadableDatabase());
    }

    /**
     * Runs sqlSelectFavs with no arguments and returns the cursor open.
     */
    public EasyCursor getFavs() {
        final EasySqlQueryModel model = new EasySqlQueryModel.RawQueryBuilder()
                .setRawSql(sqlSelectFavs)
                .setModelComment("Raw query")
                .build();

        return model.execute(getReadableDatabase());
    }

    /**
     * Turns visitorId into its decimal string for the single ? in sqlSelectMyPosts; for visitorId
     * 42 the argument is "42".
     */
    public EasyCursor getMyPosts(long visitorId) {
        final EasySqlQueryModel model = new EasySqlQueryModel.RawQueryBuilder()
                .setRawSql(sqlSelectMyPosts)
                .setModelComment("Raw query")
                .setSelectionArgs(new String[] { Long.toString(visitorId) })
                .build();

        return model.execute(getReadableDatabase());
    }


    /**
     * Builds a DISTINCT query on activitystreamposts filtered by id=?, so at most one row comes
     * back while ids are unique. The timestamp ordering matters only if several rows share the id.
     * Unlike the raw queries, this one goes through the builder with an explicit column array.
     */
    @Override
    public EasyCursor getById(long id) {
        String[] sqlWhereArgs=new String[1];
        sqlWhereArgs[0]=Long.toString(id);

        String[] selection = new String[] {
                "id AS _id",
                "id",
                "author_name",
                "author_visitor",
                "title",
                "message",
                "timestamp",
                "type",
                "url",
                "isFavourite",
                "author_imageUrl"
        };
        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setDistinct(true);
        builder.setTables("activitystreamposts");
        builder.setQueryParams( selection, "id=?", sqlWhereArgs, null, null, "timestamp DESC ");
        final EasySqlQueryModel model = builder.build();
        return model.execute(getReadableDatabase());
    }
    /**
     * Returns the image URLs stored for a post in activitystreamposts_imagesUrl, one array slot
     * per row, with DISTINCT dropping repeated URLs. When there are no rows, or the cursor is
     * null, it returns null rather than an empty array, so callers must check for null.
     */
    public String[] getActivityStreamPictures(long id) {
        String[] sqlWhereArgs=new String[1];
        sqlWhereArgs[0]=Long.toString(id);

        String[] selection = new String[] {
                "imagesUrl"
        };
        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setDistinct(true);
        builder.setTables("activitystreamposts_imagesUrl");
        builder.setQueryParams( selection, "activitystreamposts_id=?", sqlWhereArgs, null, null, null);
        final EasySqlQueryModel model = builder.build();
        EasyCursor ec = model.execute(getReadableDatabase());
        // null also serves as the result when the post has no pictures.
        String[] imagesUrl=null;
        if (ec != null && ec.getCount()>0) {
            imagesUrl = new String[ec.getCount()];
            // The array is sized from getCount, so the loop fills exactly one slot per row,
            // reading the current row before it advances.
            for (int i=0; i<ec.getCount(); i++) {
                imagesUrl[i] = ec.getString("imagesUrl");
                ec.moveToNext();
            }
        }
        return imagesUrl;
    }
    /**
     * Posts are keyed by long ids only, so this String overload always throws
     * UnsupportedOperationException.
     */
    @Override
    public EasyCursor getById(String id) {
        throw new UnsupportedOperationException("Activistreampost do not have String keys!");
    }


    /**
     * Collects one CursorEntityWrapper per linked row across every kind in supportedEntities, in
     * array order: exhibitors, visitors, products, POIs, downloadables, sessions, sub-sessions,
     * then speakers. Each kind costs one id query on this database plus one lookup in the matching
     * entity DB. A post with no links yields an empty list, never null.
     */
    public ArrayList<CursorEntityWrapper> getAllAssociatedEntitiesForPost(Context context, long activityStreamPostID){
        final ArrayList<CursorEntityWrapper> ret = new ArrayList<CursorEntityWrapper>();

        for (GenieEntity entity : supportedEntities) {
            EasyCursor cursor = null;
            // Each case returns null when the post has no links of that kind. The default throws
            // only if supportedEntities gains an entry that has no case here.
            switch (entity){
                case EXHIBITOR:
                    cursor = getAssociatedExhibitors(activityStreamPostID);
                    break;
                case VISITOR:
                    cursor = getAssociatedVisitors(activityStreamPostID);
                    break;
                case PRODUCT:
                    cursor = getAssociatedProducts(activityStreamPostID);
                    break;
                case POI:
                    cursor = getAssociatedPois(activityStreamPostID);
                    break;
                case DOWNLOADABLE:
                    cursor = getAssociatedDownloadable(activityStreamPostID);
                    break;
                case SESSION:
                    cursor = getAssociatedSessions(activityStreamPostID);
                    break;
                case SUBSESSION:
                    cursor = getAssociatedSubSessions(activityStreamPostID);
                    break;
                case SPEAKER:
                    cursor = getAssociatedSpeakers(activityStreamPostID);
                    break;
                default:
                    throw new UnsupportedOperationException("getAssociatedEntityIdsForPost not implemented for " + entity.toString());
            }

            // Moves to the first row explicitly before walking, then wraps each row while the
            // cursor is positioned on it. A null or empty cursor adds nothing.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){
                    ret.add(new CursorEntityWrapper(context, entity, cursor));
                    cursor.moveToNext();
                }
            }
            // Every non-null cursor is closed after its rows are wrapped and before the next
            // entity kind is queried.
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * Dispatches to the id helper for the given kind and returns its sorted id list, which is
     * empty rather than null when no link exists. An entity outside the eight handled cases raises
     * UnsupportedOperationException.
     */
    public ArrayList<Long> getAssociatedEntityIdsForPost(
            GenieEntity entity, long activityStreamPostID) throws UnsupportedOperationException{
        ArrayList<Long> associatedExhibitorIds = null;
        switch (entity){
            case EXHIBITOR:
                associatedExhibitorIds = getAssociatedExhibitorIds(activityStreamPostID);
                break;

            case VISITOR:
                associatedExhibitorIds = getAssociatedVisitorIds(activityStreamPostID);
                break;
            case PRODUCT:
                associatedExhibitorIds = getAssociatedProductsIds(activityStreamPostID);
                break;
            case POI:
                associatedExhibitorIds = getAssociatedPoisIds(activityStreamPostID);
                break;
            case DOWNLOADABLE:
                associatedExhibitorIds = getAssociatedDownloadablesIds(activityStreamPostID);
                break;
            case SESSION:
                associatedExhibitorIds = getAssociatedSessionIds(activityStreamPostID);
                break;
            case SUBSESSION:
                associatedExhibitorIds = getAssociatedSubSessionIds(activityStreamPostID);
                break;
            case SPEAKER:
                associatedExhibitorIds = getAssociatedSpeakersIds(activityStreamPostID);
                break;
            default:
                throw new UnsupportedOperationException("getAssociatedEntityIdsForPost not implemented for " + entity.toString());
        }
        return associatedExhibitorIds;
    }

    /**
     * Left-joins the post to its session links and keeps only rows where the link column is not
     * null, which leaves one row per linked session; id=? pins the post. For post 5 linked to
     * sessions 9 and 3, the cursor yields 9 and 3 and the returned list is [3, 9]. DISTINCT
     * collapses duplicate links.
     */
    public ArrayList<Long> getAssociatedSessionIds(long activityStreamPostID) {
        String[] selection = new String[] {"associatedSessions"};
        String[] sqlWhereArgs = null;
        sqlWhereArgs= new String[1];
        sqlWhereArgs[0]=Long.toString(activityStreamPostID);
        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder(); // create the builder
        builder.setDistinct(true); // make the query 'DISTINCT'
        builder.setTables("activitystreamposts LEFT OUTER JOIN activitystreamposts_associatedsessions act_sess ON act_sess.activitystreamposts_id=id"); //set the tables that should be queried
        // The IS NOT NULL test also drops the single all-null row that a LEFT OUTER JOIN produces
        // for a post with no links, so such a post gives an empty cursor. Ordering by id is
        // constant within one post, so the sort further down supplies the real order.
        builder.setQueryParams(selection, "id=?  AND associatedSessions IS NOT NULL", sqlWhereArgs, null, null, "id");
        final EasySqlQueryModel model = builder.build();
        EasyCursor ec = model.execute(getReadableDatabase());
        ArrayList<Long> sessionIds = new ArrayList<Long>();
        // The do-while reads the current row before moving to the next. The getCount check keeps
        // it from reading from an empty cursor.
        if (ec != null && ec.getCount()>0) {
            do {
                sessionIds.add(ec.getLong("associatedSessions"));
            }while(ec.moveToNext());
            // Sorted ascending so callers get ids in a stable order, for example [3, 9].
            Collections.sort(sessionIds);
        }
        ec.close();
        return sessionIds;
    }

    /**
     * Same join-and-filter pattern as getAssociatedSessionIds, applied to the exhibitor join
     * table; returns an empty list when the post has no exhibitors.
     */
    private ArrayList<Long> getAssociatedExhibitorIds(long activityStreamPostID) {
        String[] selection = new String[] {"associatedExhibitors"};
        String[] sqlWhereArgs = null;
        sqlWhereArgs= new String[1];
        sqlWhereArgs[0]=Long.toString(activityStreamPostID);
        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder(); // create the builder
        builder.setDistinct(true); // make the query 'DISTINCT'
        builder.setTables("activitystreamposts LEFT OUTER JOIN activitystreamposts_associatedexhibitors act_exh ON act_exh.activitystreamposts_id=id"); //set the tables that should be queried
        builder.setQueryParams(selection, "id=? AND associatedExhibitors IS NOT NULL", sqlWhereArgs, null, null, "id");
        final EasySqlQueryModel model = builder.build();
        EasyCursor ec = model.execute(getReadableDatabase());
        ArrayList<Long> exhibitorIds = new ArrayList<Long>();
        if (ec != null && ec.getCount()>0) {
            do {
                exhibitorIds.add(ec.getLong("associatedExhibitors"));
            }while(ec.moveToNext());
            Collections.sort(exhibitorIds);
        }
        ec.close();
        return exhibitorIds;
    }
    /**
     * Same pattern on the visitor join table. The alias only names the joined table inside this
     * one query.
     */
    private ArrayList<Long> getAssociatedVisitorIds(long activityStreamPostID) {
        String[] selection = new String[] {"associatedVisitors"};
        String[] sqlWhereArgs = null;
        sqlWhereArgs= new String[1];
        sqlWhereArgs[0]=Long.toString(activityStreamPostID);
        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder(); // create the builder
        builder.setDistinct(true); // make the query 'DISTINCT'
        builder.setTables("activitystreamposts LEFT OUTER JOIN activitystreamposts_associatedvisitors act_exh ON act_exh.activitystreamposts_id=id"); //set the tables that should be queried
        builder.setQueryParams(selection, "id=? AND associatedVisitors IS NOT NULL", sqlWhereArgs, null, null, "id");
        final EasySqlQueryModel model = builder.build();
        EasyCursor ec = model.execute(getReadableDatabase());
        ArrayList<Long> exhibitorIds = new ArrayList<Long>();
        if (ec != null && ec.getCount()>0) {
            do {
                exhibitorIds.add(ec.getLong("associatedVisitors"));
            }while(ec.moveToNext());
            Collections.sort(exhibitorIds);
        }
        ec.close();
        return exhibitorIds;
    }
    /**
     * Same pattern on the product join table; the sorted product ids feed getAssociatedProducts.
     */
    private ArrayList<Long> getAssociatedProductsIds(long activityStreamPostID) {
        String[] selection = new String[] {"associatedProducts"};
        String[] sqlWhereArgs = null;
        sqlWhereArgs= new String[1];
        sqlWhereArgs[0]=Long.toString(activityStreamPostID);
        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder(); // create the builder
        builder.setDistinct(true); // make the query 'DISTINCT'
        builder.setTables("activitystreamposts LEFT OUTER JOIN activitystreamposts_associatedproducts act_prods ON act_prods.activitystreamposts_id=id"); //set the tables that should be queried
        builder.setQueryParams(selection, "id=?  AND associatedProducts IS NOT NULL", sqlWhereArgs, null, null, "id");
        final EasySqlQueryModel model = builder.build();
        EasyCursor ec = model.execute(getReadableDatabase());
        ArrayList<Long> productsIds = new ArrayList<Long>();
        if (ec != null && ec.getCount()>0) {
            do {
                productsIds.add(ec.getLong("associatedProducts"));
            }while(ec.moveToNext());
            Collections.sort(productsIds);
        }
        ec.close();
        return productsIds;
    }
    /**
     * Same pattern on the POI join table. The mixed-case column associatedPOIs still matches,
     * because SQLite identifiers are case-insensitive.
     */
    private ArrayList<Long> getAssociatedPoisIds(long activityStreamPostID) {
        String[] selection = new String[] {"associatedPOIs"};
        String[] sqlWhereArgs = null;
        sqlWhereArgs= new String[1];
        sqlWhereArgs[0]=Long.toString(activityStreamPostID);
        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder(); // create the builder
        builder.setDistinct(true); // make the query 'DISTINCT'
        builder.setTables("activitystreamposts LEFT OUTER JOIN activitystreamposts_associatedpois act_pois ON act_pois.activitystreamposts_id=id"); //set the tables that should be queried
        builder.setQueryParams(selection, "id=? AND associatedPOIs IS NOT NULL", sqlWhereArgs, null, null, "id");
        final EasySqlQueryModel model = builder.build();
        EasyCursor ec = model.execute(getReadableDatabase());
        ArrayList<Long> poiIds = new ArrayList<Long>();
        if (ec != null && ec.getCount()>0) {
            do {
                poiIds.add(ec.getLong("associatedPOIs"));
            }while(ec.moveToNext());
            Collections.sort(poiIds);
        }
        ec.close();
        return poiIds;
    }
    /**
     * Same pattern on the downloadable join table; the ids feed getAssociatedDownloadable.
     */
    private ArrayList<Long> getAssociatedDownloadablesIds(long activityStreamPostID) {
        String[] selection = new String[] {"associatedDownloadables"};
        String[] sqlWhereArgs = null;
        sqlWhereArgs= new String[1];
        sqlWhereArgs[0]=Long.toString(activityStreamPostID);
        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder(); // create the builder
        builder.setDistinct(true); // make the query 'DISTINCT'
        builder.setTables("activitystreamposts LEFT OUTER JOIN activitystreamposts_associateddownloadables act_pois ON act_pois.activitystreamposts_id=id"); //set the tables that should be queried
        builder.setQueryParams(selection, "id=?  AND associatedDownloadables IS NOT NULL", sqlWhereArgs, null, null, "id");
        final EasySqlQueryModel model = builder.build();
        EasyCursor ec = model.execute(getReadableDatabase());
        ArrayList<Long> downloadableIds = new ArrayList<Long>();
        if (ec != null && ec.getCount()>0) {
            do {
                downloadableIds.add(ec.getLong("associatedDownloadables"));
            }while(ec.moveToNext());
            Collections.sort(downloadableIds);
        }
        ec.close();
        return downloadableIds;
    }
    /**
     * Same pattern on the sub-session join table; the ids feed getAssociatedSubSessions.
     */
    private ArrayList<Long> getAssociatedSubSessionIds(long activityStreamPostID) {
        String[] selection = new String[] {"associatedSubSessions"};
        String[] sqlWhereArgs = null;
        sqlWhereArgs= new String[1];
        sqlWhereArgs[0]=Long.toString(activityStreamPostID);
        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder(); // create the builder
        builder.setDistinct(true); // make the query 'DISTINCT'
        builder.setTables("activitystreamposts LEFT OUTER JOIN activitystreamposts_associatedsubsessions act_subsess ON act_subsess.activitystreamposts_id=id"); //set the tables that should be queried
        builder.setQueryParams(selection, "id=? AND associatedSubSessions IS NOT NULL", sqlWhereArgs, null, null, "id");
        final EasySqlQueryModel model = builder.build();
        EasyCursor ec = model.execute(getReadableDatabase());
        ArrayList<Long> sessionIds = new ArrayList<Long>();
        if (ec != null && ec.getCount()>0) {
            do {
                sessionIds.add(ec.getLong("associatedSubSessions"));
            }while(ec.moveToNext());
            Collections.sort(sessionIds);
        }
        ec.close();
        return sessionIds;
    }
    /**
     * Same pattern on the speaker join table; the ids feed getAssociatedSpeakers.
     */
    private ArrayList<Long> getAssociatedSpeakersIds(long activityStreamPostID) {
        String[] selection = new String[] {"associatedSpeakers"};
        String[] sqlWhereArgs = null;
        sqlWhereArgs= new String[1];
        sqlWhereArgs[0]=Long.toString(activityStreamPostID);
        EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder(); // create the builder
        builder.setDistinct(true); // make the query 'DISTINCT'
        builder.setTables("activitystreamposts LEFT OUTER JOIN activitystreamposts_associatedspeakers act_speakers ON act_speakers.activitystreamposts_id=id"); //set the tables that should be queried
        builder.setQueryParams(selection, "id=? AND associatedSpeakers IS NOT NULL", sqlWhereArgs, null, null, "id");
        final EasySqlQueryModel model = builder.build();
        EasyCursor ec = model.execute(getReadableDatabase());
        ArrayList<Long> sessionIds = new ArrayList<Long>();
        if (ec != null && ec.getCount()>0) {
            do {
                sessionIds.add(ec.getLong("associatedSpeakers"));
            }while(ec.moveToNext());
            Collections.sort(sessionIds);
        }
        ec.close();
        return sessionIds;
    }

    /**
     * Looks up sessions for an id list the caller already holds. A null or empty list returns null
     * rather than an empty cursor and skips the sessions DB entirely.
     */
    public EasyCursor getAssociatedSessions(ArrayList<Long> sessionIds){
        EasyCursor ec = null;
        if (sessionIds != null && sessionIds.size()>0) {
            ec = GenieActivityStaticMethods.getDataStore(getContext()).getDB().getSessionsDb().getSessionsById(sessionIds);
        }
        return ec;

    }
    /**
     * Two-step lookup: read the linked session ids here, then fetch the full session rows from the
     * sessions DB through the app data store. Returns null when the post has no session links,
     * which getAllAssociatedEntitiesForPost treats as nothing to add.
     */
    public EasyCursor getAssociatedSessions(long activityStreamPostID){
        EasyCursor ec = null;
        ArrayList<Long> sessionIds = getAssociatedSessionIds(activityStreamPostID);
        if (sessionIds != null && sessionIds.size()>0) {
            ec = GenieActivityStaticMethods.getDataStore(getContext()).getDB().getSessionsDb().getSessionsById(sessionIds);
        }
        return ec;

    }

    /**
     * Same two-step lookup for sub-sessions, through the data store's sub-session DB; null when
     * there are none.
     */
    private EasyCursor getAssociatedSubSessions(long activityStreamPostID) {
        EasyCursor ec = null;
        ArrayList<Long> subsessionIds = getAssociatedSubSessionIds(activityStreamPostID);
        if (subsessionIds != null && subsessionIds.size()>0) {
            ec = GenieActivityStaticMethods.getDataStore(getContext()).getDB().getSubSessions().getSubSessionsByIds(subsessionIds);
        }
        return ec;
    }

    /**
     * Same two-step lookup for speakers. It logs the row count when ids exist, or logs a warning
     * and returns null when the post has no speaker links.
     */
    private EasyCursor getAssociatedSpeakers(long activityStreamPostID) {
        EasyCursor ec = null;
        ArrayList<Long> speakerIds = getAssociatedSpeakersIds(activityStreamPostID);
        if (speakerIds != null && speakerIds.size()>0) {
            ec = GenieActivityStaticMethods.getDataStore(getContext()).getDB().getSpeakersDb().getSpeakersByIds(speakerIds);
            Log.info("^ DbSpeakers getAssociatedSpeakers returns " + ec.getCount());
        } else
            Log.warn("^ DbSpeakers getAssociatedSpeakers returns null");
        return ec;
    }

    /**
     * Same two-step lookup for exhibitors; null when the post has no exhibitor links.
     */
    private EasyCursor getAssociatedExhibitors(long activityStreamPostID) {
        EasyCursor ec = null;
        ArrayList<Long> exhibitorIds = getAssociatedExhibitorIds(activityStreamPostID);
        if (exhibitorIds != null && exhibitorIds.size()>0) {
            ec = GenieActivityStaticMethods.getDataStore(getContext()).getDB().getExhibitorsDb().getExhibitorsByIds(exhibitorIds);
        }
        return ec;
    }

    /**
     * Same two-step lookup for visitors, through the visitors DB; null when none are linked.
     */
    private EasyCursor getAssociatedVisitors(long activityStreamPostID) {
        EasyCursor ec = null;
        ArrayList<Long> visitorIds = getAssociatedVisitorIds(activityStreamPostID);
        if (visitorIds != null && visitorIds.size()>0) {
            ec = GenieActivityStaticMethods.getDataStore(getContext()).getDB().getVisitorsDb().getVisitorsByIds(visitorIds);
        }
        return ec;
    }

    /**
     * Same two-step lookup for products; null when no product ids are found.
     */
    private EasyCursor getAssociatedProducts(long activityStreamPostID) {
        EasyCursor ec = null;
        ArrayList<Long> productIds = getAssociatedProductsIds(activityStreamPostID);
        if (productIds != null && productIds.size()>0) {
            ec = GenieActivityStaticMethods.getDataStore(getContext()).getDB().getProductsDb().getProductsByIds(productIds);
        }
        return ec;
    }

    /**
     * Same two-step lookup for POIs, through the POI DB; null when none are linked.
     */
    private EasyCursor getAssociatedPois(long activityStreamPostID) {
        EasyCursor ec = null;
        ArrayList<Long> poiIds = getAssociatedPoisIds(activityStreamPostID);
        if (poiIds != null && poiIds.size()>0) {
            ec = GenieActivityStaticMethods.getDataStore(getContext()).getDB().getPoisDb().getPoisByIds(poiIds);
        }
        return ec;
    }

    /**
     * Same two-step lookup for downloadables; null when the post has no downloadable links.
     */
    private EasyCursor getAssociatedDownloadable(long activityStreamPostID) {
        EasyCursor ec = null;
        ArrayList<Long> dowloadableIds = getAssociatedDownloadablesIds(activityStreamPostID);
        if (dowloadableIds != null && dowloadableIds.size()>0) {
            ec = GenieActivityStaticMethods.getDataStore(getContext()).getDB().getDownloadablesDb().getDownloadablesByIds(dowloadableIds);
        }
        return ec;
    }


}
