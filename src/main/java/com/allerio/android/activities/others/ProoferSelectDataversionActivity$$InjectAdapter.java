/*
 * Dagger binding that creates and injects ProoferSelectDataversionActivity. attach looks up
 * bindings for its three injected fields and for GenieBaseActivity's members. getDependencies
 * reports all four as members-injection dependencies. get builds a new activity and injects it,
 * while injectMembers fills the three fields from their bindings and then hands the object to the
 * superclass binding. attach has to run before get or injectMembers, because the binding fields
 * stay null until then.
 */
package com.allerio.android.activities.others;

import android.content.SharedPreferences;

import com.allerio.android.activities.base.GenieBaseActivity;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.services.UpdatesManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ProoferSelectDataversionActivity$$InjectAdapter extends Binding<ProoferSelectDataversionActivity> implements Provider<ProoferSelectDataversionActivity>, MembersInjector<ProoferSelectDataversionActivity> {
  private Binding<Datastore> mDatastore;
  private Binding<SharedPreferences> mPrefs;
  private Binding<UpdatesManager> mUpdatesManager;
  private Binding<GenieBaseActivity> supertype;

  public ProoferSelectDataversionActivity$$InjectAdapter() {
    // The class name is the provide key and the members/ form is the members-injection key. false
    // marks the binding as not a singleton, and the class itself is recorded as what requires it.
    super("com.allerio.android.activities.others.ProoferSelectDataversionActivity", "members/com.allerio.android.activities.others.ProoferSelectDataversionActivity", false, ProoferSelectDataversionActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mDatastore = (Binding<Datastore>) linker.requestBinding("com.ixnelio.android.db.datastore.Datastore", ProoferSelectDataversionActivity.class, getClass().getClassLoader());
    // The key carries the @Named qualifier, so it resolves to the defaultPrefs SharedPreferences
    // that the activity's field asks for.
    mPrefs = (Binding<SharedPreferences>) linker.requestBinding("@javax.inject.Named(value=defaultPrefs)/android.content.SharedPreferences", ProoferSelectDataversionActivity.class, getClass().getClassLoader());
    mUpdatesManager = (Binding<UpdatesManager>) linker.requestBinding("com.ixnelio.android.services.UpdatesManager", ProoferSelectDataversionActivity.class, getClass().getClassLoader());
    // Requests the superclass members binding with the two extra flags, so it need not declare
    // injections of its own and is treated as a library binding.
    supertype = (Binding<GenieBaseActivity>) linker.requestBinding("members/com.allerio.android.activities.base.GenieBaseActivity", ProoferSelectDataversionActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Everything goes into the members set and nothing into getBindings, since the activity is
    // built with its no-argument constructor.
    injectMembersBindings.add(mDatastore);
    injectMembersBindings.add(mPrefs);
    injectMembersBindings.add(mUpdatesManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ProoferSelectDataversionActivity get() {
    ProoferSelectDataversionActivity result = new ProoferSelectDataversionActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ProoferSelectDataversionActivity object) {
    object.mDatastore = mDatastore.get();
    object.mPrefs = mPrefs.get();
    object.mUpdatesManager = mUpdatesManager.get();
    // The activity's own fields are set first, then the superclass binding injects the fields
    // declared in GenieBaseActivity.
    supertype.injectMembers(object);
  }

}
