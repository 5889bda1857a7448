/*
 * Builds ExhibitorRepository instances for the dependency graph. attach resolves a binding for
 * each constructor argument and for BaseRepository's members, and getDependencies reports them for
 * graph checking. get constructs the repository from the resolved values, then runs members
 * injection through the superclass binding. The fields stay null until attach runs, so get and
 * injectMembers depend on attach being called first.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.Exhibitor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

/**
 * Serves both as a Provider that creates repositories and as a MembersInjector for existing ones.
 */
public final class ExhibitorRepository$$InjectAdapter extends Binding<ExhibitorRepository> implements Provider<ExhibitorRepository>, MembersInjector<ExhibitorRepository> {
  private Binding<Dao<Exhibitor, Long>> dao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  private Binding<FavouriteExhibitorRepository> favRepo;
  private Binding<NoteRepository> notesRepo;
  /**
   * Used only for members injection; it contributes no constructor argument.
   */
  private Binding<BaseRepository> supertype;

  public ExhibitorRepository$$InjectAdapter() {
    // With the singleton flag set to false, every get call constructs a separate
    // ExhibitorRepository.
    super("com.ixnelio.android.repository.ExhibitorRepository", "members/com.ixnelio.android.repository.ExhibitorRepository", false, ExhibitorRepository.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each key string must match the key the providing module binds; a mismatch leaves the
    // dependency unresolved.
    dao = (Binding<Dao<Exhibitor, Long>>)linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Exhibitor, java.lang.Long>", ExhibitorRepository.class, getClass().getClassLoader());
    appContext = (Binding<Context>)linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", ExhibitorRepository.class, getClass().getClassLoader());
    acl = (Binding<Acl>)linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", ExhibitorRepository.class, getClass().getClassLoader());
    favRepo = (Binding<FavouriteExhibitorRepository>)linker.requestBinding("com.ixnelio.android.repository.FavouriteExhibitorRepository", ExhibitorRepository.class, getClass().getClassLoader());
    notesRepo = (Binding<NoteRepository>)linker.requestBinding("com.ixnelio.android.repository.NoteRepository", ExhibitorRepository.class, getClass().getClassLoader());
    // This request targets BaseRepository's injectable members rather than a value to pass to the
    // constructor, which is why it uses the longer overload.
    supertype = (Binding<BaseRepository>)linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", ExhibitorRepository.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor dependencies and the superclass members binding go into separate sets, just as
    // get and injectMembers use them separately.
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(acl);
    getBindings.add(favRepo);
    getBindings.add(notesRepo);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ExhibitorRepository get() {
    // Arguments follow the constructor's parameter order: DAO, appContext, Acl, favourite
    // repository, note repository.
    ExhibitorRepository result = new ExhibitorRepository(dao.get(), appContext.get(), acl.get(), favRepo.get(), notesRepo.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExhibitorRepository object) {
    // Only the BaseRepository members are injected; ExhibitorRepository receives everything else
    // through its constructor.
    supertype.injectMembers(object);
  }

}
