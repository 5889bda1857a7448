/*
 * Supplies AgendaItemRepository to Dagger. attach() resolves a binding for each of the five
 * constructor arguments and for the superclass members, and get() builds the repository from their
 * current values before injecting BaseRepository's fields. attach() has to run before get(),
 * getDependencies() or injectMembers(), because the binding fields stay null until then.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.AgendaItem;
import com.ixnelio.common.db.model.Meeting;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for AgendaItemRepository, in the form of the other repositories' adapters: its
 * named context key is the one AndroidModule's adapter contributes.
 */
public final class AgendaItemRepository$$InjectAdapter extends Binding<AgendaItemRepository> implements Provider<AgendaItemRepository>, MembersInjector<AgendaItemRepository> {
  private Binding<Dao<AgendaItem, Long>> dao;
  /**
   * A second Dao, for meetings, which the repository merges into its agenda query.
   */
  private Binding<Dao<Meeting, Long>> meetingDao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  /**
   * Resolved through its own binding, so asking for this repository also builds a NoteRepository.
   */
  private Binding<NoteRepository> notesRepo;
  private Binding<BaseRepository> supertype;

  public AgendaItemRepository$$InjectAdapter() {
    // Not a singleton: every get() returns a fresh repository.
    super("com.ixnelio.android.repository.AgendaItemRepository", "members/com.ixnelio.android.repository.AgendaItemRepository", false, AgendaItemRepository.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dao = (Binding<Dao<AgendaItem, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.AgendaItem, java.lang.Long>", AgendaItemRepository.class, getClass().getClassLoader());
    meetingDao = (Binding<Dao<Meeting, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Meeting, java.lang.Long>", AgendaItemRepository.class, getClass().getClassLoader());
    // Only a Context bound under the appContext name matches this key.
    appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", AgendaItemRepository.class, getClass().getClassLoader());
    acl = (Binding<Acl>) linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", AgendaItemRepository.class, getClass().getClassLoader());
    notesRepo = (Binding<NoteRepository>) linker.requestBinding("com.ixnelio.android.repository.NoteRepository", AgendaItemRepository.class, getClass().getClassLoader());
    // The members/ key asks for BaseRepository's field injector, not for a way to construct a
    // BaseRepository.
    supertype = (Binding<BaseRepository>) linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", AgendaItemRepository.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Lists every binding that get() reads, so the graph can check that they exist before any of
    // them is called.
    getBindings.add(dao);
    getBindings.add(meetingDao);
    getBindings.add(appContext);
    getBindings.add(acl);
    getBindings.add(notesRepo);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AgendaItemRepository get() {
    // Arguments are read in the constructor's order: agenda Dao, meeting Dao, context, Acl, notes
    // repository.
    AgendaItemRepository result = new AgendaItemRepository(dao.get(), meetingDao.get(), appContext.get(), acl.get(), notesRepo.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AgendaItemRepository object) {
    // The repository has no injected fields of its own, so only the superclass's fields are
    // filled.
    supertype.injectMembers(object);
  }

}
