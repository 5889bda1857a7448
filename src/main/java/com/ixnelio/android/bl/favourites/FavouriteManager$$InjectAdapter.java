/*
 * Dagger binding that builds FavouriteManager through its injectable constructor. The linker first
 * calls attach, which looks up one binding for each of the four constructor arguments by its
 * class-name key. getDependencies reports those same four bindings for graph checks. get then asks
 * each binding for an instance and passes the instances to the constructor. get relies on attach
 * having run first, since the binding fields stay null until then.
 */
package com.ixnelio.android.bl.favourites;

import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.repository.AgendaItemRepository;
import com.ixnelio.android.repository.SessionRepository;
import com.ixnelio.android.repository.SubsessionRepository;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that creates {@link FavouriteManager} instances with their
 * dependencies injected.
 */
public final class FavouriteManager$$InjectAdapter extends Binding<FavouriteManager>
		implements
			Provider<FavouriteManager> {
	private Binding<SessionRepository> sessionRepository;
	private Binding<SubsessionRepository> subsessionRepository;
	private Binding<AgendaItemRepository> agendaItemRepository;
	private Binding<AppConfig> config;

	public FavouriteManager$$InjectAdapter() {
		// The false flag marks the binding as not a singleton, so each get call builds a new
		// FavouriteManager.
		super("com.ixnelio.android.bl.favourites.FavouriteManager",
				"members/com.ixnelio.android.bl.favourites.FavouriteManager",
				false, FavouriteManager.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		sessionRepository = (Binding<SessionRepository>) linker
				.requestBinding("com.ixnelio.android.repository.SessionRepository",
						FavouriteManager.class, getClass().getClassLoader());
		subsessionRepository = (Binding<SubsessionRepository>) linker
				.requestBinding(
						"com.ixnelio.android.repository.SubsessionRepository",
						FavouriteManager.class, getClass().getClassLoader());
		agendaItemRepository = (Binding<AgendaItemRepository>) linker
				.requestBinding(
						"com.ixnelio.android.repository.AgendaItemRepository",
						FavouriteManager.class, getClass().getClassLoader());
		config = (Binding<AppConfig>) linker
				.requestBinding("com.ixnelio.android.db.config.AppConfig",
						FavouriteManager.class, getClass().getClassLoader());
	}

	/**
	 * Used internally to obtain dependency information, such as for cyclical
	 * graph detection.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		getBindings.add(sessionRepository);
		getBindings.add(subsessionRepository);
		getBindings.add(agendaItemRepository);
		getBindings.add(config);
	}

	@Override
	public FavouriteManager get() {
		// The argument order must match FavouriteManager's constructor parameters exactly:
		// session, subsession, agenda item, config.
		FavouriteManager result = new FavouriteManager(sessionRepository.get(),
				subsessionRepository.get(), agendaItemRepository.get(),
				config.get());
		return result;
	}

}
