package com.allerio.android.testing;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * The system's search service, which Robolectric leaves out: a screen's searchable activity is
 * the one that its manifest entry, or else the application's, names as default searchable,
 * among the activities that take ACTION_SEARCH, with its android.app.searchable XML.
 */
@Implements(SearchManager.class)
public class SystemSearch {

    @Implementation
    protected SearchableInfo getSearchableInfo(ComponentName screen) throws PackageManager.NameNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // The screen's own meta-data wins. The application's is read only when the screen names no
        // default searchable.
        Bundle meta = pm.getActivityInfo(screen, PackageManager.GET_META_DATA).metaData;
        if (meta == null || !meta.containsKey("android.app.default_searchable")) {
            meta = pm.getApplicationInfo(screen.getPackageName(), PackageManager.GET_META_DATA).metaData;
        }
        for (ResolveInfo r : pm.queryIntentActivities(new Intent(Intent.ACTION_SEARCH), PackageManager.GET_META_DATA)) {
            // The named value must equal the activity's full class name, and that activity must
            // take ACTION_SEARCH.
            if (meta != null && r.activityInfo.name.equals(meta.getString("android.app.default_searchable"))) {
                // The searchable XML is parsed by the platform's own SearchableInfo code.
                return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                        from(Context.class, app), from(ActivityInfo.class, r.activityInfo), from(int.class, 0));
            }
        }
        // Null when nothing is named, or when the named activity does not take ACTION_SEARCH.
        return null;
    }
}
