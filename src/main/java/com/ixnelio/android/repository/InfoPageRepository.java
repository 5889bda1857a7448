/*
 * Info page repository that decides whether the logged-in visitor may view a page, or both view
 * and open it. Each check reads the page's permission group id, resolves the group through the
 * Acl, and asks the Acl about the visitor record from VisitorLoginManager. Both checks allow
 * access when no group id is found or the Acl does not know the group.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.db.datastore.acl.AclPermissionGroup;
import com.ixnelio.android.db.datastore.acl.PermissionGroupAction;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.InfoPage;

import de.greenrobot.dao.Dao;

import javax.inject.Inject;
import javax.inject.Named;

public class InfoPageRepository extends BaseRepository<InfoPage, Long> {

    /**
     * Kept in this class, in addition to being passed to BaseRepository, so the permission methods
     * can look up groups and check actions directly.
     */
    private Acl mAcl;
    private VisitorLoginManager mLoginManager;

    @Inject
    public InfoPageRepository(Dao<InfoPage, Long> dao,
                              @Named("appContext") Context context,
                              Acl acl,
                              VisitorLoginManager loginManager) {
        super(dao, GenieEntity.INFOPAGE, context, acl, null);
        mAcl = acl;
        mLoginManager = loginManager;
    }

    public boolean hasPermissionToView(long infoPageId) {
        // Reads only the PermissionGroup column of the page with this id; a null result means no
        // group id was found, which ends in access being allowed.
        Long permissionGroupId = query()
                .where(InfoPage.Properties.Id.eq(infoPageId))
                .uniqueFieldAsLong(InfoPage.Properties.PermissionGroup);
        if (permissionGroupId != null) {
            AclPermissionGroup permissionGroup = mAcl.getPermissionGroup(permissionGroupId);
            // A group id that the Acl cannot resolve is treated the same as having no group.
            if (permissionGroup != null) {
                return mAcl.canPerformAction(
                        mLoginManager.getVisitorRecord(),
                        PermissionGroupAction.VIEW,
                        permissionGroup);
            }
        }
        // Default is to allow; for example, a page whose PermissionGroup is null can be viewed by
        // anyone.
        return true;
    }

    public boolean hasPermissionToViewAndOpen(long infoPageId) {
        Long permissionGroupId = query()
                .where(InfoPage.Properties.Id.eq(infoPageId))
                .uniqueFieldAsLong(InfoPage.Properties.PermissionGroup);
        if (permissionGroupId != null) {
            AclPermissionGroup permissionGroup = mAcl.getPermissionGroup(permissionGroupId);
            if (permissionGroup != null) {
                // VIEW is checked first and && short-circuits, so OPEN is asked only when VIEW is
                // granted; both must be true.
                return mAcl.canPerformAction(
                        mLoginManager.getVisitorRecord(),
                        PermissionGroupAction.VIEW,
                        permissionGroup)
                    && mAcl.canPerformAction(
                        mLoginManager.getVisitorRecord(),
                        PermissionGroupAction.OPEN,
                        permissionGroup);
            }
        }
        // Same default as hasPermissionToView: with no resolvable group, viewing and opening are
        // both allowed.
        return true;
    }

}
