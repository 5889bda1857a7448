/*
 * Builds SurveyRepository instances for the injection graph. attach() resolves the Dao, the @Named
 * appContext Context, the Acl, the VisitorLoginManager and the members-only BaseRepository
 * binding; the fields stay null until it runs. get() passes the first four to the constructor in
 * parameter order, then injectMembers() hands the new object to the superclass binding.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.model.Survey;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of injectable members.
 */
public final class SurveyRepository$$InjectAdapter extends Binding<SurveyRepository> implements Provider<SurveyRepository>, MembersInjector<SurveyRepository> {
  private Binding<Dao<Survey, Long>> dao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  /**
   * Only four constructor dependencies are resolved; the repository obtains its
   * VisitorSurveysRepository itself, so that dependency is absent from getDependencies.
   */
  private Binding<VisitorLoginManager> loginManager;
  private Binding<BaseRepository> supertype;

  public SurveyRepository$$InjectAdapter() {
    // The false flag leaves the binding unscoped: get() builds a fresh repository, and with it a
    // fresh token replacer, on every call.
    super("com.ixnelio.android.repository.SurveyRepository", "members/com.ixnelio.android.repository.SurveyRepository", false, SurveyRepository.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dao = (Binding<Dao<Survey, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Survey, java.lang.Long>", SurveyRepository.class, getClass().getClassLoader());
    appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", SurveyRepository.class, getClass().getClassLoader());
    acl = (Binding<Acl>) linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", SurveyRepository.class, getClass().getClassLoader());
    loginManager = (Binding<VisitorLoginManager>) linker.requestBinding("com.ixnelio.android.security.VisitorLoginManager", SurveyRepository.class, getClass().getClassLoader());
    supertype = (Binding<BaseRepository>) linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", SurveyRepository.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(acl);
    getBindings.add(loginManager);
    // Only BaseRepository contributes member injection, since SurveyRepository declares no
    // injected fields.
    injectMembersBindings.add(supertype);
  }

  @Override
  public SurveyRepository get() {
    SurveyRepository result = new SurveyRepository(dao.get(), appContext.get(), acl.get(), loginManager.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SurveyRepository object) {
    supertype.injectMembers(object);
  }

}
