/*
 * Dagger 1 binding that builds MeetingRepository instances from a DAO, the appContext Context and
 * VisitorLoginManager. It requests no Acl. attach resolves these bindings and BaseRepository's
 * member injector. getDependencies reports them to the graph. get constructs the repository and
 * then runs members injection for the base class. attach must come before get, because the fields
 * are null until it runs.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.model.Meeting;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

public final class MeetingRepository$$InjectAdapter extends Binding<MeetingRepository> implements Provider<MeetingRepository>, MembersInjector<MeetingRepository> {
  private Binding<Dao<Meeting, Long>> dao;
  private Binding<Context> appContext;
  /**
   * Lets the repository read the logged-in visitor's record when it decides about declining a
   * meeting.
   */
  private Binding<VisitorLoginManager> loginManager;
  private Binding<BaseRepository> supertype;

  public MeetingRepository$$InjectAdapter() {
    // false means no singleton binding, so each get() call creates a new MeetingRepository.
    super("com.ixnelio.android.repository.MeetingRepository", "members/com.ixnelio.android.repository.MeetingRepository", false, MeetingRepository.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dao = (Binding<Dao<Meeting, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Meeting, java.lang.Long>", MeetingRepository.class, getClass().getClassLoader());
    // The qualifier in this key has to match @Named("appContext") on the constructor parameter.
    appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", MeetingRepository.class, getClass().getClassLoader());
    loginManager = (Binding<VisitorLoginManager>) linker.requestBinding("com.ixnelio.android.security.VisitorLoginManager", MeetingRepository.class, getClass().getClassLoader());
    // The trailing false, true flags let BaseRepository have no injectable members and treat the
    // request as coming from a library.
    supertype = (Binding<BaseRepository>) linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", MeetingRepository.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(loginManager);
    // The supertype only injects fields, so it is listed apart from the constructor dependencies.
    injectMembersBindings.add(supertype);
  }

  @Override
  public MeetingRepository get() {
    MeetingRepository result = new MeetingRepository(dao.get(), appContext.get(), loginManager.get());
    // Fills BaseRepository's injected fields, which the constructor does not set.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MeetingRepository object) {
    supertype.injectMembers(object);
  }

}
