package com.garlevio.android.voicestorm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DirectorApi;
import com.garlevio.dsapi.v1.DsApiAuthenticatedRequest;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.cache.AccountPersister;
import com.garlevio.dsapi.v1.cache.DsApiHelper;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's start: signs in with the stored account or, without one, through the sign-in service;
 * shows the agree page when the community demands it; then opens the home screen.
 */
public class LaunchActivity extends BaseActivity {

    static final int REQUEST_AGREE = 1;

    private final Executor worker = Executors.newSingleThreadExecutor();
    private TextView status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        status.setText(R.string.launch_signing_in);
        ((android.view.ViewGroup) findViewById(R.id.container)).addView(status);
        start();
    }

    private void start() {
        worker.execute(() -> {
            int result = DsApiHelper.initAccounts(this, 0, -5).loginResult;
            String token = AccountPersister.getAccessSettings(this).accessToken;
            if (result == DsApiHelper.LOGIN_ERROR_NO_CREDENTIALS) {
                DsApiLogin login = signIn();
                if (login == null) {
                    runOnUiThread(() -> status.setText(R.string.launch_sign_in_failed));
                    return;
                }
                token = login.token;
                DsApiResponse<DsApiUser> saved = DsApiHelper.saveUser(this, login.token, login.expiration,
                        login.refreshToken, login.deviceId);
                result = saved.success ? DsApiHelper.LOGIN_SUCCESSFUL_ACCESS_TOKEN
                        : com.garlevio.android.voicestorm.util.ErrorUtils.isMucError(saved.error)
                        ? DsApiHelper.LOGIN_ERROR_MUC : DsApiHelper.LOGIN_ERROR_TOKEN;
            }
            if (result == DsApiHelper.LOGIN_ERROR_MUC) {
                // The agree page needs the token of the user who agrees, and the page's texts.
                DsApiCurrentUser.getInstance().setAccessToken(token);
                DsApiResponse<DsApiUser> demand = BroadcastRequests.getCurrentUser(3);
                String page = demand.error != null && demand.error.data != null ? demand.error.data.toString() : "{}";
                runOnUiThread(() -> startActivityForResult(new Intent(this, MUCActivity.class)
                        .putExtra("com.garlevio.android.voicestorm.Data", page), REQUEST_AGREE));
            } else if (result >= 0) {
                runOnUiThread(() -> {
                    startActivity(new Intent(this, MainTabActivity.class));
                    finish();
                });
            } else {
                int message = result == DsApiHelper.LOGIN_ERROR_NO_NETWORK_CONNECTION
                        || result == DsApiHelper.LOGIN_ERROR_NETWORK_UNREACHABLE
                        ? R.string.launch_no_network : R.string.launch_sign_in_failed;
                runOnUiThread(() -> status.setText(message));
            }
        });
    }

    /**
     * Signs in through the sign-in service, then finds the community the token belongs to and
     * takes its address; null when either fails. Runs on a worker thread.
     */
    public static DsApiLogin signIn() {
        DsApiResponse<DsApiLogin> login = new DsApiAuthenticatedRequest<>(DsApiLogin.class)
                .execute("signin", "POST", Collections.singletonMap("deviceId", UUID.randomUUID().toString()));
        if (!login.success) {
            return null;
        }
        DsApiResponse<DsApiAuthGetSphere> sphere = DirectorApi.getById(login.result.sphereId);
        if (!sphere.success) {
            return null;
        }
        DsApiSettings.getInstance().setSphere(sphere.result);
        DsApiSettings.getInstance().setSubdomain(sphere.result.hostName);
        return login.result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AGREE) {
            if (resultCode == RESULT_OK) {
                start();
            } else {
                finish();
            }
        }
    }
}
