/*
 * Tests ProfileUtil.Companion.postUser, run on a worker thread through onWorker, with singletons
 * reset and the user signed in before each test. One test posts another user's record and expects
 * the server's refusal to come back in ProfileResponses, with no user response and the signed-in
 * user unchanged. The other passes null and checks that the providers reload. It also checks that
 * the theme's logo URL, with {server} replaced by the server base URL, is stored and its file
 * saved.
 */
package com.garlevio.android.voicestorm.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garlevio.android.voicestorm.ResettableSingleton;
import com.garlevio.android.voicestorm.profile.data.ProfileResponses;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.cache.AccountPersister;
import com.garlevio.dsapi.v1.type.DsApiUserTheme;
import com.garlevio.testing.ServerTest;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;

public class ProfileUtilTest extends ServerTest {

    @Before
    public void signInAlex() throws Exception {
        ResettableSingleton.resetAll();
        signInAndSave();
    }

    @Test
    public void aRefusedPostCarriesItsErrorAndLeavesTheSignedInUser() throws Exception {
        // User 1002 is not the signed-in user 1001, and the server answers forbidden.
        ProfileResponses responses = onWorker(() -> ProfileUtil.Companion.postUser(server.state.user(1002), true, true));

        assertEquals("forbidden", responses.getError().code);
        assertNull(responses.getUserResponse());
        assertEquals("Alex Morgan", DsApiCurrentUser.getInstance().getUser().displayName);
    }

    @Test
    public void reloadingTheProvidersAlsoStoresTheNewLogo() throws Exception {
        DsApiUserTheme theme = new DsApiUserTheme();
        theme.squareLogoUrl = "{server}/assets/image.png";
        server.state.user(1001).theme = theme;
        // The providers are emptied first, so a LinkedIn entry after the call shows they were
        // reloaded.
        DsApiSettings.getInstance().setProviders(Collections.emptyMap());

        ProfileResponses responses = onWorker(() -> ProfileUtil.Companion.postUser(null, true, true));

        assertTrue(ApiResponses.isSuccessful(responses.getProvidersResponse()));
        assertEquals("LinkedIn", DsApiSettings.getInstance().getProviders().get("LinkedIn").displayName);
        String logo = server.getBaseUrl() + "/assets/image.png";
        // Storing the logo URL and saving the file can finish after postUser returns, so both are
        // polled.
        waitFor(() -> logo.equals(AccountPersister.getLogoUrl(context)) && AccountPersister.getLogoFile(context, logo).exists());
    }
}
