/*
 * Tests the stored accounts and the start-up sign-in paths: saving a user, refusing an expired
 * token, signing in with the stored access token or through the refresh token, and the error
 * results for no credentials or a required agree page. It also covers concurrent reads of the
 * stored expiry, logout, the multi-account list and device prefs. Sign-in calls go through
 * onWorker because the app runs them off the main thread. restart() resets the session while
 * AccountPersister keeps what it stored, so later calls must rebuild the session from storage.
 */
package com.garlevio.dsapi.v1.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.testing.ServerTest;

import org.junit.Test;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AccountsTest extends ServerTest {

    private int autoLogin() throws Exception {
        // Returns one of the DsApiHelper LOGIN_ result constants.
        return onWorker(() -> DsApiHelper.attemptAutoLogin(context));
    }

    /** As after a restart of the app: the stored account remains, the session is gone. */
    private void restart() {
        DsApiHelper.reset(context);
    }

    @Test
    public void saveUserValidatesLoadsCommunityAndStoresTheAccount() throws Exception {
        DsApiResponse<DsApiUser> response = signInAndSave();

        DsApiCurrentUser session = DsApiCurrentUser.getInstance();
        assertTrue(response.success);
        assertTrue(session.isSignedIn());
        assertEquals(1001, session.getUserId());
        assertTrue(session.getPermissions().listPost);
        assertTrue(session.getPrivileges().canBroadcast);
        assertEquals("Northwind Crew", DsApiSettings.getInstance().getCommunityBasicInfo().name);
        assertEquals(2, DsApiSettings.getInstance().getLanguages().size());
        assertEquals(1, AccountPersister.getAccountCount(context));
        assertEquals("alex", AccountPersister.getAccounts(context).get(0).userHandle);
        // A non-empty logo file shows that saveUser downloaded the community's square logo as part
        // of saving.
        assertTrue(AccountPersister.getLogoFile(context, DsApiHelper.getCurrentSquareLogoUrl()).length() > 0);
    }

    @Test
    public void saveUserRefusesAnExpiredToken() throws Exception {
        DsApiLogin login = signIn();

        // The expiry is one second in the past, so saveUser answers access_token_expired and
        // stores nothing: the account count stays 0.
        DsApiResponse<DsApiUser> response = onWorker(() -> DsApiHelper.saveUser(context, login.token,
                new Date(System.currentTimeMillis() - 1000), login.refreshToken, login.deviceId));

        assertEquals("access_token_expired", response.error.code);
        assertEquals(0, AccountPersister.getAccountCount(context));
    }

    @Test
    public void startUpSignsInWithTheStoredAccessToken() throws Exception {
        signInAndSave();
        // Called before restart the session is still live, so no token is used; after restart,
        // initAccounts has to sign in with the stored access token.
        assertEquals(DsApiHelper.LOGIN_SUCCESSFUL_ALREADY, autoLogin());
        restart();

        DsApiHelper.InitAccountResult result = onWorker(() -> DsApiHelper.initAccounts(context, 0, -5));

        assertEquals(DsApiHelper.LOGIN_SUCCESSFUL_ACCESS_TOKEN, result.loginResult);
        assertEquals(1001, DsApiCurrentUser.getInstance().getUserId());
        assertEquals("Northwind Crew", DsApiSettings.getInstance().getCommunityBasicInfo().name);
    }

    @Test
    public void aRefusedAccessTokenGoesThroughTheRefreshToken() throws Exception {
        signInAndSave();
        restart();
        // The server now refuses the stored access token, so the only way left to sign in is the
        // refresh token.
        server.state.expireAccessTokens();

        assertEquals(DsApiHelper.LOGIN_SUCCESSFUL_REFRESH_TOKEN, autoLogin());
        assertTrue(DsApiCurrentUser.getInstance().isSignedIn());
    }

    @Test
    public void startUpReportsTheAgreePageAndMissingCredentials() throws Exception {
        // Nothing has been saved yet, so start-up has no credentials to try.
        assertEquals(DsApiHelper.LOGIN_ERROR_NO_CREDENTIALS, autoLogin());
        signInAndSave();
        restart();
        // The server now demands agreement, which autoLogin reports as LOGIN_ERROR_MUC even though
        // the stored account is valid.
        server.state.complianceRequired = true;

        assertEquals(DsApiHelper.LOGIN_ERROR_MUC, autoLogin());
    }

    @Test
    public void threadsReadingTheStoredAccountAtOnceAllReadItsExpiry() throws Exception {
        signInAndSave();
        Date expiry = AccountPersister.getAccessSettings(context).expirationDate;
        // Six threads each read the stored settings 300 times, 1800 reads in all, and every read
        // must give the expiry stored above. A failed assertion in a thread only surfaces through
        // Future.get, which rethrows it wrapped in an ExecutionException.
        ExecutorService threads = Executors.newFixedThreadPool(6);
        Future<?>[] reads = new Future<?>[6];
        for (int t = 0; t < reads.length; t++) {
            reads[t] = threads.submit(() -> {
                for (int i = 0; i < 300; i++) {
                    assertEquals(expiry, AccountPersister.getAccessSettings(context).expirationDate);
                }
            });
        }
        threads.shutdown();
        for (Future<?> read : reads) {
            read.get();
        }
    }

    @Test
    public void logoutClearsTheSessionAndTheStoredToken() throws Exception {
        signInAndSave();

        DsApiHelper.logout(context);

        assertFalse(DsApiCurrentUser.getInstance().isSignedIn());
        // Logout invalidates the stored access and refresh settings but keeps the account entry
        // itself, so the count below stays 1.
        assertTrue(AccountPersister.getAccessSettings(context).isInvalid());
        assertTrue(AccountPersister.getRefreshSettings(context).isIncomplete());
        assertEquals(1, AccountPersister.getAccountCount(context));

        // A new start finds no session to sign in with and keeps the one account.
        restart();
        // Start-up with an invalidated token must not drop the account.
        onWorker(() -> DsApiHelper.initAccounts(context, 0, -5));
        assertEquals(1, AccountPersister.getAccountCount(context));
    }

    @Test
    public void accountListSwitchesAndRemovesAccounts() throws Exception {
        DsApiUser first = new DsApiUser();
        first.id = 1;
        first.handle = "one";
        DsApiUser second = new DsApiUser();
        second.id = 2;
        second.email = "two@example";
        // The second save becomes the current account, index 1. The second user has no handle, so
        // its userHandle falls back to the email. The colour is kept only for the first account,
        // and the second passes null.
        AccountPersister.saveAccount(context, "t1", new Date(), "r1", "d1", first, "host", "a", 10, null, null, 0xff112233);
        AccountPersister.saveAccount(context, "t2", new Date(), "r2", "d2", second, "host", "b", 20, null, null, null);

        assertEquals(2, AccountPersister.getAccountCount(context));
        assertEquals(1, AccountPersister.getCurrentAccountIndex(context));
        assertEquals("two@example", AccountPersister.getAccounts(context).get(1).userHandle);
        assertEquals(Integer.valueOf(0xff112233), AccountPersister.getAccounts(context).get(0).color);
        // 10 is the value saved with the first account: selecting it returns 1 and makes t1 the
        // active token, and repeating it returns 0. 30 matches no saved account and gives -1.
        assertEquals(1, AccountPersister.selectAccount(context, 10, 1));
        assertEquals("t1", AccountPersister.getAccessSettings(context).accessToken);
        assertEquals(0, AccountPersister.selectAccount(context, 10, 1));
        assertEquals(-1, AccountPersister.selectAccount(context, 30, -5));
        assertEquals(1, AccountPersister.removeAccount(context, 1));
        // An argument that matches no account gives -1.
        assertEquals(-1, AccountPersister.removeAccount(context, 5));
    }

    @Test
    public void devicePrefsKeepTooltipsTokenAndVersion() throws Exception {
        // True only the first time a key is marked.
        assertTrue(AccountPersister.markShownOnce(context, "tip"));
        assertFalse(AccountPersister.markShownOnce(context, "tip"));
        AccountPersister.setFcmRegistrationToken(context, "fcm-1");
        assertEquals("fcm-1", AccountPersister.getFcmRegistrationToken(context));
        AccountPersister.setStringPref(context, "custom", "kept");
        // With nothing incompatible stored, the custom pref survives the clear.
        AccountPersister.clearIncompatiblePrefs(context);
        assertEquals("kept", AccountPersister.getStringPref(context, "custom"));

        AccountPersister.setStringPref(context, "pref101", "9999");
        // Once pref101 holds 9999, the same call clears the prefs, custom included.
        AccountPersister.clearIncompatiblePrefs(context);

        assertNull(AccountPersister.getStringPref(context, "custom"));
    }
}
