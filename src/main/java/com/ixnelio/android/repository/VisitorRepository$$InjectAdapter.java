package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.Visitor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<VisitorRepository>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 *
 *     Injecting Visitor Repository using a constructor with dependencies.
 *     Injecting Visitor Repository into fields.
 */
public final class VisitorRepository$$InjectAdapter extends Binding<VisitorRepository>
        implements Provider<VisitorRepository>, MembersInjector<VisitorRepository>
{
    /**
     * One binding per constructor argument, plus one for BaseRepository members.
     */
    private Binding<Dao<Visitor, Long>> dao;
    private Binding<Context> appContext;
    private Binding<BaseRepository> supertype;

    public VisitorRepository$$InjectAdapter()
    {
        // The members/ key is for field injection only; the false flag means instances are not
        // singletons.
        super("com.ixnelio.android.repository.VisitorRepository",
                "members/com.ixnelio.android.repository.VisitorRepository",
                false, VisitorRepository.class);
    }

    /**
     * Used internally by Dagger to fetch references to the required dependencies.
     */
    @Override
    public void attach(Linker linker)
    {
        // The key must match the Dao type arguments exactly, including Long as the id type.
        dao = (Binding<Dao<Visitor, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Visitor, java.lang.Long>",
                VisitorRepository.class,
                getClass().getClassLoader());
        appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", VisitorRepository.class,
                getClass().getClassLoader());
        // The trailing flags make the supertype binding optional, so BaseRepository may have no
        // injectable fields.
        supertype = (Binding<BaseRepository>) linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", VisitorRepository.class,
                getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally by Dagger to collect the required dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // Only construction bindings go in the first set; the supertype goes in the members set.
        getBindings.add(dao);
        getBindings.add(appContext);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of {@code VisitorRepository}.
     */
    @Override
    public VisitorRepository get()
    {
        VisitorRepository result = new VisitorRepository(dao.get(), appContext.get());
        // BaseRepository fields are set only after the constructor has finished.
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance's fields and its supertype hierarchy.
     */
    @Override
    public void injectMembers(VisitorRepository object)
    {
        supertype.injectMembers(object);
    }
}
