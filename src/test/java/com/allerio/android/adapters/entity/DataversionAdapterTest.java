/*
 * Checks that the dataversion adapter labels a version whose liveStatus is 3 as staging. The
 * version is parsed from JSON with Gson, and the type text of row 0 must read "Status: Staging".
 */
package com.allerio.android.adapters.entity;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.allerio.android.R;
import com.google.gson.Gson;
import com.ixnelio.android.net.container.gson.entities.DataversionGsonModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataversionAdapterTest {

    @Test
    public void showsAStagingDataversionAsStaging() {
        final List<DataversionGsonModel> versions = new ArrayList<DataversionGsonModel>();
        versions.add(new Gson().fromJson("{\"name\": \"3\", \"timestamp\": \"2026-12-05T09:00:00Z\", \"liveStatus\": 3}", DataversionGsonModel.class));
        final DataversionAdapter adapter = new DataversionAdapter(RuntimeEnvironment.getApplication(), versions, "2");
        // getView gets no view to reuse and a bare FrameLayout as parent, so the row is inflated
        // fresh.
        final TextView status = (TextView) adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication())).findViewById(R.id.type);
        assertEquals("Status: Staging", status.getText().toString());
    }
}
