/*
 * Dagger 1 binding that builds FavouriteSubSessionRepository instances. attach asks the Linker for
 * the three constructor arguments and for BaseRepository's member injector. getDependencies
 * reports those bindings so the graph can check and link them. get calls the constructor with the
 * resolved values, then lets the supertype binding fill the fields declared in BaseRepository.
 * attach must run before get or injectMembers, because every binding field stays null until then.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.FavouriteSubSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

public final class FavouriteSubSessionRepository$$InjectAdapter extends Binding<FavouriteSubSessionRepository> implements Provider<FavouriteSubSessionRepository>, MembersInjector<FavouriteSubSessionRepository> {
  private Binding<Dao<FavouriteSubSession, Long>> dao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  private Binding<BaseRepository> supertype;

  public FavouriteSubSessionRepository$$InjectAdapter() {
    // The first key serves provision and the members/ key serves field injection; false marks the
    // binding as not singleton, so every get() builds a new repository.
    super("com.ixnelio.android.repository.FavouriteSubSessionRepository", "members/com.ixnelio.android.repository.FavouriteSubSessionRepository", false, FavouriteSubSessionRepository.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dao = (Binding<Dao<FavouriteSubSession, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteSubSession, java.lang.Long>", FavouriteSubSessionRepository.class, getClass().getClassLoader());
    // This key must match the @Named("appContext") qualifier on the constructor parameter, or the
    // Linker will not find the Context.
    appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", FavouriteSubSessionRepository.class, getClass().getClassLoader());
    acl = (Binding<Acl>) linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", FavouriteSubSessionRepository.class, getClass().getClassLoader());
    // Requested as a members binding of the superclass; the trailing false, true flags tell the
    // Linker that BaseRepository need not have injectable members and that the request may come
    // from a library.
    supertype = (Binding<BaseRepository>) linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", FavouriteSubSessionRepository.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(acl);
    // The supertype goes in the members set because it only injects fields and never provides a
    // value.
    injectMembersBindings.add(supertype);
  }

  @Override
  public FavouriteSubSessionRepository get() {
    FavouriteSubSessionRepository result = new FavouriteSubSessionRepository(dao.get(), appContext.get(), acl.get());
    // The constructor does not set fields declared in BaseRepository, so skipping this step would
    // leave them unset.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FavouriteSubSessionRepository object) {
    supertype.injectMembers(object);
  }

}
