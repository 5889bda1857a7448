/*
 * Decides which tabs an exhibitor detail screen shows, and in what order, by querying the
 * exhibitor repository and the app configuration. getTabs builds a new list on each call. It can
 * add Info, Sessions, Products, Downloads and Activity Stream, in that order, and adds each one
 * only when its condition holds, so the list can be empty. Tab titles come either from string
 * resources or from configurable nouns read from the inherited config.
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
import com.ixnelio.android.repository.ExhibitorRepository;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Exhibitor;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorDetailViewConfiguration extends TabbedViewConfiguration {
    
    /**
     * Exhibitor whose id keys every repository query and whose own fields decide the Info tab.
     */
    private Exhibitor mExhibitor;
    private Context mContext;
    private ExhibitorRepository mRepo;

    public ExhibitorDetailViewConfiguration(Exhibitor item, ExhibitorRepository repo, AppConfig config, Context context) {
        super(config);
        mExhibitor = item;
        mContext = context;
        mRepo = repo;
    }

    @Override
    public List<ViewConfigurationElement> getTabs() {
        List<ViewConfigurationElement> tabs = new ArrayList<ViewConfigurationElement>();
        
        // The location lookup runs on every call. An exhibitor with locations gets the Info tab
        // even with no description, contact or address details.
        boolean hasLocations = mRepo.exhibitorHasLocations(mExhibitor.id);
        if ( hasLocations || StringUtils.has(mExhibitor.fullDescription) || PersonContactUtils.hasContactDetails(mExhibitor) || PersonContactUtils.hasAddressDetails(mExhibitor)) {
            tabs.add(new ViewConfigurationElement(mContext.getString(R.string.exhibitor_info), ConfigElementType.Info, GenieEntity.EXHIBITOR));
        }
        
        if (mRepo.hasRelatedSessions(mExhibitor.id)) {
            tabs.add(new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.SESSIONS, Noun.NounType.PLURAL), ConfigElementType.EntityList, GenieEntity.SESSION));
        }

        if (mRepo.hasRelatedEntities(mExhibitor.id, GenieEntity.PRODUCT)) {
            tabs.add(new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.PRODUCTS, Noun.NounType.PLURAL), ConfigElementType.EntityList, GenieEntity.PRODUCT));
        }
        
        if (mRepo.hasRelatedDownloadables(mExhibitor.id)) {
            // Downloads is a container rather than a list. Once the exhibitor has any
            // downloadables, it always holds two child lists. Both lists show downloadable
            // entities and differ only by loader id: one is titled with the plural Exhibitors noun
            // and the other with the plural Products noun.
            ViewConfigurationElement downloadsTab = new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.DOWNLOADABLES, Noun.NounType.PLURAL), ConfigElementType.VerticalContainer, GenieEntity.DOWNLOADABLE);
            downloadsTab.addChildElement(new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.EXHIBITORS, Noun.NounType.PLURAL), ConfigElementType.EntityList, GenieEntity.DOWNLOADABLE, LoaderIdentifiers.LOADER_ID_EXHIBITOR_DOWNLOADABLES));
            downloadsTab.addChildElement(new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.PRODUCTS, Noun.NounType.PLURAL), ConfigElementType.EntityList, GenieEntity.DOWNLOADABLE, LoaderIdentifiers.LOADER_ID_EXHIBITOR_PRODUCT_DOWNLOADABLES));
            tabs.add(downloadsTab);
        }
        
        // This tab depends only on the exhibitor widget setting, not on data. For example, an
        // exhibitor with a description and related products, with this setting off, yields exactly
        // two tabs: Info, then Products.
        if (getConfig().getWidgets().getExhibitors().showActivityStream()) {
            tabs.add(new ViewConfigurationElement(mContext.getString(R.string.activity_stream_tab_title), ConfigElementType.ActivityStream, GenieEntity.EXHIBITOR));
        }
        
        return tabs;
    }

}
