package com.ixnelio.common.net.providers;

import com.ixnelio.common.io.FileHandler;
import com.ixnelio.common.net.OkUrlFactoryWrapper;
import com.ixnelio.common.platform.INetworkSettings;
import com.ixnelio.common.platform.INotificationHandler;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<CommonNetworkPersister>} implementation which constructs instances through the
 * injectable constructor and injects the members of its superclass.
 */
public final class CommonNetworkPersister$$InjectAdapter extends Binding<CommonNetworkPersister> implements Provider<CommonNetworkPersister>, MembersInjector<CommonNetworkPersister> {
  private Binding<INotificationHandler> notificationHandler;
  private Binding<INetworkSettings> networkSettings;
  private Binding<OkUrlFactoryWrapper> urlFactory;
  private Binding<FileHandler> fileHandler;
  /**
   * Binding used only to inject the members declared in CommonNetworkBase, which the constructor
   * does not set.
   */
  private Binding<CommonNetworkBase> supertype;

  public CommonNetworkPersister$$InjectAdapter() {
    // The first key provides instances and the second injects members; false means the binding is
    // not a singleton, so get() builds a new instance each time.
    super("com.ixnelio.common.net.providers.CommonNetworkPersister", "members/com.ixnelio.common.net.providers.CommonNetworkPersister", false, CommonNetworkPersister.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    notificationHandler = (Binding<INotificationHandler>) linker.requestBinding("com.ixnelio.common.platform.INotificationHandler", CommonNetworkPersister.class, getClass().getClassLoader());
    networkSettings = (Binding<INetworkSettings>) linker.requestBinding("com.ixnelio.common.platform.INetworkSettings", CommonNetworkPersister.class, getClass().getClassLoader());
    urlFactory = (Binding<OkUrlFactoryWrapper>) linker.requestBinding("com.ixnelio.common.net.OkUrlFactoryWrapper", CommonNetworkPersister.class, getClass().getClassLoader());
    fileHandler = (Binding<FileHandler>) linker.requestBinding("com.ixnelio.common.io.FileHandler", CommonNetworkPersister.class, getClass().getClassLoader());
    // Requested as a members-only binding for the superclass, so the linker supplies injection for
    // fields inherited from CommonNetworkBase.
    supertype = (Binding<CommonNetworkBase>) linker.requestBinding("members/com.ixnelio.common.net.providers.CommonNetworkBase", CommonNetworkPersister.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the constructor dependencies and the superclass members binding
   * to the given sets.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go into the provision set, so the linker must resolve them before
    // get() is called.
    getBindings.add(notificationHandler);
    getBindings.add(networkSettings);
    getBindings.add(urlFactory);
    getBindings.add(fileHandler);
    // The superclass members binding goes into the members set because it is used only by
    // injectMembers.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully injected instance of {@code CommonNetworkPersister}. This creates a
   * new instance and then injects the members of its superclass.
   */
  @Override
  public CommonNetworkPersister get() {
    // The constructor runs first and inherited members are injected after it, so the constructor
    // cannot rely on fields that base-class injection sets.
    CommonNetworkPersister result = new CommonNetworkPersister(notificationHandler.get(), networkSettings.get(), urlFactory.get(), fileHandler.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects the inherited members of {@code object}.
   */
  @Override
  public void injectMembers(CommonNetworkPersister object) {
    supertype.injectMembers(object);
  }

}
