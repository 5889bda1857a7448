/*
 * Builds DownloadableRepository instances for the dependency graph. attach asks the Linker for one
 * binding per constructor argument plus a members binding for BaseRepository, and getDependencies
 * reports those bindings so the graph can check them. get then calls the constructor with each
 * binding's current value and finishes by injecting inherited members. The binding fields are
 * assigned only in attach, so attach has to run before get or injectMembers can work.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.Downloadable;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

/**
 * One object plays all three roles, so the graph can both construct a new repository and fill the
 * members of an instance created elsewhere.
 */
public final class DownloadableRepository$$InjectAdapter extends Binding<DownloadableRepository> implements Provider<DownloadableRepository>, MembersInjector<DownloadableRepository> {
  private Binding<Dao<Downloadable, Long>> dao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  private Binding<FavouriteDownloadableRepository> favRepo;
  private Binding<NoteRepository> notesRepo;
  /**
   * Members binding for the superclass; it supplies no constructor argument and is used only by
   * injectMembers.
   */
  private Binding<BaseRepository> supertype;

  public DownloadableRepository$$InjectAdapter() {
    // The first key is used for construction and the "members/" key for members injection. The
    // false flag marks the binding as not a singleton, so every get call builds a new repository.
    super("com.ixnelio.android.repository.DownloadableRepository", "members/com.ixnelio.android.repository.DownloadableRepository", false, DownloadableRepository.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    dao = (Binding<Dao<Downloadable, Long>>)linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Downloadable, java.lang.Long>", DownloadableRepository.class, getClass().getClassLoader());
    // The key includes the Named qualifier, so only the Context bound under "appContext" satisfies
    // it and an unqualified Context binding is never used here.
    appContext = (Binding<Context>)linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", DownloadableRepository.class, getClass().getClassLoader());
    acl = (Binding<Acl>)linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", DownloadableRepository.class, getClass().getClassLoader());
    favRepo = (Binding<FavouriteDownloadableRepository>)linker.requestBinding("com.ixnelio.android.repository.FavouriteDownloadableRepository", DownloadableRepository.class, getClass().getClassLoader());
    notesRepo = (Binding<NoteRepository>)linker.requestBinding("com.ixnelio.android.repository.NoteRepository", DownloadableRepository.class, getClass().getClassLoader());
    // Unlike the other requests, this one passes extra flags because it asks for BaseRepository's
    // members rather than a value that can be provided.
    supertype = (Binding<BaseRepository>)linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", DownloadableRepository.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The five constructor dependencies go into getBindings and the superclass members binding
    // goes into injectMembersBindings, matching how get and injectMembers use them.
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(acl);
    getBindings.add(favRepo);
    getBindings.add(notesRepo);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DownloadableRepository get() {
    // The constructor runs first, and injectMembers is called before returning, so inherited
    // injected fields are set before any caller sees the instance.
    DownloadableRepository result = new DownloadableRepository(dao.get(), appContext.get(), acl.get(), favRepo.get(), notesRepo.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DownloadableRepository object) {
    // DownloadableRepository adds no injected fields of its own, so members injection is just the
    // BaseRepository step.
    supertype.injectMembers(object);
  }

}
