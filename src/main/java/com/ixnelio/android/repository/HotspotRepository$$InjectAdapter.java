/*
 * Dagger 1 binding that creates HotspotRepository instances. attach resolves four constructor
 * dependencies, including NoteRepository, plus BaseRepository's member injector. getDependencies
 * lists the constructor dependencies apart from the supertype so the graph can link them. get
 * constructs the repository with the resolved values and then runs members injection for the base
 * class. The fields are set only by attach, so calling get or injectMembers first fails on a null
 * binding.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.Hotspot;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

public final class HotspotRepository$$InjectAdapter extends Binding<HotspotRepository> implements Provider<HotspotRepository>, MembersInjector<HotspotRepository> {
  private Binding<Dao<Hotspot, Long>> dao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  private Binding<NoteRepository> notesRepo;
  /**
   * Binding for the fields declared in BaseRepository, used only by injectMembers.
   */
  private Binding<BaseRepository> supertype;

  public HotspotRepository$$InjectAdapter() {
    // The provide key and the members/ key both name HotspotRepository; false means no singleton,
    // so each get() returns a fresh instance.
    super("com.ixnelio.android.repository.HotspotRepository", "members/com.ixnelio.android.repository.HotspotRepository", false, HotspotRepository.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dao = (Binding<Dao<Hotspot, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Hotspot, java.lang.Long>", HotspotRepository.class, getClass().getClassLoader());
    // The key carries the same @Named("appContext") qualifier as the constructor parameter; the
    // two must stay identical.
    appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", HotspotRepository.class, getClass().getClassLoader());
    acl = (Binding<Acl>) linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", HotspotRepository.class, getClass().getClassLoader());
    // NoteRepository is resolved through its own inject adapter, so building a hotspot repository
    // also builds a note repository.
    notesRepo = (Binding<NoteRepository>) linker.requestBinding("com.ixnelio.android.repository.NoteRepository", HotspotRepository.class, getClass().getClassLoader());
    supertype = (Binding<BaseRepository>) linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", HotspotRepository.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(acl);
    getBindings.add(notesRepo);
    // Only the supertype counts as a members dependency; the other four are values for the
    // constructor.
    injectMembersBindings.add(supertype);
  }

  @Override
  public HotspotRepository get() {
    HotspotRepository result = new HotspotRepository(dao.get(), appContext.get(), acl.get(), notesRepo.get());
    // Fills BaseRepository's injected fields after construction; without this step they would stay
    // unset.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HotspotRepository object) {
    supertype.injectMembers(object);
  }

}
