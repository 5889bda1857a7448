/*
 * Dagger 1 binding that can both build an UpdatesManager and inject its six fields. attach
 * resolves each dependency by key, getDependencies reports them to the graph, get constructs an
 * instance with the no-argument constructor and then runs injectMembers, and injectMembers assigns
 * each resolved instance directly into the manager's public fields.
 */
package com.ixnelio.android.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.Datastore;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class UpdatesManager$$InjectAdapter extends Binding<UpdatesManager> implements Provider<UpdatesManager>, MembersInjector<UpdatesManager> {
  private Binding<AppConfig> mConfig;
  private Binding<EventBus> mEventBus;
  private Binding<Datastore> mDataStore;
  private Binding<Context> appContext;
  private Binding<SharedPreferences> mPrefs;
  private Binding<UserNotificationManager> mUserNotificationManager;

  public UpdatesManager$$InjectAdapter() {
    // The first argument is the provide key and the second the members key. True marks the binding
    // as a singleton, so the graph caches the instance that get returns.
    super("com.ixnelio.android.services.UpdatesManager", "members/com.ixnelio.android.services.UpdatesManager", true, UpdatesManager.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mConfig = (Binding<AppConfig>) linker.requestBinding("com.ixnelio.android.db.config.AppConfig", UpdatesManager.class, getClass().getClassLoader());
    mEventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", UpdatesManager.class, getClass().getClassLoader());
    mDataStore = (Binding<Datastore>) linker.requestBinding("com.ixnelio.android.db.datastore.Datastore", UpdatesManager.class, getClass().getClassLoader());
    // The Context and SharedPreferences keys carry their @Named qualifiers, so they resolve only
    // against bindings published under the names appContext and defaultPrefs.
    appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", UpdatesManager.class, getClass().getClassLoader());
    mPrefs = (Binding<SharedPreferences>) linker.requestBinding("@javax.inject.Named(value=defaultPrefs)/android.content.SharedPreferences", UpdatesManager.class, getClass().getClassLoader());
    mUserNotificationManager = (Binding<UserNotificationManager>) linker.requestBinding("com.allerio.android.utils.managers.UserNotificationManager", UpdatesManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Everything goes into injectMembersBindings because the constructor takes no parameters, so
    // getBindings stays empty.
    injectMembersBindings.add(mConfig);
    injectMembersBindings.add(mEventBus);
    injectMembersBindings.add(mDataStore);
    injectMembersBindings.add(appContext);
    injectMembersBindings.add(mPrefs);
    injectMembersBindings.add(mUserNotificationManager);
  }

  @Override
  public UpdatesManager get() {
    // The UpdatesManager constructor also injects itself from the application graph, so these
    // fields are assigned twice: once there and again by injectMembers below.
    UpdatesManager result = new UpdatesManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UpdatesManager object) {
    object.mConfig = mConfig.get();
    object.mEventBus = mEventBus.get();
    object.mDataStore = mDataStore.get();
    object.appContext = appContext.get();
    object.mPrefs = mPrefs.get();
    object.mUserNotificationManager = mUserNotificationManager.get();
  }

}
