/*
 * Answers, for a survey, whether a completed submission row exists and what submission date is
 * stored, using the inherited query over Visitorsurvey rows.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Visitorsurvey;

import de.greenrobot.dao.Dao;

import javax.inject.Inject;
import javax.inject.Named;

public class VisitorSurveysRepository extends BaseRepository<Visitorsurvey, Long> {

	/**
	 * Only rows with this submission status count as completed in isSubmitted.
	 */
	private static final long SUBMISSION_STATUS_COMPLETED = 10;

	@Inject
	public VisitorSurveysRepository(final Dao<Visitorsurvey, Long> dao,
	                                @Named("appContext") final Context appContext,
	                                final Acl acl,
	                                final VisitorLoginManager loginManager) {
		super(dao, GenieEntity.VISITORSURVEYS, appContext, acl, null);
	}

	public boolean isSubmitted(final long surveyId) {
		// Returns true when any row for the survey has the completed status; other statuses, or no
		// rows at all, give false.
		return query()
				.where(Visitorsurvey.Properties.Survey.eq(surveyId),
						Visitorsurvey.Properties.SubmissionStatus.eq(SUBMISSION_STATUS_COMPLETED))
				.any();
	}

	public String getSubmissionDate(final long surveyId) {
		// Rows are matched by survey id alone, and the date of the single matching row is returned
		// as text.
		return query().where(Visitorsurvey.Properties.Survey.eq(surveyId))
				.uniqueFieldAsString(Visitorsurvey.Properties.SubmissionDate);
	}
}
