/*
 * Chooses the tabs of a point-of-interest detail screen from the POI's own fields and the app
 * configuration, with no repository queries. getTabs returns a new list on each call. In order,
 * the list holds Info, Location and Activity Stream, each only when its check passes.
 */
package com.allerio.android.viewconfig;

import android.content.Context;

import com.allerio.android.R;
import com.allerio.android.utils.help.PersonContactUtils;
import com.allerio.android.viewconfig.base.ConfigElementType;
import com.allerio.android.viewconfig.base.TabbedViewConfiguration;
import com.allerio.android.viewconfig.base.ViewConfigurationElement;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Poi;

import java.util.ArrayList;
import java.util.List;

public class PoiDetailViewConfiguration extends TabbedViewConfiguration {
    
    private Poi mPoi;
    private Context mContext;

    public PoiDetailViewConfiguration(Poi item, AppConfig config, Context context) {
        super(config);
        mPoi = item;
        mContext = context;
    }

    @Override
    public List<ViewConfigurationElement> getTabs() {
        List<ViewConfigurationElement> tabs = new ArrayList<ViewConfigurationElement>();

        if ( StringUtils.has(mPoi.fullDescription) || 
                PersonContactUtils.hasAddressDetails(mPoi) || PersonContactUtils.hasContactDetails(mPoi)  ) {
            tabs.add(new ViewConfigurationElement(mContext.getString(R.string.info), ConfigElementType.Info, GenieEntity.POI));
        }
        
        // The Location tab is shown as a map. It depends on the address string built for decoding
        // being non-empty, which is a separate check from the address details used for the Info
        // tab.
        if (StringUtils.has(PersonContactUtils.buildAddressStringForDecoding(mPoi))) {
            tabs.add(new ViewConfigurationElement(mContext.getString(R.string.location), ConfigElementType.Map, GenieEntity.POI));
        }
        
        // This uses the POI widget setting. If no check passes, the returned list is empty.
        if (getConfig().getWidgets().getPoi().showActivityStream()) {
            tabs.add(new ViewConfigurationElement(mContext.getString(R.string.activity_stream_tab_title), ConfigElementType.ActivityStream, GenieEntity.POI));
        }
        
        return tabs;
    }

}
