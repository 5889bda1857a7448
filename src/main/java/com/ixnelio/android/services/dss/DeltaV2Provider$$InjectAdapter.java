/*
 * Lets the dependency injector build and fill DeltaV2Provider: get calls the no-argument
 * constructor and then injectMembers, which passes the whole job to the binding for
 * BaseDataSyncServiceProvider's members. attach must run before get or injectMembers, because it
 * resolves that binding into supertype. getDependencies reports it only as a members dependency,
 * since the constructor takes no arguments.
 */
package com.ixnelio.android.services.dss;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DeltaV2Provider$$InjectAdapter extends Binding<DeltaV2Provider> implements Provider<DeltaV2Provider>, MembersInjector<DeltaV2Provider> {
  private Binding<BaseDataSyncServiceProvider> supertype;

  public DeltaV2Provider$$InjectAdapter() {
    super("com.ixnelio.android.services.dss.DeltaV2Provider", "members/com.ixnelio.android.services.dss.DeltaV2Provider", false, DeltaV2Provider.class);
  }

  @Override
  public void attach(Linker linker) {
    supertype = (Binding<BaseDataSyncServiceProvider>) linker.requestBinding("members/com.ixnelio.android.services.dss.BaseDataSyncServiceProvider", DeltaV2Provider.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  @Override
  public DeltaV2Provider get() {
    // The constructor runs before any member is injected, so it sees only what the base class sets
    // up by itself.
    DeltaV2Provider result = new DeltaV2Provider();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DeltaV2Provider object) {
    supertype.injectMembers(object);
  }
}
