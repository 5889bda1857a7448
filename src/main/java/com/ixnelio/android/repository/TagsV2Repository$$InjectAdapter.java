/*
 * Builds TagsV2Repository instances for the injection graph. attach() resolves the Dao, the @Named
 * appContext Context, the Acl and the members-only BaseRepository binding, leaving the fields null
 * until it runs. get() constructs a new repository from the three constructor bindings on each
 * call and then applies the superclass member injection.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.TagsV2;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of injectable members.
 */
public final class TagsV2Repository$$InjectAdapter extends Binding<TagsV2Repository> implements Provider<TagsV2Repository>, MembersInjector<TagsV2Repository> {
  private Binding<Dao<TagsV2, Long>> dao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  /**
   * Holds the "members/" binding of the superclass, used only to inject BaseRepository's fields
   * into an already constructed object.
   */
  private Binding<BaseRepository> supertype;

  public TagsV2Repository$$InjectAdapter() {
    super("com.ixnelio.android.repository.TagsV2Repository", "members/com.ixnelio.android.repository.TagsV2Repository", false, TagsV2Repository.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dao = (Binding<Dao<TagsV2, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.TagsV2, java.lang.Long>", TagsV2Repository.class, getClass().getClassLoader());
    appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", TagsV2Repository.class, getClass().getClassLoader());
    acl = (Binding<Acl>) linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", TagsV2Repository.class, getClass().getClassLoader());
    supertype = (Binding<BaseRepository>) linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", TagsV2Repository.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The three constructor inputs go into getBindings and the superclass binding into
    // injectMembersBindings, so the graph knows both sets of dependencies.
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(acl);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TagsV2Repository get() {
    // Arguments follow the constructor's parameter order: dao, context, acl.
    TagsV2Repository result = new TagsV2Repository(dao.get(), appContext.get(), acl.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TagsV2Repository object) {
    supertype.injectMembers(object);
  }

}
