/*
 * Builds SubsessionRepository instances for the injection graph. attach() resolves the five
 * constructor arguments, a @Named("subsessionRepository") FavouriteSubSessionRepository and the
 * members-only BaseRepository binding; the fields stay null until it runs. get() constructs the
 * repository and then calls injectMembers(), which first sets the public mBookmarkRepository field
 * and then runs the superclass injection, so that field is still null while the constructor
 * executes.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.Subsession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of injectable members.
 */
public final class SubsessionRepository$$InjectAdapter extends Binding<SubsessionRepository> implements Provider<SubsessionRepository>, MembersInjector<SubsessionRepository> {
  private Binding<Dao<Subsession, Long>> dao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  /**
   * Despite its name, this resolves an AgendaItemRepository, which the constructor stores as the
   * favourites repository.
   */
  private Binding<AgendaItemRepository> favRepo;
  private Binding<NoteRepository> notesRepo;
  private Binding<FavouriteSubSessionRepository> bookmarkRepository;
  private Binding<BaseRepository> supertype;

  public SubsessionRepository$$InjectAdapter() {
    super("com.ixnelio.android.repository.SubsessionRepository", "members/com.ixnelio.android.repository.SubsessionRepository", false, SubsessionRepository.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dao = (Binding<Dao<Subsession, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Subsession, java.lang.Long>", SubsessionRepository.class, getClass().getClassLoader());
    appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", SubsessionRepository.class, getClass().getClassLoader());
    acl = (Binding<Acl>) linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", SubsessionRepository.class, getClass().getClassLoader());
    favRepo = (Binding<AgendaItemRepository>) linker.requestBinding("com.ixnelio.android.repository.AgendaItemRepository", SubsessionRepository.class, getClass().getClassLoader());
    notesRepo = (Binding<NoteRepository>) linker.requestBinding("com.ixnelio.android.repository.NoteRepository", SubsessionRepository.class, getClass().getClassLoader());
    // The qualifier in the key must match @Named("subsessionRepository") on the
    // mBookmarkRepository field; a differently named binding would not be picked up.
    bookmarkRepository = (Binding<FavouriteSubSessionRepository>) linker.requestBinding("@javax.inject.Named(value=subsessionRepository)/com.ixnelio.android.repository.FavouriteSubSessionRepository", SubsessionRepository.class, getClass().getClassLoader());
    supertype = (Binding<BaseRepository>) linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", SubsessionRepository.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(acl);
    getBindings.add(favRepo);
    getBindings.add(notesRepo);
    // The bookmark repository is listed with the member bindings because it is assigned to a field
    // after construction, not passed to the constructor.
    injectMembersBindings.add(bookmarkRepository);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SubsessionRepository get() {
    SubsessionRepository result = new SubsessionRepository(dao.get(), appContext.get(), acl.get(), favRepo.get(), notesRepo.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SubsessionRepository object) {
    // Direct assignment relies on the field being public, and it happens before the superclass
    // injection runs.
    object.mBookmarkRepository = bookmarkRepository.get();
    supertype.injectMembers(object);
  }

}
