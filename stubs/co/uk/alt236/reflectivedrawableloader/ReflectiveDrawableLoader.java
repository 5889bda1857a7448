/*
 * Stand-in for alt236's ReflectiveDrawableLoader (co.uk.alt236.reflectivedrawableloader), written
 * from this app's callers; not the real library. Looks a drawable's resource id up by its name.
 */
package co.uk.alt236.reflectivedrawableloader;

import android.content.Context;

public class ReflectiveDrawableLoader {
    private static ReflectiveDrawableLoader sInstance;

    private final Context mContext;

    private ReflectiveDrawableLoader(final Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized ReflectiveDrawableLoader getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new ReflectiveDrawableLoader(context);
        }
        return sInstance;
    }

    /** The id of the drawable called drawableName, or defaultValue when there is none. */
    public int getDrawableId(final String drawableName, final int defaultValue) {
        if (drawableName == null) {
            return defaultValue;
        }
        final int id = mContext.getResources().getIdentifier(drawableName, "drawable", mContext.getPackageName());
        return id == 0 ? defaultValue : id;
    }
}
