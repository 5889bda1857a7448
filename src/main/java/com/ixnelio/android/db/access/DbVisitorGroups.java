/*
 * Reads visitor groups from the visitorgroups table as a DISTINCT cursor ordered by name, either
 * all of them or only those with one exact name, and reports VISITORGROUP as its entity.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

/**
 * Data workers for the visitorGroups table.
 */
public final class DbVisitorGroups extends BaseDb {

    /**
     * This array is package-private, so other classes in this package can reuse the same column
     * set.
     */
    static final String[] SQL_SELECT = new String[]{
        "_id _id",
        "_id",
        "autoAcceptMeeting",
        "messageCredits",
        "name",
        "meetingsTarget",
        "addToAgendaDisabledMessage",
        "isAddToAgendaEnabled",
        "autoIsDeletableMeeting"
    };

    public DbVisitorGroups(final Context parent, GenieConnectDatabase db) {
        super(parent, db);
    }

    /**
     * Returns a collection of visitor groups.
     *
     * @param name - Only if != null. Bear in mind that the name field is not unique in visitor groups
     */
    public EasyCursor getVisitorGroupsByName(String name) {
        String select = null;
        String[] params = null;

        // When StringUtils.has rejects the name, selection and args stay null and every group is
        // returned. Otherwise the match is exact, and because names are not unique, several groups
        // can come back.
        if (StringUtils.has(name)) {
            select = "name=?";
            params = new String[]{name};
        }

        final String sortOrder = "name " + getStringCollation();

        final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
        builder.setDistinct(true);
        builder.setTables("visitorgroups");
        builder.setQueryParams(SQL_SELECT, select, params, null, null, sortOrder);
        return builder.build().execute(getReadableDatabase());
    }

    @Override
    public GenieEntity getPrimaryEntity() {
        return GenieEntity.VISITORGROUP;
    }
}
