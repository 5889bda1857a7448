/*
 * Dagger binding that builds YouTube instances: attach looks up the bindings for the named
 * application Context and the IgnitedHttp client, getDependencies reports those two bindings, and
 * get passes their current values to the YouTube constructor. attach must run before get, because
 * get dereferences the bindings that attach stores.
 */
package com.allerio.android.utils.social.youtube;

import android.content.Context;

import com.github.ignition.support.http.IgnitedHttp;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link YouTube}s constructor
 */
public final class YouTube$$InjectAdapter extends Binding<YouTube> implements Provider<YouTube> {
  private Binding<Context> appContext;
  private Binding<IgnitedHttp> httpClient;

  public YouTube$$InjectAdapter() {
    // The flag passed as false marks this binding as not a singleton, so each get call builds a
    // new YouTube.
    super("com.allerio.android.utils.social.youtube.YouTube", "members/com.allerio.android.utils.social.youtube.YouTube", false, YouTube.class);
  }

  /**
   * Store injection references for the constructor's dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key includes the @Named qualifier, so only a Context bound under the name appContext can
    // satisfy it.
    appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", YouTube.class, this.getClass().getClassLoader());
    httpClient = (Binding<IgnitedHttp>) linker.requestBinding("com.github.ignition.support.http.IgnitedHttp", YouTube.class, this.getClass().getClassLoader());
  }

  /**
   * Collect injection references for the constructor's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(appContext);
    getBindings.add(httpClient);
  }

  /**
   * Construct a new value and return it.
   */
  @Override
  public YouTube get() {
    YouTube result = new YouTube(appContext.get(), httpClient.get());
    return result;
  }
}
