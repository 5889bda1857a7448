package com.allerio.android.utils.help.emsp;

import android.app.Activity;
import android.content.Context;

import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.utils.string.StringUtils;

import java.util.ArrayList;

/**
 * Singleton that owns one shared EmspController and the last position it reported, kept while at
 * least one registered activity is using it.
 */
public class EmspManager
{
    public static final long UNKNOWN_HALL_ID = -1;
    private EmspController mController;
    private static EmspManager mInstance;
    private ArrayList<Integer> mContextsUsingController = new ArrayList<Integer>();

    private boolean mHasLastKnownPosition;
    private double mLastKnownPositionX;
    private double mLastKnownPositionY;
    private long mLastKnownPositionTimestamp;
    private long mLastKnownHallId;

    private EmspManager()
    {
        // Created to enforce the singleton pattern.
    }

    /**
     * Get the singleton instance of the EmspManager class
     */
    public static EmspManager getInstance()
    {
        // Not synchronized, so this must only be called from one thread, such as the UI thread.
        if (mInstance == null)
        {
            mInstance = new EmspManager();
        }
        return mInstance;
    }

    public void registerActivity(Activity activity)
    {
        if (mController == null)
        {
            // Only the first registered activity supplies the context, domain and token; later
            // registrations reuse this controller unchanged.
            mController = new EmspController(activity, getApiDomain(activity), getAuthToken(activity));
        }
        // Activities are tracked by hashCode, so registering the same activity twice still counts
        // as one user.
        if (!mContextsUsingController.contains(activity.hashCode()))
        {
            mContextsUsingController.add(activity.hashCode());
        }
    }

    public void unregisterActivity(Activity activity)
    {
        if (mContextsUsingController.contains(activity.hashCode()))
        {
            mContextsUsingController.remove(Integer.valueOf(activity.hashCode()));
        }
        // Also runs when an activity that was never registered is unregistered, so an empty list
        // always drops the controller.
        if (mContextsUsingController.size() == 0)
        {
            mController = null;
            // The hall id is left as it was; only the position fields are reset here.
            mHasLastKnownPosition = false;
            mLastKnownPositionX = 0d;
            mLastKnownPositionY = 0d;
            mLastKnownPositionTimestamp = 0;
        }
    }

    public boolean isControllerValid()
    {
        // Reports false when no activity is registered, because the controller is null at that
        // point.
        return mController != null && mController.isValid();
    }

    public boolean isEmspEnabled(Context context)
    {
        // The controller check runs first, so this returns false before the settings are read when
        // the controller is null.
        return (isControllerValid() &&
                StringUtils.has(getAuthToken(context)) &&
                StringUtils.has(getApiDomain(context)));
    }

    private String getAuthToken(Context context)
    {
        return DataStoreSingleton.getInstance(context)
                .getConfig(context).getSetup().getEmspAuthToken();
    }
    private String getApiDomain(Context context)
    {
        return DataStoreSingleton.getInstance(context)
                .getConfig(context).getSetup().getEmspApiDomain();
    }

    public double getLastKnownX()
    {
        return mLastKnownPositionX;
    }

    public double getLastKnownY()
    {
        return mLastKnownPositionY;
    }

    public long getLastKnownHallId()
    {
        return mLastKnownHallId;
    }

    public long getTimestampForLastKnownPosition()
    {
        return mLastKnownPositionTimestamp;
    }

    public boolean hasLastKnownPosition()
    {
        return mHasLastKnownPosition;
    }

    /**
     * Gets current location from remote service.
     *
     * @param callback - location callback.
     */
    public void getCurrentLocation(final GenieConnectDatabase db, EmspController.EmspLocationCallback callback)
    {
        // The stored position is updated before the caller's callback runs, so the caller can read
        // the getters inside its callback.
        mController.getCurrentLocation(new EmspController.EmspLocationCallback()
        {
            @Override
            public void EmspLocationUpdate(boolean successful, boolean locationMissing, EmspLocationCallbackPayload payload)
            {
                // If a valid map is returned, store the last location for display by the map.
                if (successful && payload != null && payload.isValid())
                {
                    // Get the map ratio's of the x and y coordinates.
                    mLastKnownPositionX = payload.getX() / payload.getMapWidth();
                    // Stored as a fraction of the map size; for example y 25 on a map of length
                    // 100 gives 0.25.
                    mLastKnownPositionY = payload.getY() / payload.getMapLength();
                    mLastKnownPositionTimestamp = payload.getTimestamp();
                    mHasLastKnownPosition = true;

                    // Get the map id and hall id for the returned id.
                    String mapId = payload.getMapId();
                    if (StringUtils.has(mapId))
                    {
                        mLastKnownHallId = db.getMaps().getMapIDForEmspId(mapId);
                        // A known position with no matching hall is reported as unsuccessful, but
                        // the position fields stay set.
                        successful = mLastKnownHallId != EmspManager.UNKNOWN_HALL_ID;
                    }
                    else
                    {
                        // No hall id has been returned, so mark this as failed.
                        successful = false;
                    }
                }

                // Send the current location to the call back function.
                callback.EmspLocationUpdate(successful, locationMissing, payload);
            }
        });
    }
}
