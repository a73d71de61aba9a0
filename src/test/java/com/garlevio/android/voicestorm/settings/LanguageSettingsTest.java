/*
 * Robolectric tests of the content and display language screens, which send the user's choice to
 * the server when the user goes back. loadedList takes the container's first child as the list and
 * waits for its adapter. item and tap get a new row view from the adapter to read its text or to
 * pass to performItemClick. Each test starts from reset singletons and a new sign-in, then checks
 * the server's user 1001 and the local current user or providers after going back.
 */
package com.garlevio.android.voicestorm.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevio.android.voicestorm.ResettableSingleton;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.testing.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class LanguageSettingsTest extends ServerTest {

    @Before
    public void signInAlex() throws Exception {
        ResettableSingleton.resetAll();
        signInAndSave();
    }

    /** The screen's language list once it has loaded. */
    private static ListView loadedList(android.app.Activity screen) throws InterruptedException {
        // The language list is taken to be the container's first child; its adapter is set only
        // after loading, hence the wait.
        ListView list = (ListView) ((ViewGroup) screen.findViewById(R.id.container)).getChildAt(0);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String item(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    private static void tap(ListView list, int position) {
        // Passes the position as both position and id; the row view comes fresh from the adapter
        // rather than from the screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void contentLanguagesAreTickedAndSentOnBack() throws Exception {
        ContentLanguageActivity screen = Robolectric.buildActivity(ContentLanguageActivity.class).setup().get();
        assertEquals("Content language", screen.getSupportActionBar().getTitle().toString());
        ListView list = loadedList(screen);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Deutsch", item(list, 1));
        // No content language is ticked at first. Tapping Deutsch and going back sends ["de"],
        // which both the server and DsApiCurrentUser then hold.
        assertFalse(list.isItemChecked(0) || list.isItemChecked(1));

        tap(list, 1);
        screen.onBackPressed();
        waitFor(screen::isFinishing);
        assertEquals(Collections.singletonList("de"), server.state.user(1001).languages);
        assertEquals(Collections.singletonList("de"), DsApiCurrentUser.getInstance().getUser().languages);
    }

    @Test
    public void theDisplayLanguageIsSentOnBackAndTheProvidersReloaded() throws Exception {
        DisplayLanguageActivity screen = Robolectric.buildActivity(DisplayLanguageActivity.class).setup().get();
        ListView list = loadedList(screen);
        // Only one display language is checked at a time: the first starts checked, and tapping
        // the second unchecks it.
        assertTrue(list.isItemChecked(0));
        // The providers are emptied first, so a LinkedIn key after going back shows they were
        // reloaded.
        DsApiSettings.getInstance().setProviders(Collections.emptyMap());

        tap(list, 1);
        assertFalse(list.isItemChecked(0));
        screen.onBackPressed();
        waitFor(screen::isFinishing);
        assertEquals("de", server.state.user(1001).primaryLanguage);
        assertTrue(DsApiSettings.getInstance().getProviders().containsKey("LinkedIn"));
    }

    @Test
    public void aFailedSendShowsTheErrorAndPutsTheChoiceBackSoTheNextBackLeaves() throws Exception {
        DisplayLanguageActivity screen = Robolectric.buildActivity(DisplayLanguageActivity.class).setup().get();
        ListView list = loadedList(screen);
        DsApiUser alex = server.state.user(1001);
        // With user 1001 removed from the server, sending the display language fails.
        server.state.users.remove(alex);

        tap(list, 1);
        screen.onBackPressed();
        // After the failure the check returns to the first item, the screen stays open and the
        // generic error shows; a second back press then finishes the screen at once.
        waitFor(() -> list.isItemChecked(0));
        assertFalse(screen.isFinishing());
        assertTrue(shows(screen.getWindow().getDecorView(), screen.getString(R.string.error_generic)));

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
