/*
 * Chooses the tabs of a session detail screen from the session repository and the schedule widget
 * setting. getTabs always starts with an Info tab. It may then add a people container,
 * Subsessions, Downloadables and Activity Stream, in that order. The people container is built up
 * front but kept only when at least one child list was added to it, so an empty container is never
 * returned.
 */
package com.allerio.android.viewconfig;

import android.content.Context;

import com.allerio.android.R;
import com.allerio.android.viewconfig.base.ConfigElementType;
import com.allerio.android.viewconfig.base.LoaderIdentifiers;
import com.allerio.android.viewconfig.base.TabbedViewConfiguration;
import com.allerio.android.viewconfig.base.ViewConfigurationElement;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.repository.SessionRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Session;

import java.util.ArrayList;
import java.util.List;

public class SessionDetailViewConfiguration extends TabbedViewConfiguration {
    public static final int LOADER_EXHIBITOR_PRODUCT_DOWNLOADABLES = 1;
    private Session mSession;
    private Context mContext;
    private SessionRepository mRepo;

    public SessionDetailViewConfiguration(Session item, SessionRepository repo, AppConfig config, Context context) {
        super(config);
        mSession = item;
        mContext = context;
        mRepo = repo;
    }

    @Override
    public List<ViewConfigurationElement> getTabs() {
        List<ViewConfigurationElement> tabs = new ArrayList<ViewConfigurationElement>();
        tabs.add(new ViewConfigurationElement(mContext.getString(R.string.session_info), ConfigElementType.Info, GenieEntity.SESSION));

        // Set to true by any child added below, including the exhibitor list. It decides whether
        // the container becomes a tab.
        boolean hasSpeakers = false;
        // The container is titled with the plural Speakers noun. The four speaker lists share the
        // same entity type, so their loader ids are all that tells them apart.
        ViewConfigurationElement speakersTab = new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.SPEAKERS, Noun.NounType.PLURAL), ConfigElementType.VerticalContainer,
                GenieEntity.SPEAKER);
        // Each speaker role is checked by passing its relation name, together with true, to
        // hasRelatedEntities. Children are added in the order of these checks: chairs, co-chairs,
        // key speakers, speakers, then exhibitors.
        if (mRepo.hasRelatedEntities(mSession.id, GenieEntity.SPEAKER, true, "leadChairAtSessions")) {
            hasSpeakers = true;
            speakersTab.addChildElement(new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.CHAIRS, Noun.NounType.PLURAL), ConfigElementType.EntityList, GenieEntity.SPEAKER,
                    LoaderIdentifiers.LOADER_ID_SESSION_CHAIR));
        }
        if (mRepo.hasRelatedEntities(mSession.id, GenieEntity.SPEAKER, true, "coChairAtSessions")) {
            hasSpeakers = true;
            speakersTab.addChildElement(new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.COCHAIRS, Noun.NounType.PLURAL), ConfigElementType.EntityList, GenieEntity.SPEAKER,
                    LoaderIdentifiers.LOADER_ID_SESSION_COCHAIR));
        }
        if (mRepo.hasRelatedEntities(mSession.id, GenieEntity.SPEAKER, true, "keySpeakerAtSessions")) {
            hasSpeakers = true;
            speakersTab.addChildElement(new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.KEYSPEAKERS, Noun.NounType.PLURAL), ConfigElementType.EntityList, GenieEntity.SPEAKER,
                    LoaderIdentifiers.LOADER_ID_SESSION_KEYSPEAKER));
        }
        if (mRepo.hasRelatedEntities(mSession.id, GenieEntity.SPEAKER, true, "speakerAtSessions")) {
            hasSpeakers = true;
            speakersTab.addChildElement(new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.SPEAKERS, Noun.NounType.PLURAL), ConfigElementType.EntityList, GenieEntity.SPEAKER,
                    LoaderIdentifiers.LOADER_ID_SESSION_SPEAKER));
        }
        // Exhibitors use the two-argument lookup with no relation name and join the same
        // container. For example, a session with only co-chairs and related exhibitors gets a
        // container with two children: Co-chairs, then Exhibitors.
        if(mRepo.hasRelatedEntities(mSession.id, GenieEntity.EXHIBITOR)){
            hasSpeakers = true;
            speakersTab.addChildElement(new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.EXHIBITORS, Noun.NounType.PLURAL), ConfigElementType.EntityList, GenieEntity.EXHIBITOR, LoaderIdentifiers.LOADER_ID_SESSION_EXHIBITORS));
        }
        if (hasSpeakers) {
            tabs.add(speakersTab);
        }

        if (mRepo.hasRelatedEntities(mSession.id, GenieEntity.SUBSESSION)) {
            tabs.add(new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.SUBSESSIONS, Noun.NounType.PLURAL), ConfigElementType.EntityList, GenieEntity.SUBSESSION));
        }

        if (mRepo.hasRelatedDownloadables(mSession.id)) {
            tabs.add(new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.DOWNLOADABLES, Noun.NounType.PLURAL), ConfigElementType.EntityList, GenieEntity.DOWNLOADABLE));
        }

        // Activity stream visibility comes from the schedule widget configuration.
        if (getConfig().getWidgets().getScheduleCfg().showActivityStream()) {
            tabs.add(new ViewConfigurationElement(mContext.getString(R.string.activity_stream_tab_title), ConfigElementType.ActivityStream, GenieEntity.SESSION));
        }

        return tabs;
    }

}
