/*
 * Robolectric tests of choosing a division. Each test signs in fresh, opens the signed-in user's
 * profile, waits for it to load, picks the Divisions menu item and builds DivisionsActivity from
 * the intent that produced. The helpers lay the list out at a fixed size to reach its rows and
 * checkboxes, and read the latest dialog's message. The test checks the prompt and rows, that a
 * choice is required and single, and that saving reaches the test server, the current user and the
 * stored logo.
 */
package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.profile.ProfileActivity;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.cache.AccountPersister;
import com.garlevio.testing.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DivisionsActivityTest extends ServerTest {

    @Before
    public void signInAlex() throws Exception {
        // Singletons are reset before signing in, so nothing cached by an earlier test carries
        // over.
        ResettableSingleton.resetAll();
        signInAndSave();
    }

    /** Opens the own profile, waits until it has loaded and picks Divisions from its menu. */
    private DivisionsActivity openFromOwnProfile() throws InterruptedException {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(context, ProfileActivity.class))
                .setup().get();
        ViewGroup leaderboards = profile.findViewById(R.id.profile_leaderboards);
        // The menu is used only after the profile shows four leaderboard rows and the first
        // contains "#", which marks its data as loaded.
        waitFor(() -> leaderboards.getChildCount() == 4 && ((TextView) leaderboards.getChildAt(0)).getText().toString().contains("#"));
        MenuItem item = profile.getToolbar().getMenu().findItem(R.id.menu_divisions);
        assertTrue(profile.onOptionsItemSelected(item));
        // Robolectric only records the started intent, so DivisionsActivity is built from it here.
        Intent intent = shadowOf(profile).getNextStartedActivity();
        return Robolectric.buildActivity(DivisionsActivity.class, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null. The fixed 480x1600 size binds the
        // rows read here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static CheckBox box(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.checkbox);
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The dialog is dismissed after reading, so it does not stay open over the clicks that
        // follow.
        dialog.dismiss();
        return message;
    }

    @Test
    public void theDivisionsShowUnderTheirPromptAndTheChoiceIsSavedWithTheUser() throws Exception {
        DivisionsActivity divisions = openFromOwnProfile();
        RecyclerView list = (RecyclerView) ((ViewGroup) divisions.findViewById(R.id.container)).getChildAt(0);
        // Four items: the prompt header at position 0 and three divisions at positions 1 to 3.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Which division do you work in?", text(row(list, 0), R.id.header_view));
        assertEquals("Sales", text(row(list, 1), R.id.text));
        assertEquals("Operations", text(row(list, 3), R.id.text));
        assertFalse(box(list, 1).isChecked() || box(list, 2).isChecked() || box(list, 3).isChecked());

        // A division is required
        shadowOf(divisions).clickMenuItem(R.id.menu_done);
        // Pressing done with nothing ticked must show the divisions_required message in a dialog.
        assertEquals(divisions.getString(R.string.divisions_required), dialogMessage());

        // Only one may be chosen: the second tick replaces the first
        box(list, 1).performClick();
        assertTrue(box(list, 1).isChecked());
        box(list, 2).performClick();
        assertTrue(box(list, 2).isChecked());
        assertFalse(box(list, 1).isChecked());
        // and the last may not be dropped
        box(list, 2).performClick();
        // Clicking the ticked box again must leave it ticked, so exactly one division stays
        // chosen.
        assertTrue(box(list, 2).isChecked());

        shadowOf(divisions).clickMenuItem(R.id.menu_done);
        waitFor(divisions::isFinishing);
        // Position 2 is stored on the server as division 22 for user 1001, and the local current
        // user names it Engineering.
        assertEquals(22, server.state.user(1001).divisions.get(0).divisionId);
        assertEquals("Engineering", DsApiCurrentUser.getInstance().getUser().divisions.get(0).name);
        // Engineering has its own logo, which the saved user brings
        String logo = server.getBaseUrl() + "/assets/image.png";
        // The logo URL is stored and the file downloaded after saving, so the test waits for both.
        waitFor(() -> logo.equals(AccountPersister.getLogoUrl(context)) && AccountPersister.getLogoFile(context, logo).exists());
    }
}
