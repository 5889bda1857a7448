/*
 * Dagger binding that lets the object graph construct ViewConfigurationFactory. attach resolves
 * the factory's two constructor dependencies, getDependencies reports them for graph checks, and
 * get builds the factory from them.
 */
package com.allerio.android.viewconfig;

import android.content.Context;

import com.ixnelio.android.db.config.AppConfig;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link ViewConfigurationFactory}'s constructor.
 */
public final class ViewConfigurationFactory$$InjectAdapter extends Binding<ViewConfigurationFactory>
    implements Provider<ViewConfigurationFactory> {
  private Binding<AppConfig> config;
  private Binding<Context> appContext;

  public ViewConfigurationFactory$$InjectAdapter() {
    super("com.allerio.android.viewconfig.ViewConfigurationFactory", "members/com.allerio.android.viewconfig.ViewConfigurationFactory", false, ViewConfigurationFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    config = (Binding<AppConfig>) linker.requestBinding("com.ixnelio.android.db.config.AppConfig", ViewConfigurationFactory.class, getClass().getClassLoader());
    // The key carries the @Named("appContext") qualifier and must match the constructor
    // parameter's annotation; otherwise a different Context binding is requested.
    appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", ViewConfigurationFactory.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(config);
    getBindings.add(appContext);
  }

  @Override
  public ViewConfigurationFactory get() {
    // This relies on attach having run first, since both fields stay null until then. Each call
    // returns a new factory.
    ViewConfigurationFactory result = new ViewConfigurationFactory(config.get(), appContext.get());
    return result;
  }
}
