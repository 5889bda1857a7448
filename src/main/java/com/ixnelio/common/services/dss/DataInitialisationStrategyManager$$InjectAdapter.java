/*
 * Supplies DataInitialisationStrategyManager instances to Dagger's object graph, resolving the
 * CommonNetworkDownloader dependency in attach and handing it to the constructor in get.
 */
package com.ixnelio.common.services.dss;

import com.ixnelio.common.net.providers.CommonNetworkDownloader;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding Binding} that assists creation and has linked dependencies of
 * {@code DataInitialisationStrategyManager} class.
 */
public final class DataInitialisationStrategyManager$$InjectAdapter extends Binding<DataInitialisationStrategyManager> implements Provider<DataInitialisationStrategyManager> {
    private Binding<CommonNetworkDownloader> downloader;

    public DataInitialisationStrategyManager$$InjectAdapter() {
        // Not singleton, so every get builds a separate manager with its own empty work queue.
        super("com.ixnelio.common.services.dss.DataInitialisationStrategyManager", "members/com.ixnelio.common.services.dss.DataInitialisationStrategyManager", false, DataInitialisationStrategyManager.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        downloader = (Binding<CommonNetworkDownloader>) linker.requestBinding("com.ixnelio.common.net.providers.CommonNetworkDownloader", DataInitialisationStrategyManager.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(downloader);
    }

    @Override
    public DataInitialisationStrategyManager get() {
        // Depends on attach having filled downloader first, otherwise the field is still null.
        DataInitialisationStrategyManager result = new DataInitialisationStrategyManager(downloader.get());
        return result;
    }

}
