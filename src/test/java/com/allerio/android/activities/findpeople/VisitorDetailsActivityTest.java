/*
 * Opens visitor 2 after signing in, using the details intent GenieIntentFactory builds for a
 * visitor entity, lays the screen out, and checks that the visible texts include the visitor's
 * name, company and email.
 */
package com.allerio.android.activities.findpeople;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.Screens;
import com.allerio.android.testing.TestEvent;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A visitor opened by id, as a scanned code or a link opens them: downloaded, then shown. */
@RunWith(RobolectricTestRunner.class)
public class VisitorDetailsActivityTest {

    private final AppRun mRun = new AppRun();

    @Before
    public void setUp() {
        TestEvent.load();
    }

    @Test
    public void downloadsAVisitorOpenedById() throws Exception {
        mRun.signIn("alice@harbour.example", "harbour1");
        // getIntent takes the intent out of the factory's result, and mRun opens the activity it
        // names.
        final Activity ben = mRun.open(GenieIntentFactory.getEntityDetailsIntent(RuntimeEnvironment.getApplication(),
                GenieEntity.VISITOR, 2, null).getIntent());
        Screens.layout(ben);
        final List<String> shown = Screens.texts(ben.getWindow().getDecorView());
        // containsAll ignores order and any other texts shown; the failure message lists
        // everything that was shown.
        assertTrue(shown.toString(), shown.containsAll(List.of("Mr Ben Osei", "Pocket Studio", "ben@harbour.example")));
    }
}
