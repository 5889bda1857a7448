package com.allerio.android.fragments.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.ui.actionbar.ActionbarTopControls;
import com.allerio.android.ui.actionbar.GenieActionbarControls;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.widgets.WidgetConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.Datastore;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Common base for the app's fragments, giving access to config, the data store and a per-instance
 * loader id.
 */
public class GenieBaseFragment extends Fragment {
    @SuppressLint("TrulyRandom")
    private final Random mRandom = new SecureRandom();
    private int mLoaderId = 0;

    /**
     * Returns the AppConfig.
     * 
     * @return the AppConfig.
     */
    public AppConfig getConfig(){
        // Needs an attached activity; before attach or after detach getActivity() is null.
        return getDataStore(getActivity()).getConfig(getActivity(), false);
    }

    /**
     * Returns the WidgetConfig via the AppConfig.
     * 
     * @return the WidgetConfig.
     */
    public WidgetConfig getWidgetConfig(){
        return getConfig().getWidgets();
    }

    /**
     * Returns the DataStore for the application.
     * 
     * @param c the Context for retrieving the DataStore.
     * 
     * @return the DataStore.
     */
    public static Datastore getDataStore(Context c) {
        return DataStoreSingleton.getInstance(c);
    }

    /**
     * A Dagger.io utility method to allow dependency injection.
     * 
     * Useful for obtaining singular semi-globals that cannot or should not be
     * passed around.
     * 
     * @param classType The class to return an instance of.
     * 
     * @return An instance of the class.
     */
    public <T> T getProvider(Class<T> classType) {
        return AlleRioApplication.getObjectGraph().get(classType);
    }

    /**
     * Returns the current Activity as a FragmentDataProvider.
     * 
     * @return the FragmentDataProvider.
     */
    public FragmentDataProvider getActivityAsDataProvider() {
        // Throws ClassCastException if the host activity does not implement FragmentDataProvider.
        return (FragmentDataProvider) getActivity();
    }

    public void startActivityCarefully(Context context, Intent intent) {
        Navigation.startActivityCarefully(context, intent);
    }

    /**
     * Picks a random id once per instance so that fragments sharing a LoaderManager are unlikely
     * to clash. 0 marks "not yet chosen", so a random 0 would be redrawn on the next call and
     * change the id.
     */
    public int getLoaderId() {
        if (mLoaderId == 0) {
            mLoaderId = mRandom.nextInt();
        }
        return mLoaderId;
    }

    /**
     * Returns the ActionbarTopControls if attached to an Activity that provides
     * an implementation of {@code GenieActionbarControls} otherwise null.
     * 
     * @return ActionbarTopControls if available.
     */
    public ActionbarTopControls getActionbarCommon() {
        if (getActivity() instanceof GenieActionbarControls) {
            return ((GenieActionbarControls) getActivity()).getActionbarCommon();
        }
        return null;
    }
}
