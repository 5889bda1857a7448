/*
 * Dagger 1 binding that creates NoteRepository instances. attach resolves the DAO, the appContext
 * Context, the Acl and BaseRepository's member injector. getDependencies reports them so the graph
 * can link them before use. get constructs the repository and injects the base-class fields.
 * HotspotRepository's binding requests NoteRepository, so this binding also runs whenever a
 * hotspot repository is built.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.Note;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

public final class NoteRepository$$InjectAdapter extends Binding<NoteRepository> implements Provider<NoteRepository>, MembersInjector<NoteRepository> {
  private Binding<Dao<Note, Long>> dao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  private Binding<BaseRepository> supertype;

  public NoteRepository$$InjectAdapter() {
    // false means no singleton, so each get() yields a separate NoteRepository, including the one
    // handed to each HotspotRepository.
    super("com.ixnelio.android.repository.NoteRepository", "members/com.ixnelio.android.repository.NoteRepository", false, NoteRepository.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dao = (Binding<Dao<Note, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Note, java.lang.Long>", NoteRepository.class, getClass().getClassLoader());
    // This key must keep matching the @Named("appContext") qualifier on the constructor parameter.
    appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", NoteRepository.class, getClass().getClassLoader());
    acl = (Binding<Acl>) linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", NoteRepository.class, getClass().getClassLoader());
    // The trailing false, true flags allow BaseRepository to have no injectable members and mark
    // the request as coming from a library.
    supertype = (Binding<BaseRepository>) linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", NoteRepository.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(acl);
    injectMembersBindings.add(supertype);
  }

  @Override
  public NoteRepository get() {
    NoteRepository result = new NoteRepository(dao.get(), appContext.get(), acl.get());
    // Without this members injection, the fields declared in BaseRepository would stay unset.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NoteRepository object) {
    supertype.injectMembers(object);
  }

}
