/*
 * Dagger 1 binding that builds InfoPageRepository instances. attach asks the Linker for the DAO,
 * the appContext Context, the Acl, VisitorLoginManager and BaseRepository's member injector.
 * getDependencies passes the first four on as constructor dependencies and the last as a members
 * dependency. get constructs the repository and then injects BaseRepository's fields. The binding
 * fields are null until attach has run, so it must come first.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.model.InfoPage;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

public final class InfoPageRepository$$InjectAdapter extends Binding<InfoPageRepository> implements Provider<InfoPageRepository>, MembersInjector<InfoPageRepository> {
  private Binding<Dao<InfoPage, Long>> dao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  /**
   * Resolved for the repository's permission checks, which need the current visitor record.
   */
  private Binding<VisitorLoginManager> loginManager;
  private Binding<BaseRepository> supertype;

  public InfoPageRepository$$InjectAdapter() {
    // false marks the binding as not singleton, so every get() constructs a new
    // InfoPageRepository.
    super("com.ixnelio.android.repository.InfoPageRepository", "members/com.ixnelio.android.repository.InfoPageRepository", false, InfoPageRepository.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dao = (Binding<Dao<InfoPage, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.InfoPage, java.lang.Long>", InfoPageRepository.class, getClass().getClassLoader());
    // This key must stay equal to the @Named("appContext") qualifier on the constructor parameter,
    // or linking fails to find the Context.
    appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", InfoPageRepository.class, getClass().getClassLoader());
    acl = (Binding<Acl>) linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", InfoPageRepository.class, getClass().getClassLoader());
    loginManager = (Binding<VisitorLoginManager>) linker.requestBinding("com.ixnelio.android.security.VisitorLoginManager", InfoPageRepository.class, getClass().getClassLoader());
    // The trailing false, true flags allow BaseRepository to have no injectable members and mark
    // the request as coming from a library.
    supertype = (Binding<BaseRepository>) linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", InfoPageRepository.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(acl);
    getBindings.add(loginManager);
    // The supertype binding is only used to inject fields, so it goes in the members set.
    injectMembersBindings.add(supertype);
  }

  @Override
  public InfoPageRepository get() {
    InfoPageRepository result = new InfoPageRepository(dao.get(), appContext.get(), acl.get(), loginManager.get());
    // Injecting members after construction fills the fields that BaseRepository declares; without
    // it they stay unset.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(InfoPageRepository object) {
    supertype.injectMembers(object);
  }

}
