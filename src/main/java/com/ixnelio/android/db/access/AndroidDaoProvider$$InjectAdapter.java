/*
 * Dagger binding that creates AndroidDaoProvider instances. The linker first calls attach, which
 * resolves the Context binding into appContext. getDependencies then reports that binding. Each
 * get call builds a provider from the resolved Context, so attach must run before get or
 * appContext is still null.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<AndroidDaoProvider>} implementation which satisfies Dagger's
 * runtime requirements for creating instances of that type.
 */
public final class AndroidDaoProvider$$InjectAdapter extends Binding<AndroidDaoProvider>
                                                     implements Provider<AndroidDaoProvider> {
  /**
   * Holds the resolved Context binding; it is set only in attach.
   */
  private Binding<Context> appContext;

  public AndroidDaoProvider$$InjectAdapter() {
    // Registers the provide key and members key for AndroidDaoProvider; the false flag leaves the
    // binding unscoped.
    super("com.ixnelio.android.db.access.AndroidDaoProvider", "members/com.ixnelio.android.db.access.AndroidDaoProvider", false, AndroidDaoProvider.class);
  }

  @Override
  public void attach(Linker linker) {
    // The lookup key is the fully qualified Context class name, and AndroidDaoProvider is recorded
    // as the type requesting it.
    appContext = (Binding<Context>) linker.requestBinding("android.content.Context", AndroidDaoProvider.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(appContext);
  }

  @Override
  public AndroidDaoProvider get() {
    // Builds a new provider on every call, and that provider opens its DaoMaster during
    // construction.
    AndroidDaoProvider result = new AndroidDaoProvider(appContext.get());
    return result;
  }

}
