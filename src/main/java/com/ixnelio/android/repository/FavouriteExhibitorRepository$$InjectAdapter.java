/*
 * Builds FavouriteExhibitorRepository instances for the dependency graph. attach resolves bindings
 * for the four constructor arguments and BaseRepository's members, and getDependencies reports
 * them for graph checking. get calls the constructor with the resolved values and then injects
 * inherited members. Since the fields are set only in attach, calling get first would dereference
 * null bindings.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.FavouriteExhibitor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

/**
 * Provider and MembersInjector in one, so the graph can construct an instance or fill an existing
 * one.
 */
public final class FavouriteExhibitorRepository$$InjectAdapter extends Binding<FavouriteExhibitorRepository> implements Provider<FavouriteExhibitorRepository>, MembersInjector<FavouriteExhibitorRepository> {
  private Binding<Dao<FavouriteExhibitor, Long>> dao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  private Binding<NoteRepository> notesRepo;
  /**
   * Used only for superclass members injection.
   */
  private Binding<BaseRepository> supertype;

  public FavouriteExhibitorRepository$$InjectAdapter() {
    // With the singleton flag off, each get call constructs a separate instance.
    super("com.ixnelio.android.repository.FavouriteExhibitorRepository", "members/com.ixnelio.android.repository.FavouriteExhibitorRepository", false, FavouriteExhibitorRepository.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    dao = (Binding<Dao<FavouriteExhibitor, Long>>)linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteExhibitor, java.lang.Long>", FavouriteExhibitorRepository.class, getClass().getClassLoader());
    appContext = (Binding<Context>)linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", FavouriteExhibitorRepository.class, getClass().getClassLoader());
    // The Acl is resolved from its plain class key, without any qualifier.
    acl = (Binding<Acl>)linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", FavouriteExhibitorRepository.class, getClass().getClassLoader());
    notesRepo = (Binding<NoteRepository>)linker.requestBinding("com.ixnelio.android.repository.NoteRepository", FavouriteExhibitorRepository.class, getClass().getClassLoader());
    // Requests BaseRepository's members through the flagged overload, separately from the
    // constructor dependencies.
    supertype = (Binding<BaseRepository>)linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", FavouriteExhibitorRepository.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor bindings and the superclass members binding go into separate sets, matching
    // their use in get and injectMembers.
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(acl);
    getBindings.add(notesRepo);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FavouriteExhibitorRepository get() {
    // Construction comes before injectMembers, so the inherited fields are set on the finished
    // instance before it is returned.
    FavouriteExhibitorRepository result = new FavouriteExhibitorRepository(dao.get(), appContext.get(), acl.get(), notesRepo.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FavouriteExhibitorRepository object) {
    // Delegates to the superclass members binding.
    supertype.injectMembers(object);
  }

}
