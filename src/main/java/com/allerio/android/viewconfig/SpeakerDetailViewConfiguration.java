/*
 * Chooses the tabs of a speaker detail screen using three repositories and the speaker widget
 * settings. getTabs builds a new list on each call, in the order Info, Sessions, Downloadables,
 * Activity Stream. The Sessions and Downloadables tabs need both matching data and an enabled
 * widget setting, while Info depends only on the speaker's own fields. The list can be empty.
 */
package com.allerio.android.viewconfig;

import android.content.Context;

import com.allerio.android.R;
import com.allerio.android.utils.help.PersonContactUtils;
import com.allerio.android.viewconfig.base.ConfigElementType;
import com.allerio.android.viewconfig.base.LoaderIdentifiers;
import com.allerio.android.viewconfig.base.TabbedViewConfiguration;
import com.allerio.android.viewconfig.base.ViewConfigurationElement;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.repository.SessionRepository;
import com.ixnelio.android.repository.SpeakerRepository;
import com.ixnelio.android.repository.SubsessionRepository;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Speaker;

import java.util.ArrayList;
import java.util.List;

public class SpeakerDetailViewConfiguration extends TabbedViewConfiguration {
    
    public static final int LOADER_EXHIBITOR_PRODUCT_DOWNLOADABLES = 1;
    private Speaker mSpeaker;
    private Context mContext;
    private SpeakerRepository mRepo;
    /**
     * Session and subsession lookups go through their own repositories; mRepo serves only the
     * downloadables check.
     */
    private SessionRepository mSessionRepo;
    private SubsessionRepository mSubsessionRepo;

    public SpeakerDetailViewConfiguration(Speaker speaker, SpeakerRepository repo, SessionRepository sessionRepo, SubsessionRepository subsessionRepo, AppConfig config, Context context) {
        super(config);
        mSpeaker = speaker;
        mContext = context;
        mRepo = repo;
        mSessionRepo = sessionRepo;
        mSubsessionRepo = subsessionRepo;
    }

    @Override
    public List<ViewConfigurationElement> getTabs() {
        List<ViewConfigurationElement> tabs = new ArrayList<ViewConfigurationElement>();
        
        if (StringUtils.has(mSpeaker.jobTitle) || StringUtils.has(mSpeaker.fullDescription) || 
                PersonContactUtils.hasContactDetails(mSpeaker) || PersonContactUtils.hasAddressDetails(mSpeaker) ) {
            tabs.add(new ViewConfigurationElement(mContext.getString(R.string.info), ConfigElementType.Info, GenieEntity.SPEAKER));
        }
        
        // Both lookups run on every call, before the widget setting is checked. Their results are
        // reused to decide which children the container gets.
        boolean speakerAtSessions    = mSessionRepo.speakerHasSessions(mSpeaker.id);
        boolean speakerAtSubsessions = mSubsessionRepo.speakerHasSubsessions(mSpeaker.id);
        
        if ((speakerAtSessions || speakerAtSubsessions) && 
                getConfig().getWidgets().getSpeakers().showRelatedSessions() ) {
            
            // The container is created only when at least one child will be added, so it never
            // appears empty. For example, a speaker with subsessions but no sessions gets a
            // container with one child, the Subsessions list.
            ViewConfigurationElement sessionsElement = new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.SESSIONS, Noun.NounType.PLURAL), ConfigElementType.VerticalContainer, GenieEntity.SESSION);
            if (speakerAtSessions) {
                sessionsElement.addChildElement(new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.SESSIONS, Noun.NounType.PLURAL), ConfigElementType.EntityList, GenieEntity.SESSION, LoaderIdentifiers.LOADER_ID_SPEAKER_SESSION));
            }
            if (speakerAtSubsessions) {
                sessionsElement.addChildElement(new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.SUBSESSIONS, Noun.NounType.PLURAL), ConfigElementType.EntityList, GenieEntity.SUBSESSION, LoaderIdentifiers.LOADER_ID_SPEAKER_SUBSESSION));
            }           
            
            tabs.add(sessionsElement);
        }


        // The repository is queried first, so the widget setting is read only when downloadables
        // exist. Both must be true for the tab to appear.
        if (mRepo.hasRelatedDownloadables(mSpeaker.id) &&
                getConfig().getWidgets().getSpeakers().showRelatedDownloadables()) {
            tabs.add(new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.DOWNLOADABLES, Noun.NounType.PLURAL), ConfigElementType.EntityList, GenieEntity.DOWNLOADABLE));
        }

        // This depends on the widget setting alone. A speaker with no filled fields and no related
        // data can still get this single tab.
        if (getConfig().getWidgets().getSpeakers().showActivityStream()) {
            tabs.add(new ViewConfigurationElement(mContext.getString(R.string.activity_stream_tab_title), ConfigElementType.ActivityStream, GenieEntity.SPEAKER));
        }
        
        return tabs;
    }

}
