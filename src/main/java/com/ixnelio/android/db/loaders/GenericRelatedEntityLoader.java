/*
 * Builds, through the cursor loader base's buildCursor hook, a cursor of entities of one type that
 * are related to a given parent entity. The repository for the related type is looked up per load,
 * and the fields set by the constructor pick one of two query paths: a dedicated session query for
 * exhibitor parents, or the repository's generic related-entity query with sort properties from
 * getOrderByPropertyForEntity.
 */
package com.ixnelio.android.db.loaders;

import android.content.Context;
import android.database.Cursor;

import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.ixnelio.android.repository.RepositoryLocator;
import com.ixnelio.android.repository.SessionRepository;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Downloadable;
import com.ixnelio.common.db.model.Product;
import com.ixnelio.common.db.model.Speaker;
import com.ixnelio.common.db.model.Subsession;

import de.greenrobot.dao.Property;

import uk.co.alt236.easycursor.sqlcursor.EasySqlCursor;

public class GenericRelatedEntityLoader extends AbstractCursorLoader{
    private Long mParentId;
    private GenieEntity mParentType;
    private GenieEntity mRelatedType;

    public GenericRelatedEntityLoader(Context context, Long parentId, GenieEntity parentType, GenieEntity relatedType) {
        super(context);
        mParentId = parentId;
        mParentType = parentType;
        mRelatedType = relatedType;
    }

    @Override
    protected Cursor buildCursor() {
        final BaseRepository<?,?> repo = RepositoryLocator.getRepositoryForEntity(mRelatedType);
        
        final Cursor cursor;
        // Exhibitor-to-session is the only pair routed to a dedicated method, and the cast assumes
        // the locator returns a SessionRepository for SESSION; any other repository type would
        // throw ClassCastException here.
        if(mParentType == GenieEntity.EXHIBITOR
                && mRelatedType == GenieEntity.SESSION){
            //Special case!
            SessionRepository s = (SessionRepository) repo;
            cursor = s.getSessionsForExhibitor(mParentId);
        } else {
            // Only session, downloadable and appref related types ask the repository for extras;
            // every other type passes false.
            final boolean extras = (mRelatedType == GenieEntity.SESSION 
                    || mRelatedType == GenieEntity.DOWNLOADABLE
                    || mRelatedType == GenieEntity.APPREF);
            
            cursor = new EasySqlCursor(repo.getCursorForEntitiesRelatedTo(mParentId, mParentType, extras, getOrderByPropertyForEntity()));
        }

        return cursor;
    }

    /**
     * Maps the related type to its sort columns, for example SUBSESSION sorts by priority, then
     * running time start, then name; types without a case return null, leaving the order to the
     * repository.
     */
    private Property[] getOrderByPropertyForEntity() {
        final Property[] ret;
        switch(mRelatedType){
            case PRODUCT:
                ret = new Property[] { Product.Properties.Name };
                break;
            case DOWNLOADABLE:
                ret = new Property[] { Downloadable.Properties.Name };
                break;
            case SUBSESSION:
                ret = new Property[] { Subsession.Properties.Priority, Subsession.Properties.RunningTime_from, Subsession.Properties.Name };
                break;
            case SPEAKER:
                ret = new Property[] { Speaker.Properties.LastNames };
                break;
            default:
                ret = null;
        }
        return ret;
    }
}
