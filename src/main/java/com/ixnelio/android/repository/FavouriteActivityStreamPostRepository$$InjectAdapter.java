/*
 * Builds FavouriteActivityStreamPostRepository instances for the dependency graph. attach resolves
 * bindings for the four constructor arguments and for BaseRepository's members. getDependencies
 * reports those bindings, and get constructs the repository and then injects inherited members.
 * None of the binding fields is assigned before attach, so attach must run before get or
 * injectMembers.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.FavouriteActivityStreamPost;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

/**
 * Acts as both the Provider that creates the repository and the MembersInjector that fills
 * inherited fields.
 */
public final class FavouriteActivityStreamPostRepository$$InjectAdapter extends Binding<FavouriteActivityStreamPostRepository> implements Provider<FavouriteActivityStreamPostRepository>, MembersInjector<FavouriteActivityStreamPostRepository> {
  private Binding<Dao<FavouriteActivityStreamPost, Long>> dao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  private Binding<NoteRepository> notesRepo;
  /**
   * Superclass members binding, used only by injectMembers and never passed to the constructor.
   */
  private Binding<BaseRepository> supertype;

  public FavouriteActivityStreamPostRepository$$InjectAdapter() {
    // Not a singleton, so each get call yields a separate repository instance; the second key
    // identifies the members-injection entry point.
    super("com.ixnelio.android.repository.FavouriteActivityStreamPostRepository", "members/com.ixnelio.android.repository.FavouriteActivityStreamPostRepository", false, FavouriteActivityStreamPostRepository.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    dao = (Binding<Dao<FavouriteActivityStreamPost, Long>>)linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteActivityStreamPost, java.lang.Long>", FavouriteActivityStreamPostRepository.class, getClass().getClassLoader());
    // Only a Context bound under the "appContext" name satisfies this key.
    appContext = (Binding<Context>)linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", FavouriteActivityStreamPostRepository.class, getClass().getClassLoader());
    acl = (Binding<Acl>)linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", FavouriteActivityStreamPostRepository.class, getClass().getClassLoader());
    notesRepo = (Binding<NoteRepository>)linker.requestBinding("com.ixnelio.android.repository.NoteRepository", FavouriteActivityStreamPostRepository.class, getClass().getClassLoader());
    // Requests BaseRepository's members through the overload with extra flags, separately from the
    // four constructor values.
    supertype = (Binding<BaseRepository>)linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", FavouriteActivityStreamPostRepository.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Four constructor dependencies are reported as get bindings and the superclass binding as a
    // members binding, matching their use below.
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(acl);
    getBindings.add(notesRepo);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FavouriteActivityStreamPostRepository get() {
    // Unlike the entity repositories, this constructor takes no favourite repository, so only four
    // values are pulled.
    FavouriteActivityStreamPostRepository result = new FavouriteActivityStreamPostRepository(dao.get(), appContext.get(), acl.get(), notesRepo.get());
    // Members injection happens before the instance is returned, so inherited injected fields are
    // set before use.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FavouriteActivityStreamPostRepository object) {
    // Delegates to the BaseRepository members binding, since the subclass has no injected fields
    // of its own.
    supertype.injectMembers(object);
  }

}
