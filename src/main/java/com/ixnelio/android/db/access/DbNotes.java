/*
 * Reads user notes attached to entities of several kinds; UdmEntityLists reports each kind's note
 * reference column and favourites table. getNotes builds one DISTINCT subquery per kind from
 * calcSelectStatement, calcTablesStatement and calcWhereStatement, joining notes to the entity
 * table and its favourites. It then unions those subqueries, ordered by name. The text search
 * overloads route into getNotes with SEARCH_ALL. Separate raw queries list the visitors referenced
 * by notes and find the note id for one entity. Callers own the returned EasyCursors.
 */
package com.ixnelio.android.db.access;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Pair;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.SetUtils;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.interfaces.DataAccessSearch;
import com.ixnelio.android.net.container.gson.entities.TagV2GsonModel;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlQueryModel;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public final class DbNotes extends BaseMultiEntity implements DataAccessSearch {
    /**
     * Sentinel note id meaning "no single note"; when calcWhereStatement sees it, it switches to
     * search filtering.
     */
    private static final int SEARCH_ALL = -1;

    public DbNotes(final Context context, final GenieConnectDatabase database){
        super(context, database);
    }

    //*********UDM interface

    private String calcTablesStatement(final Context context, final String entityName) {
        // Returns null when the entity kind lacks note or favourite info, which makes getNotes
        // skip that kind. Otherwise the entity row referenced by the note is joined in, then the
        // favourites table on the entity id, with the criteria from getEventFavCriteriaSQL applied
        // to alias f.
        final Pair<String, String> noteInfo = UdmEntityLists.getNotableTableInfo(entityName);
        final Pair<String, String> favoriteInfo = UdmEntityLists.getFavouriteTableInfo(entityName);
        if (noteInfo == null || favoriteInfo == null) {
            return null;
        }
        return "notes n"
                + leftOuterJoin(entityName, "n." + noteInfo.second, entityName + ".id")
                + leftOuterJoin(favoriteInfo.first + " f", entityName + ".id",
                        "f." + favoriteInfo.second + " " + getEventFavCriteriaSQL("f"));
    }


    /**
     * Get visitor ids for those which have notes
     */
    public ArrayList<Long> getVisitorsWithNotes(){
        // DISTINCT and IS NOT NULL return each referenced visitor once, in ascending id order.
        final String sql = "SELECT DISTINCT relatedVisitor FROM notes WHERE relatedVisitor IS NOT NULL ORDER BY relatedVisitor";
        final EasySqlQueryModel queryModel = new EasySqlQueryModel.RawQueryBuilder().setRawSql(sql).setModelComment("Raw query").build();
        Log.debug("^ DbNotes getVisitorsWithNotes: " + queryModel.toString());
        final EasyCursor c = queryModel.execute(getReadableDatabase());
        final ArrayList<Long> ret = new ArrayList<Long>(c.getCount());
        // The do-while reads the current row before advancing, so it assumes execute leaves the
        // cursor on its first row. The count guard keeps it from reading an empty result.
        if(c.getCount() > 0) {
	        do{
                ret.add(c.getLong(c.getColumnIndex("relatedVisitor")));
	        }while(c.moveToNext());
        }
        c.close();
        return ret;
    }

    /**
     * Get note id for entity
     * 
     * @param entityName - Name as displayed on DB
     * @param entityId - Id of the entity the note belongs to
     * @return the note id, or -1 if there is none
     * @See GenieEntity.entityName
     */
    public long getNoteId(final String entityName, final long entityId){
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        final Pair<String, String> noteInfo = UdmEntityLists.getNotableTableInfo(entityName);

        final String[] sqlSelect = new String[]{"a.id AS _id", "a.id"};
        // Uses the kind's note reference column: for entity id 42 the filter is a.<column>=? with
        // the argument "42".
        final String sqlWhere = "a." + noteInfo.second + "=?";
        final String[] sqlWhereArgs = new String[]{String.valueOf(entityId)};
        qb.setTables("notes a");
        final Cursor c = qb.query(getReadableDatabase(), sqlSelect, sqlWhere, sqlWhereArgs, null, null, null);
        c.moveToFirst();
        long res = -1;
        // If several notes reference the entity, only the first row's id is returned; if none do,
        // -1 is returned.
        if (DbHelper.has(c)) {
            res = DbHelper.getLongFromCursor(c, "id");
        }
        c.close();
        return res;
    }


    /**
     * Get notes for entities
     * 
     * @param id - Note id, -1 for all
     * @param entityNames - Names as displayed on DB
     * @param searchTerm - Term to search for
     * @See GenieEntity.entityName
     */
    public EasyCursor getNotes(final long id, String[] entityNames, final String searchTerm) {
        // Union query across all notable entities, each joined to its own table
        // to resolve the entity name.
        if( entityNames == null) {
            // A null list means every notable entity kind.
            entityNames = UdmEntityLists.getNotableEntities();
        }
        // A set, so identical subqueries collapse. The order among them does not matter, because
        // the union is sorted by name.
        final Set<String> unionSet = new HashSet<String>();
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        for(final String entityName : entityNames) {
            final String[] sqlSelect = calcSelectStatement(entityName);
            final String sqlTables = calcTablesStatement(getContext(), entityName);
            
            // Kinds with no note or favourite info, and null names, produce no subquery.
            if(sqlSelect == null || sqlTables == null || entityName == null) {
                continue;
            }
            // The same builder is reused, so distinct and tables are set again on each pass.
            qb.setDistinct(true);
            qb.setTables(sqlTables);
            // Every selected expression is also passed as present in the table, so
            // buildUnionSubQuery emits each one unchanged instead of replacing it with NULL. The
            // entity name and "TEXT" fill the discriminator column and value arguments.
            final String query = qb.buildUnionSubQuery(entityName, sqlSelect, calcColumnsPresentInTable(entityName), 0, "TEXT", calcWhereStatement(entityName, id, searchTerm), null, null, null);
            unionSet.add(query);
        }
        // Sorts the whole union by the name column, with the collation suffix from
        // getStringCollation.
        final String q = qb.buildUnionQuery(SetUtils.convertStringSetToArray(unionSet), "name" + getStringCollation(), null);
        final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setQueryParams(q, null);
        final EasySqlQueryModel model = builder.build();
        Log.largeInfoLog("^ DbNotes query: " + model.toString());
        return model.execute(getReadableDatabase());
    }

    @Override
    public GenieEntity getPrimaryEntity() {
        return GenieEntity.NOTE;
    }

    @Override
    public EasyCursor search(final Long tagV2Id) {
        throw new UnsupportedOperationException("Search by TagV2 has not been implemented in notes!");
    }

    @Override
    public EasyCursor search(final String searchTerm) {
        return getNotes(SEARCH_ALL, null, searchTerm);
    }

    @Override
    public EasyCursor search(final String searchTerm, final int maxSearchResults) {
        return getNotes(SEARCH_ALL, null, searchTerm);
    }

    private Set<String> calcColumnsPresentInTable(final String entityName) {
        return new HashSet<String>(Arrays.asList(calcSelectStatement(entityName)));
    }
    
    /**
     * A union needs matching columns across all subqueries, and every kind yields the same eleven
     * expressions in this order.
     */
    private String[] calcSelectStatement(final String entityName) {
        final Pair<String, String> noteInfo = UdmEntityLists.getNotableTableInfo(entityName);
        final Pair<String, String> favoriteInfo = UdmEntityLists.getFavouriteTableInfo(entityName);
        if (noteInfo == null || favoriteInfo == null) {
            return null;
        }
        final String[] selectStatement;
        final List<String> result = new ArrayList<String>();
        result.add("n.id AS _id");
        result.add("n.id AS id");
        result.add("n.note AS note");
        result.add("n." + noteInfo.second + " AS entityId");
        // The entity name is emitted as a literal on each row, marking which kind the note belongs
        // to.
        result.add("'" + entityName + "' AS entity");
        result.add("1 hasNote");
        // True when the favourites join found a row.
        result.add("f." + favoriteInfo.second + " IS NOT NULL isFavourite");
        result.add(calcNameColumn(entityName));
        result.add(getSubStringDeclaration(entityName + ".fullDescription", "fullDescription"));
        result.add(calcImageColumn(entityName));
        // True when the note's entity reference matches no row in the entity table.
        result.add(entityName + ".id IS NULL isEntityMissing");
        selectStatement = result.toArray(new String[result.size()]);
        return selectStatement;
    }

    /**
     * With SEARCH_ALL, keeps notes that reference an entity of this kind and have text. A search
     * term adds a LIKE on the term wrapped in % and sanitised by DbHelper, e.g. abc tests n.note
     * like the sanitised '%abc%'. With a specific id, the search term is ignored and only that
     * note is matched.
     */
    protected static String calcWhereStatement(final String entityName, final long id, final String searchTerm) {
        final Pair<String, String> noteInfo = UdmEntityLists.getNotableTableInfo(entityName);
        final String notesSection;
        if(StringUtils.has(searchTerm)) {
            notesSection = " AND n.note IS NOT NULL AND n.note like " + DbHelper.sanitiseSqlParameter("%" + searchTerm + "%");
        } else {
            notesSection = " AND n.note IS NOT NULL";
        }
        return id == DbNotes.SEARCH_ALL ? "n." + noteInfo.second + " IS NOT NULL " + notesSection : "n.id=" + id + " AND entityId IS NOT NULL";
    }

    @Override
    public EasyCursor search(final String searchTerm, final TreeNodeGsonModel<TagV2GsonModel> treeNodeGsonModel) {
        // Only a null tag tree is accepted; in that case this behaves as the plain text search.
        if(treeNodeGsonModel != null) {
            throw new UnsupportedOperationException("Search by TagV2 has been implemented in notes just as a wrapper around the old one");
        }
        return search(searchTerm);
    }
    

}
