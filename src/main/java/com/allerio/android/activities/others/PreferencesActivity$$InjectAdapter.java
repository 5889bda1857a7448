package com.allerio.android.activities.others;

import android.content.SharedPreferences;

import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.Datastore;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding that can provide the dependencies of PreferencesActivity and assign them as fields.
 */
public final class PreferencesActivity$$InjectAdapter extends Binding<PreferencesActivity>
        implements Provider<PreferencesActivity>, MembersInjector<PreferencesActivity> {
    private Binding<AppConfig> mConfig;
    private Binding<Datastore> mDataStore;
    private Binding<SharedPreferences> mDefaultPrefs;
    private Binding<EventBus> mEventBus;

    public PreferencesActivity$$InjectAdapter() {
        // The last argument false marks this binding as not a singleton. The "members/" key
        // identifies its members-injection binding.
        super("com.allerio.android.activities.others.PreferencesActivity",
                "members/com.allerio.android.activities.others.PreferencesActivity", false,
                PreferencesActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     *
     * @param linker needed to link the bindings and providers together.
     */
    @Override
    public void attach(Linker linker) {
        mEventBus = (Binding<EventBus>) linker.requestBinding(
                "de.greenrobot.event.EventBus",
                PreferencesActivity.class,
                getClass().getClassLoader()
        );
        mDefaultPrefs = (Binding<SharedPreferences>) linker.requestBinding(
                "@javax.inject.Named(value=defaultPrefs)/android.content.SharedPreferences",
                PreferencesActivity.class,
                getClass().getClassLoader()
        );
        mConfig = (Binding<AppConfig>) linker.requestBinding(
                "com.ixnelio.android.db.config.AppConfig",
                PreferencesActivity.class,
                getClass().getClassLoader()
        );
        mDataStore = (Binding<Datastore>) linker.requestBinding(
                "com.ixnelio.android.db.datastore.Datastore",
                PreferencesActivity.class,
                getClass().getClassLoader()
        );
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     *
     * @param getBindings is a collection of bindings
     * @param injectMembersBindings is a collection of MembersInjector bindings
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency is a field, so all of them are registered as members-injection bindings
        // and none as constructor bindings.
        injectMembersBindings.add(mEventBus);
        injectMembersBindings.add(mDefaultPrefs);
        injectMembersBindings.add(mConfig);
        injectMembersBindings.add(mDataStore);
    }

    /**
     * Returns a fully injected instance of T.
     *
     * @return an instance of T.
     */
    @Override
    public PreferencesActivity get() {
        // Creating the activity directly bypasses the Android lifecycle; only injected fields are
        // set.
        PreferencesActivity result = new PreferencesActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects the dependencies into {@code PreferencesActivity} fields.
     *
     * @param object is an instance of PreferencesActivity in which the dependencies need to be
     * injected.
     */
    @Override
    public void injectMembers(PreferencesActivity object) {
        object.mEventBus = mEventBus.get();
        object.mDefaultPrefs = mDefaultPrefs.get();
        object.mConfig = mConfig.get();
        object.mDataStore = mDataStore.get();
    }
}
