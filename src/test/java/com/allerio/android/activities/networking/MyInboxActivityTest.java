package com.allerio.android.activities.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.networking.v2.MessageComposeV2Activity;
import com.allerio.android.activities.networking.v2.MessageDetailsV2Activity;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.allerio.stubserver.EventServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Messages: the inbox tabs, a message and its reply, a meeting request, and no credits left. */
@RunWith(RobolectricTestRunner.class)
public class MyInboxActivityTest {

    private final AppRun mRun = new AppRun();

    @Before
    public void setUp() {
        TestEvent.load();
    }

    @Test
    public void readsAMessageAndRepliesToIt() {
        mRun.signIn("alice@harbour.example", "harbour1");
        final MyInboxActivity inbox = start(MyInboxActivity.class, new Intent());
        assertEquals(3, inbox.getTabHost().getTabWidget().getTabCount());
        assertEquals("tab_inbox", inbox.getTabHost().getCurrentTabTag());
        final ListView list = ((MessageListActivity) inbox.getCurrentActivity()).getListView();
        assertEquals(2, list.getAdapter().getCount());
        final int welcome = list.getAdapter().getItemId(0) == 1601 ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(welcome, null, list), welcome, 1601);

        final MessageDetailsV2Activity message = start(MessageDetailsV2Activity.class,
                shadowOf(inbox.getCurrentActivity()).getNextStartedActivity());
        assertEquals("Welcome to Demo Conference", text(message, R.id.message_subject));
        assertEquals("Ben Osei", text(message, R.id.message_author));
        message.onReplyClick(null);

        final MessageComposeV2Activity reply = start(MessageComposeV2Activity.class, shadowOf(message).getNextStartedActivity());
        assertEquals("Re: Welcome to Demo Conference", text(reply, R.id.edit_subject));
        assertEquals("You have 20 of 20 message credits left", text(reply, R.id.message_credits_label));
        ((EditText) reply.findViewById(R.id.edit_body)).setText("See you there!");
        reply.onCustomButton1Click(null);
        mRun.settle();
        assertTrue(reply.isFinishing());
        assertTrue(EventServer.received().toString().contains("\"recipient\":2,\"subject\":\"Re: Welcome to Demo Conference\",\"body\":\"See you there!"));
    }

    @Test
    public void acceptsAMeetingRequest() {
        mRun.signIn("alice@harbour.example", "harbour1");
        final MessageDetailsV2Activity request = start(MessageDetailsV2Activity.class,
                new Intent().putExtra("entity_id", 1602L));
        assertEquals("Coffee chat", text(request, R.id.meetingTitle));
        assertEquals("This meeting is awaiting confirmation.", text(request, R.id.meeting_status_label));
        request.onCustomButton1Click(null);
        mRun.settle();
        assertTrue(EventServer.received().toString().contains("POST /secure/rest/meetings/1651/rpc/accept"));
        assertTrue(request.isFinishing());
    }

    @Test
    public void refusesToComposeWithoutCredits() {
        mRun.signIn("dana@harbour.example", "harbour4");
        final MessageComposeV2Activity compose = start(MessageComposeV2Activity.class,
                new Intent().putExtra("message_to_id", 2L));
        assertEquals("You have no message credits left.", text(compose, R.id.bottomText));
        assertEquals(0, ((android.widget.ViewFlipper) compose.findViewById(R.id.contentFlipper)).getDisplayedChild());
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        final ActivityController<T> screen = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
        mRun.settle();
        return screen.visible().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
