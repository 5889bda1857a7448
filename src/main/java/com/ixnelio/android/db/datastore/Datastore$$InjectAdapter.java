/*
 * Dagger binding that builds a Datastore by constructor injection. attach asks the linker for the
 * three dependencies, using keys that combine each @Named qualifier with its type. getDependencies
 * reports them so the graph can link and check them. get then calls the constructor with their
 * current values, so attach must run before get.
 */
package com.ixnelio.android.db.datastore;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class Datastore$$InjectAdapter extends Binding<Datastore>
        implements Provider<Datastore> {
  private Binding<Context> appContext;
  private Binding<SharedPreferences> preferences;
  private Binding<EventBus> eventBus;

  public Datastore$$InjectAdapter() {
    // Gives the provide key, the members-injection key, false for not singleton-scoped, and the
    // class requiring the bindings.
    super("com.ixnelio.android.db.datastore.Datastore",
        "members/com.ixnelio.android.db.datastore.Datastore", false, Datastore.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(final Linker linker) {
    // The key string has to match the qualifier on the constructor parameter, or the graph cannot
    // find the binding.
    appContext = (Binding<Context>) linker
            .requestBinding("@javax.inject.Named(value=appContext)/android.content.Context",
                    Datastore.class, getClass().getClassLoader());
    preferences = (Binding<SharedPreferences>) linker
            .requestBinding("@javax.inject.Named(value=defaultPrefs)/android.content.SharedPreferences",
                    Datastore.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus",
            Datastore.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(appContext);
    getBindings.add(preferences);
    getBindings.add(eventBus);
  }

  @Override
  public Datastore get() {
    // The argument order follows the constructor: context, preferences, then event bus.
    Datastore result = new Datastore(appContext.get(), preferences.get(), eventBus.get());
    return result;
  }
}
