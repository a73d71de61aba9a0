/*
 * Covers posting a broadcast and browsing its recipients against the test server. post() runs
 * BroadcastComposeHelper.post from a bare FragmentActivity and waits for the Result callback,
 * whose first argument is the PostResult holding the image upload response, the broadcast response
 * and the params; the image is uploaded first and the broadcast is posted only when that succeeds.
 * openRecipients builds BroadcastRecipientsActivity from a broadcast id and reach count, and
 * list() gives a RecyclerView a fixed 480 by 600 layout so its view holders exist to read names
 * from and click. Other tests drive the compose screen end to end and the recipients list's
 * paging, tabs and retry.
 */
package com.garlevio.android.voicestorm.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.broadcast.recipients.BroadcastRecipientsActivity;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.testing.ServerTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import stubserver.ServerState;

public class BroadcastTest extends ServerTest {

    /** Keeps what it is called with. */
    private static class Result implements Callback {
        Object value;

        @Override
        public void call(Activity activity, Object... args) {
            value = args[0];
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    /**
     * A FragmentActivity with no layout of its own is enough as the host; the cast takes the
     * callback's first argument to be a PostResult.
     */
    private BroadcastApi.PostResult post(BroadcastComposeHelper.PostBroadcastParams params) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Result result = new Result();
        BroadcastComposeHelper.post(activity, params, result);
        waitFor(() -> result.value != null);
        return (BroadcastApi.PostResult) result.value;
    }

    private static BroadcastRecipientsActivity openRecipients(long broadcastId, long reachCount) {
        // The broadcast id goes in under the app's broadcast id key and the reach count under
        // EXTRA_REACH_COUNT, both read when the screen is set up.
        Intent intent = new Intent().putExtra("com.garlevio.android.voicestorm.BroadcastId", broadcastId)
                .putExtra(BroadcastRecipientsActivity.EXTRA_REACH_COUNT, reachCount);
        return Robolectric.buildActivity(BroadcastRecipientsActivity.class, intent).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        return list(activity, R.id.recipientsList);
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // A RecyclerView makes view holders only in a layout pass, so
        // findViewHolderForAdapterPosition returns null for rows never laid out; calling this
        // again after scrolling lays out the rows now in view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 600);
        return list;
    }

    private static String name(RecyclerView list, int position) {
        // Throws NullPointerException when the position has no laid-out holder, so callers scroll
        // and call list() first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nameView)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void postingABroadcastUploadsItsImageAndTheServerSendsItToItsRecipients() throws Exception {
        signInAndSave();
        File image = new File(context.getCacheDir(), "town-hall.png");
        // Only a few bytes are written; the upload needs a readable file, and nothing checks its
        // contents.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n'});
        BroadcastComposeHelper.PostBroadcastParams params = new BroadcastComposeHelper.PostBroadcastParams();
        params.title = "Town hall";
        params.body = "Friday at four in the canteen.";
        params.imageUri = Uri.fromFile(image);
        params.userIds = Arrays.asList(1002L, 1003L);
        // Setting one flag lets the equality of result.params with params cover the flags as well.
        params.flags[1] = true;

        BroadcastApi.PostResult result = post(params);
        assertTrue(result.imageResponse.success);
        assertTrue(result.broadcastResponse.success);
        assertEquals("Town hall", result.broadcastResponse.result.subject);
        assertEquals("Friday at four in the canteen.", result.broadcastResponse.result.customMessage);
        assertTrue(result.broadcastResponse.result.images.containsKey("Original"));
        // On success the params come back as given, unlike the failed upload, where they are null.
        assertEquals(params, result.params);

        // The reach count 2 matches the two user ids, and the recipients screen's count text must
        // read it.
        BroadcastRecipientsActivity recipients = openRecipients(result.broadcastResponse.result.id, 2);
        waitFor(() -> "2 recipients".equals(text(recipients, R.id.countText)));
        assertEquals("Sam Lee", name(list(recipients), 0));
        assertEquals("Jo Park", name(list(recipients), 1));
    }

    @Test
    public void theComposeScreenSendsTheBroadcastAndOpensItsRecipients() throws Exception {
        signInAndSave();
        BroadcastComposeActivity compose = Robolectric.buildActivity(BroadcastComposeActivity.class).setup().get();
        ((TextView) compose.findViewById(R.id.broadcastTitle)).setText("Town hall");
        ((TextView) compose.findViewById(R.id.broadcastBody)).setText("Friday at four.");
        ((TextView) compose.findViewById(R.id.broadcastRecipientSearch)).setText("jo");
        RecyclerView results = compose.findViewById(R.id.broadcastRecipients);
        // The search result has to appear before its first row is clicked; list() re-lays the list
        // on every poll so the row can appear.
        waitFor(() -> findText(list(compose, R.id.broadcastRecipients), "Jo Park") != null);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        File image = new File(context.getCacheDir(), "town-hall.png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        compose.findViewById(R.id.broadcastImage).performClick();
        // Clicking the image starts a picker, which is answered with RESULT_OK and the file's uri
        // as a chosen image would arrive.
        shadowOf(compose).receiveResult(shadowOf(compose).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        compose.findViewById(R.id.broadcastSend).performClick();

        // Sending finishes the compose screen and starts the recipients screen for the new
        // broadcast, which the test builds from that intent.
        Intent intent = nextStartedActivity(compose);
        assertTrue(compose.isFinishing());
        BroadcastRecipientsActivity recipients = Robolectric.buildActivity(BroadcastRecipientsActivity.class, intent).setup().get();
        // Only the one selected user is a recipient, so the count reads 1.
        waitFor(() -> "1 recipients".equals(text(recipients, R.id.countText)));
        assertEquals("Jo Park", name(list(recipients), 0));
    }

    @Test
    public void aFailedImageUploadStopsBeforeTheBroadcastIsPosted() throws Exception {
        signInAndSave();
        BroadcastComposeHelper.PostBroadcastParams params = new BroadcastComposeHelper.PostBroadcastParams();
        params.title = "Town hall";
        // The file is never written, so reading it for the upload fails.
        params.imageUri = Uri.fromFile(new File(context.getCacheDir(), "missing.png"));
        params.userIds = Arrays.asList(1003L);

        BroadcastApi.PostResult result = post(params);
        // A failed upload leaves broadcastResponse and params null: the broadcast request is never
        // made.
        assertTrue(!result.imageResponse.success);
        assertNull(result.broadcastResponse);
        assertNull(result.params);
    }

    @Test
    public void recipientListsPageOnScrollCountAndOpenProfiles() throws Exception {
        signInAndSave();
        // Broadcast 301 has 31 recipients on the server, of which the first page shows 25.
        BroadcastRecipientsActivity activity = openRecipients(301, 31);
        waitFor(() -> "31 recipients".equals(text(activity, R.id.countText)));
        RecyclerView list = list(activity);
        View loadingMore = activity.findViewById(R.id.loadingMore);
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals(View.GONE, loadingMore.getVisibility());

        // Scrolling to the last loaded row and laying out again shows the loading view and asks
        // for the next page, which brings the remaining 6 of 31.
        list.scrollToPosition(24);
        list(activity);
        assertEquals(View.VISIBLE, loadingMore.getVisibility());
        waitFor(() -> list.getAdapter().getItemCount() == 31 && loadingMore.getVisibility() == View.GONE);
        list.scrollToPosition(30);
        assertEquals("Crew Member 30", name(list(activity), 30));
        // The end: the last row asks once more and finds no rows; showing it again asks no more.
        waitFor(() -> loadingMore.getVisibility() == View.GONE);
        list.scrollToPosition(0);
        list(activity);
        list.scrollToPosition(30);
        list(activity);
        assertEquals(View.GONE, loadingMore.getVisibility());
        assertEquals(31, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        // Rows open the recipient's profile, and the first row is user 1003.
        list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent profile = nextStartedActivity(activity);
        assertEquals("com.garlevio.android.voicestorm.profile.ProfileActivity", profile.getComponent().getClassName());
        assertEquals(1003L, profile.getLongExtra("com.garlevio.android.voicestorm.UserId", 0));

        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        // The second tab counts acknowledgements: 12 of 31 is 38.7%, shown as 39%; the third tab's
        // 4 of 31 is 12.9%, shown as 13%, and lists just those 4.
        waitFor(() -> "39% acknowledged (12 recipients)".equals(text(activity, R.id.countText)));
        tabs.getTabAt(2).select();
        waitFor(() -> "13% shared the post (4 recipients)".equals(text(activity, R.id.countText)));
        assertEquals(4, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void aFailedPageOffersRetryThatLoadsIt() throws Exception {
        signInAndSave();
        // With every access token expired, the first page request fails and the screen offers a
        // Retry view.
        server.state.expireAccessTokens();
        BroadcastRecipientsActivity activity = openRecipients(301, 31);
        View[] retry = new View[1];
        // The one-element array lets the lambda hand the found view out of the wait.
        waitFor(() -> (retry[0] = findText(activity.getWindow().getDecorView(), "Retry")) != null);

        // Moving each grant's expiry an hour (3,600,000 ms) ahead makes the tokens valid again, so
        // the retry loads the first 25 rows.
        for (ServerState.Grant grant : server.state.accessTokens.values()) {
            grant.expiration = new Date(System.currentTimeMillis() + 3_600_000);
        }
        retry[0].performClick();
        waitFor(() -> "31 recipients".equals(text(activity, R.id.countText)));
        assertEquals(25, list(activity).getAdapter().getItemCount());
    }
}
