/*
 * Builds SpeakerRepository instances for the injection graph. attach() must run first: it resolves
 * the five constructor dependencies and the members-only BaseRepository binding through the
 * Linker, and the binding fields stay null until then. get() reads each resolved binding, calls
 * the constructor, and passes the new object to injectMembers(), which leaves all field injection
 * to the superclass binding.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.Speaker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of injectable members.
 */
public final class SpeakerRepository$$InjectAdapter extends Binding<SpeakerRepository> implements Provider<SpeakerRepository>, MembersInjector<SpeakerRepository> {
  private Binding<Dao<Speaker, Long>> dao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  private Binding<FavouriteSpeakerRepository> favRepo;
  private Binding<NoteRepository> notesRepo;
  private Binding<BaseRepository> supertype;

  public SpeakerRepository$$InjectAdapter() {
    // The false flag marks the binding as unscoped, and get() itself constructs a new repository
    // on every call.
    super("com.ixnelio.android.repository.SpeakerRepository", "members/com.ixnelio.android.repository.SpeakerRepository", false, SpeakerRepository.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dao = (Binding<Dao<Speaker, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Speaker, java.lang.Long>", SpeakerRepository.class, getClass().getClassLoader());
    // The key carries the @Named qualifier, so it only matches a Context bound under the name
    // appContext, as on the constructor parameter.
    appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", SpeakerRepository.class, getClass().getClassLoader());
    acl = (Binding<Acl>) linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", SpeakerRepository.class, getClass().getClassLoader());
    favRepo = (Binding<FavouriteSpeakerRepository>) linker.requestBinding("com.ixnelio.android.repository.FavouriteSpeakerRepository", SpeakerRepository.class, getClass().getClassLoader());
    notesRepo = (Binding<NoteRepository>) linker.requestBinding("com.ixnelio.android.repository.NoteRepository", SpeakerRepository.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection into BaseRepository, not for a way to
    // construct it.
    supertype = (Binding<BaseRepository>) linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", SpeakerRepository.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor inputs go into getBindings; the superclass binding, used only after
    // construction, goes into injectMembersBindings.
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(acl);
    getBindings.add(favRepo);
    getBindings.add(notesRepo);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SpeakerRepository get() {
    // Arguments follow the constructor's parameter order: dao, context, acl, favourite repository,
    // note repository.
    SpeakerRepository result = new SpeakerRepository(dao.get(), appContext.get(), acl.get(), favRepo.get(), notesRepo.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SpeakerRepository object) {
    supertype.injectMembers(object);
  }

}
