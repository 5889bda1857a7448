package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.model.Visitorsurvey;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<VisitorSurveysRepository>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 *
 *     Injecting Visitor Surveys Repository using a constructor with dependencies.
 *     Injecting Visitor Surveys Repository into fields.
 */
public final class VisitorSurveysRepository$$InjectAdapter extends Binding<VisitorSurveysRepository>
        implements Provider<VisitorSurveysRepository>, MembersInjector<VisitorSurveysRepository>
{
    /**
     * loginManager has a binding even though the constructor ignores it, because Dagger must still
     * supply every constructor parameter.
     */
    private Binding<Dao<Visitorsurvey, Long>> dao;
    private Binding<Context> appContext;
    private Binding<Acl> acl;
    private Binding<VisitorLoginManager> loginManager;
    private Binding<BaseRepository> supertype;

    public VisitorSurveysRepository$$InjectAdapter()
    {
        // The false flag makes each get() build a new repository rather than return a shared one.
        super("com.ixnelio.android.repository.VisitorSurveysRepository",
                "members/com.ixnelio.android.repository.VisitorSurveysRepository",
                false, VisitorSurveysRepository.class);
    }

    /**
     * Used internally by Dagger to fetch references to the required dependencies.
     */
    @Override
    public void attach(Linker linker)
    {
        dao = (Binding<Dao<Visitorsurvey, Long>>) linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Visitorsurvey, java.lang.Long>",
                VisitorSurveysRepository.class,
                getClass().getClassLoader());
        appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", VisitorSurveysRepository.class,
                getClass().getClassLoader());
        // The Acl is handed to BaseRepository through the constructor.
        acl = (Binding<Acl>) linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", VisitorSurveysRepository.class,
                getClass().getClassLoader());
        // If this binding is removed while the constructor still takes VisitorLoginManager, the
        // object graph will fail to link.
        loginManager = (Binding<VisitorLoginManager>) linker.requestBinding("com.ixnelio.android.security.VisitorLoginManager", VisitorSurveysRepository.class,
                getClass().getClassLoader());
        // The trailing flags make the supertype members binding optional, so BaseRepository may
        // have no injectable fields.
        supertype = (Binding<BaseRepository>) linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", VisitorSurveysRepository.class,
                getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally by Dagger to collect the required dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // All four constructor dependencies must be in the first set so the graph can check them
        // up front.
        getBindings.add(dao);
        getBindings.add(appContext);
        getBindings.add(acl);
        getBindings.add(loginManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of {@code VisitorSurveysRepository}.
     */
    @Override
    public VisitorSurveysRepository get()
    {
        // The argument order follows the constructor signature: dao, context, acl, login manager.
        VisitorSurveysRepository result = new VisitorSurveysRepository(dao.get(), appContext.get(), acl.get(), loginManager.get());
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance's fields and its supertype hierarchy.
     */
    @Override
    public void injectMembers(VisitorSurveysRepository object)
    {
        // The base class fields are injected last, after the constructor has run.
        supertype.injectMembers(object);
    }
}
