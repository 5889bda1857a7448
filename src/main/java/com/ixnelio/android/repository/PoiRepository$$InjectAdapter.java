/*
 * Supplies PoiRepository instances to a Dagger 1 object graph. attach looks up the five
 * constructor bindings and BaseRepository's members binding, and getDependencies reports them so
 * the graph can link them first. get builds the repository and then runs member injection on it.
 * attach must run before get or injectMembers, because every binding field is null until then.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.Poi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

public final class PoiRepository$$InjectAdapter extends Binding<PoiRepository> implements Provider<PoiRepository>, MembersInjector<PoiRepository> {
  private Binding<Dao<Poi, Long>> dao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  private Binding<FavouritePoiRepository> favRepo;
  private Binding<NoteRepository> notesRepo;
  private Binding<BaseRepository> supertype;

  public PoiRepository$$InjectAdapter() {
    // The first key serves get and the second serves injectMembers. Passing false for singleton
    // means each call to get builds a new repository.
    super("com.ixnelio.android.repository.PoiRepository", "members/com.ixnelio.android.repository.PoiRepository", false, com.ixnelio.android.repository.PoiRepository.class);
  }

  @Override
  public void attach(Linker linker) {
    dao = (Binding<Dao<Poi, Long>>)linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Poi, java.lang.Long>", com.ixnelio.android.repository.PoiRepository.class, getClass().getClassLoader());
    // The context is looked up under the appContext name qualifier, so it matches the @Named
    // parameter on the constructor, not an unqualified Context binding.
    appContext = (Binding<Context>)linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", com.ixnelio.android.repository.PoiRepository.class, getClass().getClassLoader());
    acl = (Binding<Acl>)linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", com.ixnelio.android.repository.PoiRepository.class, getClass().getClassLoader());
    favRepo = (Binding<FavouritePoiRepository>)linker.requestBinding("com.ixnelio.android.repository.FavouritePoiRepository", com.ixnelio.android.repository.PoiRepository.class, getClass().getClassLoader());
    notesRepo = (Binding<NoteRepository>)linker.requestBinding("com.ixnelio.android.repository.NoteRepository", com.ixnelio.android.repository.PoiRepository.class, getClass().getClassLoader());
    // This asks for BaseRepository's members binding, not a provider. The two flags let linking
    // succeed even if that superclass declares no injectable members.
    supertype = (Binding<BaseRepository>)linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", com.ixnelio.android.repository.PoiRepository.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go into the first set because get needs them. The superclass members
    // binding goes into the second set because only injectMembers uses it.
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(acl);
    getBindings.add(favRepo);
    getBindings.add(notesRepo);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PoiRepository get() {
    // The arguments follow the constructor's parameter order: dao, appContext, acl, favourites,
    // notes.
    PoiRepository result = new PoiRepository(dao.get(), appContext.get(), acl.get(), favRepo.get(), notesRepo.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PoiRepository object) {
    // PoiRepository declares no injected fields of its own, so member injection only fills in what
    // BaseRepository declares.
    supertype.injectMembers(object);
  }
}
