/*
 * Drives the note editor end to end against the app's database. A note is written from a speaker's
 * details screen, listed, reopened, extended and discarded. A note that is emptied is deleted.
 * Pressing back after writing hands back the saved result code. Each step is checked straight in
 * the notes table through query, by the speaker or exhibitor column the note is tied to, so
 * storage is seen apart from the screens. ResultAtFinish captures the result code at finish time
 * for the last test.
 */
package com.allerio.android.activities.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.speakers.SpeakerDetailsActivity;
import com.allerio.android.testing.TestEvent;
import com.ixnelio.android.db.datastore.DataStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Test
    public void writesListsEditsAndDeletesTheNoteOfASpeaker() {
        TestEvent.load();
        Application app = RuntimeEnvironment.getApplication();
        SpeakerDetailsActivity speaker = Robolectric.buildActivity(SpeakerDetailsActivity.class,
                new Intent(app, SpeakerDetailsActivity.class).putExtra("entity_id", 202L)).setup().get();
        // The click handler is called directly with no view. The intent it starts is reused to
        // build the editor, so the editor gets exactly the extras that the speaker screen sets.
        speaker.onNoteClick(null);
        Intent write = shadowOf(speaker).getNextStartedActivity();

        ActivityController<NoteEditActivity> editor = Robolectric.buildActivity(NoteEditActivity.class, write).setup();
        assertEquals("Mr Tomas Varga", ((TextView) editor.get().findViewById(R.id.name)).getText().toString());
        ((EditText) editor.get().findViewById(R.id.edit_body)).setText("Ask about pricing");
        editor.get().onBackPressed();
        // The result code set by back is read only after pause, stop and destroy have run. The row
        // is then looked up by speaker 202, the id from the opening intent.
        editor.pause().stop().destroy();
        assertEquals(NoteEditActivity.RESULT_NOTE_SAVED, shadowOf(editor.get()).getResultCode());
        assertEquals("Ask about pricing", query("SELECT note FROM notes WHERE relatedSpeaker = 202"));

        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class).setup().get();
        // Idling the main looper lets the list's data arrive before the adapter's count is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) notes.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(notes).getNextStartedActivity();
        assertEquals(NoteEditActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<NoteEditActivity> again = Robolectric.buildActivity(NoteEditActivity.class, open).setup();
        EditText body = (EditText) again.get().findViewById(R.id.edit_body);
        assertEquals("Ask about pricing", body.getText().toString());
        body.append(" and discounts");
        // Pausing alone must store the appended text, so the row holds the edit while the editor
        // is still alive. Resume then brings the editor back so that discard can act on it.
        again.pause();
        assertEquals("Ask about pricing and discounts", query("SELECT note FROM notes WHERE relatedSpeaker = 202"));
        again.resume();
        // Discard removes the row, so query finds no first row and returns null.
        again.get().onDiscardClick(null);
        assertNull(query("SELECT note FROM notes WHERE relatedSpeaker = 202"));
    }

    @Test
    public void emptyingANoteDeletesIt() {
        TestEvent.load();
        Application app = RuntimeEnvironment.getApplication();
        Intent write = new Intent(app, NoteEditActivity.class)
                .putExtra(NoteEditActivity.NOTE_ASSOC_ENTITY_TYPE, "exhibitors").putExtra(NoteEditActivity.NOTE_ASSOC_ENTITY_ID, 401L)
                .putExtra(NoteEditActivity.NOTE_ASSOC_ENTITY_NAME, "Nimbus Works");
        ActivityController<NoteEditActivity> editor = Robolectric.buildActivity(NoteEditActivity.class, write).setup();
        ((EditText) editor.get().findViewById(R.id.edit_body)).setText("Ask for a demo");
        editor.pause().stop().destroy();
        // The new note's id comes back from the table as a string and is parsed to a long for the
        // entity_id extra, which opens the existing note.
        String id = query("SELECT id FROM notes WHERE relatedExhibitor = 401");

        Intent edit = new Intent(app, NoteEditActivity.class).putExtra("entity_id", Long.parseLong(id));
        ActivityController<NoteEditActivity> again = Robolectric.buildActivity(NoteEditActivity.class, edit).setup();
        EditText body = (EditText) again.get().findViewById(R.id.edit_body);
        assertEquals("Ask for a demo", body.getText().toString());
        // Clearing the body and then pressing back must report the discarded result and delete the
        // row, not save an empty note.
        body.setText("");
        again.get().onBackPressed();
        assertEquals(NoteEditActivity.RESULT_NOTE_DISCARDED, shadowOf(again.get()).getResultCode());
        assertNull(query("SELECT note FROM notes WHERE relatedExhibitor = 401"));
    }

    /** Records the result code when finish runs, which is the one Android hands back to the caller. */
    public static class ResultAtFinish extends NoteEditActivity {
        /**
         * Holds the result code read at finish and stays 0 until finish runs.
         */
        int mResultCode;

        @Override
        public void finish() {
            // The code is read before super.finish, so it is the one in place as finishing starts.
            mResultCode = shadowOf(this).getResultCode();
            super.finish();
        }
    }

    @Test
    public void backAfterWritingHandsBackTheSavedResult() {
        TestEvent.load();
        Intent write = new Intent(RuntimeEnvironment.getApplication(), ResultAtFinish.class)
                .putExtra(NoteEditActivity.NOTE_ASSOC_ENTITY_TYPE, "exhibitors").putExtra(NoteEditActivity.NOTE_ASSOC_ENTITY_ID, 401L)
                .putExtra(NoteEditActivity.NOTE_ASSOC_ENTITY_NAME, "Nimbus Works");
        ResultAtFinish editor = Robolectric.buildActivity(ResultAtFinish.class, write).setup().get();
        ((EditText) editor.findViewById(R.id.edit_body)).setText("Ask for a demo");
        editor.onBackPressed();
        // The captured value is checked, not the shadow's current code, because the point is the
        // code present when finish ran.
        assertEquals(NoteEditActivity.RESULT_NOTE_SAVED, editor.mResultCode);
    }

    /**
     * Runs the SQL on the readable database and returns the first column of the first row as a
     * string. It returns null when there are no rows, and try-with-resources closes the cursor.
     */
    private static String query(String sql) {
        try (Cursor c = DataStoreSingleton.getInstance(RuntimeEnvironment.getApplication()).getDB()
                .getReadableDatabase().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
