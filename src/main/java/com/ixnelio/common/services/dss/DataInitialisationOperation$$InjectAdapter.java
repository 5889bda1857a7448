/*
 * Supplies DataInitialisationOperation instances to Dagger's object graph through constructor
 * injection. The linker first calls attach, which looks up one binding per constructor dependency
 * by its fully qualified type name. getDependencies then reports all seven of those bindings so
 * the graph can validate and link them. Finally, get resolves each binding and passes the results
 * to the constructor. get relies on attach having run, because every binding field stays null
 * until then.
 */
package com.ixnelio.common.services.dss;

import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.io.FileHandler;
import com.ixnelio.common.net.providers.CommonNetworkPersister;
import com.ixnelio.common.platform.INotificationHandler;
import com.ixnelio.common.platform.db.IDatabase;
import com.ixnelio.common.platform.json.IJsonManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding Binding} that assists creation and has linked dependencies of
 * {@code DataInitialisationOperation} class.
 */
public final class DataInitialisationOperation$$InjectAdapter extends Binding<DataInitialisationOperation> implements Provider<DataInitialisationOperation> {
    private Binding<IDatabase> db;
    private Binding<INotificationHandler> notifcationHandler;
    private Binding<IJsonManager> jsonManager;
    private Binding<CommonNetworkPersister> networkPersister;
    private Binding<DataInitialisationStrategyManager> strategyManager;
    private Binding<EGEntityFactory> entityFactory;
    private Binding<FileHandler> fileHandler;

    public DataInitialisationOperation$$InjectAdapter() {
        // The false argument marks this binding as not singleton, so each call to get constructs a
        // new operation with its own status, progress and cancel flag.
        super("com.ixnelio.common.services.dss.DataInitialisationOperation", "members/com.ixnelio.common.services.dss.DataInitialisationOperation", false, DataInitialisationOperation.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // The keys are bare type names with no qualifier, so whichever binding the graph holds for
        // each type is used; DataInitialisationOperation is passed as the class that requires it.
        db = (Binding<IDatabase>) linker.requestBinding("com.ixnelio.common.platform.db.IDatabase", DataInitialisationOperation.class, getClass().getClassLoader());
        notifcationHandler = (Binding<INotificationHandler>) linker.requestBinding("com.ixnelio.common.platform.INotificationHandler", DataInitialisationOperation.class, getClass().getClassLoader());
        jsonManager = (Binding<IJsonManager>) linker.requestBinding("com.ixnelio.common.platform.json.IJsonManager", DataInitialisationOperation.class, getClass().getClassLoader());
        networkPersister = (Binding<CommonNetworkPersister>) linker.requestBinding("com.ixnelio.common.net.providers.CommonNetworkPersister", DataInitialisationOperation.class, getClass().getClassLoader());
        strategyManager = (Binding<DataInitialisationStrategyManager>) linker.requestBinding("com.ixnelio.common.services.dss.DataInitialisationStrategyManager", DataInitialisationOperation.class, getClass().getClassLoader());
        entityFactory = (Binding<EGEntityFactory>) linker.requestBinding("com.ixnelio.common.db.entityfactory.EGEntityFactory", DataInitialisationOperation.class, getClass().getClassLoader());
        fileHandler = (Binding<FileHandler>) linker.requestBinding("com.ixnelio.common.io.FileHandler", DataInitialisationOperation.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All seven go into getBindings and none into injectMembersBindings, because the class
        // takes every dependency through its constructor and has no injected fields.
        getBindings.add(db);
        getBindings.add(notifcationHandler);
        getBindings.add(jsonManager);
        getBindings.add(networkPersister);
        getBindings.add(strategyManager);
        getBindings.add(entityFactory);
        getBindings.add(fileHandler);
    }

    @Override
    public DataInitialisationOperation get() {
        // The arguments follow the constructor's parameter order: database, notification handler,
        // JSON manager, network persister, strategy manager, entity factory, then file handler.
        DataInitialisationOperation result = new DataInitialisationOperation(db.get(), notifcationHandler.get(), jsonManager.get(), networkPersister.get(), strategyManager.get(), entityFactory.get(), fileHandler.get());
        return result;
    }

}
