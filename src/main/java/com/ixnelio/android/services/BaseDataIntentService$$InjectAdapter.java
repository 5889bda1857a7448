/*
 * Dagger 1 binding that fills the four injected fields of a BaseDataIntentService. The linker
 * first calls attach to resolve one binding per dependency, getDependencies then reports them so
 * the graph can check and link them, and injectMembers copies each binding's current instance into
 * the service's public fields.
 */
package com.ixnelio.android.services;

import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.net.providers.NetworkPersister;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

public final class BaseDataIntentService$$InjectAdapter extends Binding<BaseDataIntentService> implements MembersInjector<BaseDataIntentService> {
  private Binding<NetworkPersister> mPersister;
  private Binding<AppConfig> mConfig;
  private Binding<Datastore> mDatastore;
  private Binding<EventBus> mEventBus;

  public BaseDataIntentService$$InjectAdapter() {
    // The null provide key means the graph can only inject members into an existing service and
    // cannot create one. False means it is not a singleton.
    super(null, "members/com.ixnelio.android.services.BaseDataIntentService", false, BaseDataIntentService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mPersister = (Binding<NetworkPersister>) linker.requestBinding("com.ixnelio.android.net.providers.NetworkPersister", BaseDataIntentService.class, getClass().getClassLoader());
    mConfig = (Binding<AppConfig>) linker.requestBinding("com.ixnelio.android.db.config.AppConfig", BaseDataIntentService.class, getClass().getClassLoader());
    mDatastore = (Binding<Datastore>) linker.requestBinding("com.ixnelio.android.db.datastore.Datastore", BaseDataIntentService.class, getClass().getClassLoader());
    mEventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", BaseDataIntentService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPersister);
    injectMembersBindings.add(mConfig);
    injectMembersBindings.add(mDatastore);
    injectMembersBindings.add(mEventBus);
  }

  @Override
  public void injectMembers(BaseDataIntentService object) {
    // Each get() runs only after attach has set every binding field, otherwise it would throw a
    // NullPointerException.
    object.mPersister = mPersister.get();
    object.mConfig = mConfig.get();
    object.mDatastore = mDatastore.get();
    object.mEventBus = mEventBus.get();
  }

}
