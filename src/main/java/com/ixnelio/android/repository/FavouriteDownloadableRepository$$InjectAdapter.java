/*
 * Builds FavouriteDownloadableRepository instances for the dependency graph. attach requests
 * bindings for the DAO, the named Context, the Acl, the NoteRepository and BaseRepository's
 * members. getDependencies reports them, and get constructs the repository from their values
 * before running members injection. The fields are null until attach, so attach must precede get
 * and injectMembers.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.FavouriteDownloadable;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

/**
 * The same object creates repositories and injects members into existing ones.
 */
public final class FavouriteDownloadableRepository$$InjectAdapter extends Binding<FavouriteDownloadableRepository> implements Provider<FavouriteDownloadableRepository>, MembersInjector<FavouriteDownloadableRepository> {
  private Binding<Dao<FavouriteDownloadable, Long>> dao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  private Binding<NoteRepository> notesRepo;
  /**
   * Superclass members binding; it feeds injectMembers only.
   */
  private Binding<BaseRepository> supertype;

  public FavouriteDownloadableRepository$$InjectAdapter() {
    // Non-singleton binding: each get call constructs a new FavouriteDownloadableRepository.
    super("com.ixnelio.android.repository.FavouriteDownloadableRepository", "members/com.ixnelio.android.repository.FavouriteDownloadableRepository", false, FavouriteDownloadableRepository.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The key carries both generic type arguments, so only a DAO bound for FavouriteDownloadable
    // with Long keys matches.
    dao = (Binding<Dao<FavouriteDownloadable, Long>>)linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteDownloadable, java.lang.Long>", FavouriteDownloadableRepository.class, getClass().getClassLoader());
    appContext = (Binding<Context>)linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", FavouriteDownloadableRepository.class, getClass().getClassLoader());
    acl = (Binding<Acl>)linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", FavouriteDownloadableRepository.class, getClass().getClassLoader());
    notesRepo = (Binding<NoteRepository>)linker.requestBinding("com.ixnelio.android.repository.NoteRepository", FavouriteDownloadableRepository.class, getClass().getClassLoader());
    // Asks for BaseRepository's injectable members rather than a providable value, hence the
    // longer overload.
    supertype = (Binding<BaseRepository>)linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", FavouriteDownloadableRepository.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor dependencies and the members binding are reported in separate sets, mirroring
    // get and injectMembers.
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(acl);
    getBindings.add(notesRepo);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FavouriteDownloadableRepository get() {
    // Four arguments in constructor order; no favourite repository is needed here.
    FavouriteDownloadableRepository result = new FavouriteDownloadableRepository(dao.get(), appContext.get(), acl.get(), notesRepo.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FavouriteDownloadableRepository object) {
    // All members injection comes from the BaseRepository binding.
    supertype.injectMembers(object);
  }

}
