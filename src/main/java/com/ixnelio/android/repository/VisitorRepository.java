/*
 * Loads visitors by id, with no Acl or note repository given to the base, and reads a visitor's
 * group name.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Visitor;

import de.greenrobot.dao.Dao;

import javax.inject.Inject;
import javax.inject.Named;

public class VisitorRepository extends BaseRepository<Visitor, Long> {

	@Inject
	public VisitorRepository(final Dao<Visitor, Long> dao,
	                         @Named("appContext") final Context appContext) {
		super(dao, GenieEntity.VISITOR, appContext, null, null);
	}

	/**
	 * Returns the visitor Group for the specified visitor
	 */
	public String getVisitorGroupForVisitor(final Long visitorId) {
		final Visitor v = getById(visitorId);
		// An id with no matching visitor returns null instead of throwing.
		return (v != null) ? v.visitorGroup : null;
	}

}
