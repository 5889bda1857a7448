/*
 * Builds the detail-screen tab configurations for exhibitors, speakers, products, points of
 * interest and sessions. The injected AppConfig and application Context are shared by every
 * configuration it creates. Repositories, by contrast, are fetched from the application's object
 * graph on each create call, so the graph must be set up before any create method runs.
 */
package com.allerio.android.viewconfig;

import android.content.Context;

import com.allerio.android.AlleRioApplication;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.repository.ExhibitorRepository;
import com.ixnelio.android.repository.ProductRepository;
import com.ixnelio.android.repository.SessionRepository;
import com.ixnelio.android.repository.SpeakerRepository;
import com.ixnelio.android.repository.SubsessionRepository;
import com.ixnelio.common.db.model.Exhibitor;
import com.ixnelio.common.db.model.Poi;
import com.ixnelio.common.db.model.Product;
import com.ixnelio.common.db.model.Session;
import com.ixnelio.common.db.model.Speaker;

import javax.inject.Inject;
import javax.inject.Named;

public class ViewConfigurationFactory {

    private final AppConfig mConfig;
    /**
     * Application context injected under the appContext name. The configurations use it to resolve
     * tab title strings.
     */
    private final Context mAppContext;

    @Inject
    public ViewConfigurationFactory(AppConfig config, @Named("appContext") Context appContext) {
        mConfig = config;
        mAppContext = appContext;
    }

    public ExhibitorDetailViewConfiguration createExhibitorDetailViewConfiguration(Exhibitor exhibitor) {
        return new ExhibitorDetailViewConfiguration(exhibitor, getProvider(ExhibitorRepository.class), mConfig, mAppContext);
    }

    public SpeakerDetailViewConfiguration createSpeakerDetailViewConfiguration(Speaker speaker) {
        return new SpeakerDetailViewConfiguration(speaker, 
                getProvider(SpeakerRepository.class), 
                getProvider(SessionRepository.class),
                getProvider(SubsessionRepository.class),
                mConfig, mAppContext);
    }

    public ProductDetailViewConfiguration createProductDetailViewConfiguration(Product product) {
        return new ProductDetailViewConfiguration(product, getProvider(ProductRepository.class), mConfig, mAppContext);
    }

    /**
     * No repository is needed because the POI tabs depend only on the POI's fields and the
     * configuration.
     */
    public PoiDetailViewConfiguration createPoiDetailViewConfiguration(Poi poi) {
        return new PoiDetailViewConfiguration(poi, mConfig, mAppContext);
    }

    public SessionDetailViewConfiguration createSessionDetailViewConfiguration(Session session) {
        return new SessionDetailViewConfiguration(session, getProvider(SessionRepository.class), mConfig, mAppContext);
    }

    /**
     * Returns the instance the application's object graph supplies for the given class. It is
     * called afresh for every configuration built.
     */
    private static <T> T getProvider(Class<T> providerClass) {
        return AlleRioApplication.getObjectGraph().get(providerClass);
    }

}
