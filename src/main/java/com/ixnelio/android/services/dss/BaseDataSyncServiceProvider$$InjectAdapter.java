/*
 * Injects the four @Inject fields of BaseDataSyncServiceProvider through Dagger's linker protocol.
 * The linker first calls attach, which looks up one binding per field by its key. getDependencies
 * then reports those bindings as members-injection dependencies so the graph can link them.
 * injectMembers copies each binding's current value into the matching public field, so attach must
 * run first or every binding field is still null.
 */
package com.ixnelio.android.services.dss;

import android.content.Context;

import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.net.providers.NetworkPersister;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * A binding
 */
public final class BaseDataSyncServiceProvider$$InjectAdapter extends Binding<BaseDataSyncServiceProvider> implements MembersInjector<BaseDataSyncServiceProvider> {
  private Binding<Context> mContext;
  private Binding<AppConfig> mConfig;
  private Binding<EventBus> mEventBus;
  private Binding<NetworkPersister> mNetworkPersister;

  public BaseDataSyncServiceProvider$$InjectAdapter() {
    // The members/ key with a null provide key registers this only for filling fields of an
    // existing instance, not for constructing one, and the false flag leaves it unscoped.
    super(null, "members/com.ixnelio.android.services.dss.BaseDataSyncServiceProvider", false, BaseDataSyncServiceProvider.class);
  }

  @Override
  public void attach(Linker linker) {
    // The Named qualifier is part of the key, so this matches only a Context bound as appContext
    // and not an unqualified Context.
    mContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", BaseDataSyncServiceProvider.class, getClass().getClassLoader());
    mConfig = (Binding<AppConfig>) linker.requestBinding("com.ixnelio.android.db.config.AppConfig", BaseDataSyncServiceProvider.class, getClass().getClassLoader());
    mEventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", BaseDataSyncServiceProvider.class, getClass().getClassLoader());
    mNetworkPersister = (Binding<NetworkPersister>) linker.requestBinding("com.ixnelio.android.net.providers.NetworkPersister", BaseDataSyncServiceProvider.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mContext);
    injectMembersBindings.add(mConfig);
    injectMembersBindings.add(mEventBus);
    injectMembersBindings.add(mNetworkPersister);
  }

  @Override
  public void injectMembers(BaseDataSyncServiceProvider object) {
    // Each get() returns whatever the linked binding supplies, so these assignments depend on
    // attach having resolved all four bindings.
    object.mContext = mContext.get();
    object.mConfig = mConfig.get();
    object.mEventBus = mEventBus.get();
    object.mNetworkPersister = mNetworkPersister.get();
  }
}
