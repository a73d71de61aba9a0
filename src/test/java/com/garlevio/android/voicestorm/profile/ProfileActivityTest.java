/*
 * Robolectric tests of the profile screen as reached through ActivityLauncher.openUserProfile,
 * with every singleton reset and the user signed in before each test. open() captures the intent
 * the launcher starts from the application and builds the activity from it, so the screen gets the
 * same extras as a real launch. Tests poll with waitFor until the header fields and the four
 * leaderboard rows have loaded, then read them with text() and rows(). They also change server
 * state to check refresh and retry.
 */
package com.garlevio.android.voicestorm.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.garlevio.android.voicestorm.ResettableSingleton;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.testing.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfileActivityTest extends ServerTest {

    @Before
    public void signInAlex() throws Exception {
        // Resetting the singletons before signing in keeps state from an earlier test out of this
        // one.
        ResettableSingleton.resetAll();
        signInAndSave();
    }

    /** Opens the profile as ActivityLauncher.openUserProfile does. */
    private ProfileActivity open(long userId) throws InterruptedException {
        ActivityLauncher.openUserProfile(context, userId);
        // The launcher starts the activity from the application context, so the intent is read
        // from the application's shadow.
        Intent intent = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static List<String> rows(ProfileActivity profile) {
        LinearLayout list = profile.findViewById(R.id.profile_leaderboards);
        List<String> rows = new ArrayList<>();
        // Each child of profile_leaderboards is read as a single TextView, in display order.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void ownProfileShowsTheUserAndTheLeaderboardsRankedFirst() throws Exception {
        ProfileActivity profile = open(1001);
        // A "#" in the first row shows that ranks have arrived: ranked rows read like "Steps
        // challenge: #1" and come before the unranked ones.
        waitFor(() -> "alex@northwind.example".equals(text(profile, R.id.profile_email)) && rows(profile).size() == 4
                && rows(profile).get(0).contains("#"));

        assertEquals("Alex Morgan", profile.getTitle().toString());
        assertEquals("Product Manager", text(profile, R.id.profile_title));
        // Leaderboards with a rank are listed before those without one, such as Advocates and
        // Commenters.
        assertEquals(Arrays.asList("Steps challenge: #1", "Top sharers: #2", "Advocates", "Commenters"), rows(profile));
        // User 1001 is the signed-in user, so the view model marks the selected user as the one
        // currently logged in.
        assertTrue(new ViewModelProvider(profile).get(ProfileViewModel.class).getSelectedUser().isCurrentlyLoggedInUser());
    }

    @Test
    public void anotherUsersProfileLoadsAndRefreshes() throws Exception {
        ProfileActivity profile = open(1003);
        waitFor(() -> "Engineer".equals(text(profile, R.id.profile_title)) && rows(profile).size() == 4
                && rows(profile).get(0).contains("#"));
        assertEquals("Jo Park", profile.getTitle().toString());
        assertEquals(Arrays.asList("Commenters: #1", "Steps challenge: #25", "Top sharers: #2", "Advocates"), rows(profile));

        // Only the server's copy of the title changes, so the new title can appear only if
        // onRefresh fetches the user again.
        server.state.user(1003).title = "Lead engineer";
        profile.onRefresh();
        waitFor(() -> "Lead engineer".equals(text(profile, R.id.profile_title)));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetryLoadsAgain() throws Exception {
        DsApiUser jo = server.state.user(1003);
        // With user 1003 removed from the server, the profile shows the generic error while the
        // four ranked leaderboard rows still load.
        server.state.users.remove(jo);
        ProfileActivity profile = open(1003);
        View decor = profile.getWindow().getDecorView();
        waitFor(() -> shows(decor, profile.getString(R.string.error_generic)) && rows(profile).size() == 4
                && rows(profile).get(0).contains("#"));

        jo.title = "Engineer, retried";
        server.state.users.add(jo);
        // The user is back on the server with a new title, so the Retry click must load it again.
        clickRetry(decor);
        waitFor(() -> "Engineer, retried".equals(text(profile, R.id.profile_title)));
    }

    private static void clickRetry(View view) {
        // Walks the view tree depth first and clicks every TextView whose text is Retry, ignoring
        // case.
        if (view instanceof TextView && "Retry".equalsIgnoreCase(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickRetry(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
