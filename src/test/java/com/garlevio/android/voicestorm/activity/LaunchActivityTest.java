/*
 * Robolectric tests of app start against the test server. LaunchActivity is set up and the intent
 * it starts next is checked. For the home screen, the started MainTabActivity is created to check
 * its title and tabs. The tests cover a first sign-in that stores an account, an automatic sign-in
 * from it, the terms page with decline, try again and agree, and an agree call that fails.
 */
package com.garlevio.android.voicestorm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.cache.AccountPersister;
import com.garlevio.dsapi.v1.cache.DsApiHelper;
import com.garlevio.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchActivityTest extends ServerTest {

    private Intent launch() throws InterruptedException {
        // Sets up LaunchActivity and returns the intent it starts next.
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        return nextStartedActivity(launcher);
    }

    private void assertHomeShowsTheCommunity(Intent intent) {
        assertEquals(MainTabActivity.class.getName(), intent.getComponent().getClassName());
        // Only create runs here, which already sets the action bar title and tab visibility that
        // are checked.
        MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class, intent).create().get();
        assertEquals("Northwind Crew", home.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabs).getVisibility());
    }

    @Test
    public void firstStartSignsInAndOpensHome() throws Exception {
        assertHomeShowsTheCommunity(launch());
        assertEquals(1, AccountPersister.getAccountCount(context));
    }

    @Test
    public void startWithAStoredAccountSignsInAutomatically() throws Exception {
        launch();
        // The first launch stored an account. Resetting the helper and expiring the server's
        // tokens makes the second launch sign in again from that stored account.
        DsApiHelper.reset(context);
        server.state.expireAccessTokens();

        assertHomeShowsTheCommunity(launch());
        assertTrue(DsApiCurrentUser.getInstance().isSignedIn());
    }

    @Test
    public void agreePageIsShownAndAgreeingContinues() throws Exception {
        // With compliance required, the launcher opens MUCActivity before home.
        server.state.complianceRequired = true;
        ActivityController<LaunchActivity> launcher = Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent agreeIntent = nextStartedActivity(launcher.get());
        assertEquals(MUCActivity.class.getName(), agreeIntent.getComponent().getClassName());
        MUCActivity agree = Robolectric.buildActivity(MUCActivity.class, agreeIntent).setup().get();
        assertEquals("Terms of use", text(agree, R.id.pageTitle));
        assertEquals("Agree", text(agree, R.id.agreeButton));

        // Declining shows a declined page whose try-again button returns to the terms.
        agree.findViewById(R.id.declineButton).performClick();
        waitFor(() -> "Terms declined".equals(text(agree, R.id.pageTitle)));
        agree.findViewById(R.id.tryAgainButton).performClick();
        waitFor(() -> "Terms of use".equals(text(agree, R.id.pageTitle)));
        agree.findViewById(R.id.agreeButton).performClick();
        waitFor(agree::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(agree).getResultCode());
        // Robolectric does not hand the result back by itself, so it is delivered to the launcher
        // here, after which the launcher starts home.
        shadowOf(launcher.get()).receiveResult(agreeIntent, Activity.RESULT_OK, new Intent());
        assertHomeShowsTheCommunity(nextStartedActivity(launcher.get()));
    }

    @Test
    public void aFailedAgreeRequestLeavesThePage() throws Exception {
        server.state.complianceRequired = true;
        Intent agreeIntent = launch();
        MUCActivity agree = Robolectric.buildActivity(MUCActivity.class, agreeIntent).setup().get();
        // Tokens are expired after the page is shown, so the agree request made next fails.
        server.state.expireAccessTokens();

        agree.findViewById(R.id.agreeButton).performClick();
        // The sleep gives the request time to finish off the main thread, then idling the main
        // looper runs its posted callbacks before the page is checked.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(!agree.isFinishing());
        Fragment page = agree.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof MUCActivity.ComplianceFragment);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
