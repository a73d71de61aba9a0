/*
 * Tests a post's discussion screen on seeded post p5: each test signs in, asks
 * ViewDiscussionsActivity.start for the intent with DiscussionsFragment, and builds the screen
 * from it. The helpers read the discussion list, lay it out at 480 by 800 so rows have view
 * holders, and type into and send from the comment input; a long press on a row opens a dialog
 * whose list position picks the action. Tests check cursor paging, refresh, adding, editing and
 * deleting, a failed send and mention suggestions, reading both the screen and the comments the
 * server stored.
 */
package com.garlevio.android.voicestorm.discussions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.testing.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.PostRoutes;

/** A post's discussion as its screen shows and changes it; p5 has twelve seeded comments. */
public class DiscussionsTest extends ServerTest {

    private ViewDiscussionsActivity screen;

    @Before
    public void signInAndOpen() throws Exception {
        signInAndSave();
        // start is given the application context, so the started intent is taken from the
        // application's shadow rather than from an activity's.
        ViewDiscussionsActivity.start(context, "p5", DiscussionsFragment.class.getName());
        screen = Robolectric.buildActivity(ViewDiscussionsActivity.class,
                shadowOf((Application) context).getNextStartedActivity()).setup().get();
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.discussion_list);
    }

    private int count() {
        return list().getAdapter().getItemCount();
    }

    /** The row at the position, scrolled into view. */
    private View row(int position) {
        RecyclerView list = list();
        list.scrollToPosition(position);
        // Without a layout pass after scrolling the holder at the position may not exist, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position) {
        // Each row is one TextView holding author and comment text.
        return ((TextView) row(position)).getText().toString();
    }

    private EditText input() {
        return screen.findViewById(R.id.comment_input);
    }

    private void send(String text) {
        input().setText(text);
        screen.findViewById(R.id.comment_send).performClick();
    }

    private void chooseOnLongPress(int position, int item) {
        row(position).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    private DiscussionsFragment fragment() {
        // The fragment sits in the container view and is called directly to refresh.
        return (DiscussionsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void commentsLoadAndPageOlderAndNewerByCursor() throws Exception {
        // The first page holds 10 of the 12 comments, newest first.
        waitFor(() -> count() == 10);
        assertEquals("Jo Park: See you all on Friday.", text(0));
        // Opening the discussion records exactly one discussionView event on the server.
        waitFor(() -> PostRoutes.of(server).events("discussionView").size() == 1);

        // Reaching the end loads those before the oldest comment shown, and no more after that.
        row(9);
        // Laying out row 9, the last loaded, asks for the older page; a count of 12 means both
        // remaining comments were added at the end.
        waitFor(() -> count() == 12);
        assertEquals("Sam Lee: Great update, thanks!", text(11));

        // Posting through the API on a worker thread adds a comment the screen has not seen, so
        // refresh must fetch it and put it on top, making 13.
        onWorker(() -> BroadcastRequests.postComment("p5", DsApiEnums.UserActivitySourceEnum.Android,
                DsApiEnums.UserActivityReasonEnum.Organic, null, "Newer one", "Newer one", null, null));
        fragment().onRefresh();
        waitFor(() -> count() == 13);
        assertEquals("Alex Morgan: Newer one", text(0));
        assertEquals("Jo Park: See you all on Friday.", text(1));
        assertEquals("Sam Lee: Great update, thanks!", text(12));
    }

    @Test
    public void commentIsAddedEditedAndDeleted() throws Exception {
        waitFor(() -> count() == 10);

        send("First!");
        waitFor(() -> count() == 11);
        assertEquals("Alex Morgan: First!", text(0));
        // A successful send clears the input.
        assertEquals("", input().getText().toString());
        List<DsApiDiscussionComment> stored = PostRoutes.of(server).comments("p5");
        // The new comment is the last one the server stored, and keeping the reference lets later
        // asserts see the edit and the delete on the same object.
        DsApiDiscussionComment added = stored.get(stored.size() - 1);
        assertEquals("First!", added.commentText);

        chooseOnLongPress(0, 0);
        // Choosing edit puts the text back in the input and relabels the send button Save, so the
        // next send updates instead of adding.
        assertEquals("First!", input().getText().toString());
        assertEquals("Save", ((TextView) screen.findViewById(R.id.comment_send)).getText().toString());
        send("First, edited");
        waitFor(() -> text(0).equals("Alex Morgan: First, edited"));
        assertEquals("First, edited", added.commentText);

        int shown = count();
        chooseOnLongPress(0, 1);
        waitFor(() -> text(0).equals("This comment was deleted."));
        assertEquals("MemberDeleted", added.visibilityStatus);
        // A deleted comment stays as a placeholder row, so the count is unchanged.
        assertEquals(shown, count());
    }

    @Test
    public void aFailedCommentShowsTheErrorAndKeepsTheText() throws Exception {
        waitFor(() -> count() == 10);
        // Removing p5 from the server makes the send fail while the list stays loaded.
        server.state.posts.removeIf(post -> post.postId.equals("p5"));

        send("Lost comment");
        // After the failure the text is back in the input and a snackbar shows the error, with no
        // row added.
        waitFor(() -> "Lost comment".equals(input().getText().toString()));
        TextView message = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Your comment could not be sent.", message.getText().toString());
        assertEquals(10, count());
    }

    @Test
    public void typingAMentionOffersUsers() throws Exception {
        input().setText("Thanks @j");
        input().setSelection(input().length());
        // Appending after setting the text and cursor goes through the input's text watcher as
        // typing would, making "@jo" the query, which matches one user.
        input().getText().append("o");
        LinearLayout suggestions = screen.findViewById(R.id.mention_suggestions);
        waitFor(() -> suggestions.getChildCount() == 1);
        TextView jo = (TextView) suggestions.getChildAt(0);
        assertEquals("Jo Park", jo.getText().toString());

        jo.performClick();
        // Picking a suggestion replaces the partial mention with the full name and a trailing
        // space, and hides the suggestions.
        assertEquals("Thanks @Jo Park ", input().getText().toString());
        assertEquals(View.GONE, suggestions.getVisibility());
    }
}
