/*
 * Dagger binding that creates DataSyncService instances and fills their injected fields. attach
 * must run first, because it resolves the bindings that get and injectMembers later read; until
 * then both fields are null. get builds a new service and injects it. injectMembers sets the
 * service's own field, then hands the object to the base class binding.
 */
package com.ixnelio.android.services.dss;

import com.ixnelio.android.services.BaseDataIntentService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.ixnelio.android.services.dss.DataSyncService} that injects the dependencies of a
 * base class {@link com.ixnelio.android.services.BaseDataIntentService}.
 */
public final class DataSyncService$$InjectAdapter extends Binding<DataSyncService>
    implements Provider<DataSyncService>, MembersInjector<DataSyncService> {
  private Binding<DeltaV2Provider> mDeltaV2Provider;
  private Binding<BaseDataIntentService> supertype;

  public DataSyncService$$InjectAdapter() {
    // The false marks the binding as not a singleton, so each get call returns a new service.
    super("com.ixnelio.android.services.dss.DataSyncService", "members/com.ixnelio.android.services.dss.DataSyncService", false, DataSyncService.class);
  }

  @Override
  public void attach(Linker linker) {
    mDeltaV2Provider = (Binding<DeltaV2Provider>) linker.requestBinding("com.ixnelio.android.services.dss.DeltaV2Provider", DataSyncService.class, getClass().getClassLoader());
    supertype = (Binding<BaseDataIntentService>) linker.requestBinding("members/com.ixnelio.android.services.BaseDataIntentService", DataSyncService.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings serve only field injection, so they go into the members set and getBindings is
    // left empty.
    injectMembersBindings.add(mDeltaV2Provider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DataSyncService get() {
    DataSyncService result = new DataSyncService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DataSyncService object) {
    object.mDeltaV2Provider = mDeltaV2Provider.get();
    supertype.injectMembers(object);
  }

}
