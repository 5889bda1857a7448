/*
 * Supplies SessionRepository instances to a Dagger 1 object graph. Unlike the other repository
 * adapters, it also injects one field after construction. attach links five constructor bindings,
 * a named FavouriteSessionRepository binding and BaseRepository's members binding. get builds the
 * repository and then calls injectMembers, which sets mBookmarkRepository and then injects the
 * superclass members. attach must run before get, because every binding field is null until then.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.Session;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

public final class SessionRepository$$InjectAdapter extends Binding<SessionRepository> implements Provider<SessionRepository>, MembersInjector<SessionRepository> {
  private Binding<Dao<Session, Long>> dao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  /**
   * Although the field is named favRepo, it holds an AgendaItemRepository binding, which matches
   * the type of SessionRepository's fourth constructor parameter.
   */
  private Binding<AgendaItemRepository> favRepo;
  private Binding<NoteRepository> notesRepo;
  /**
   * Fills the public mBookmarkRepository field on SessionRepository; the field has to stay visible
   * to this class for the assignment in injectMembers to compile.
   */
  private Binding<FavouriteSessionRepository> mBookmarkRepository;
  private Binding<BaseRepository> supertype;

  public SessionRepository$$InjectAdapter() {
    super("com.ixnelio.android.repository.SessionRepository", "members/com.ixnelio.android.repository.SessionRepository", false, com.ixnelio.android.repository.SessionRepository.class);
  }

  @Override
  public void attach(Linker linker) {
    dao = (Binding<Dao<Session, Long>>)linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Session, java.lang.Long>", com.ixnelio.android.repository.SessionRepository.class, getClass().getClassLoader());
    appContext = (Binding<Context>)linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", com.ixnelio.android.repository.SessionRepository.class, getClass().getClassLoader());
    acl = (Binding<Acl>)linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", com.ixnelio.android.repository.SessionRepository.class, getClass().getClassLoader());
    favRepo = (Binding<AgendaItemRepository>)linker.requestBinding("com.ixnelio.android.repository.AgendaItemRepository", com.ixnelio.android.repository.SessionRepository.class, getClass().getClassLoader());
    notesRepo = (Binding<NoteRepository>)linker.requestBinding("com.ixnelio.android.repository.NoteRepository", com.ixnelio.android.repository.SessionRepository.class, getClass().getClassLoader());
    // The key carries the sessionRepository name qualifier, matching the @Named annotation on the
    // field; an unqualified FavouriteSessionRepository binding would not be found.
    mBookmarkRepository = (Binding<FavouriteSessionRepository>)linker.requestBinding("@javax.inject.Named(value=sessionRepository)/com.ixnelio.android.repository.FavouriteSessionRepository", com.ixnelio.android.repository.SessionRepository.class, getClass().getClassLoader());
    supertype = (Binding<BaseRepository>)linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", com.ixnelio.android.repository.SessionRepository.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(acl);
    getBindings.add(favRepo);
    getBindings.add(notesRepo);
    // The bookmark binding goes into the members set along with the superclass binding, because it
    // is used only by injectMembers, not by the constructor.
    injectMembersBindings.add(mBookmarkRepository);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SessionRepository get() {
    // Until injectMembers runs, mBookmarkRepository on the new object is still null.
    SessionRepository result = new SessionRepository(dao.get(), appContext.get(), acl.get(), favRepo.get(), notesRepo.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SessionRepository object) {
    // The subclass field is set first and the BaseRepository members afterwards.
    object.mBookmarkRepository = mBookmarkRepository.get();
    supertype.injectMembers(object);
  }
}
