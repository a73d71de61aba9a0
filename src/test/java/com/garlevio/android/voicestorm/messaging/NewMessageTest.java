/*
 * Robolectric tests of the new-message screen against the ServerTest server. They cover recipient
 * search with chips, the manager row, the community-managers conversation, the message bar with an
 * attached post, recreation and error paths. open() signs in and then calls reopen(), which builds
 * the activity and waits for the manager row, so every test starts from a loaded screen. search()
 * appends to the recipients editor and lets one second of main-looper time pass. It then polls
 * rowText until the expected first row appears, while row() forces a fixed layout so RecyclerView
 * binds holders the tests can click and read. The remaining count starts at 50 and drops by one
 * for each chip.
 */
package com.garlevio.android.voicestorm.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.broadcast.TypeAheadAdapter;
import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.android.voicestorm.job.TypeAheadJob;
import com.garlevio.android.voicestorm.picker.ConversationPickerFragment;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.ReplacementServer;

public class NewMessageTest extends ServerTest {

    /** Signs in and opens the screen, once it shows the manager row. */
    private ActivityController<NewMessageActivity> open() throws Exception {
        // Sign-in must come before the screen is built; reopen alone is enough once a session
        // exists, as for the second message in the send test.
        signInAndSave();
        return reopen();
    }

    private static ActivityController<NewMessageActivity> reopen() throws Exception {
        ActivityController<NewMessageActivity> controller = Robolectric.buildActivity(NewMessageActivity.class).setup();
        View managerRow = controller.get().findViewById(R.id.managerRow);
        // waitFor polls until the manager row is VISIBLE, so callers start from a screen that has
        // shown it.
        waitFor(() -> managerRow.getVisibility() == View.VISIBLE);
        return controller;
    }

    /** Types after the chips, waits out the pause and returns the list once it shows expected first. */
    private static RecyclerView search(NewMessageActivity activity, String text, String expected) throws Exception {
        RichUserEditorView editor = activity.findViewById(R.id.recipientsEditor);
        RecyclerView results = activity.findViewById(R.id.resultsList);
        // append keeps any chips already in the editor and adds the query text after them.
        editor.append(text);
        // One second of main-looper time waits out the typing pause before the search runs; the
        // results then arrive asynchronously, hence the poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> expected.equals(rowText(results, 0)));
        return results;
    }

    private static View row(RecyclerView list, int position) {
        // An explicit measure and layout at 480 by 4000 pixels binds holders for the rows that
        // fit, so findViewHolderForAdapterPosition can return them; a position that is not bound
        // gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder != null ? holder.itemView : null;
    }

    /** A result's name (its email when it has none), or the text of the empty row. */
    private static String rowText(RecyclerView list, int position) {
        View row = row(list, position);
        // The empty-state row is a bare TextView, while result rows hold name and email views. A
        // missing row reads as "", which never equals a non-empty expected text, so search keeps
        // polling.
        if (row == null || row instanceof TextView) {
            return row == null ? "" : ((TextView) row).getText().toString();
        }
        TextView name = row.findViewById(R.id.nameView);
        return (name.getVisibility() == View.VISIBLE ? name : (TextView) row.findViewById(R.id.emailView)).getText().toString();
    }

    private static String text(NewMessageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void typingANameOffersRecipientsAndAChipFollowsTheSelection() throws Exception {
        NewMessageActivity activity = open().get();
        assertEquals("New message", activity.getTitle().toString());
        assertEquals("50", text(activity, R.id.remainingCount));

        RecyclerView results = search(activity, "jo", "Jo Park");
        assertEquals(1, results.getAdapter().getItemCount());
        row(results, 0).performClick();
        // Clicking a result adds a chip whose text ends in ", ", lowers the count from 50 to 49
        // and checks that row's checkbox.
        assertEquals("Jo Park, ", text(activity, R.id.recipientsEditor));
        assertEquals("49", text(activity, R.id.remainingCount));
        assertTrue(((CheckBox) row(results, 0).findViewById(R.id.selectedCheckBox)).isChecked());

        RichUserEditorView editor = activity.findViewById(R.id.recipientsEditor);
        // Deleting only the last character removes the whole chip: the editor becomes empty, the
        // count returns to 50 and the row unchecks.
        editor.getText().delete(editor.length() - 1, editor.length());
        assertEquals("", text(activity, R.id.recipientsEditor));
        assertEquals("50", text(activity, R.id.remainingCount));
        assertFalse(((CheckBox) row(results, 0).findViewById(R.id.selectedCheckBox)).isChecked());

        // A query with no match still gives one row, the "No one found" text row.
        search(activity, "nobody", "No one found");
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void anEmailOutsideTheCommunityDomainsIsRefusedWithAnAlert() throws Exception {
        NewMessageActivity activity = open().get();
        // An address outside the community's domains appears as a row. Clicking it raises an alert
        // and adds no chip, so the count stays at 50.
        RecyclerView results = search(activity, "ann@elsewhere.example", "ann@elsewhere.example");
        row(results, 0).performClick();

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString()
                .startsWith("ann@elsewhere.example is not in one of the community's email domains"));
        assertEquals("50", text(activity, R.id.remainingCount));

        RichUserEditorView editor = activity.findViewById(R.id.recipientsEditor);
        editor.setText("");
        row(search(activity, "new.hire@northwind.example", "new.hire@northwind.example"), 0).performClick();
        assertEquals("new.hire@northwind.example, ", text(activity, R.id.recipientsEditor));
        assertEquals("49", text(activity, R.id.remainingCount));
    }

    @Test
    public void theManagerRowAddsTheManagerAndCommunityManagersOpenTheirConversation() throws Exception {
        NewMessageActivity activity = open().get();
        View managerRow = activity.findViewById(R.id.managerRow);
        assertEquals("Your manager, Sam Lee", ((TextView) managerRow.findViewById(R.id.nameView)).getText().toString());

        managerRow.performClick();
        // Running the pending main-looper work puts the chip from the row click into the editor
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sam Lee, ", text(activity, R.id.recipientsEditor));
        assertEquals("49", text(activity, R.id.remainingCount));
        // A second click on the manager row takes the manager back out, leaving the editor empty.
        managerRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(activity, R.id.recipientsEditor));

        activity.findViewById(R.id.communityManagersOption).performClick();
        Intent intent = nextStartedActivity(activity);
        assertEquals(ConversationMessageListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Community managers", intent.getStringExtra(ConversationMessageListActivity.EXTRA_TITLE));
        assertEquals("ManagerToMember", intent.getStringExtra(ConversationMessageListActivity.EXTRA_CONVERSATION_TYPE));
        // Opening the community managers conversation finishes this screen as well.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMemberWritesToTheCommunityManagersAndTheServerKeepsIt() throws Exception {
        NewMessageActivity activity = open().get();
        activity.findViewById(R.id.communityManagersOption).performClick();
        // Builds the conversation screen from the intent that the option started, as the system
        // would.
        ConversationMessageListActivity managers = Robolectric.buildActivity(ConversationMessageListActivity.class,
                nextStartedActivity(activity)).setup().get();
        EditText input = managers.findViewById(R.id.messageInput);
        input.setText("Where is the travel policy?");
        managers.findViewById(R.id.sendButton).performClick();

        // The input clearing and the message appearing in the container both happen after the
        // server answers, so the test polls for both.
        waitFor(() -> input.length() == 0 && findText(managers.findViewById(R.id.container), "Where is the travel policy?") != null);
        // The conversation id in the screen's intent must key a conversation held in
        // DataRepository. That conversation has type ManagerToMember and Sam Lee as its second
        // participant.
        DsApiConversation held = DataRepository.getInstance().getConversations()
                .getItem(managers.getIntent().getStringExtra(ConversationMessageListActivity.EXTRA_CONVERSATION_ID));
        assertEquals(DsApiEnums.ConversationTypeEnum.ManagerToMember, held.getConversationType());
        assertEquals("Sam Lee", held.participants.get(1).fullName);
    }

    @Test
    public void theSelectionStopsAtItsLimit() throws Exception {
        NewMessageActivity activity = open().get();
        RecyclerView results = search(activity, "crew member", "Crew Member 01");
        ((TypeAheadAdapter) results.getAdapter()).setMaxSelection(2);
        for (int i = 0; i < 3; i++) {
            row(results, i).performClick();
        }
        assertEquals("Crew Member 01, Crew Member 02, ", text(activity, R.id.recipientsEditor));
        assertEquals("48", text(activity, R.id.remainingCount));
        assertFalse(((CheckBox) row(results, 2).findViewById(R.id.selectedCheckBox)).isChecked());
    }

    @Test
    public void theSelectionAndItsChipsSurviveRecreation() throws Exception {
        ActivityController<NewMessageActivity> controller = open();
        row(search(controller.get(), "jo", "Jo Park"), 0).performClick();

        // recreate destroys and rebuilds the activity. Without a new search, the chip, the count
        // of 49 and a single child in the message bar container must come back. The restored chip
        // must still delete as one unit.
        NewMessageActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Jo Park, ", text(activity, R.id.recipientsEditor));
        assertEquals("49", text(activity, R.id.remainingCount));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.message_bar_container)).getChildCount());

        RichUserEditorView editor = activity.findViewById(R.id.recipientsEditor);
        editor.getText().delete(editor.length() - 1, editor.length());
        assertEquals("", text(activity, R.id.recipientsEditor));
        assertEquals("50", text(activity, R.id.remainingCount));
    }

    @Test
    public void theMessageBarSendsWithAnAttachedPostAndTheServerKeepsTheConversation() throws Exception {
        NewMessageActivity activity = open().get();
        View send = activity.findViewById(R.id.sendButton);
        ((EditText) activity.findViewById(R.id.messageInput)).setText("Hello Jo");
        // Send stays disabled while there is text but no recipient, and becomes enabled once the
        // first chip is in.
        assertFalse(send.isEnabled());
        row(search(activity, "jo", "Jo Park"), 0).performClick();
        assertTrue(send.isEnabled());

        View attached = activity.findViewById(R.id.attachedPostContainer);
        // attachPost opens the picker and clicks the post with that title. Removing it hides the
        // container, and a second post is attached before sending.
        attachPost(activity, "Welcome to Northwind Crew");
        assertEquals(View.VISIBLE, attached.getVisibility());
        assertEquals("Welcome to Northwind Crew", text(activity, R.id.attachedPostTitle));
        activity.findViewById(R.id.removePostButton).performClick();
        assertEquals(View.GONE, attached.getVisibility());
        attachPost(activity, "Quarterly results");
        send.performClick();

        // Sending starts the conversation titled with the recipient's name and finishes this
        // screen. The message text and the post title then show as one item joined by a newline.
        Intent intent = nextStartedActivity(activity);
        assertEquals("Jo Park", intent.getStringExtra(ConversationMessageListActivity.EXTRA_TITLE));
        assertTrue(activity.isFinishing());
        ConversationMessageListActivity conversation = Robolectric.buildActivity(ConversationMessageListActivity.class, intent).setup().get();
        assertEquals("Jo Park", conversation.getTitle().toString());
        assertTrue(findText(conversation.findViewById(R.id.container), "Hello Jo\nQuarterly results") != null);

        // A fresh screen, without a second sign-in, sends to the same recipient. It must land in
        // the same conversation id, which then shows both messages.
        NewMessageActivity next = reopen().get();
        row(search(next, "jo", "Jo Park"), 0).performClick();
        ((EditText) next.findViewById(R.id.messageInput)).setText("See you Monday");
        next.findViewById(R.id.sendButton).performClick();
        Intent again = nextStartedActivity(next);
        assertEquals(intent.getStringExtra(ConversationMessageListActivity.EXTRA_CONVERSATION_ID),
                again.getStringExtra(ConversationMessageListActivity.EXTRA_CONVERSATION_ID));
        conversation = Robolectric.buildActivity(ConversationMessageListActivity.class, again).setup().get();
        assertTrue(findText(conversation.findViewById(R.id.container), "Hello Jo\nQuarterly results") != null);
        assertTrue(findText(conversation.findViewById(R.id.container), "See you Monday") != null);
    }

    @Test
    public void aRefusedSendShowsTheErrorAndKeepsTheMessage() throws Exception {
        NewMessageActivity activity = open().get();
        row(search(activity, "jo", "Jo Park"), 0).performClick();
        ((EditText) activity.findViewById(R.id.messageInput)).setText("Hello Jo");
        // Expiring the access tokens makes the send fail. Send is disabled while the request runs,
        // and after the error toast it is enabled again with the text kept and the screen left
        // open.
        server.state.expireAccessTokens();
        activity.findViewById(R.id.sendButton).performClick();
        assertFalse(activity.findViewById(R.id.sendButton).isEnabled());

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.sendButton).isEnabled());
        assertEquals("Hello Jo", text(activity, R.id.messageInput));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFailedUserSearchIsReportedEvenWhenAnotherSearchFoundSome() throws Exception {
        NewMessageActivity activity = open().get();
        // Replaces the typeahead handler so that User-type queries fail with HTTP 500 and every
        // other type echoes the query back as one result id; the user search fails while the
        // others succeed.
        server.on("GET", "/v1/search/typeahead", call -> {
            if ("User".equals(call.get("type"))) {
                throw new ReplacementServer.HttpError(500, "server_error");
            }
            return "{\"results\":[{\"id\":\"" + call.get("query") + "\"}]}";
        });

        ((RichUserEditorView) activity.findViewById(R.id.recipientsEditor)).append("new.hire@northwind.example");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The user-search failure is reported with a toast even though the other typeahead
        // searches returned results.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());

        // The search among given ids, with a tag search, hands back the failed user search too.
        DsApiResponse<?>[] response = new DsApiResponse<?>[1];
        // Callback requires the Parcelable methods below, which carry nothing here; call receives
        // the response as its second argument.
        TypeAheadJob.startWithActivity(activity, "crew", null, new Callback() {
            @Override
            public void call(Activity screen, Object... args) {
                response[0] = (DsApiResponse<?>) args[1];
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int flags) {
            }
        }, DsApiEnums.SearchRequestResponseType.Tag);
        // The tag search's response carries the failed user search's error code, server_error.
        waitFor(() -> response[0] != null);
        assertEquals("server_error", response[0].error.code);
    }

    private static void attachPost(NewMessageActivity activity, String title) throws Exception {
        activity.findViewById(R.id.attachButton).performClick();
        // A one-element array lets the lambda pass the found view back out, since captured locals
        // must be effectively final.
        View[] post = new View[1];
        waitFor(() -> {
            Fragment picker = activity.getSupportFragmentManager().findFragmentByTag(ConversationPickerFragment.TAG);
            // Polls until the picker fragment exists, has a view and contains the title; the
            // assignment inside the condition keeps the matching view.
            return picker != null && picker.getView() != null && (post[0] = findText(picker.getView(), title)) != null;
        });
        post[0].performClick();
        // Running the pending main-looper work lets the picked post reach the screen before the
        // caller checks the attached-post views.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
