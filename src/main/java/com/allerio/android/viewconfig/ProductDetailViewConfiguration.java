/*
 * Chooses the tabs of a product detail screen and builds a new list on each call. getTabs always
 * puts an Info tab first. It then adds Exhibitors, Downloadables and Activity Stream tabs when the
 * product repository or the product widget setting allows them.
 */
package com.allerio.android.viewconfig;

import android.content.Context;

import com.allerio.android.R;
import com.allerio.android.viewconfig.base.ConfigElementType;
import com.allerio.android.viewconfig.base.TabbedViewConfiguration;
import com.allerio.android.viewconfig.base.ViewConfigurationElement;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.repository.ProductRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailViewConfiguration extends TabbedViewConfiguration {
    public static final int LOADER_EXHIBITOR_PRODUCT_DOWNLOADABLES = 1;
    private Product mProduct;
    private Context mContext;
    private ProductRepository mRepo;
    /**
     * False unless setHideExhibitors(true) is called. It is read only inside getTabs, so it must
     * be set before that call to suppress the Exhibitors tab.
     */
    private boolean mHideExhibitors;

    public ProductDetailViewConfiguration(Product item, ProductRepository repo, AppConfig config, Context context) {
        super(config);
        mProduct = item;
        mContext = context;
        mRepo = repo;
    }

    public void setHideExhibitors(boolean hide) {
        mHideExhibitors = hide;
    }

    @Override
    public List<ViewConfigurationElement> getTabs() {
        List<ViewConfigurationElement> tabs = new ArrayList<ViewConfigurationElement>();

        tabs.add(new ViewConfigurationElement(mContext.getString(R.string.info), ConfigElementType.Info, GenieEntity.PRODUCT));

        // The flag is tested first, so the repository is not queried while exhibitors are hidden.
        // The tab title uses the singular noun.
        if (!mHideExhibitors && mRepo.hasRelatedEntities(mProduct.id, GenieEntity.EXHIBITOR)) {
            tabs.add(new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.EXHIBITORS, Noun.NounType.SINGULAR), ConfigElementType.EntityList, GenieEntity.EXHIBITOR));
        }

        if (mRepo.hasRelatedDownloadables(mProduct.id)) {
            // Unlike on the exhibitor screen, downloadables here form a single list with no
            // container and no loader id.
            tabs.add(new ViewConfigurationElement(getConfig().getNoun(Noun.NounKey.DOWNLOADABLES, Noun.NounType.PLURAL), ConfigElementType.EntityList, GenieEntity.DOWNLOADABLE));
        }

        if (getConfig().getWidgets().getProducts().showActivityStream()) {
            tabs.add(new ViewConfigurationElement(mContext.getString(R.string.activity_stream_tab_title), ConfigElementType.ActivityStream, GenieEntity.PRODUCT));
        }

        return tabs;
    }

}
