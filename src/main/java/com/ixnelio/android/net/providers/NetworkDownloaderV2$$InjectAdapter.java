/*
 * Provides NetworkDownloaderV2 instances to a Dagger object graph. attach asks the Linker for
 * bindings of the five constructor arguments, with the Context taken under the appContext name,
 * plus the field-injection binding of CommonNetworkDownloader. getDependencies reports these so
 * the graph can link them, and get builds the object from the bound values and then fills the
 * superclass fields. attach must run before get or injectMembers, because every binding field is
 * null until then.
 */
package com.ixnelio.android.net.providers;

import android.content.Context;

import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.common.net.OkUrlFactoryWrapper;
import com.ixnelio.common.net.providers.CommonNetworkDownloader;
import com.ixnelio.common.platform.INetworkSettings;
import com.ixnelio.common.platform.json.IJsonManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NetworkDownloaderV2$$InjectAdapter
    extends Binding<NetworkDownloaderV2>
    implements Provider<NetworkDownloaderV2>, MembersInjector<NetworkDownloaderV2> {

  private Binding<Context> appContext;
  private Binding<ReachabilityManager> reachabilityManager;
  private Binding<INetworkSettings> settings;
  private Binding<IJsonManager> manager;
  private Binding<OkUrlFactoryWrapper> urlFactory;
  private Binding<CommonNetworkDownloader> supertype;

  public NetworkDownloaderV2$$InjectAdapter() {
    // The first key is used to provide new instances and the second, prefixed with members/, is
    // used to inject fields into an existing object; false marks the binding as not a singleton,
    // so each get builds a new downloader.
    super("com.ixnelio.android.net.providers.NetworkDownloaderV2", "members/com.ixnelio.android.net.providers.NetworkDownloaderV2", false, NetworkDownloaderV2.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", NetworkDownloaderV2.class, getClass().getClassLoader());
    reachabilityManager = (Binding<ReachabilityManager>) linker.requestBinding("com.ixnelio.android.net.ReachabilityManager", NetworkDownloaderV2.class, getClass().getClassLoader());
    settings = (Binding<INetworkSettings>) linker.requestBinding("com.ixnelio.common.platform.INetworkSettings", NetworkDownloaderV2.class, getClass().getClassLoader());
    manager = (Binding<IJsonManager>) linker.requestBinding("com.ixnelio.common.platform.json.IJsonManager", NetworkDownloaderV2.class, getClass().getClassLoader());
    urlFactory = (Binding<OkUrlFactoryWrapper>) linker.requestBinding("com.ixnelio.common.net.OkUrlFactoryWrapper", NetworkDownloaderV2.class, getClass().getClassLoader());
    // The members/ key asks only for field injection of the superclass, not for a way to construct
    // a CommonNetworkDownloader.
    supertype = (Binding<CommonNetworkDownloader>) linker.requestBinding("members/com.ixnelio.common.net.providers.CommonNetworkDownloader", NetworkDownloaderV2.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(appContext);
    getBindings.add(reachabilityManager);
    getBindings.add(settings);
    getBindings.add(manager);
    getBindings.add(urlFactory);
    // The superclass binding goes into the members set rather than getBindings because it is only
    // used to inject into an existing object and never to obtain a new one.
    injectMembersBindings.add(supertype);
  }

  @Override
  public NetworkDownloaderV2 get() {
    NetworkDownloaderV2 result = new NetworkDownloaderV2(appContext.get(), reachabilityManager.get(), settings.get(), manager.get(), urlFactory.get());
    // Construction alone does not fill the fields declared in CommonNetworkDownloader, so skipping
    // this step would leave them unset.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NetworkDownloaderV2 object) {
    // Only the superclass fields are injected here; this class gets its own state through the
    // constructor.
    supertype.injectMembers(object);
  }

}
