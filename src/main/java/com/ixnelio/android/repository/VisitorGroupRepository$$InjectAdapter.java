package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.VisitorGroup;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<VisitorGroupRepository>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 *
 *     Injecting Visitor Group Repository using a constructor with dependencies.
 *     Injecting Visitor Group Repository into fields.
 */
public final class VisitorGroupRepository$$InjectAdapter extends Binding<VisitorGroupRepository>
        implements Provider<VisitorGroupRepository>, MembersInjector<VisitorGroupRepository>
{
    /**
     * One binding for each constructor argument, plus one for BaseRepository members.
     */
    private Binding<Dao<VisitorGroup, String>> dao;
    private Binding<Context> appContext;
    private Binding<BaseRepository> supertype;

    public VisitorGroupRepository$$InjectAdapter()
    {
        // The false flag means a new repository is built on every get().
        super("com.ixnelio.android.repository.VisitorGroupRepository",
                "members/com.ixnelio.android.repository.VisitorGroupRepository",
                false, VisitorGroupRepository.class);
    }

    /**
     * Used internally by Dagger to fetch references to the required dependencies.
     */
    @Override
    public void attach(Linker linker)
    {
        dao = (Binding<Dao<VisitorGroup, String>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.VisitorGroup, java.lang.String>",
                VisitorGroupRepository.class,
                getClass().getClassLoader());
        // This binding is tied to the Named appContext qualifier, so it needs a Context bound
        // under that name.
        appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", VisitorGroupRepository.class,
                getClass().getClassLoader());
        // The trailing flags make the supertype members binding optional, so BaseRepository may
        // have no injectable fields.
        supertype = (Binding<BaseRepository>) linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", VisitorGroupRepository.class,
                getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally by Dagger to collect the required dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // The supertype is used only for members injection, not construction, so it goes in the
        // second set.
        getBindings.add(dao);
        getBindings.add(appContext);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of {@code VisitorGroupRepository}.
     */
    @Override
    public VisitorGroupRepository get()
    {
        VisitorGroupRepository result = new VisitorGroupRepository(dao.get(), appContext.get());
        // The base class fields are injected after the constructor returns.
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance's fields and its supertype hierarchy.
     */
    @Override
    public void injectMembers(VisitorGroupRepository object)
    {
        supertype.injectMembers(object);
    }
}
