/*
 * Dagger binding that builds NetworkPersister instances. attach looks up the appContext-named
 * Context binding and the member binding of NetworkBase, and getDependencies reports both to the
 * graph. get then constructs the object from the context and injects the superclass members. The
 * linker must call attach before get or injectMembers, because both binding fields stay null until
 * then.
 */
package com.ixnelio.android.net.providers;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation.
 */
public final class NetworkPersister$$InjectAdapter extends Binding<NetworkPersister> implements Provider<NetworkPersister>, MembersInjector<NetworkPersister> {
  private Binding<Context> context;
  private Binding<NetworkBase> supertype;

  public NetworkPersister$$InjectAdapter() {
    super("com.ixnelio.android.net.providers.NetworkPersister", "members/com.ixnelio.android.net.providers.NetworkPersister", false, NetworkPersister.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", NetworkPersister.class, getClass().getClassLoader());
    supertype = (Binding<NetworkBase>) linker.requestBinding("members/com.ixnelio.android.net.providers.NetworkBase", NetworkPersister.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    injectMembersBindings.add(supertype);
  }

  @Override
  public NetworkPersister get() {
    NetworkPersister result = new NetworkPersister(context.get());
    // Superclass members are injected only after the constructor returns, so constructor code
    // cannot rely on them.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NetworkPersister object) {
    supertype.injectMembers(object);
  }

}
