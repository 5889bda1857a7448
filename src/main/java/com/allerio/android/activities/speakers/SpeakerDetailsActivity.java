/*
 * Shows the detail screen for one speaker. onCreate reads the entity id from the launching intent
 * and looks up the speaker; if none is found, the activity finishes. Otherwise it fills a header
 * with the speaker's name, company and photo, and builds tabbed pages from a speaker view
 * configuration and a fragment factory. Tab fragments get their data through getData, which
 * returns the loaded speaker or cursor loaders for the speaker's sessions and subsessions, chosen
 * by loader identifier. The click handlers read fields that are set only when a speaker was
 * loaded.
 */
package com.allerio.android.activities.speakers;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieEntityDetailsActivity;
import com.allerio.android.adapters.fragment.ViewConfigurationPagerAdapter;
import com.allerio.android.fragments.base.FragmentDataProvider;
import com.allerio.android.fragments.factory.EntityDetailsFragmentFactory;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.intents.ShareManager;
import com.allerio.android.viewconfig.ViewConfigurationFactory;
import com.allerio.android.viewconfig.base.LoaderIdentifiers;
import com.allerio.android.viewconfig.base.TabbedViewConfiguration;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.WidgetLink;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.config.widgets.SpeakerConfig;
import com.ixnelio.android.repository.SessionRepository;
import com.ixnelio.android.repository.SpeakerRepository;
import com.ixnelio.android.repository.SubsessionRepository;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Speaker;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SpeakerDetailsActivity extends GenieEntityDetailsActivity
implements FragmentDataProvider{
    /**
     * Used for the action-bar title and the share text, both in the singular noun form.
     */
    public static final Noun.NounKey ENTITY_NOUN_KEY = Noun.NounKey.SPEAKERS;
    public static final String ENTITY_KIND = "speakers";
    public static final GenieWidget ENTITY_WIDGET = GenieWidget.SPEAKERS;
    public static final GenieWidget ENTITY_WIDGET_FAV = GenieWidget.MY_SPEAKERS;
    public static final GenieWidget ANALYTICS_WIDGET = GenieWidget.SPEAKERS;
    public static final GenieWidget ANALYTICS_WIDGET_FAV = GenieWidget.MY_SPEAKERS;

    private ViewPager mViewPager;
    private ViewConfigurationPagerAdapter mViewAdapter;
    private PagerSlidingTabStrip mIndicator;
    private GenieConnectDatabase mDb;
    private Speaker mSpeaker;
    private TextView mTvName;
    private TextView mTvCompany;
    private ImageView mIvPhoto;
    private SpeakerConfig mSpeakerConfig;
    private TabbedViewConfiguration mViewConfig;
    private EntityDetailsFragmentFactory mFragmentFactory;

    @Override
    public String getEntityKind() {
        return ENTITY_KIND;
    }
    
    @Override
    public Noun.NounKey getEntityNounKey() {
        return ENTITY_NOUN_KEY;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_entity);
        // The launching intent must carry extras; if the "entity_id" key is absent, getLong gives
        // 0 and the lookup below runs with id 0.
        setEntityId(getIntent().getExtras().getLong("entity_id"));
        getActionbarCommon().setTitle(getConfig().getNoun(ENTITY_NOUN_KEY, Noun.NounType.SINGULAR));
        mDb = getDatabase();
        // May return null, which is handled by the else branch that finishes the activity.
        mSpeaker = getProvider(SpeakerRepository.class).getById(getEntityId());
        if (mSpeaker != null) {
            mSpeakerConfig = getWidgetConfig().getSpeakers();
            mViewConfig = getProvider(ViewConfigurationFactory.class).createSpeakerDetailViewConfiguration(mSpeaker);
            mFragmentFactory = new EntityDetailsFragmentFactory(this, getEntityId(), GenieEntity.SPEAKER);
            // This must follow the three assignments above, because setupTabs, called from
            // populateUI, reads mViewConfig and mFragmentFactory, and populateUI reads
            // mSpeakerConfig.
            populateUI();
            if (mSpeakerConfig.showActivityStream()) {
                // check if activitystream widget is available
                for (WidgetLink listItem : getWidgetConfig().getDashboard().getWidgets()) {
                    // The post action is shown if any dashboard widget has type ACTIVITYSTREAM;
                    // the loop does not stop, so more than one match just repeats the same call.
                    if (listItem.getType() == GenieWidget.ACTIVITYSTREAM) {
                        getActionbar().showAction(GenieActionbar.ACTION.ACTIVITYSTREAM_POST, true);
                    }
                }
            }
        } else {
            // No header, tabs or fields are set up on this path.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onFeedbackClick(View v) {    	
    }

    @Override
    public void onMugshotClick(View v){
        // mTvCompany is assigned in populateUI, so this handler depends on a speaker having been
        // loaded.
        showFullScreenImage(getLogoUrl(), getEntityName(), mTvCompany.getText().toString());
    }

    public void onShareClick(View v) {
        // The format resource receives the singular noun and the entity name, then the short event
        // name is appended; the full text adds a blank line and the share URL.
        final String userMessage = getString(R.string.share_noun_format_2, getConfig().getNoun(ENTITY_NOUN_KEY, Noun.NounType.SINGULAR), getEntityName()) + " " + getConfig().getEventNameShort();
        final String text = userMessage  + "\n\n" + getShareUrl();
        ShareManager manager = new ShareManager(this, ShareManager.SHARE_TYPE.TEXT_PLAIN);
        manager.share(v, userMessage, text, getEntityKind(), getEntityId());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @SuppressWarnings("deprecation")
    private void populateUI() {
        // Falls back to the configured default thumbnail when the speaker has no mugshot URL.
        String logoImageUrl = StringUtils.pickFirstNonEmpty(mSpeaker.mugShotUrl, getFeatureConfig().getSpeakerFeatures().getDefaultThumbnailUrl());
        setEntityName(mSpeaker.getFullNameWithTitle());
        setShareUrl(mSpeaker.shareUrl);
        setLogoUrl(logoImageUrl);
        // The views below are looked up inside this header, not in the whole layout.
        setHeader((ViewGroup)findViewById(R.id.header_speaker));
        getHeader().setVisibility(View.VISIBLE);
        mTvName = (TextView) getHeader().findViewById(R.id.speaker_name);
        mTvCompany = (TextView) getHeader().findViewById(R.id.speaker_company);
        mIvPhoto = (ImageView) getHeader().findViewById(R.id.photo);
        mTvName.setText(getEntityName());
        mTvCompany.setText(mSpeaker.companyName);
        // The photo is loaded only when a URL exists and mugshots are enabled; an enabled but
        // empty URL leaves the ImageView visible with whatever the layout gives it.
        if (StringUtils.has(getLogoUrl()) && mSpeakerConfig.showMugshot()) {
            ImageLoader.getInstance().displayImage(getLogoUrl(), mIvPhoto);
        }
        if (!mSpeakerConfig.showMugshot()) {
            mIvPhoto.setVisibility(View.GONE);
        }
        setupCommonUi(getConfig(), mSpeakerConfig.enableSharing(), mSpeaker);

        // Runs last, after the header and common UI are ready.
        setupTabs();
    }

    /**
     * Binds the pager to an adapter built from the view configuration and fragment factory, then
     * attaches the tab strip; notifyDataSetChanged makes the strip rebuild its tabs from the
     * adapter, and the strip is hidden when the adapter asks for it.
     */
    protected void setupTabs() {
        mViewAdapter = new ViewConfigurationPagerAdapter(getSupportFragmentManager(), mViewConfig, mFragmentFactory);
        mViewPager = getViewPager();
        mViewPager.setAdapter(mViewAdapter);
        mIndicator = getTabPageIndicator();
        mIndicator.setViewPager(getViewPager());
        mIndicator.notifyDataSetChanged();
        if (mViewAdapter.shouldHideIndicator()){
            mIndicator.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getData(Class<T> dataClass, int identifier) {
        Object data = null;
        if (dataClass == Speaker.class) {
            return (T) mSpeaker;
        }

        // Loader
        if (dataClass == Loader.class) {
            switch (identifier) {
                case LoaderIdentifiers.LOADER_ID_SPEAKER_SESSION: // sessions of this speaker
                    return (T) new AbstractCursorLoader(this) {
                        @Override
                        protected Cursor buildCursor() {
                            // getEntityId is read each time the cursor is built, not captured when
                            // the loader is created.
                            return  getProvider(SessionRepository.class).getSessionsForSpeaker(getEntityId());
                        }
                    };
                case LoaderIdentifiers.LOADER_ID_SPEAKER_SUBSESSION: // subsessions of this speaker
                    return (T) new AbstractCursorLoader(this) {
                        @Override
                        protected Cursor buildCursor() {
                            return getProvider(SubsessionRepository.class).getSubsessionsForSpeaker(getEntityId());
                        }
                    };
            }

        }

        // Reached for any other class or an unknown loader identifier; data is still null here.
        return (T) data;
    }
}
