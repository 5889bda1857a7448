/*
 * Decides whether feedback can be given for a session, subsession or product, and opens the
 * matching feedback screen. The constructor reads the item's database row once and keeps its track
 * and its own feedback URL. When the survey feature is on, it may replace that URL with the URL of
 * a survey the user is allowed to open, and it marks that survey as already submitted if the user
 * has sent it. isFeedbackAvailable passes these values and the app config to the two availability
 * calculators. showFeedback either shows a thank-you toast or goes down the product or session
 * route, where the override URL, an extracted offline form, the configured URL or the in-app form
 * is chosen in turn.
 */
package com.allerio.android.utils.managers.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.activities.sessions.SessionFeedbackActivity;
import com.allerio.android.activities.sessions.SessionFeedbackOfflineActivity;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.widgets.ProductConfig;
import com.ixnelio.android.db.config.widgets.ScheduleConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.updaters.FeedbackFormUpdater;
import com.ixnelio.android.repository.SurveyRepository;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Survey;

import java.io.File;

import uk.co.alt236.easycursor.EasyCursor;

import static com.ixnelio.android.net.providers.NetworkUtils.isConnected;
import static com.ixnelio.android.utils.string.StringUtils.has;

public class FeedbackManager {

    /**
     * Query parameter names added to external feedback URLs, holding the item id and its
     * URL-encoded title.
     */
    private static final String EXTERNAL_FEEDBACK_PRODUCT_PARAM_ID = "product_id";
    private static final String EXTERNAL_FEEDBACK_PRODUCT_PARAM_TITLE = "product_name";
    private static final String EXTERNAL_FEEDBACK_SESSION_PARAM_ID="session_id";
    private static final String EXTERNAL_FEEDBACK_SESSION_PARAM_TITLE="session_title";

    /**
     * Subdirectory names joined under the updater's local base directory, so getPreferedPath
     * builds paths such as <base>feedback/<entity>/session_42/index.html.
     */
    private static final String FEEDBACK_DIRECTORY = "feedback/";
    private static final String THANKYOU_DIRECTORY = "feedback_confirmation/";
    private static final String DEFAULT_DIRECTORY = "__default/";
    private static final String DEFAULT_PAGENAME = "index.html";

    private final long mItemId;
    private final String mItemName;
    private final String mOtherFilter;
    private final GenieEntity mFeedbackEntity;
    private final Context mContext;
    private final AppConfig mConfig;

    private final SurveyRepository mSurveyRepository;
    /**
     * Starts as the row's feedbackUrl column and is replaced by a permitted survey's URL; when it
     * is non-empty, both the product and the session routes use it before anything else.
     */
    private String mEntityFeedbackOverrideUrl;
    /**
     * Set only in the constructor, when the chosen survey is among the user's submitted surveys;
     * showFeedback then shows a toast instead of any form.
     */
    private boolean mSurveyAlreadySent;

    public FeedbackManager(final Context context,
                           final AppConfig appConfig,
                           final GenieEntity entity,
                           final long entityId,
                           final String entityTitle) {
        mContext = context;
        mConfig = appConfig;
        mItemId = entityId;
        mItemName = entityTitle;

        // The cursor stays open through the survey lookup because getEntitySpecificSurvey reads
        // its survey column; it is closed at the end of the constructor.
        final EasyCursor c = DataStoreSingleton
                .getInstance(mContext)
                .getDB()
                .getEntityRow(entity.getEntityName(), entityId);

        // Only sessions keep a track value, which getPreferedPath uses to pick a track-specific
        // offline form.
        if (entity == GenieEntity.SESSION) {
            mFeedbackEntity = GenieEntity.SESSION;
            mOtherFilter = c.getString("track");
        } else if (entity == GenieEntity.SUBSESSION) {
            mFeedbackEntity = GenieEntity.SUBSESSION;
            mOtherFilter = null;
        } else {
            mFeedbackEntity = entity;
            mOtherFilter = null;
        }
        mEntityFeedbackOverrideUrl = c.optString("feedbackUrl");

        mSurveyRepository = AlleRioApplication.getObjectGraph().get(SurveyRepository.class);

        final boolean hasSurveyFeature = AlleRioApplication.getAppContext().isAppEntityFeatureEnabled(GenieEntity.SURVEYS);
        Log.debug("^ MANAGER_FB: isAppEntityFeatureEnabled? = " + hasSurveyFeature);

        if (hasSurveyFeature) {
            Survey survey = getEntitySpecificSurvey(c);
            // Falls back to the config-wide survey only when the item has no survey it may open
            // and no feedbackUrl of its own, so an item-level URL wins over the configured survey.
            // Any entity that isn't a product, subsessions included, uses the schedule survey.
            if ((survey == null || !mSurveyRepository.hasPermissionToOpen(survey.id)) && !has(mEntityFeedbackOverrideUrl)) {
                if (entity == GenieEntity.PRODUCT) {
                    survey = getProductSetupSurvey();
                } else {
                    survey = getScheduleSetupSurvey();
                }
            }

            // Checks permission again because the fallback survey may also be missing or not
            // allowed; if the check fails, the row's feedbackUrl stays as the override.
            if (survey != null && mSurveyRepository.hasPermissionToOpen(survey.id)) {
                // Only set the feedback overwrite url if the user is allowed to use the survey
                mEntityFeedbackOverrideUrl = survey.url;

                // If the current user has already submitted the survey, set the flag so
                // the feedback form is not shown again
                for (final Survey s : mSurveyRepository.getAllSubmittedSurveys()) {
                    // Matches by id against every submitted survey; the first match sets the flag
                    // and later matches change nothing.
                    if (s.getId().equals(survey.getId())) {
                        mSurveyAlreadySent = true;
                    }
                }
            }
        }
        DbHelper.close(c);
    }

    /**
     * Returns null when the schedule features define no survey id; otherwise returns whatever the
     * repository finds for that id.
     */
    private Survey getScheduleSetupSurvey() {
        final Long surveyId = mConfig.getFeatureConfig().getScheduleFeatures().getSurveyId();
        return surveyId == null ? null : mSurveyRepository.getById(surveyId);
    }

    /**
     * Same lookup as the schedule survey, but reads the id from the product features.
     */
    private Survey getProductSetupSurvey() {
        final Long surveyId = mConfig.getFeatureConfig().getProductFeatures().getSurveyId();
        return surveyId == null ? null : mSurveyRepository.getById(surveyId);
    }

    /**
     * The survey column is optional; any value optLong returns that isn't positive means the item
     * has no survey of its own.
     */
    private Survey getEntitySpecificSurvey(final EasyCursor cursor) {
        final long surveyId = cursor.optLong("survey");
        return surveyId > 0 ? mSurveyRepository.getById(surveyId) : null;
    }

    /**
     * Uses '&' if baseUrl already has a query, else '?'; for example form?a=1 becomes
     * form?a=1&product_id=42&product_name=<encoded title>. The result is wrapped in an in-app
     * browser intent.
     */
    private NavigationIntent constructExternalProductFeedbackIntent(final String baseUrl) {
        final StringBuilder sb = new StringBuilder();

        sb.append(baseUrl);

        if (baseUrl.contains("?")) {
            sb.append('&');
        } else {
            sb.append('?');
        }

        sb.append(EXTERNAL_FEEDBACK_PRODUCT_PARAM_ID+"="+mItemId);
        sb.append('&');
        sb.append(EXTERNAL_FEEDBACK_PRODUCT_PARAM_TITLE+"="+StringUtils.urlEncode(mItemName));

        return getInAppBrowserIntent(sb.toString());
    }

    /**
     * Works like the product builder but uses session_id and session_title; the id goes in as a
     * plain long and only the title is encoded.
     */
    private NavigationIntent constructExternalSessionFeedbackIntent(final String baseUrl) {
        final StringBuilder sb = new StringBuilder();

        sb.append(baseUrl);
        if (baseUrl.contains("?")) {
            sb.append('&');
        } else {
            sb.append('?');
        }

        sb.append(EXTERNAL_FEEDBACK_SESSION_PARAM_ID+"="+mItemId);
        sb.append('&');
        sb.append(EXTERNAL_FEEDBACK_SESSION_PARAM_TITLE+"="+StringUtils.urlEncode(mItemName));

        return getInAppBrowserIntent(sb.toString());
    }

    /**
     * Products have no offline or in-app form: the override URL wins, otherwise the configured
     * external URL is used, and the browser opens only when there is a network connection.
     */
    private void doFeedbackForProducts() {
        final ProductConfig cfg = mConfig.getWidgets().getProducts();

        Log.debug("^ MANAGER_FB: Using URL: " + cfg.getExternalFeedbackURL());

        String url;

        if (has(mEntityFeedbackOverrideUrl)) {
            url = mEntityFeedbackOverrideUrl;
        } else {
            url = cfg.getExternalFeedbackURL();
        }

        final NavigationIntent cni = constructExternalProductFeedbackIntent(url);

        // Feedback is reported to analytics when the form is opened, not when it is submitted.
        if (isConnected(mContext)) {
            if(cni.getIntent()!= null){
                // The factory may return a NavigationIntent with no Intent, so the extra is set
                // only when one exists.
                cni.getIntent().putExtra("disable_share", true);
            }
            Analytics.notifyFeedbackSent(mContext, "products", mItemId);
            Navigation.navigateTo(mContext, cni);
        } else {
            UserNotificationManager.showToastNetworkRequired(mContext);
        }
    }

    /**
     * Tries, in order: the override URL (online only); then, if external feedback is configured,
     * an offline form on disk or else the configured URL; and otherwise the built-in
     * SessionFeedbackActivity, which needs neither a URL nor a network.
     */
    private void doFeedbackForSessions() {

        final ScheduleConfig cfg = mConfig.getWidgets().getScheduleCfg();

        if (has(mEntityFeedbackOverrideUrl)) {

            Log.debug("^ MANAGER_FB: Using feedback URL Override!");

            if (isConnected(mContext)) {
                final NavigationIntent cni = constructExternalSessionFeedbackIntent(mEntityFeedbackOverrideUrl);
                if(cni.getIntent()!= null){
                    cni.getIntent().putExtra("disable_share", true);
                }
                Analytics.notifyFeedbackSent(mContext, "sessions", mItemId);
                Navigation.navigateTo(mContext, cni);
            } else {
                UserNotificationManager.showToastNetworkRequired(mContext);
            }
        } else if (cfg.useExternalFeedback() == true) {

            Log.debug("^ MANAGER_FB: Using external feedback!");

            // Both paths go through getOfflinePath, which may extract the bundled form on first
            // use; the thank-you path can be null even when the form path is found.
            final String formPath = getOfflinePath(FEEDBACK_DIRECTORY);
            final String thankYouPath = getOfflinePath(THANKYOU_DIRECTORY);

            Log.debug("^ MANAGER_FB: Opening offline form with path " + formPath);

            /* HAVE LOCAL */
            if ((formPath != null) && (formPath.length() > 0)) {

                final Intent intent = new Intent(mContext, SessionFeedbackOfflineActivity.class);
                final Bundle b = new Bundle();
                b.putString("item_title", mItemName);
                b.putLong("entity_id", mItemId);
                b.putString("form_path", formPath);
                b.putString("thankyou_path", thankYouPath);
                intent.putExtras(b);

                Navigation.startActivityCarefully(mContext, intent);

                /* HAVE URL */
            } else if (cfg.getExternalFeedbackURL() != null) {

                Log.debug("^ MANAGER_FB: Using URL: " + cfg.getExternalFeedbackURL());

                if (isConnected(mContext)) {
                    Analytics.notifyFeedbackSent(mContext, "sessions", mItemId);
                    Navigation.navigateTo(mContext, constructExternalSessionFeedbackIntent(cfg.getExternalFeedbackURL()));
                } else {
                    UserNotificationManager.showToastNetworkRequired(mContext);
                }
            }
        } else {
            Log.debug("^ MANAGER_FB: Using internal feedback!");
            final Intent intent = new Intent(mContext, SessionFeedbackActivity.class);
            final Bundle b = new Bundle();
            b.putString("session_title", mItemName);
            b.putLong("entity_id", mItemId);
            intent.putExtras(b);

            Navigation.startActivityCarefully(mContext, intent);
        }
    }

    private NavigationIntent getInAppBrowserIntent(final String url) {

        final IntentFactory factory = new IntentFactory(mContext);

        return factory.getInAppBrowserIntent(url);
    }

    /**
     * Returns the most specific existing index.html under baseDir, or null. If the updater's local
     * file is missing, it first copies and extracts the bundled asset file and checks again, so
     * the first call may do disk work.
     */
    private String getOfflinePath(final String baseDir) {

        String ret;
        final FeedbackFormUpdater u = new FeedbackFormUpdater(mContext, mConfig);

        if (validatePath(u.getLocalFilePath()) == null) {
            u.copyAndExtractAssetsFile();
            if (validatePath(u.getLocalFilePath()) == null) {
                ret = null; // no default extracted
            } else {
                ret = getPreferedPath(u, baseDir); // default available
            }
        } else {
            ret = getPreferedPath(u, baseDir); // default already available
        }

        return ret;
    }

    /**
     * Tries paths from most to least specific: session_<id>, then track_<track with spaces turned
     * into '+'>, then __default. For example, item 42 in track "Main Hall" tries
     * session_42/index.html, then track_Main+Hall/index.html, then __default/index.html. Products
     * and other entities get null.
     */
    private String getPreferedPath(final FeedbackFormUpdater u, final String baseDir) {

        // The entity is joined through its string form, so the folder name follows GenieEntity's
        // toString.
        final String baseDirectory = u.getLocalBaseDirectory() + baseDir + mFeedbackEntity;
        String path;

        switch (mFeedbackEntity) {

            case SESSION:
            case SUBSESSION:
                path = validatePath(baseDirectory + "/session_" + mItemId + "/" + DEFAULT_PAGENAME);

                if (path == null) {
                    if ((mOtherFilter != null) && (mOtherFilter.length() > 0)) {
                        path = validatePath(baseDirectory + "/track_" + mOtherFilter.replace(" ", "+") + "/" + DEFAULT_PAGENAME);
                        if (path == null) {
                            path = validatePath(baseDirectory + "/" + DEFAULT_DIRECTORY + DEFAULT_PAGENAME);
                        }
                    }
                    else
                        path = validatePath(baseDirectory + "/" + DEFAULT_DIRECTORY + DEFAULT_PAGENAME);
                }
                break;

            default:
                path = null;
        }

        return path;
    }

    /**
     * Sessions and subsessions pass the override URL and schedule config to the session
     * calculator; products use their own calculator; any other entity stays false.
     */
    public boolean isFeedbackAvailable() {
        boolean result = false;
        switch (mFeedbackEntity) {
            case SESSION:
            case SUBSESSION:
                final SessionFeedbackAvailabilityCalc sessionAvailability = new SessionFeedbackAvailabilityCalc();
                sessionAvailability.setOverrideFeedbackUrl(mEntityFeedbackOverrideUrl);
                sessionAvailability.setUseExternalFeedback(mConfig.getWidgets().getScheduleCfg().useExternalFeedback());
                sessionAvailability.setFeedbackEmail(mConfig.getFeedbackEmail());
                sessionAvailability.setFeedbackFileUrl(mConfig.getWidgets().getScheduleCfg().getExternalFeedbackURL());
                sessionAvailability.setOfflineFeedback(mConfig.getWidgets().getScheduleCfg().getFeedbackZipFileMd5());
                result = sessionAvailability.isAvailable();
                break;
            case PRODUCT:

                final ProductFeedbackAvailabilityCalc productAvailability = new ProductFeedbackAvailabilityCalc();
                productAvailability.setOverrideFeedbackUrl(mEntityFeedbackOverrideUrl);
                productAvailability.setUseExternalFeedback(mConfig.getWidgets().getProducts().useExternalFeedback());
                productAvailability.setExternalFeedbackUrl(mConfig.getWidgets().getProducts().getExternalFeedbackURL());
                result =  productAvailability.isAvailable();
                break;
        }
        Log.debug("^ MANAGER_FB: isFeedbackAvailable(" + mFeedbackEntity.getEntityName() + ") Result: " + result);
        return result;
    }

    /**
     * Once the chosen survey is known to be submitted, the toast replaces every form and reads
     * "product" only for products, "session" otherwise. Entities other than sessions, subsessions
     * and products do nothing.
     */
    public void showFeedback() {
        if (mSurveyAlreadySent) {
            UserNotificationManager.showToast(
                    mContext,
                    String.format(
                            "Feedback for this %s has already been submitted - thank you",
                            mFeedbackEntity == GenieEntity.PRODUCT ? "product" : "session"
                    ),
                    UserNotificationManager.ToastType.INFO
            );
        } else {
            switch (mFeedbackEntity) {
                case SESSION:
                case SUBSESSION:
                    doFeedbackForSessions();
                    break;

                case PRODUCT:
                    doFeedbackForProducts();
                    break;
            }
        }
    }

    /**
     * Returns the path unchanged if a file or directory exists there, otherwise null; either
     * outcome is logged.
     */
    private static String validatePath(String path) {
        final File f = new File(path);
        final boolean res = f.exists();

        if (f.exists()) {
            Log.info("^ MANAGER_FB: Exists: " + Boolean.toString(res) + " : " + path);
        } else {
            // report error
            Log.warn("^ MANAGER_FB: Exists: " + Boolean.toString(res) + " : " + path);
            path = null;
        }

        return path;
    }

    /**
     * True whenever an override URL is set, whether it came from the row's feedbackUrl or from a
     * permitted survey.
     */
    public boolean isOverrideSurvey() {
        return has(mEntityFeedbackOverrideUrl) || has(mEntityFeedbackOverrideUrl);
    }
}
