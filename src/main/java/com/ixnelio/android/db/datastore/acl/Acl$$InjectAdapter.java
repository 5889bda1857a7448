/*
 * Lets Dagger build Acl instances: attach asks the linker for the app-context Context and
 * VisitorLoginManager bindings, getDependencies reports both as dependencies, and get passes their
 * current values to the Acl constructor. attach must run before get, because until then both
 * binding fields are null.
 */
package com.ixnelio.android.db.datastore.acl;

import android.content.Context;

import com.ixnelio.android.security.VisitorLoginManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.ixnelio.android.db.datastore.acl.Acl}.
 */
public final class Acl$$InjectAdapter extends Binding<Acl>
    implements Provider<Acl> {
  private Binding<Context> context;
  private Binding<VisitorLoginManager> loginManager;

  public Acl$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so each get builds a new Acl;
    // Acl.getInstance keeps its own cached copy.
    super("com.ixnelio.android.db.datastore.acl.Acl",
          "members/com.ixnelio.android.db.datastore.acl.Acl",
          false,
          com.ixnelio.android.db.datastore.acl.Acl.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The Named qualifier is part of the key, so only a Context bound as appContext satisfies this
    // request.
    context = (Binding<Context>) linker.requestBinding(
        "@javax.inject.Named(value=appContext)/android.content.Context",
        com.ixnelio.android.db.datastore.acl.Acl.class,
        getClass().getClassLoader());
    loginManager = (Binding<VisitorLoginManager>) linker.requestBinding(
        "com.ixnelio.android.security.VisitorLoginManager",
        com.ixnelio.android.db.datastore.acl.Acl.class,
        getClass().getClassLoader());
  }

  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(loginManager);
  }

  @Override
  public com.ixnelio.android.db.datastore.acl.Acl get() {
    com.ixnelio.android.db.datastore.acl.Acl result 
        = new com.ixnelio.android.db.datastore.acl.Acl(context.get(),
                                                             loginManager.get());
    return result;
  }
}
