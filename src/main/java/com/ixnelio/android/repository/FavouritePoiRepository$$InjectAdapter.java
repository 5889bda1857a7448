/*
 * Lets Dagger build FavouritePoiRepository instances. attach asks the linker for bindings of the
 * four constructor arguments and of BaseRepository's members, and getDependencies reports them so
 * the graph can be validated. get then builds the repository from those bindings and injects the
 * superclass's fields. attach must run before get or injectMembers, because both read fields that
 * only attach sets.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.FavouritePoi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<FavouritePoiRepository>} which injects the type's constructor
 * dependencies and its supertype's members. Generated from the {@code @Inject} annotations found on
 * FavouritePoiRepository.
 */
public final class FavouritePoiRepository$$InjectAdapter extends Binding<FavouritePoiRepository> implements Provider<FavouritePoiRepository>, MembersInjector<FavouritePoiRepository> {
  private Binding<Dao<FavouritePoi, Long>> dao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  private Binding<NoteRepository> notesRepo;
  private Binding<BaseRepository> supertype;

  public FavouritePoiRepository$$InjectAdapter() {
    // The first key names the provided type and the second its members-injection form; false marks
    // the binding as not a singleton, so every get call constructs a new repository.
    super("com.ixnelio.android.repository.FavouritePoiRepository", "members/com.ixnelio.android.repository.FavouritePoiRepository", false, FavouritePoiRepository.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    dao = (Binding<Dao<FavouritePoi, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouritePoi, java.lang.Long>", FavouritePoiRepository.class, getClass().getClassLoader());
    // The key carries the Named qualifier, so it matches only the Context bound as "appContext",
    // the same qualifier the repository constructor declares.
    appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", FavouritePoiRepository.class, getClass().getClassLoader());
    acl = (Binding<Acl>) linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", FavouritePoiRepository.class, getClass().getClassLoader());
    notesRepo = (Binding<NoteRepository>) linker.requestBinding("com.ixnelio.android.repository.NoteRepository", FavouritePoiRepository.class, getClass().getClassLoader());
    // Passing false and true asks for BaseRepository's members binding without requiring it to
    // have injectable members and treats it as a library binding.
    supertype = (Binding<BaseRepository>) linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", FavouritePoiRepository.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go into getBindings, while the supertype goes into
    // injectMembersBindings because it is used only for field injection.
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(acl);
    getBindings.add(notesRepo);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FavouritePoiRepository get() {
    // Argument order must match the constructor exactly: dao, appContext, acl, notesRepo.
    FavouritePoiRepository result = new FavouritePoiRepository(dao.get(), appContext.get(), acl.get(), notesRepo.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FavouritePoiRepository object) {
    // Only the superclass's fields are injected; FavouritePoiRepository declares no injected
    // fields of its own.
    supertype.injectMembers(object);
  }
}
