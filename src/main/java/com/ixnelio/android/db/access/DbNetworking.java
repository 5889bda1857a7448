/*
 * Static query helpers over the messages and meetings tables, plus an unread counter and a
 * read-flag update. Each one takes the SQLiteDatabase as an argument and uses no instance state.
 * Message reads share one column list and are built as DISTINCT selects with
 * EasyCompatSqlModelBuilder. The dashboard, inbox, sent and unread-count queries differ mainly in
 * their WHERE clause, and some of them consult VisitorLoginManager for the signed-in visitor.
 * getLatestMessageTimestamp reuses getMessages, sorted by modifiedDate, to derive a timestamp one
 * second past the newest message. Callers own every returned EasyCursor and must close it.
 */
package com.ixnelio.android.db.access;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.allerio.android.utils.Log;
import com.ixnelio.android.net.container.LoginCredentials;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlQueryModel;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

final class DbNetworking extends BaseDb {

    private static final String COL_IS_READ = "isRead";

    /**
     * id is selected twice, once aliased as _id, the column Android cursor adapters expect. Every
     * message query shares this list, so their cursors have the same columns.
     */
    private static final String[] SQL_SELECT_MESSAGE = {"id AS _id",
            "id", "author", "subject", "body", "bodyHtml", "timestamp", "type",
            "fromVisitor", "createdDate", "recipient", "noChildren",
            "associatedMeeting", COL_IS_READ, "modifiedDate"};

    /**
     * Column list for getMeetings; it also starts with id aliased as _id.
     */
    private static String[] SQL_SELECT_MEETINGS = {"id AS _id", "id",
            "meetingType", "exhibitor", "name", "fullDescription", "location",
            "runningTime_from", "runningTime_to", "visitorNames", "visitors",
            "isDeletable", "status", "approvedVisitors"};

    public DbNetworking(final Context context, final GenieConnectDatabase database) {
        super(context, database);
    }

    @Override
    public GenieEntity getPrimaryEntity() {
        return null;
    }

    /** Finds the timestamp of the latest message, moved on by one second. */
    @SuppressLint("SimpleDateFormat")
    protected static String getLatestMessageTimestamp(final SQLiteDatabase db) {
    	// Return the timestamp as an ISO string.

        final EasyCursor msgCursor = getMessages(db, null, null, "modifiedDate");
        final String latestMessage;
        // getMessages sorts by modifiedDate DESC, so the row read here is the most recently
        // modified message.
        if (msgCursor.getCount() > 0) {
            String messageDate = TimeFormatter.convertFromSqliteToJson(msgCursor.getString("modifiedDate"));
            // Falls back to createdDate when modifiedDate is missing or converts to an empty
            // string.
            if (messageDate == null || "".equals(messageDate)) {
                messageDate = TimeFormatter.convertFromSqliteToJson(msgCursor.getString("createdDate"));
            }

            latestMessage = messageDate;
        } else {
            latestMessage = null;
        }
        msgCursor.close();

        if (latestMessage != null) {
            // 'Z' is a quoted literal and no time zone is set, so parsing and formatting both use
            // the device default zone and the round trip keeps the same clock digits.
            final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

            try {
                final Calendar calender = Calendar.getInstance();
                calender.setTime(df.parse(latestMessage));
                // Calendar carries the extra second into minutes, hours and days, e.g. 10:15:59
                // becomes 10:16:00.
                calender.add(Calendar.SECOND, 1);

                return df.format(calender.getTime());

            } catch (ParseException e) {
                // On a parse failure the method falls through and returns the converted string
                // without the added second.
                Log.err("^ NET: getLatestMessageTimestamp() TimeStamp increment fail");
                e.printStackTrace();
            }
        }

        // Null when the messages table has no rows.
        return latestMessage;

    }

    /**
     * Joins each meeting with its visitor-name, approved-visitor and visitor rows, so one meeting
     * can yield several rows; DISTINCT only drops fully identical ones. Visitor rows are paired
     * with visitor-name rows by equal seqNo. With an id, only that meeting is returned, ordered by
     * approved-visitor seqNo; without one, all meetings come back with no ORDER BY.
     */
    protected static EasyCursor getMeetings(final SQLiteDatabase db, final Long id) {
        final String sqlWhere;
        final String[] sqlWhereArgs;
        final String sqlOrderBy;

        if (id != null) {
            sqlWhere = "id=?";
            sqlWhereArgs = new String[] { String.valueOf(id) };
            sqlOrderBy = "c.SeqNo ASC";
        } else {
            sqlWhere = null;
            sqlWhereArgs = null;
            sqlOrderBy = null;
        }

        final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();

        builder.setDistinct(true);
        builder.setTables("meetings a LEFT OUTER JOIN meetings_visitorNames b ON (a.id = b.meetings_id) "
                + " LEFT OUTER JOIN meetings_approvedvisitors c ON (a.id = c.meetings_id)"
                + " LEFT OUTER JOIN meetings_visitors d ON (a.id = d.meetings_id AND b.seqNo = d.seqNo)");
        builder.setQueryParams(SQL_SELECT_MEETINGS, sqlWhere, sqlWhereArgs, null, null, sqlOrderBy);
        return builder.build().execute(db);
    }

    /**
     * Filters by type or by id. When both are given the id filter replaces the type filter, and
     * with neither every message is returned. sort names the column to order by, always
     * descending: "modifiedDate" gives "modifiedDate DESC".
     */
    protected static EasyCursor getMessages(
            final SQLiteDatabase db,
            final Long id,
            final Integer type,
            final String sort) {

        final String[] sqlSelect = SQL_SELECT_MESSAGE;
        String sqlWhere;
        String[] sqlWhereArgs;

        if (type != null) {
            sqlWhere = "type=?";
            sqlWhereArgs = new String[] { String.valueOf(type) };

        } else {
            sqlWhere = null;
            sqlWhereArgs = null;
        }
        if (id != null) {
            sqlWhere = "id=?";
            sqlWhereArgs = new String[] { String.valueOf(id) };
        }

        final String sqlOrderBy = sort + " DESC";
        final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();

        builder.setDistinct(true);
        builder.setTables("messages");
        builder.setQueryParams(sqlSelect, sqlWhere, sqlWhereArgs, null, null, sqlOrderBy);

        return builder.build().execute(db);
    }

    /**
     * This gets all public messages 
     * and private messages sent directly
     * to the logged in user 
     */
    protected static EasyCursor getMessagesForDashboard(final SQLiteDatabase db) {

        final LoginCredentials credentials = VisitorLoginManager.instance().getVisitorCredentials();

        final String[] sqlSelect = SQL_SELECT_MESSAGE;
        final String sqlWhere;
        final String[] sqlWhereArgs;
        
        // With a signed-in visitor whose user id is positive, the result is type 1 messages plus
        // messages of any other type whose toVisitor is that visitor. Otherwise the repeated
        // type=1 test reduces to type 1 only.
        if (credentials != null && credentials.getUserId() > 0) {
            Log.info("^ DBNETWORKING getMessages for Dashboard has creds " + credentials.getUserId());
            Log.info("^ DBNETWORKING getMessages for Dashboard has creds " + credentials.getUsername());
            sqlWhere = "type=? OR (type!=? AND toVisitor=?)";
            sqlWhereArgs = new String[] { String.valueOf(1),String.valueOf(1),String.valueOf(credentials.getUserId())};
        } else {
            Log.info("^ DBNETWORKING getMessages for Dashboard no creds ");
            sqlWhere = "type=? OR type=?";
            sqlWhereArgs = new String[] { String.valueOf(1),String.valueOf(1)};
        }

        final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();

        builder.setDistinct(true);
        builder.setTables("messages");
        builder.setQueryParams(sqlSelect, sqlWhere, sqlWhereArgs, null, null, "timestamp DESC");

        return builder.build().execute(db);
    }
    /** Used to get messages sent to the visitor's inbox.
     * 
     *  @param db - The database to query
     *  @param visitorID - The ID for the currently logged in visitor.
     *  @return - A cursor object 
     *  
     *  */
    protected static EasyCursor getMessagesForInbox(final SQLiteDatabase db, final Long visitorID) {

        final String[] sqlSelect = SQL_SELECT_MESSAGE;
        // Matches on toVisitor alone, whatever the type, newest timestamp first.
        final String sqlWhere = "toVisitor=?";
        final String[] sqlWhereArgs = new String[] { String.valueOf(visitorID)};

        final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();

        builder.setDistinct(true);
        builder.setTables("messages");
        builder.setQueryParams(sqlSelect, sqlWhere, sqlWhereArgs, null, null, "timestamp DESC");

        final EasySqlQueryModel model = builder.build();

        return model.execute(db);
    }
    /** Used to get messages sent from the visitor's outbox.
     * 
     *  @param db - The database to query
     *  @param visitorID - The ID for the currently logged in visitor.
     *  @return - A cursor object 
     *  
     *  */
    protected static EasyCursor getSentMessages(final SQLiteDatabase db, final Long visitorID) {

        final String[] sqlSelect = SQL_SELECT_MESSAGE;
        // Rows sent by this visitor, excluding type 4.
        final String sqlWhere = "fromVisitor=? AND type!=?";
        final String[] sqlWhereArgs = new String[] { String.valueOf(visitorID), String.valueOf(4) };

        final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();

        builder.setDistinct(true);
        builder.setTables("messages");
        builder.setQueryParams(sqlSelect, sqlWhere, sqlWhereArgs, null, null, "timestamp DESC");

        return builder.build().execute(db);
    }

    /** Used to get the number of unread messages.
     *  If the visitor is logged in also count their private ones 
     *  otherwise only the public ones 
     *  
     *  @param db - The database to query
     *  @param serviceContext - A context; when null only public messages are counted.
     *  @return - the unread message count
     *  
     *  */
    protected static int getUnreadMessageCount(final SQLiteDatabase db, Context serviceContext) {
    	String statement;
    	// serviceContext is only tested for null. A non-null context plus an authenticated visitor
    	// adds the messages addressed to that visitor. The id is a long, so it is spliced into the
    	// SQL as a plain number.
    	if(serviceContext != null && VisitorLoginManager.instance().isVisitorAuthenticated()){
    		final long visitorID = VisitorLoginManager.instance().getVisitorRecord().getId();
    		statement = "SELECT COUNT(*) from messages WHERE isRead=0 AND (type=1 OR toVisitor="+String.valueOf(visitorID)+")";
    	}else{
    		statement = "SELECT COUNT(*) from messages WHERE isRead=0 AND type=1";
    	}
    	// longForQuery reads the single COUNT(*) value, which is then narrowed to int.
    	final int unreadMessages = (int)DatabaseUtils.longForQuery(db, statement, null);
    	return unreadMessages;
    }


    protected static boolean setMessageRead(final SQLiteDatabase db, final long messageId, final Boolean isRead){

        // The id is a long concatenated into the filter. The method returns true if at least one
        // row changed and false when no message has that id.
        final String updatefilter = "id=" + messageId;
        final ContentValues updateValues = new ContentValues();
        updateValues.put(COL_IS_READ, isRead);
        
        if(db.update("messages", updateValues, updatefilter, null) > 0){
        	return true;
        }else{
        	Log.warn("^DB: Error while setting message "+messageId+" to read ");
        	return false;
        }
    }
}
