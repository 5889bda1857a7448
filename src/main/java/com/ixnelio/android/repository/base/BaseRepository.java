/*
 * Provides shared greenDAO query helpers for one entity's repository. A GenieEntity names this
 * repository's table and forms the link-table names such as "parent_child". Related-entity lookups
 * use that link table, and where a repository reports a foreign key column they also accept a
 * direct match on it. An ACL clause can be ANDed in to hide rows whose permissionGroup is in the
 * not-allowed groups. Select lists come from the dao's properties, with the flag columns swapped
 * for EXISTS subqueries when subclasses expose favourite, bookmark or note repositories. Session
 * filters turn "parent%%child" strings into grouped EXISTS clauses, and a configuration flag read
 * in the constructor picks the tag table or the category table.
 */
package com.ixnelio.android.repository.base;

import android.content.Context;
import android.database.Cursor;

import com.ixnelio.android.db.access.BaseDb;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.NoteRepository;
import com.ixnelio.android.repository.RepositoryLocator;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Exhibitor;
import com.ixnelio.common.db.model.Location;
import com.ixnelio.common.db.model.interfaces.Favouritable;
import com.ixnelio.common.db.model.interfaces.Notable;

import de.greenrobot.dao.Dao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.Selectable;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.dao.query.WhereCondition.StringCondition;
import de.greenrobot.dao.selectable.SqlSelectable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlCursor;

/**
 * Generic parent class to share some common implementation, forcing you to give it a dao which speficies the class we're a
 * repository of.
 *
 * @param <TEntity> - the class to have this repository work on.
 */
public abstract class BaseRepository<TEntity, TKey> {

    /**
     * Column that permission clauses compare against the ACL's not-allowed groups; rows holding
     * NULL in it are kept as well.
     */
    private static final String PERMISSION_GROUP_FIELD_NAME = "permissionGroup";

    /**
     * The dao that query() builds on; it is protected so subclasses can also use it directly.
     */
    protected Dao<TEntity, TKey> mDao;

    /**
     * Its entity name serves as this repository's table name and as the prefix or suffix of link
     * table and link column names.
     */
    private GenieEntity mEntityType;

    /**
     * Used in the constructor to read configuration; permissionsCheckWhere refuses to build a
     * clause when it is null.
     */
    private Context mAppContext;

    /**
     * Supplies the groups the current user may not view; it is asked again each time a permission
     * clause is built.
     */
    private Acl mAcl;

    private NoteRepository mNoteRepo;

    /**
     * Chooses the session filter: true builds against sessions_relatedTags, false against
     * sessions_categories.
     */
    boolean newTagsForSessions = false;

    public BaseRepository(Dao<TEntity, TKey> myDao,
                          GenieEntity myEntity,
                          Context context, Acl acl, NoteRepository noteRepo) {
        mDao = myDao;
        mEntityType = myEntity;
        mAppContext = context;
        mAcl = acl;
        mNoteRepo = noteRepo;
        // Read once here; nothing in this class reads the setting again.
        newTagsForSessions = DataStoreSingleton.getInstance(mAppContext)
                .getConfig(mAppContext)
                .getSetup()
                .isNewTagsForSessions();
    }

    /**
     * Prefered: start each query in a repo with this method.
     *
     * @return
     */
    protected QueryBuilder<TEntity> query() {
        return mDao.queryBuilder();
    }

    /**
     * Should be overridden by all repositories that support this type of query; returns null otherwise.
     *
     * @param relatedRepository
     * @return
     */
    public String getForeignKeyNameForEntity(GenieEntity relatedRepository) {
        // Callers treat a null or empty name as "no direct foreign key", so only the link table is
        // searched.
        return null;
    }

    /**
     * A null result makes getColumnsForEntity keep the stored isFavourite property and makes
     * getById skip the favourite lookup.
     */
    public FavouriteRepository getFavouriteRepository() {
    	return null;
    }
    
    /**
     * A null result keeps the stored isBookmarked column in select lists.
     */
    public BookmarkRepository getBookmarkRepository() {
    	return null;
    }
    
    /**
     * The injected note repository, which getNotesSelectable asks for the link column of the notes
     * table.
     */
    public NoteRepository getNoteRepository() { return mNoteRepo; }

    /**
     * The base version reports no note, so getById sets hasNote false on Notable entities unless a
     * subclass overrides this.
     */
    public boolean hasNote(Long id)
    {
        return false;
    }
    
    /**
     * The entity name doubles as the SQL table name; the favourite and bookmark interfaces expose
     * the same method so their tables can be put into subqueries.
     */
    public String getTableName() {
        return mEntityType.getEntityName();
    }

    /**
     * Gets a cursor for entities that are related to the given parent entity.
     *
     * @param i            - the identifier of the parent object to find entities related to .
     * @param parentEntity - the identifier specifying the parent entity type we are searching for
     * @return a cursor of results where you need to call cursor.close();
     */
    public Cursor getCursorForEntitiesRelatedTo(Long i, GenieEntity parentEntity,
                                                boolean checkPermissions) {
        // An empty ordering array makes orderIfNecessary leave the query unordered.
        return getCursorForEntitiesRelatedTo(i, parentEntity, checkPermissions, new Property[0]);
    }

    /**
     * Gets a cursor for entities that are related to the given parent entity.
     *
     * @param i            - the identifier of the parent object to find entities related to .
     * @param parentEntity - the identifier specifying the parent entity type we are searching for
     * @param orderby      - an array of property for ordering
     * @return a cursor of results where you need to call cursor.close();
     */
    public Cursor getCursorForEntitiesRelatedTo(Long i, GenieEntity parentEntity,
                                                boolean checkPermissions, Property... orderby) {

        // The parent name comes first, then this entity's name, e.g. parent "sessions" and this
        // "speakers" give "sessions_speakers". In that table the column named after this entity
        // holds this row's id and "<parent>_id" holds the parent's id.
        final String REL_TABLE_FORMAT = "%1$s_%2$s";
        //we need to identify the name of the join table
        final String relTabName = String
                .format(REL_TABLE_FORMAT, parentEntity.getEntityName(), mEntityType.getEntityName());
        // The column checked is on this entity's table, but it is the parent's repository that
        // names it.
        BaseRepository<?, ?> parentRepo = RepositoryLocator.getRepositoryForEntity(parentEntity);
        String FKname = parentRepo.getForeignKeyNameForEntity(mEntityType);
        Cursor cursor;
        // With a direct key, a LEFT join keeps rows that have no link row so they can still match
        // on the key alone. The OR accepts either path, e.g. i = 7 gives "rel.sessions_id = 7 OR
        // fk = 7".
        if (StringUtils.has(FKname)) {
            QueryBuilder<TEntity> linkQuery =
                    query().leftJoin(relTabName).on("T.id", relTabName + "." + mEntityType.getEntityName())
                            .select(getColumnsForEntity());
            WhereCondition relationOrSimpleCondition = linkQuery.or(new StringCondition(
                            String.format("%s.%s_id = %s", relTabName, parentEntity.getEntityName(), i)),
                    new StringCondition(String.format("%s = %s", FKname, i)));
            // whereAnd requires both the relation and the ACL clause; permissionsCheckWhere yields
            // "1 = 1" when the ACL blocks no groups.
            if (checkPermissions) {
                cursor = orderIfNecessary(linkQuery, orderby)
                        .whereAnd(relationOrSimpleCondition, permissionsCheckWhere()).cursor();
            } else {
                cursor = orderIfNecessary(linkQuery, orderby).where(relationOrSimpleCondition)
                        .cursor();
            }
        } else {
            // Without a key only the link table relates the two, so an INNER join drops rows that
            // have no link row.
            QueryBuilder<TEntity> linkQuery =
                    query().innerJoin(relTabName).on("T.id", relTabName + "." + mEntityType.getEntityName())
                            .select(getColumnsForEntity());
            WhereCondition relationCondition = new StringCondition(
                    String.format("%s.%s_id = %s", relTabName, parentEntity.getEntityName(), i));
            if (checkPermissions) {
                cursor = orderIfNecessary(linkQuery, orderby).whereAnd(relationCondition, 
                        permissionsCheckWhere()).cursor();
            } else {
                cursor = orderIfNecessary(linkQuery, orderby).where(relationCondition).cursor();
            }
        }
        return cursor;
    }

    /**
     * Builds the SELECT list from the dao's properties, swapping the isBookmarked, isFavourite and
     * hasNote columns for computed EXISTS expressions when the matching repository supplies one.
     * If none is supplied, the plain property is kept.
     */
    private Selectable[] getColumnsForEntity() {
        // columns stays index-aligned with properties, so the cursor keeps the dao's column order,
        // with at most one trailing location column added.
        Property[] properties = mDao.getProperties();
        Selectable[] columns = new Selectable[properties.length];
        int locationPropertyPosition = -1;
        for (int i = 0; i < properties.length; i++) {
            // Each computed replacement is aliased with the same column name, so code reading the
            // cursor by name works whether or not a subquery was substituted.
            if (properties[i].columnName.equals("isBookmarked")) {
                Selectable bookmarkSelectable = getBookmarkSelectable();
                columns[i] = bookmarkSelectable != null ? bookmarkSelectable : properties[i];
            } else if (properties[i].columnName.equals("isFavourite")) {
                Selectable isFavouriteSelectable = getFavouriteSelectable();
                columns[i] = isFavouriteSelectable != null ? isFavouriteSelectable : properties[i];
            } else if (properties[i].columnName.equals("hasNote")) {
                Selectable notesSelectable = getNotesSelectable();
                columns[i] = notesSelectable != null ? notesSelectable : properties[i];
            } else {
                if (properties[i].columnName.equals("hasNote"))
                    locationPropertyPosition = i;
                columns[i] = properties[i];
            }
        }
        // A non-null location column from a subclass replaces the column at the recorded position,
        // or else is appended as one extra final column.
        Selectable locationSelectable = getLocationSelectable();
        if (locationSelectable != null) {
            if (locationPropertyPosition == -1) {
                Selectable[] locationColumns = new Selectable[columns.length + 1];
                System.arraycopy(columns, 0, locationColumns, 0, columns.length);
                locationColumns[locationColumns.length-1] = locationSelectable;
                return locationColumns;
            } else {
                columns[locationPropertyPosition] = locationSelectable;
            }
        }
        return columns;
    }

    /**
     * Builds "EXISTS (SELECT * FROM <favourites> F where F.<link> = T.id)" aliased isFavourite,
     * which is true when any favourite row points at the outer row; T is the outer alias of this
     * entity's table. It returns null when there is no favourite repository.
     */
    protected Selectable getFavouriteSelectable() {
        FavouriteRepository favouriteRepository = getFavouriteRepository();
        SqlSelectable sqlSelectableFavourite = null;
        if (favouriteRepository != null) {
            String sqlFavouriteExists = String.format("EXISTS (SELECT * FROM %s F where " +
                            "F.%s = T.id)",
                    favouriteRepository.getTableName(),
                    favouriteRepository.getLinkField(mEntityType));
            sqlSelectableFavourite = new SqlSelectable(sqlFavouriteExists).as
                    ("isFavourite");
        }
        return sqlSelectableFavourite;
    }

    /**
     * Same form as the favourite column, over the bookmark table with alias FSS, aliased
     * isBookmarked; null when there is no bookmark repository.
     */
    protected Selectable getBookmarkSelectable() {
        BookmarkRepository bookmarkRepository = getBookmarkRepository();
        SqlSelectable sqlSelectableFavourite = null;
        if (bookmarkRepository != null) {
            String sqlFavouriteExists = String.format("EXISTS (SELECT * FROM %s FSS where " +
                            "FSS.%s = T.id)",
                    bookmarkRepository.getTableName(),
                    bookmarkRepository.getLinkField(mEntityType));
            sqlSelectableFavourite = new SqlSelectable(sqlFavouriteExists).as
                    ("isBookmarked");
        }
        return sqlSelectableFavourite;
    }
    
    /**
     * The table name is fixed as "notes", and only the link column comes from the repository. It
     * returns null when there is no note repository or no link property for this entity.
     */
    protected Selectable getNotesSelectable() {
        NoteRepository noteRepository = getNoteRepository();
        Property p = null;
        String notesNoteExists = null;
        if (noteRepository != null) {
        	p = noteRepository.getLinkPropertyForEntity(mEntityType);
        	if (p != null) {
        		notesNoteExists = String.format("EXISTS (SELECT * FROM notes N where "
        			+ "N.%s = T.id)", p.columnName);
                return new SqlSelectable(notesNoteExists).as("hasNote");
            }
        }
        return null;
    }

    protected Selectable getLocationSelectable() {
        return null;
    }

    /**
     * Null or empty leaves the query unchanged; otherwise every given property sorts ascending,
     * with earlier ones taking precedence.
     */
    private QueryBuilder<TEntity> orderIfNecessary(QueryBuilder<TEntity> baseQuery,
                                                   Property[] orderby) {
        if (orderby != null && orderby.length > 0) {
            return baseQuery.orderAsc(orderby);
        }
        return baseQuery;
    }

    /**
     * Joins "<entity>_locations" on the Exhibitor id property against "<entity>_id", then
     * left-joins Location on the name stored in the link row's "locations" column. The LEFT join
     * keeps names with no Location row, and only locations and mapPosition_map are selected.
     */
    protected EasyCursor getLocations(Long id) {
        final String LOCATION_RELATION_FORMAT = "%s_locations";
        //we need to identify the name of the join table
        final String secondRelationTable = String.format(LOCATION_RELATION_FORMAT, mEntityType.getEntityName());
        return toEasyCursor(query().innerJoin(secondRelationTable).on(Exhibitor.Properties.Id, mEntityType.getEntityName() + "_id")
                .leftJoin(Location.class)
                .on(secondRelationTable + ".locations", Location.Properties.Name)
                .where(Exhibitor.Properties.Id.eq(id))
                .select("locations", "mapPosition_map")
                .cursor());
    }
    
    /**
     * A null cursor passes through as null rather than being wrapped.
     */
    protected EasyCursor toEasyCursor(Cursor c) {
    	if (c == null)
    		return null;
    	else 
    		return new EasySqlCursor(c);
    }

    /* Helper functions */

    public boolean hasRelatedEntities(Long parentId, GenieEntity relatedRepository) {
        // Defaults to the backwards direction, with the relation named after the related entity.
        return hasRelatedEntities(parentId, relatedRepository, false);
    }

    /**
     * Reads the id column of every row as Long values.
     */
    public List<Long> getAllIds() {
        return query().listOfFieldAsLong("id");
    }

    public boolean hasRelatedEntities(Long parentId, GenieEntity relatedRepository,
                                      boolean forwardsRelation) {
        // Forwards, the relation takes this entity's name; backwards, it takes the related
        // entity's name.
        String relationName =
                forwardsRelation ? mEntityType.getEntityName() : relatedRepository.getEntityName();
        return hasRelatedEntities(parentId, relatedRepository, forwardsRelation, relationName);
    }

    public boolean hasRelatedEntities(Long parentId, GenieEntity relatedRepository,
                                      String relationName) {
        return hasRelatedEntities(parentId, relatedRepository, false, relationName);
    }

    /**
     * Neither subquery references T, so any() is true only when the EXISTS finds a row and this
     * table holds at least one row.
     */
    public boolean hasRelatedEntities(Long parentId, GenieEntity relatedRepository,
                                      boolean forwardsRelation, String relationName) {
        boolean exists;
        // Forwards, the table is "<related>_<relation>" and the column is the relation name, e.g.
        // related "sessions" and relation "speakers" with parentId 5 give "EXISTS (SELECT * FROM
        // sessions_speakers WHERE speakers = 5)".
        if (forwardsRelation) {
            String REL_TABLE_FORMAT = "%s_%s";
            String relationTableName =
                    String.format(REL_TABLE_FORMAT, relatedRepository.getEntityName(), relationName);
            StringCondition relationCondition = new StringCondition(
                    String.format("EXISTS (SELECT * FROM %1$s WHERE %2$s = %3$s)", relationTableName,
                            relationName, parentId));
            exists = query().where(relationCondition).any();
        } else {
            // Backwards, the table is "<this>_<relation>" and it is matched on "<this>_id" =
            // parentId.
            String REL_TABLE_FORMAT = "%s_%s";
            String relationTableName =
                    String.format(REL_TABLE_FORMAT, mEntityType.getEntityName(), relationName);
            // Here this repository names the foreign key, which is looked up on the related
            // entity's table. When a key exists, either the key or the link table is enough.
            String FKname = getForeignKeyNameForEntity(relatedRepository);
            StringCondition relationCondition = new StringCondition(
                    String.format("EXISTS (SELECT * FROM %1$s WHERE %2$s_id = %3$s)",
                            relationTableName, mEntityType.getEntityName(), parentId));
            if (StringUtils.has(FKname)) {
                StringCondition foreignKeyCondition = new StringCondition(String
                        .format("EXISTS (SELECT * FROM %1$s WHERE %2$s = %3$s)",
                                relatedRepository.getEntityName(), FKname, parentId));
                exists = query().whereOr(foreignKeyCondition, relationCondition).any();
            } else {
                exists = query().where(relationCondition).any();
            }
        }
        return exists;
    }

    protected boolean hasRelatedEntitiesWithPermission(Long parentId, GenieEntity relatedRepository) {
        // The relation name defaults to the related entity's name, as the link table's suffix.
        return hasRelatedEntitiesWithPermission(parentId, relatedRepository,
                relatedRepository.getEntityName());
    }

    /**
     * Like the backwards hasRelatedEntities, but the link table is joined to the related table on
     * "<link>.<related> = <related>.id" so that the ACL clause can filter the related rows. For
     * example, this "sessions", related "speakers" and parentId 3 give "EXISTS (SELECT * FROM
     * sessions_speakers INNER JOIN speakers ON sessions_speakers.speakers = speakers.id WHERE
     * sessions_id = 3 AND (...))".
     */
    protected boolean hasRelatedEntitiesWithPermission(Long parentId, GenieEntity relatedRepository,
                                                       String relationName) {
        boolean exists;
        String REL_TABLE_FORMAT = "%s_%s";
        String relationTableName =
                String.format(REL_TABLE_FORMAT, mEntityType.getEntityName(), relationName);
        String foreignKeyName = getForeignKeyNameForEntity(relatedRepository);
        // The clause is unqualified and is appended with AND only when the ACL returns groups.
        String permissionCheckString = permissionCheckWhereString();
        StringCondition relationCondition = new StringCondition(String
                .format("EXISTS (SELECT * FROM %1$s INNER JOIN %2$s ON %3$s = %4$s WHERE %5$s_id = %6$s %7$s)",
                        relationTableName, relatedRepository.getEntityName(),
                        String.format("%s.%s", relationTableName, relatedRepository.getEntityName()),
                        String.format("%s.id", relatedRepository.getEntityName()),
                        mEntityType.getEntityName(), parentId,
                        StringUtils.has(permissionCheckString) ? "AND " + permissionCheckString :
                                ""));
        if (StringUtils.has(foreignKeyName)) {
            StringCondition foreignKeyCondition = new StringCondition(String.format("EXISTS (SELECT * FROM %1$s WHERE %2$s = %3$s %4$s)",
                    relatedRepository.getEntityName(), foreignKeyName, parentId,
                    StringUtils.has(permissionCheckString) ? "AND " + permissionCheckString :
                            ""));
            exists = query().whereOr(foreignKeyCondition, relationCondition).any();
        } else {
            exists = query().where(relationCondition).any();
        }
        return exists;
    }

    public TEntity getById(Long eventId) {
        // A null eventId throws NullPointerException here. This query selects the dao's own
        // columns without the EXISTS columns, so the flags below are filled in by separate
        // lookups.
        TEntity result = query().where(new StringCondition("T.id = " + eventId.toString())).unique();
        // instanceof is false for null, so an id with no row returns null without any lookups.
        if (result instanceof Favouritable) {
            FavouriteRepository favouriteRepository = getFavouriteRepository();
            if (favouriteRepository != null) {
                ((Favouritable) result).setIsFavourite(favouriteRepository.isFavourited(eventId));
            }
        }
        if (result instanceof Notable) {
            ((Notable) result).setHasNote(hasNote(eventId));
        }
        return result;
    }

    public GenieEntity entityType() {
        return mEntityType;
    }

    private String permissionCheckWhereString() {
        return permissionCheckWhereString(null);
    }

    /**
     * Builds "(permissionGroup NOT IN (<groups>) OR permissionGroup IS NULL)", with each column
     * prefixed by "tableName." when one is given. The IS NULL branch is needed because NOT IN is
     * never true for a NULL column in SQL. It returns null when the ACL gives no array, so callers
     * add no filter.
     */
    private String permissionCheckWhereString(String tableName) {
        String permissionString = null;
        Long[] inAccessibleGroups = mAcl.getNotAllowedGroupsForView();
        if (inAccessibleGroups != null) {
            StringBuilder whereStatem = new StringBuilder();
            whereStatem.append("(");

            if (StringUtils.has(tableName)) {
                whereStatem.append(tableName).append(".");
            }
            whereStatem.append(PERMISSION_GROUP_FIELD_NAME);
            whereStatem.append(" NOT IN (");
            whereStatem.append(BaseDb.makeStringFromArray(inAccessibleGroups));
            whereStatem.append(") OR ");
            if (StringUtils.has(tableName)) {
                whereStatem.append(tableName).append(".");
            }
            whereStatem.append(PERMISSION_GROUP_FIELD_NAME);
            whereStatem.append(" IS NULL)");
            permissionString = whereStatem.toString();
        }

        return permissionString;
    }

    protected StringCondition permissionsCheckWhere() {
        return permissionsCheckWhere(null);
    }

    /**
     * It hands back a condition whenever it returns, so callers can pass it straight to whereAnd:
     * the ACL clause, or "1 = 1", which matches every row. It throws IllegalStateException when
     * the repository was built with a null context.
     */
    protected StringCondition permissionsCheckWhere(String tableName) {
        if (mAppContext != null) {
            String permissionCheckString = permissionCheckWhereString(tableName);
            if (permissionCheckString != null) {
                return new StringCondition(permissionCheckString);
            }
            return new StringCondition("1 = 1");
        }
        throw new IllegalStateException("permissionsCheckWhere: Context is null!");
    }

    protected WhereCondition.StringCondition sessionCategoryFilterWhere(List<String> categories, String tableName){
        // Both builders return null for a null or empty list, so callers must handle a missing
        // filter.
        return newTagsForSessions ? sessionTagsv2Filter(categories, tableName) :
                sessionCategoryFilter(categories, tableName);
    }

    /**
     * Each entry is "parent%%child", or else is taken whole as a child of the empty parent "".
     * Children of one parent are ORed inside one EXISTS, and the parents' EXISTS clauses are
     * ANDed. For example, ["A%%x","A%%y","B%%z"] requires a category like x or y and also one like
     * z. HashMap order decides the order of the clauses.
     */
    private WhereCondition.StringCondition sessionCategoryFilter(List<String> categories, String tableName){
        StringCondition filterWHERE = null;
        if (categories != null && categories.size() > 0) {
            HashMap<String, List<String>> parentToChildMap = new HashMap<>();
            for (String category : categories) {
                String[] parentChildParts = category.split("%%");
                String parentCategory = "";
                String childCategory;
                // An entry with more than one "%%" splits into more than two parts, so the whole
                // string is used as the child.
                if (parentChildParts.length == 2) {
                    parentCategory = parentChildParts[0];
                    childCategory = parentChildParts[1];
                } else {
                    childCategory = category;
                }
                if (!parentToChildMap.containsKey(parentCategory)) {
                    parentToChildMap.put(parentCategory, new ArrayList<String>());
                }
                parentToChildMap.get(parentCategory).add(childCategory);
            }
            StringBuilder entireWhere = new StringBuilder();
            // tableName must be the outer query's alias for the sessions table; it ties each
            // subquery to the outer row.
            String CATEGORY_FORMAT = "EXISTS (SELECT * FROM sessions_categories SC " + "WHERE SC.sessions_id = " + tableName +
                    ".Id" + " AND (%s))";
            entireWhere.append("(");
            boolean firstLoop = true;
            for (String parentCategory : parentToChildMap.keySet()) {
                StringBuilder whereStatem = new StringBuilder();
                boolean isFirstIteration = true;
                for (String child : parentToChildMap.get(parentCategory)) {
                    if (!isFirstIteration) {
                        whereStatem.append(" OR ");
                    }
                    // quotes are doubled so the value stays inside the SQL literal
                    whereStatem.append(String.format("categories like '%s'", child.replace("'", "''")));
                    isFirstIteration = false;
                }
                if (!firstLoop) {
                    entireWhere.append(" AND ");
                }
                entireWhere.append(String.format(CATEGORY_FORMAT, whereStatem.toString()));
                firstLoop = false;
            }
            entireWhere.append(")");
            filterWHERE = new StringCondition(entireWhere.toString());
        }
        return filterWHERE;
    }

    /**
     * Same grouping as the category filter, but it matches entries against SRT.relatedTags in
     * sessions_relatedTags.
     */
    private WhereCondition.StringCondition sessionTagsv2Filter(List<String> tagsV2Ids, String tableName){
        StringCondition filterWHERE = null;
        if (tagsV2Ids != null && tagsV2Ids.size() > 0) {
            HashMap<String, List<String>> parentToChildMap = new HashMap<>();
            for (String category : tagsV2Ids) {
                String[] parentChildParts = category.split("%%");
                String parentCategory = "";
                String childCategory;
                if (parentChildParts.length == 2) {
                    parentCategory = parentChildParts[0];
                    childCategory = parentChildParts[1];
                } else {
                    childCategory = category;
                }
                if (!parentToChildMap.containsKey(parentCategory)) {
                    parentToChildMap.put(parentCategory, new ArrayList<String>());
                }
                parentToChildMap.get(parentCategory).add(childCategory);
            }
            StringBuilder entireWhere = new StringBuilder();
            // The parent names only group the entries; only the child values reach the SQL.
            String CATEGORY_FORMAT = "EXISTS (SELECT * FROM sessions_relatedTags SRT " + "WHERE SRT.sessions_id = " + tableName +
                    ".Id" + " AND (%s))";
            entireWhere.append("(");
            boolean firstLoop = true;
            for (String parentCategory : parentToChildMap.keySet()) {
                StringBuilder whereStatem = new StringBuilder();
                boolean isFirstIteration = true;
                for (String child : parentToChildMap.get(parentCategory)) {
                    if (!isFirstIteration) {
                        whereStatem.append(" OR ");
                    }
                    // quotes are doubled so the value stays inside the SQL literal
                    whereStatem.append(String.format("SRT.relatedTags like '%s'", child.replace("'", "''")));
                    isFirstIteration = false;
                }
                if (!firstLoop) {
                    entireWhere.append(" AND ");
                }
                entireWhere.append(String.format(CATEGORY_FORMAT, whereStatem.toString()));
                firstLoop = false;
            }
            entireWhere.append(")");
            filterWHERE = new StringCondition(entireWhere.toString());
        }
        return filterWHERE;
    }
    
    /**
     * Digits are formatted with the US locale, so SQL dates always use ASCII numerals.
     */
    protected String toSqlDate(Date serverDate) {
		// A new formatter is created on every call because SimpleDateFormat instances are not
		// thread-safe. No time zone is set, so the device's default zone applies.
		return new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", 
				Locale.US).format(serverDate);
	}
}
