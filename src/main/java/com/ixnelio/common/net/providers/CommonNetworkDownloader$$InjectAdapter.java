/*
 * Builds CommonNetworkDownloader for Dagger. attach resolves bindings for the three constructor
 * arguments and for CommonNetworkBase members, getDependencies reports them, and get constructs
 * and injects an instance. attach must run before get or injectMembers, since the binding fields
 * stay null until then.
 */
package com.ixnelio.common.net.providers;

import com.ixnelio.common.net.OkUrlFactoryWrapper;
import com.ixnelio.common.platform.INetworkSettings;
import com.ixnelio.common.platform.json.IJsonManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CommonNetworkDownloader$$InjectAdapter extends Binding<CommonNetworkDownloader> implements
		Provider<CommonNetworkDownloader>, MembersInjector<CommonNetworkDownloader> {
	private Binding<INetworkSettings> settings;
	private Binding<IJsonManager> manager;
	private Binding<OkUrlFactoryWrapper> urlFactory;
	private Binding<CommonNetworkBase> supertype;

	public CommonNetworkDownloader$$InjectAdapter() {
		super("com.ixnelio.common.net.providers.CommonNetworkDownloader",
				"members/com.ixnelio.common.net.providers.CommonNetworkDownloader", false,
				CommonNetworkDownloader.class);
	}

	@Override
	public void attach(Linker linker) {
		settings = (Binding<INetworkSettings>) linker.requestBinding("com.ixnelio.common.platform.INetworkSettings",
				CommonNetworkDownloader.class, getClass().getClassLoader());
		manager = (Binding<IJsonManager>) linker.requestBinding("com.ixnelio.common.platform.json.IJsonManager",
				CommonNetworkDownloader.class, getClass().getClassLoader());
		urlFactory = (Binding<OkUrlFactoryWrapper>) linker.requestBinding(
				"com.ixnelio.common.net.OkUrlFactoryWrapper", CommonNetworkDownloader.class, getClass().getClassLoader());
		// The "members/" key asks for the superclass's member-injection binding rather than a
		// provider of CommonNetworkBase.
		supertype = (Binding<CommonNetworkBase>) linker.requestBinding(
				"members/com.ixnelio.common.net.providers.CommonNetworkBase", CommonNetworkDownloader.class, getClass()
						.getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Constructor arguments go into getBindings and the superclass members binding into
		// injectMembersBindings, so the linker resolves both kinds.
		getBindings.add(settings);
		getBindings.add(manager);
		getBindings.add(urlFactory);
		injectMembersBindings.add(supertype);
	}

	@Override
	public CommonNetworkDownloader get() {
		// Every call creates a fresh instance from the three resolved bindings, then runs
		// superclass member injection on it.
		CommonNetworkDownloader result = new CommonNetworkDownloader(settings.get(), manager.get(), urlFactory.get());
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(CommonNetworkDownloader object) {
		supertype.injectMembers(object);
	}

}
