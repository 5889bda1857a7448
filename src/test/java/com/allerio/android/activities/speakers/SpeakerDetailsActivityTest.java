/*
 * Builds the details screen of speaker 201 after loading the event and signing in, then idles the
 * main looper so the work posted during setup has run. One test checks the header, the three-page
 * pager and the web link, then each action. The favourite button is checked through the
 * favouriteSpeakers table in the database. The other actions are checked by the next activity the
 * screen started, read from its own shadow, which removes each intent as it is read.
 */
package com.allerio.android.activities.speakers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.activitystream.activities.ActivityStreamPostActivity;
import com.allerio.android.activities.notes.NoteEditActivity;
import com.allerio.android.container.CursorEntityWrapper;
import com.allerio.android.testing.SignIn;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeakerDetailsActivityTest {

    private SpeakerDetailsActivity mActivity;

    @Before
    public void setUp() {
        TestEvent.load();
        SignIn.as("alice@harbour.example", "harbour1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeakerDetailsActivity.class).putExtra("entity_id", 201L);
        mActivity = Robolectric.buildActivity(SpeakerDetailsActivity.class, intent).setup().get();
        // Runs the work the activity posted to the main looper during setup before any assertion
        // reads its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsHeaderTabsAndContactsAndActsOnThem() {
        assertEquals("Ms Grace Lindqvist", text(R.id.speaker_name));
        assertEquals("Harbour Events", text(R.id.speaker_company));
        ViewPager pager = (ViewPager) mActivity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Info", pager.getAdapter().getPageTitle(0));
        assertEquals("http://harbourevents.example", text(R.id.web));

        // Tapping the web link must start ACTION_VIEW with the link as data.
        mActivity.findViewById(R.id.web).performClick();
        Intent web = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://harbourevents.example", web.getDataString());

        mActivity.findViewById(R.id.btn_title_favourite).performClick();
        // The favourite is written through the main looper, so it is idled before the table is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first row's speaker is compared, so a table with other favourites ahead of 201
        // would fail this check.
        assertEquals("201", query("SELECT speaker FROM favouriteSpeakers"));

        mActivity.onNoteClick(null);
        assertEquals(NoteEditActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());

        mActivity.findViewById(R.id.btn_title_as_post).performClick();
        Intent post = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ActivityStreamPostActivity.class.getName(), post.getComponent().getClassName());
        // The post screen receives the speaker as a CursorEntityWrapper parcelable under
        // "ENTITY_EXTRA".
        assertEquals(201L, ((CursorEntityWrapper) post.getParcelableExtra("ENTITY_EXTRA")).getId());
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first column of the first row, or null when the query yields no rows;
     * try-with-resources closes the cursor.
     */
    static String query(String sql) {
        try (Cursor c = DataStoreSingleton.getInstance(RuntimeEnvironment.getApplication()).getDB()
                .getReadableDatabase().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
