/*
 * Lets Dagger build ActivityStreamCommentRepository, and attach() must run first. It looks up a
 * binding by key for each constructor argument, and getDependencies() reports those bindings so
 * the graph can be checked. get() then calls the constructor with their current values and hands
 * the new object to the BaseRepository members injector.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.net.providers.NetworkDownloaderV2;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.ActivityStreamComment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for ActivityStreamCommentRepository: resolves the Dao, context, Acl and
 * downloader, then injects the BaseRepository members.
 */
public final class ActivityStreamCommentRepository$$InjectAdapter extends Binding<ActivityStreamCommentRepository> implements Provider<ActivityStreamCommentRepository>, MembersInjector<ActivityStreamCommentRepository> {
  /**
   * Each field holds the binding for one constructor argument; they are filled by attach() and are
   * null until then.
   */
  private Binding<Dao<ActivityStreamComment, Long>> dao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  private Binding<NetworkDownloaderV2> downloader;
  /**
   * Members binding for the superclass, used to fill BaseRepository's own fields after
   * construction.
   */
  private Binding<BaseRepository> supertype;

  public ActivityStreamCommentRepository$$InjectAdapter() {
    // The first key is the one other bindings request to obtain this type, and the second is the
    // key for members-only injection. false marks the binding as not a singleton, so each get()
    // makes a new repository.
    super("com.ixnelio.android.repository.ActivityStreamCommentRepository", "members/com.ixnelio.android.repository.ActivityStreamCommentRepository", false, ActivityStreamCommentRepository.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dao = (Binding<Dao<ActivityStreamComment, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.ActivityStreamComment, java.lang.Long>", ActivityStreamCommentRepository.class, getClass().getClassLoader());
    // The key includes the Named qualifier, so only a Context bound as appContext satisfies it,
    // not a plain Context binding.
    appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", ActivityStreamCommentRepository.class, getClass().getClassLoader());
    acl = (Binding<Acl>) linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", ActivityStreamCommentRepository.class, getClass().getClassLoader());
    downloader = (Binding<NetworkDownloaderV2>) linker.requestBinding("com.ixnelio.android.net.providers.NetworkDownloaderV2", ActivityStreamCommentRepository.class, getClass().getClassLoader());
    // The members/ key asks only for BaseRepository's field injector, not for a way to construct a
    // BaseRepository.
    supertype = (Binding<BaseRepository>) linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", ActivityStreamCommentRepository.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go in the get set and the superclass injector goes in the members set,
    // matching how get() and injectMembers() use them.
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(acl);
    getBindings.add(downloader);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ActivityStreamCommentRepository get() {
    // Values are fetched in the constructor's parameter order. Field injection follows
    // construction, so BaseRepository's injected fields are still unset while the constructor
    // runs.
    ActivityStreamCommentRepository result = new ActivityStreamCommentRepository(dao.get(), appContext.get(), acl.get(), downloader.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ActivityStreamCommentRepository object) {
    // Only the superclass has injected fields, so members injection is delegated entirely to it.
    supertype.injectMembers(object);
  }

}
