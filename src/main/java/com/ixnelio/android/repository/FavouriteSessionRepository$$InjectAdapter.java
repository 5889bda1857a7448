/*
 * Supplies FavouriteSessionRepository to Dagger. Unlike the other favourite adapters it requests
 * two DAOs, one for favourite sessions and one for favourite subsessions, plus the "appContext"
 * Context and the Acl, and no NoteRepository. attach resolves these, getDependencies lists them,
 * and get constructs the repository and injects BaseRepository's fields. attach has to run first
 * because get reads the fields it sets.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.FavouriteSession;
import com.ixnelio.common.db.model.FavouriteSubSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<FavouriteSessionRepository>} which injects the type's constructor
 * dependencies and its supertype's members. Generated from the {@code @Inject} annotations found on
 * FavouriteSessionRepository.
 */
public final class FavouriteSessionRepository$$InjectAdapter extends Binding<FavouriteSessionRepository> implements Provider<FavouriteSessionRepository>, MembersInjector<FavouriteSessionRepository> {
  private Binding<Dao<FavouriteSession, Long>> dao;
  private Binding<Dao<FavouriteSubSession, Long>> favouriteSubSessionDao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  private Binding<BaseRepository> supertype;

  public FavouriteSessionRepository$$InjectAdapter() {
    // Not a singleton, so each get call builds a fresh repository with its own reference to the
    // subsession DAO.
    super("com.ixnelio.android.repository.FavouriteSessionRepository", "members/com.ixnelio.android.repository.FavouriteSessionRepository", false, FavouriteSessionRepository.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    dao = (Binding<Dao<FavouriteSession, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteSession, java.lang.Long>", FavouriteSessionRepository.class, getClass().getClassLoader());
    // This second DAO feeds the subsession half of the bookmark query in the repository.
    favouriteSubSessionDao = (Binding<Dao<FavouriteSubSession, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteSubSession, java.lang.Long>", FavouriteSessionRepository.class, getClass().getClassLoader());
    appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", FavouriteSessionRepository.class, getClass().getClassLoader());
    acl = (Binding<Acl>) linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", FavouriteSessionRepository.class, getClass().getClassLoader());
    // Flags false and true let BaseRepository be linked as a library binding even with no
    // injectable members.
    supertype = (Binding<BaseRepository>) linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", FavouriteSessionRepository.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both DAOs, the Context and the Acl are get dependencies; only the supertype is a
    // members-injection dependency.
    getBindings.add(dao);
    getBindings.add(favouriteSubSessionDao);
    getBindings.add(appContext);
    getBindings.add(acl);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FavouriteSessionRepository get() {
    // Positional arguments: session DAO first, then subsession DAO, matching the constructor
    // signature.
    FavouriteSessionRepository result = new FavouriteSessionRepository(dao.get(), favouriteSubSessionDao.get(), appContext.get(), acl.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FavouriteSessionRepository object) {
    // Member injection covers only BaseRepository's fields.
    supertype.injectMembers(object);
  }
}
