/*
 * Checks the home screen's toolbar menu: each test picks one item and checks which screen the
 * resulting intent opens and what that screen shows. item() builds the home screen lazily and
 * keeps it in the home field, so the first call in a test resets singletons and signs in before
 * building. pick() then selects the item on that screen, reads the next started intent and builds
 * the target activity from it. Setting home back to null makes the next item() call rebuild the
 * screen against the server state as changed since.
 */
package com.garlevio.android.voicestorm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.garlevio.android.voicestorm.ResettableSingleton;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeActivity;
import com.garlevio.android.voicestorm.messaging.NewMessageActivity;
import com.garlevio.android.voicestorm.profile.ProfileActivity;
import com.garlevio.android.voicestorm.shares.ScheduledPostsActivity;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainTabActivityTest extends ServerTest {

    private MainTabActivity home;

    /** The item of the home screen's menu, once the user has signed in and the screen shows. */
    private MenuItem item(int id) throws Exception {
        // The cached screen is reused across calls in one test, so the reset and sign-in run only
        // when it is null and happen before the activity reads any user state.
        if (home == null) {
            ResettableSingleton.resetAll();
            signInAndSave();
            home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        }
        return home.getToolbar().getMenu().findItem(id);
    }

    /** Picks the item of the home screen's menu and opens the screen that it starts. */
    private <T extends BaseActivity> T pick(int id, Class<T> screen) throws Exception {
        MenuItem item = item(id);
        assertTrue(item.isVisible());
        // The item must report as handled, and the started intent is then the only record of the
        // navigation, since Robolectric records the start rather than launching the activity.
        assertTrue(home.onOptionsItemSelected(item));
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The intent is checked against the expected class before that class is built from it, so
        // a wrong target fails here rather than inside setup.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theMenuOpensTheOwnProfileWithItsSettings() throws Exception {
        ProfileActivity profile = pick(R.id.menu_home_profile, ProfileActivity.class);
        waitFor(() -> "Alex Morgan".contentEquals(profile.getTitle()));
        assertNotNull(profile.getToolbar().getMenu().findItem(R.id.menu_display_language));
    }

    @Test
    public void theMenuOpensTheScheduledSharesWithoutDone() throws Exception {
        ScheduledPostsActivity shares = pick(R.id.menu_home_scheduled_shares, ScheduledPostsActivity.class);
        waitFor(() -> shares.findViewById(R.id.base_progress).getVisibility() == View.GONE);
        assertEquals("Scheduled shares", shares.getTitle().toString());
        assertNull(shares.getToolbar().getMenu().findItem(R.id.menu_done));
    }

    @Test
    public void theMenuOpensANewMessage() throws Exception {
        NewMessageActivity message = pick(R.id.menu_home_new_message, NewMessageActivity.class);
        assertEquals("New message", message.getTitle().toString());
        assertNotNull(message.findViewById(R.id.recipientsEditor));
    }

    @Test
    public void theMenuOffersANewBroadcastOnlyToWhoMayBroadcast() throws Exception {
        BroadcastComposeActivity compose = pick(R.id.menu_home_new_broadcast, BroadcastComposeActivity.class);
        assertEquals("New broadcast", compose.getTitle().toString());

        // Clearing the cached screen and then revoking user 1001's broadcast privilege makes
        // item() build a new home screen, whose menu must hide the broadcast item.
        home = null;
        server.state.user(1001).privileges.canBroadcast = false;
        assertFalse(item(R.id.menu_home_new_broadcast).isVisible());
    }
}
