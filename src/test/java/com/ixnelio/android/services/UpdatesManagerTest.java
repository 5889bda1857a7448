package com.ixnelio.android.services;

import static org.junit.Assert.assertFalse;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.eventbus.events.dataupdate.DataUpdateAvailableEvent;
import com.allerio.android.eventbus.events.dataupdate.SyncResultSuccessEvent;
import com.allerio.android.testing.TestEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Staging of a data update downloaded in the background. */
@RunWith(RobolectricTestRunner.class)
public class UpdatesManagerTest {

    @Test
    public void aVersionAboveTheDeltaLimitIsNotStagedByALaterSync() {
        TestEvent.load();
        final UpdatesManager updates = AlleRioApplication.getObjectGraph().get(UpdatesManager.class);
        updates.setApplyDeltasTil("1");
        // version 2 is above the limit, so no download starts; then another sync ends well
        updates.onEvent(new DataUpdateAvailableEvent("2"));
        updates.onEvent(new SyncResultSuccessEvent());
        assertFalse(updates.isBackgroundUpdateAvailable());
    }
}
