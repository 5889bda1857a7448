/*
 * Injects DataInitialisationProvider's own DataInitialisationOperation field and then its
 * inherited fields. attach requests both bindings, and getDependencies lists both so the graph
 * links them. injectMembers sets mOperation first and then hands the same object to the base
 * class's members binding, which fills mConfig, mEventBus, mNetworkPersister and mContext.
 */
package com.ixnelio.android.services.dss;

import com.ixnelio.common.services.dss.DataInitialisationOperation;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding
 */
public final class DataInitialisationProvider$$InjectAdapter extends Binding<DataInitialisationProvider> implements MembersInjector<DataInitialisationProvider> {
  private Binding<DataInitialisationOperation> mOperation;
  private Binding<BaseDataSyncServiceProvider> supertype;

  public DataInitialisationProvider$$InjectAdapter() {
    super(null, "members/com.ixnelio.android.services.dss.DataInitialisationProvider", false, DataInitialisationProvider.class);
  }

  @Override
  public void attach(Linker linker) {
    mOperation = (Binding<DataInitialisationOperation>) linker.requestBinding("com.ixnelio.common.services.dss.DataInitialisationOperation", DataInitialisationProvider.class, getClass().getClassLoader());
    // The supertype is looked up by its members/ key, so only the base class's field injection is
    // reused, not construction.
    supertype = (Binding<BaseDataSyncServiceProvider>) linker.requestBinding("members/com.ixnelio.android.services.dss.BaseDataSyncServiceProvider", DataInitialisationProvider.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mOperation);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(DataInitialisationProvider object) {
    object.mOperation = mOperation.get();
    // Delegating here avoids repeating the base field assignments; without this call the inherited
    // fields would stay null.
    supertype.injectMembers(object);
  }
}
