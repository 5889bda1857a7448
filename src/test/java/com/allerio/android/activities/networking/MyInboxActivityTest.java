/*
 * Four Robolectric tests of messages, each signing in as a different visitor of the test event.
 * The event is loaded before each test, and screens opened through mScreens are closed after each.
 * They read message 1601 from the inbox and reply to it, view the same message as its sender, and
 * accept one meeting request and decline another with a reason. They also open the compose screen
 * for a visitor with no credits. Server calls are checked against the requests EventServer
 * recorded.
 */
package com.allerio.android.activities.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.allerio.android.R;
import com.allerio.android.activities.networking.v2.MessageComposeV2Activity;
import com.allerio.android.activities.networking.v2.MessageDetailsV2Activity;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.allerio.stubserver.EventServer;
import com.ixnelio.android.security.VisitorLoginManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messages: the inbox tabs, a message and its reply, a meeting request, and no credits left. */
@RunWith(RobolectricTestRunner.class)
public class MyInboxActivityTest {

    private final AppRun mRun = new AppRun();
    private final Screens mScreens = new Screens(mRun);

    @Before
    public void setUp() {
        TestEvent.load();
    }

    @After
    public void tearDown() {
        mScreens.closeAll();
    }

    @Test
    public void readsAMessageAndRepliesToIt() {
        mRun.signIn("alice@harbour.example", "harbour1");
        final MyInboxActivity inbox = mScreens.start(MyInboxActivity.class, new Intent());
        // Three tabs, with the inbox tab selected first.
        assertEquals(3, inbox.getTabHost().getTabWidget().getTabCount());
        assertEquals("tab_inbox", inbox.getTabHost().getCurrentTabTag());
        // The inbox hosts its tabs as child activities, and the current child is the message list.
        final ListView list = ((MessageListActivity) inbox.getCurrentActivity()).getListView();
        assertEquals(3, list.getAdapter().getCount());
        // The row is found by item id, not position, so the list's order does not matter. The id
        // is passed on to the click as well.
        int welcome = 0;
        while (list.getAdapter().getItemId(welcome) != 1601) {
            welcome++;
        }
        list.performItemClick(list.getAdapter().getView(welcome, null, list), welcome, 1601);

        // The details screen is opened with the intent the child list started on the click.
        final MessageDetailsV2Activity message = mScreens.start(MessageDetailsV2Activity.class,
                shadowOf(inbox.getCurrentActivity()).getNextStartedActivity());
        assertEquals("Welcome to Demo Conference", Screens.text(message, R.id.message_subject));
        assertEquals("Ben Osei", Screens.text(message, R.id.message_author));
        message.onReplyClick(null);

        final MessageComposeV2Activity reply = mScreens.start(MessageComposeV2Activity.class, shadowOf(message).getNextStartedActivity());
        assertEquals("Re: Welcome to Demo Conference", Screens.text(reply, R.id.edit_subject));
        // Only the credit total is checked. The number left, before " of", is not.
        assertTrue(Screens.text(reply, R.id.message_credits_label).endsWith(" of 20 message credits left"));
        ((EditText) reply.findViewById(R.id.edit_body)).setText("See you there!");
        reply.onCustomButton1Click(null);
        mRun.settle();
        assertTrue(reply.isFinishing());
        // The reply goes to visitor 2, the message's author, with the subject prefixed by "Re: ".
        assertTrue(EventServer.received().toString().contains("\"recipient\":2,\"subject\":\"Re: Welcome to Demo Conference\",\"body\":\"See you there!"));
    }

    @Test
    public void offersNoReplyToAMessageISent() {
        // Viewed by its sender, the same message 1601 shows the other party, Alice Marsh, where
        // the author is shown.
        mRun.signIn("ben@harbour.example", "harbour2");
        final MessageDetailsV2Activity sent = mScreens.start(MessageDetailsV2Activity.class,
                new Intent().putExtra("entity_id", 1601L));
        assertEquals("Alice Marsh", Screens.text(sent, R.id.message_author));
        assertFalse(sent.findViewById(R.id.section_replyWithText).isShown());
    }

    /** Accepting one request makes me an approved visitor of that meeting; another request is still declined. */
    @Test
    public void acceptsOneMeetingRequestAndDeclinesAnotherWithAReason() throws Exception {
        // a new process: the sign-in manager cached by an earlier test belongs to that test's app
        final Field cached = VisitorLoginManager.class.getDeclaredField("cInstance");
        // set(null, null) writes null into the static field. The first argument is null because no
        // instance is needed for a static field.
        cached.setAccessible(true);
        cached.set(null, null);
        mRun.signIn("alice@harbour.example", "harbour1");
        final MessageDetailsV2Activity request = mScreens.start(MessageDetailsV2Activity.class,
                new Intent().putExtra("entity_id", 1602L));
        assertEquals("Coffee chat", Screens.text(request, R.id.meetingTitle));
        assertEquals("This meeting is awaiting confirmation.", Screens.text(request, R.id.meeting_status_label));
        // Custom button 1 accepts. The request in message 1602 is meeting 1651 on the server.
        request.onCustomButton1Click(null);
        mRun.settle();
        assertTrue(EventServer.received().toString().contains("POST /secure/rest/meetings/1651/rpc/accept"));
        assertTrue(request.isFinishing());

        final MessageDetailsV2Activity other = mScreens.start(MessageDetailsV2Activity.class,
                new Intent().putExtra("entity_id", 1604L));
        // Button 3 is pressed before and after the reason is typed. Only the second press is
        // followed by the asserted decline, whose JSON comment is the typed reason.
        other.onCustomButton3Click(null);
        ((EditText) other.findViewById(R.id.meeting_cancelation_reason)).setText("Fully booked, sorry.");
        other.onCustomButton3Click(null);
        mRun.settle();
        assertTrue(EventServer.received().toString().contains("POST /secure/rest/meetings/1652/rpc/decline {\"comment\":\"Fully booked, sorry.\"}"));
    }

    @Test
    public void refusesToComposeWithoutCredits() {
        // This visitor has no message credits in the test event.
        mRun.signIn("dana@harbour.example", "harbour4");
        final MessageComposeV2Activity compose = mScreens.start(MessageComposeV2Activity.class,
                new Intent().putExtra("message_to_id", 2L));
        assertEquals("You have no message credits left.", Screens.text(compose, R.id.bottomText));
        // With no credits, the content flipper stays on its first child.
        assertEquals(0, ((android.widget.ViewFlipper) compose.findViewById(R.id.contentFlipper)).getDisplayedChild());
    }
}
