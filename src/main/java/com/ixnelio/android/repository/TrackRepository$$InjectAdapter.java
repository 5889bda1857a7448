/*
 * Lets Dagger build TrackRepository instances. attach resolves one binding for each constructor
 * argument, plus a members binding for BaseRepository. getDependencies reports those bindings to
 * the graph, and get builds the repository from them before running field injection. attach must
 * run before get or injectMembers, because every binding field stays null until then. The seven
 * constructor bindings go in the get set and only the supertype goes in the members set, which
 * keeps what is needed to create the object apart from what fills its fields afterwards.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.AgendaItem;
import com.ixnelio.common.db.model.Session;
import com.ixnelio.common.db.model.Subsession;
import com.ixnelio.common.db.model.Track;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<TrackRepository>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 *
 *     Injecting Track Repository using a constructor with dependencies.
 *     Injecting Track Repository into fields.
 */
public final class TrackRepository$$InjectAdapter extends Binding<TrackRepository>
        implements Provider<TrackRepository>, MembersInjector<TrackRepository>
{
    /**
     * Each of the next seven fields holds the resolved binding for one TrackRepository constructor
     * argument, in constructor order.
     */
    private Binding<Dao<Track, Long>> dao;
    private Binding<Dao<AgendaItem, Long>> agendaItemDao;
    private Binding<Dao<Session, Long>> sessionDao;
    private Binding<Dao<Subsession, Long>> subsessionDao;
    private Binding<Context> appContext;
    private Binding<Acl> acl;
    private Binding<NoteRepository> noteRepo;
    private Binding<BaseRepository> supertype;

    public TrackRepository$$InjectAdapter()
    {
        // The provide key is the class name and the members key adds the members/ prefix; false
        // marks the binding as not a singleton, so each get call yields a new repository.
        super("com.ixnelio.android.repository.TrackRepository",
                "members/com.ixnelio.android.repository.TrackRepository",
                false, TrackRepository.class);
    }

    /**
     * Used internally by Dagger to fetch references to the required dependencies.
     */
    @Override
    public void attach(Linker linker)
    {
        // Keys are strings of the full generic type, so the Dao type arguments here must match
        // exactly the key under which each Dao is provided.
        dao = (Binding<Dao<Track, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Track, java.lang.Long>", TrackRepository.class,
                getClass().getClassLoader());
        agendaItemDao = (Binding<Dao<AgendaItem, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.AgendaItem, java.lang.Long>", TrackRepository.class,
                getClass().getClassLoader());
        sessionDao = (Binding<Dao<Session, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Session, java.lang.Long>", TrackRepository.class,
                getClass().getClassLoader());
        subsessionDao = (Binding<Dao<Subsession, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Subsession, java.lang.Long>",
                TrackRepository.class, getClass().getClassLoader());
        // The Named qualifier is part of the key, so only a Context bound under the name
        // appContext satisfies this argument.
        appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", TrackRepository.class,
                getClass().getClassLoader());
        acl = (Binding<Acl>) linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", TrackRepository.class,
                getClass().getClassLoader());
        noteRepo = (Binding<NoteRepository>) linker.requestBinding("com.ixnelio.android.repository.NoteRepository", TrackRepository.class, getClass().getClassLoader());
        // The extra flags ask for a members-only binding: false lets BaseRepository have no
        // injectable fields, and true marks it as a library binding.
        supertype = (Binding<BaseRepository>) linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", TrackRepository.class,
                getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally by Dagger to collect the required dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        getBindings.add(dao);
        getBindings.add(agendaItemDao);
        getBindings.add(sessionDao);
        getBindings.add(subsessionDao);
        getBindings.add(appContext);
        getBindings.add(acl);
        getBindings.add(noteRepo);
        // The supertype goes in the members set because only injectMembers uses it, not the
        // constructor call in get.
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of {@code TrackRepository}.
     */
    @Override
    public TrackRepository get()
    {
        // Each argument is fetched from its binding at call time, in the same order as the
        // constructor parameters.
        TrackRepository result = new TrackRepository(dao.get(), agendaItemDao.get(), sessionDao.get(), subsessionDao.get(), appContext.get(), acl.get(),
                noteRepo.get());
        // Field injection runs after construction, so BaseRepository's injected fields are still
        // unset while the constructor runs.
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance's fields and its supertype hierarchy.
     */
    @Override
    public void injectMembers(TrackRepository object)
    {
        // TrackRepository declares no injected fields of its own, so all injection goes through
        // the BaseRepository members binding.
        supertype.injectMembers(object);
    }
}
