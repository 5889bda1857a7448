/*
 * Lists surveys by submission state and permission: each list method walks every survey id,
 * filters it through the Acl check for the current visitor and the VisitorSurveysRepository
 * submitted flag, and loads the survey with URL tokens replaced. Permission checks read the
 * survey's permission group id and, when there is one, ask the Acl whether the visitor record may
 * VIEW or OPEN it.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.allerio.android.AlleRioApplication;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.db.datastore.acl.AclPermissionGroup;
import com.ixnelio.android.db.datastore.acl.PermissionGroupAction;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.GenieMobileTokenReplacerUrlSafe;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Survey;

import de.greenrobot.dao.Dao;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class SurveyRepository extends BaseRepository<Survey, Long> {

    private final VisitorLoginManager mLoginManager;
    private GenieMobileTokenReplacerUrlSafe mReplacerUrlSafe;
    private final Acl mAcl;
    private final VisitorSurveysRepository repo;

    @Inject
    public SurveyRepository(Dao<Survey, Long> dao,
                            @Named("appContext") Context appContext,
                            Acl acl,
					        VisitorLoginManager loginManager) {
        // No note repository is passed to the base class.
        super(dao, GenieEntity.SURVEYS, appContext, acl, null);
		mAcl = acl;
		mLoginManager = loginManager;

        // The submissions repository is pulled from the application's object graph during
        // construction, so that graph must already exist when this repository is created.
        repo = AlleRioApplication.getObjectGraph().get(VisitorSurveysRepository.class);
        mReplacerUrlSafe = new GenieMobileTokenReplacerUrlSafe(appContext);
    }

    public List<Survey> getAllUnsubmittedSurveys() {

        List<Survey> result = new ArrayList<>();
        for (Long id : getAllIds()) {
            // Per id this runs a permission-group query, an Acl lookup and a submission check, so
            // cost grows with the total survey count.
            if (hasPermissionToView(id) &&  !repo.isSubmitted(id)) {
                result.add(getSurveyByIdReplacingUrlTokens(id));
            }
        }
        return result;
    }

    public List<Survey> getValidUnsubmittedSurveys() {
        List<Survey> result = new ArrayList<>();
        for (Long id : getAllIds()) {
            if (hasPermissionToOpen(id) && !repo.isSubmitted(id)) {
                result.add(getSurveyByIdReplacingUrlTokens(id));
            }
        }
        return result;
    }

    public boolean hasPermissionToView(long surveyId) {
        final AclPermissionGroup surveyAcl = getPermissionGroup(surveyId);
        // A survey without a permission group is visible to everyone.
        return surveyAcl == null
                || mAcl.canPerformAction(mLoginManager.getVisitorRecord(), PermissionGroupAction.VIEW, surveyAcl);
    }

    public boolean hasPermissionToOpen(long surveyId) {
        final AclPermissionGroup surveyAcl = getPermissionGroup(surveyId);
        // && binds tighter than ||, so with no group the result is true; otherwise the visitor
        // needs both VIEW and OPEN.
        return surveyAcl == null
                || mAcl.canPerformAction(mLoginManager.getVisitorRecord(), PermissionGroupAction.VIEW, surveyAcl)
                && mAcl.canPerformAction(mLoginManager.getVisitorRecord(), PermissionGroupAction.OPEN, surveyAcl);
    }

    public List<Survey> getAllSubmittedSurveys() {
        final List<Survey> result = new ArrayList<>();
        for (Long id : getAllIds()) {
            if (hasPermissionToView(id) &&  repo.isSubmitted(id)) {
                result.add(getSurveyByIdReplacingUrlTokens(id));
            }
        }
        return result;
    }
    
    
	public AclPermissionGroup getPermissionGroup(Long surveyId) {
		final Long permissionGroupId = query().where(Survey.Properties.Id.eq(surveyId)).uniqueFieldAsLong(Survey.Properties.PermissionGroup);
		// A null group id skips the Acl lookup and means no restriction applies.
		return permissionGroupId == null ? null : mAcl.getPermissionGroup(permissionGroupId);
	}
	public String getPermissionGroupFailureMessage(Long surveyId) {
		final AclPermissionGroup group = getPermissionGroup(surveyId);
        // With no permission group there is no group-specific text, so a fixed message is
        // returned.
        return group == null ? "Can`t open this survey." : group.getPermissionFailureMessage();
	}
	
	public String getSubmissionDate(Long id) {
		return repo.getSubmissionDate(id);
	}
    
    private Survey getSurveyByIdReplacingUrlTokens(Long id) {
        Survey survey = getById(id);
        // The URL is rewritten on the entity returned by getById before it is added to the list.
        survey.url = mReplacerUrlSafe.replaceTokens(survey.url);
        return survey;
    }
}
