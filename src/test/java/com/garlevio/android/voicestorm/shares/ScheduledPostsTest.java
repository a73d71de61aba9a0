/*
 * Robolectric tests that drive the scheduled-shares screen against the stub server from ServerTest
 * and read back what a user would see. Each test signs a user in, builds the activity and waits
 * until the progress view is gone. Helpers then turn the list into "title | count" strings, find a
 * row by its title, open its options sheet to pick a branch, and collect the snackbar texts that
 * are shown. Server-side effects are checked by fetching shares or posts through onWorker.
 * Main-looper time is advanced with idleFor, so posted and delayed UI work such as sheets and
 * snackbars runs only when a test lets the clock move.
 */
package com.garlevio.android.voicestorm.shares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.ScheduleDialogFragment;
import com.garlevio.android.voicestorm.customviews.BranchBottomSheet;
import com.garlevio.android.voicestorm.sharepost.SharePostActivity;
import com.garlevio.android.voicestorm.sharepost.ShareResultHandler;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.garlevio.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ScheduledPostsTest extends ServerTest {

    /**
     * The user id must be set on the server state before signInAndSave so the saved session
     * belongs to that user. Call this before building the activity, because the screen starts
     * loading during setup.
     */
    private void signInAs(long userId) throws Exception {
        server.state.signInUserId = userId;
        signInAndSave();
    }

    private ScheduledPostsActivity open(long userId) throws Exception {
        signInAs(userId);
        // setup() runs the activity through create, start and resume, so the first load of the
        // list is already under way when get() returns.
        ScheduledPostsActivity screen = Robolectric.buildActivity(ScheduledPostsActivity.class).setup().get();
        waitLoaded(screen);
        return screen;
    }

    private static void waitLoaded(Activity screen) throws InterruptedException {
        // Loading counts as finished once base_progress is GONE. Tests call this again after any
        // action that reloads the list.
        waitFor(() -> screen.findViewById(R.id.base_progress).getVisibility() == View.GONE);
    }

    private static void settle() {
        // Advances the main looper's clock by 500 ms, running every task posted or delayed within
        // that window. The helpers below call it before reading views so that layout and fragment
        // transactions have taken effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The rows as the list shows them: title, then date and count. */
    private static List<View> rows(Activity screen) {
        // Settles first so the RecyclerView has laid out its children, then returns its child
        // views in display order.
        settle();
        RecyclerView list = screen.findViewById(R.id.scheduled_post_recycler);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> titles(Activity screen) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(screen)) {
            // The greedy ".* · " strips everything up to the last " · " of the date text, so "X ·
            // 2 shares" becomes "2 shares" and the entry reads "Quarterly results | 1 share".
            titles.add(text(row, R.id.scheduled_post_title) + " | " + text(row, R.id.scheduled_post_date).replaceAll(".* · ", ""));
        }
        return titles;
    }

    private static View row(Activity screen, String title) {
        for (View row : rows(screen)) {
            if (text(row, R.id.scheduled_post_title).equals(title)) {
                return row;
            }
        }
        // A missing title fails the test, with the title as the message.
        throw new AssertionError(title);
    }

    /** Opens the group's options and picks the branch with that text. */
    private static void choose(ScheduledPostsActivity screen, String title, String branch) {
        // The click is followed by settle so the BranchBottomSheet fragment is committed and can
        // be found by its tag. Branches are matched by their exact text. The settle after the
        // click only lets the action start, so callers wait on its visible result.
        row(screen, title).findViewById(R.id.scheduled_post_options).performClick();
        settle();
        BranchBottomSheet sheet = (BranchBottomSheet) screen.getSupportFragmentManager().findFragmentByTag(BranchBottomSheet.FRAGMENT_TAG);
        ViewGroup branches = sheet.getView().findViewById(R.id.branchContainer);
        for (int i = 0; i < branches.getChildCount(); i++) {
            if (((TextView) branches.getChildAt(i)).getText().toString().equals(branch)) {
                branches.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        // No branch with that text fails the test, with the text as the message.
        throw new AssertionError(branch);
    }

    /** The texts of the snackbars on screen. */
    private static List<String> snackbars(Activity screen) {
        List<String> texts = new ArrayList<>();
        // Walks the whole decor view, because snackbars are attached inside the window's view tree
        // and not to a known parent.
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false unless the view and all of its ancestors are visible and attached, so a
        // snackbar that has been dismissed but is still in the tree is not counted.
        if (view.getId() == com.google.android.material.R.id.snackbar_text && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private List<DsApiScheduledShare> serverShares() throws Exception {
        // Fetches every scheduled share of the signed-in user from the server, so tests can
        // compare the screen with the server's data.
        return onWorker(() -> BroadcastRequests.shareGetAllScheduled(null, null).result.shares);
    }

    @Test
    public void listsTheSharesGroupedByPostAndDateAndOpensAPost() throws Exception {
        ScheduledPostsActivity screen = open(1001);

        // The share whose post is no longer on the server is left out.
        assertEquals(Arrays.asList("Welcome to Northwind Crew | 2 shares", "Quarterly results | 1 share",
                "Approved post 3 | 2 shares"), titles(screen));

        // Tapping a row's body opens the full view of that group's post, passing the post id p2 as
        // an extra.
        row(screen, "Quarterly results").performClick();
        Intent view = nextStartedActivity(screen);
        assertEquals("com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity", view.getComponent().getClassName());
        assertEquals("p2", view.getStringExtra("com.garlevio.android.voicestorm.PostId"));
    }

    @Test
    public void sharesOfOnePostAndDateMakeOneGroupWhateverTheServerOrder() throws Exception {
        signInAs(1001);
        // Reads the server's own shares first, so the reordered reply below holds exactly the same
        // data.
        List<DsApiScheduledShare> shares = serverShares();
        // The server lists the shares of one date in any order: here p2's share sits between p1's.
        Collections.swap(shares, 1, 2);
        // Replaces the scheduled-shares endpoint. Each call returns a fresh copy of the swapped
        // list, so the screen never holds the test's list.
        server.on("GET", "/v1/shares/scheduled", call -> {
            DsApiScheduledShares reply = new DsApiScheduledShares();
            reply.shares = new ArrayList<>(shares);
            return reply;
        });
        ScheduledPostsActivity screen = Robolectric.buildActivity(ScheduledPostsActivity.class).setup().get();
        waitLoaded(screen);

        // The result matches the unswapped order, which shows that grouping does not depend on
        // shares of one group being next to each other.
        assertEquals(Arrays.asList("Welcome to Northwind Crew | 2 shares", "Quarterly results | 1 share",
                "Approved post 3 | 2 shares"), titles(screen));
    }

    @Test
    public void shareNowSharesThePostReportsItAndReloads() throws Exception {
        ScheduledPostsActivity screen = open(1001);
        // The row's share button starts the share screen for post a3 instead of opening the post.
        row(screen, "Approved post 3").findViewById(R.id.scheduled_post_share).performClick();
        Intent shareIntent = nextStartedActivity(screen);
        assertEquals("a3", shareIntent.getStringExtra("com.garlevio.android.voicestorm.PostId"));

        // The share screen is built from the very intent the list started, which is what makes the
        // result handed back below match.
        SharePostActivity share = Robolectric.buildActivity(SharePostActivity.class, shareIntent).setup().get();
        assertEquals("Approved post 3", text(share.getWindow().getDecorView(), R.id.share_post_title));
        share.findViewById(R.id.share_post_button).performClick();
        waitFor(share::isFinishing);
        // Confirms on the server that user 1001 now counts as having shared a3.
        assertTrue(onWorker(() -> BroadcastRequests.getPosts(Collections.singletonList("a3"), 465, 1001)).result.posts.get(0).isSharedByUser);

        // Hands the share screen's result code and intent back to the list, as the system would on
        // return, which makes the list show the points dialog and reload.
        shadowOf(screen).receiveResult(shareIntent, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
        settle();
        DialogFragment result = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(ShareResultHandler.DIALOG_TAG);
        assertEquals("Post shared. You earned 5 points.", text(result.getDialog().getWindow().getDecorView(), android.R.id.message));
        waitLoaded(screen);
        // After the reload the list still holds three groups.
        assertEquals(3, rows(screen).size());
    }

    @Test
    public void reschedulingAGroupMovesAllItsSharesAndTellsThePointsOnce() throws Exception {
        ScheduledPostsActivity screen = open(1001);
        // "Edit schedule" opens ScheduleDialogFragment. Its date and time pickers are then set
        // directly, and the positive button applies the change to the whole group.
        choose(screen, "Approved post 3", "Edit schedule");
        AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(ScheduleDialogFragment.DIALOG_TAG)).getDialog();
        ((DatePicker) dialog.findViewById(R.id.schedule_date)).updateDate(2027, Calendar.JANUARY, 5);
        ((TimePicker) dialog.findViewById(R.id.schedule_time)).setCurrentHour(8);
        ((TimePicker) dialog.findViewById(R.id.schedule_time)).setCurrentMinute(30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The "Share scheduled" snackbar appears only after the server has taken the change, so
        // waiting for it orders the server check below.
        waitFor(() -> snackbars(screen).contains("Share scheduled"));

        // clear() zeroes every field, seconds and milliseconds included, so the expected time is
        // exactly the chosen minute in the default time zone and can equal the server's Date.
        Calendar expected = Calendar.getInstance();
        expected.clear();
        expected.set(2027, Calendar.JANUARY, 5, 8, 30);
        // Every share of a3 must carry the new time, not just the first one.
        for (DsApiScheduledShare share : serverShares()) {
            if (share.postId.equals("a3")) {
                assertEquals(expected.getTime(), share.nextShareDate);
            }
        }
        // After the reload the group is listed first and still counts both shares.
        assertEquals("Approved post 3 | 2 shares", titles(screen).get(0));

        // Four seconds let the first snackbar go away and the points snackbar appear, and only
        // that one is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Collections.singletonList("You will earn 5 points for this share"), snackbars(screen));

        // A later change of the list brings no second confirmation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Deleting another group changes the list again. The empty snackbar list afterwards shows
        // that the points message is not repeated.
        choose(screen, "Quarterly results", "Delete");
        waitFor(() -> rows(screen).size() == 2);
        assertEquals(Collections.emptyList(), snackbars(screen));
    }

    @Test
    public void deletingTheLastShareEmptiesTheList() throws Exception {
        // User 1003 has a single scheduled share.
        ScheduledPostsActivity screen = open(1003);
        assertEquals(Collections.singletonList("Quarterly results | 1 share"), titles(screen));

        choose(screen, "Quarterly results", "Delete");
        waitFor(() -> rows(screen).isEmpty());
        // The empty list matches the server, which has no scheduled shares left.
        assertTrue(serverShares().isEmpty());
    }

    @Test
    public void aUserWithoutScheduledSharesSeesAnEmptyList() throws Exception {
        // User 1002 has no shares. The list stays visible and no snackbar is shown, so an empty
        // result is not treated as an error.
        ScheduledPostsActivity screen = open(1002);
        assertTrue(rows(screen).isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scheduled_post_recycler).getVisibility());
        assertTrue(snackbars(screen).isEmpty());
    }

    @Test
    public void approvedPostsArePagedTwentyAtATimeWithTheirTitles() throws Exception {
        signInAs(1001);
        PostRepository repository = PostRepository.getInstance();
        // false asks for the first page. observeForever keeps the LiveData active so that its load
        // runs and fills the value.
        LiveData<List<DsApiPost>> posts = repository.getUserPostsApproved(1001, false);
        posts.observeForever(list -> { });
        waitFor(() -> posts.getValue() != null && posts.getValue().size() == 20);
        List<DsApiPost> firstPage = posts.getValue();

        // true loads the next page into the same LiveData, which grows from 20 to 23 posts.
        repository.getUserPostsApproved(1001, true);
        waitFor(() -> posts.getValue().size() == 23);
        // The next page comes in a new list: the one observers were given stays as it was.
        assertEquals(20, firstPage.size());
        // Titles are looked up for posts from both pages and come back in the order of the ids
        // asked for.
        assertEquals(Arrays.asList("Approved post 1", "Approved post 23"),
                repository.getPostTitles(Arrays.asList("a1", "a23")));
    }
}
