package com.ixnelio.android.net.providers;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NetworkDownloader$$InjectAdapter extends Binding<NetworkDownloader> implements Provider<NetworkDownloader>, MembersInjector<NetworkDownloader> {
  private Binding<Context> context;
  private Binding<NetworkBase> supertype;

  public NetworkDownloader$$InjectAdapter() {
    super("com.ixnelio.android.net.providers.NetworkDownloader", "members/com.ixnelio.android.net.providers.NetworkDownloader", false, NetworkDownloader.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // This key must match @Named("appContext") on the constructor parameter; any other name would
    // not link to the constructor's binding.
    context = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", NetworkDownloader.class, getClass().getClassLoader());
    supertype = (Binding<NetworkBase>) linker.requestBinding("members/com.ixnelio.android.net.providers.NetworkBase", NetworkDownloader.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect the bindings this adapter depends on.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally to create instances.
   */
  @Override
  public NetworkDownloader get() {
    // Members are injected only after the constructor returns, so the constructors cannot rely on
    // fields that NetworkBase receives by injection.
    NetworkDownloader result = new NetworkDownloader(context.get());
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to populate fields/methods.
   */
  @Override
  public void injectMembers(NetworkDownloader object) {
    supertype.injectMembers(object);
  }

}
