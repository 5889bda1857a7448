/*
 * Maps Note objects to and from rows of the notes table for greenDAO's AbstractDao, keyed by the
 * Long held in the entity's id field. The two readEntity methods read a cursor row: one builds a
 * new Note and the other overwrites an existing one. bindValues fills a SQLiteStatement for
 * writing. All three share one fixed layout of 23 columns, where cursor position offset + n
 * matches statement parameter n + 1. readKey, getKey and updateKeyAfterInsert all work on the id
 * column at position 12, so moving or adding a column in one method without the others shifts
 * every later field.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnelio.common.db.model.Note;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

public class NoteDao extends AbstractDao<Note, Long>{

    /**
     * Name of the table whose rows this DAO maps.
     */
    public static final String TABLENAME = "notes";

    /**
     * Creates an unattached DAO.
     *
     * @param config
     *  The configuration plus an {@link de.greenrobot.dao.identityscope.IdentityScope} set to "None".
     */
    public NoteDao(DaoConfig config){
        super(config);
    }

    /**
     * Creates an attached DAO that is fully functional (loading {@link de.greenrobot.dao.query.QueryBuilder} relations
     * and support to save/delete entities (transactionally).
     *
     * @param daoSession
     *  An attached {@link de.greenrobot.dao.AbstractDaoSession}. Requires setting up an {@link de.greenrobot.dao.identityscope.IdentityScope}
     *  via {@link de.greenrobot.dao.internal.DaoConfig#setIdentityScope(de.greenrobot.dao.identityscope.IdentityScope)}.
     */
    public NoteDao(DaoConfig config, DaoSession daoSession){
        super(config, daoSession);
    }

    /**
     * Builds a new Note from the current cursor row, reading 23 columns that start at offset.
     * offset is the cursor index of this table's first column, so a query that puts other columns
     * first only needs a larger offset. Each column is checked with isNull first, so a SQL NULL
     * becomes a Java null rather than whatever the typed getter would give back for NULL. The
     * arguments must follow the Note constructor's parameter order, as the trailing comments
     * record.
     */
    @Override
    public Note readEntity(Cursor cursor, int offset){
        // Example: with offset 0, id is read from cursor index 12 and the note text from index 19;
        // with offset 3 they move to 15 and 22.
        return new Note(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),          //relatedSpeaker
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),          //relatedActivityStreamPost
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),        //modifiedBy
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),          //relatedExhibitor
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),          //relatedPoi
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5),          //relatedSession
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),        //importCameFrom
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),        //type
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8),          //relatedVisitor
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9),          //visitor
                cursor.isNull(offset + 10) ? null : getDate(cursor.getString(offset + 10)),      //modifiedDate
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11),         //relatedDownloadable
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12),        //id
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),       //_id
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),      //createdBy
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15),        //relatedSubSession
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),      //importBatch
                cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17),        //relatedProduct
                cursor.isNull(offset + 18) ? null : getDate(cursor.getString(offset + 18)),     //createdDate
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),      //note
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),      //importKey
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),      //_namespace
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22)       //_dataversion
        );
    }

    /**
     * Writes one Note into the statement the base class executes. Parameter n + 1 receives the
     * field that readEntity reads from offset + n, because SQLite parameters count from 1. For
     * example, note is read from offset + 19 and bound to parameter 20, and _dataversion is read
     * from offset + 22 and bound to 23.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Note entity){
        // The same statement can be bound again for another entity, so earlier bindings are
        // cleared first. A null field is then simply skipped, and its parameter stays unbound,
        // which SQLite treats as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
        if ( null != entity.relatedSpeaker ){
            stmt.bindLong(1, entity.relatedSpeaker);
        }
        if ( null != entity.relatedActivityStreamPost ){
            stmt.bindLong(2, entity.relatedActivityStreamPost);
        }
        if ( null != entity.modifiedBy ){
            stmt.bindString(3, entity.modifiedBy);
        }
        if ( null != entity.relatedExhibitor ){
            stmt.bindLong(4, entity.relatedExhibitor);
        }
        if ( null != entity.relatedPoi ){
            stmt.bindLong(5, entity.relatedPoi);
        }
        if ( null != entity.relatedSession ){
            stmt.bindLong(6, entity.relatedSession);
        }
        if ( null != entity.importCameFrom ){
            stmt.bindString(7, entity.importCameFrom);
        }
        if ( null != entity.type ) {
            stmt.bindString(8, entity.type);
        }
        if ( null != entity.relatedVisitor ){
            stmt.bindLong(9, entity.relatedVisitor);
        }
        if ( null != entity.visitor ){
            stmt.bindLong(10, entity.visitor );
        }
        // Dates are written as the long from Date.getTime(), milliseconds since the epoch.
        if ( null != entity.modifiedDate ){
            stmt.bindLong(11, entity.modifiedDate.getTime());
        }
        if ( null != entity.relatedDownloadable ){
            stmt.bindLong(12, entity.relatedDownloadable );
        }
        // id is bound only when it is set, so a Note that has no id yet leaves parameter 13 as
        // NULL. After an insert, updateKeyAfterInsert stores the row id that SQLite reports.
        if ( null != entity.id ){
            stmt.bindLong(13, entity.id);
        }
        if ( null != entity._id ){
            stmt.bindString(14, entity._id);
        }
        if ( null != entity.createdBy ){
            stmt.bindString(15, entity.createdBy);
        }
        if ( null != entity.relatedSubSession ){
            stmt.bindLong(16, entity.relatedSubSession);
        }
        if ( null != entity.importBatch ){
            stmt.bindString(17, entity.importBatch);
        }
        if ( null != entity.relatedProduct){
            stmt.bindLong(18, entity.relatedProduct );
        }
        if ( null != entity.createdDate ){
            stmt.bindLong(19, entity.createdDate.getTime());
        }
        if ( null != entity.note ){
            stmt.bindString(20, entity.note);
        }
        if ( null != entity.importKey ){
            stmt.bindString(21, entity.importKey);
        }
        if ( null != entity._namespace ){
            stmt.bindString(22, entity._namespace);
        }
        if ( null != entity._dataversion ){
            stmt.bindString(23, entity._dataversion);
        }
    }

    /**
     * Refills an existing Note from the current row using the same offsets as the constructor
     * form. Every field is assigned, so a field whose column is NULL is reset to null rather than
     * left at its old value.
     */
    @Override
    public void readEntity(Cursor cursor, Note entity, int offset){
        entity.relatedSpeaker = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.relatedActivityStreamPost = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.modifiedBy = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.relatedExhibitor = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.relatedPoi = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.relatedSession = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        entity.importCameFrom = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.type = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.relatedVisitor = cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
        entity.visitor= cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
        // Date columns are read as text and handed to getDate, while bindValues writes dates as
        // Date.getTime() values.
        entity.modifiedDate =  cursor.isNull(offset + 10) ? null : getDate(cursor.getString(offset + 10));
        entity.relatedDownloadable = cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
        // id sits at offset + 12, the same index readKey uses.
        entity.id = cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12);
        entity._id = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.createdBy = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.relatedSubSession = cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15);
        entity.importBatch = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.relatedProduct = cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17);
        entity.createdDate =  cursor.isNull(offset + 18) ? null : getDate(cursor.getString(offset + 18));
        entity.note = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.importKey = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity._namespace = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity._dataversion = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
    }

    /**
     * Reads only the key column, so the key is available without building a Note. With offset 4,
     * for example, it reads cursor index 16. This index has to move whenever the id column moves
     * in readEntity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset){
        return cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12);
    }

    /**
     * After an insert, copies the row id reported by SQLite into entity.id and returns it as the
     * key. The caller's object then carries the same key that getKey and readKey report.
     */
    @Override
    protected Long updateKeyAfterInsert(Note entity, long rowId){
        entity.id = rowId;
        return rowId;
    }

    /**
     * Returns the key held in id. A null entity gives null instead of an exception, and a Note
     * that was never inserted gives its own null id.
     */
    @Override
    public Long getKey(Note entity){
        if ( entity != null ) {
            return entity.id;
        } else { 
            return null; 
        }
    }

    /**
     * Returning true tells the base class that stored Note rows may be updated, not only inserted.
     */
    @Override
    protected boolean isEntityUpdateable(){
        return true;
    }
}
