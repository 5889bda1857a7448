/*
 * Lets Dagger build and fill VisitorLoginManager instances. attach resolves three bindings through
 * the Linker, getDependencies reports them, and get calls the constructor with the resolved
 * Context and Datastore before handing the new object to injectMembers, which delegates to the
 * BaseLoginManager members binding. attach must run before get or injectMembers, because the
 * binding fields stay null until then.
 */
package com.ixnelio.android.security;

import android.content.Context;

import com.ixnelio.android.db.datastore.Datastore;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VisitorLoginManager$$InjectAdapter extends Binding<VisitorLoginManager> implements Provider<VisitorLoginManager>, MembersInjector<VisitorLoginManager> {
  private Binding<Context> context;
  private Binding<Datastore> datastore;
  private Binding<BaseLoginManager> supertype;

  public VisitorLoginManager$$InjectAdapter() {
    // The two keys name the provider and members bindings, and the true flag marks the binding as
    // a singleton, matching the @Singleton annotation on VisitorLoginManager.
    super("com.ixnelio.android.security.VisitorLoginManager", "members/com.ixnelio.android.security.VisitorLoginManager", true, VisitorLoginManager.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key carries the @Named("appContext") qualifier, so only a Context bound under that name
    // satisfies the constructor.
    context = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", VisitorLoginManager.class, getClass().getClassLoader());
    datastore = (Binding<Datastore>) linker.requestBinding("com.ixnelio.android.db.datastore.Datastore", VisitorLoginManager.class, getClass().getClassLoader());
    // The superclass is requested as a members binding, so any field injections declared on
    // BaseLoginManager are applied to the subclass instance.
    supertype = (Binding<BaseLoginManager>) linker.requestBinding("members/com.ixnelio.android.security.BaseLoginManager", VisitorLoginManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(datastore);
    // The supertype goes into the members set rather than the get set because it is only used to
    // inject fields, never to construct an object.
    injectMembersBindings.add(supertype);
  }

  @Override
  public VisitorLoginManager get() {
    VisitorLoginManager result = new VisitorLoginManager(context.get(), datastore.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VisitorLoginManager object) {
    supertype.injectMembers(object);
  }

}
