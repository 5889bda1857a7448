/*
 * Reads the viewing restriction attributes stored for one visitor group against other groups, from
 * the visitorGroups_viewingRestrictions join table. The ViewingRestrictions enum maps the stored
 * attribute text to constants, and both query methods pass each row through fromString.
 * getViewingRestrictions narrows the results to one viewed group and returns only the attributes.
 * getAllViewRestrictions returns every viewed group paired with its attribute. The base repository
 * gets no Acl and no note repository.
 */
package com.ixnelio.android.repository;

import android.content.Context;
import android.database.Cursor;

import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.VisitorGroup;
import com.ixnelio.common.utils.Pair;

import de.greenrobot.dao.Dao;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class VisitorGroupRepository extends BaseRepository<VisitorGroup, String> {

	/**
	 * Each constant carries the attribute text as it is stored; the contact. prefix appears on the
	 * contact-detail attributes.
	 */
	public static enum ViewingRestrictions {
		CompanyName("companyName"),
		Department("department"),
		JobTitle("jobTitle"),
		MugShot("mugShot"),
		VisitorGroup("visitorGroup"),
		Address("address"),
		Telephone("contact.telephone"),
		Telephone2("contact.telephone2"),
		Fax("contact.fax"),
		Email("contact.email"),
		WWW("contact.www"),
		BlogUrl("contact.blogUrl"),
		YouTubeUrl("contact.youtubeUrl"),
		LinkedIn("contact.linkedIn"),
		Facebook("contact.facebook"),
		Twitter("contact.twitter"),
		FullDescription("fullDescription"),
		ReasonForAttending("reasonForAttending"),
		Interests("interests");

		private String mText;

		private ViewingRestrictions(final String text) {
			mText = text;
		}

		/**
		 * Spaces are removed and case is ignored before comparing, so "Job Title" and "JOBTITLE"
		 * both give JobTitle; null or unmatched text gives null.
		 */
		public static ViewingRestrictions fromString(final String text) {
			if (text != null) {
				for (final ViewingRestrictions r : ViewingRestrictions.values()) {
					if (text.replace(" ", "").equalsIgnoreCase(r.mText)) {
						return r;
					}
				}
			}
			return null;
		}
	}

	@Inject
	public VisitorGroupRepository(final Dao<VisitorGroup, String> dao,
	                              @Named("appContext") final Context appContext) {
		super(dao, GenieEntity.VISITORGROUP, appContext, null, null);
	}

	/**
	 * Returns the viewing restrictions for this visitor group
	 */
	public List<ViewingRestrictions> getViewingRestrictions(final String viewingVisitorGroup, final String viewedVisitorGroup) {
		// The viewed group is written into the SQL text with its quotes doubled; a null viewed
		// group formats as the text null inside quotes, so it matches only a stored value of
		// 'null'.
		List<String> restrictions = query()
				.innerJoin("visitorGroups_viewingRestrictions")
				.on("visitorgroups_name", VisitorGroup.Properties.Name)
				.whereAnd(VisitorGroup.Properties.Name.eq(viewingVisitorGroup),
						new WhereCondition.StringCondition(String.format(
								"viewingRestrictions_visitorGroup = '%s'",
								viewedVisitorGroup == null ? null : viewedVisitorGroup.replace("'", "''"))))
				.listOfFieldAsString("viewingRestrictions_visitorAttribute");

		final List<ViewingRestrictions> toReturn = new ArrayList<ViewingRestrictions>();
		// Unrecognised attribute text becomes a null entry rather than being skipped, so the list
		// size always equals the row count.
		for (String r : restrictions) {
			toReturn.add(ViewingRestrictions.fromString(r));
		}
		return toReturn;
	}

	/**
	 * Returns all the viewing restrictions for this visitor group
	 *
	 * @param viewingVisitorGroup The visitor group whose restrictions should be returned
	 *
	 * @return a list of pairs containing the visitor group and the viewing restrictions for that group
	 */
	public List<Pair<String, ViewingRestrictions>> getAllViewRestrictions(final String viewingVisitorGroup) {
		// Column 0 is the viewed group and column 1 the attribute, matching the select order that
		// the loop below reads.
		final Cursor cursor = query()
				.innerJoin("visitorGroups_viewingRestrictions")
				.on("visitorgroups_name", com.ixnelio.common.db.model.VisitorGroup.Properties.Name)
				.select( "viewingRestrictions_visitorGroup", "viewingRestrictions_visitorAttribute" )
				.where(com.ixnelio.common.db.model.VisitorGroup.Properties.Name.eq(viewingVisitorGroup))
				.cursor();
		final List<Pair<String, ViewingRestrictions>> restrictions = new ArrayList<Pair<String, ViewingRestrictions>>();
		// The cursor is read to the end here and closed when reading finishes.
		try {
			while(cursor.moveToNext()) {
				// As in getViewingRestrictions, an unknown attribute yields a pair whose second
				// value is null.
				restrictions.add(new Pair<String, VisitorGroupRepository.ViewingRestrictions>(cursor.getString(0),
						ViewingRestrictions.fromString(cursor.getString(1))));
			}
		} finally {
			cursor.close();
		}
		return restrictions;
	}


}
