package com.garlevio.testing;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.garlevio.dsapi.v1.DsApiAuthenticatedRequest;
import com.garlevio.dsapi.v1.DirectorApi;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.cache.DsApiHelper;
import com.garlevio.dsapi.v1.config.ApiConfig;
import com.garlevio.dsapi.v1.config.DefaultConfigProvider;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import stubserver.ReplacementServer;
import stubserver.ServerConfigProvider;

/** Runs each test against a fresh replacement server, with the app's configuration pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected ReplacementServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start();
        ApiConfig.setProvider(new ServerConfigProvider(server));
        context = RuntimeEnvironment.getApplication();
        DsApiHelper.reset(context);
    }

    @After
    public void stopServer() {
        DsApiHelper.reset(context);
        ApiConfig.setProvider(new DefaultConfigProvider());
        server.stop();
    }

    /** Runs a @WorkerThread call off the main thread, as the app does, and waits for it. */
    protected static <T> T onWorker(Callable<T> call) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(call).get(30, TimeUnit.SECONDS);
        } finally {
            worker.shutdown();
        }
    }

    /** What the sign-in screen does: find the community by the user's email, then sign in. */
    protected DsApiLogin signIn() {
        DsApiAuthGetSphere sphere = DirectorApi.getByEmailDomain("northwind.example").result;
        DsApiSettings.getInstance().setSphere(sphere);
        DsApiSettings.getInstance().setSubdomain(sphere.hostName);
        DsApiResponse<DsApiLogin> login = new DsApiAuthenticatedRequest<>(DsApiLogin.class)
                .execute("signin", "POST", Collections.singletonMap("deviceId", "device-1"));
        return login.result;
    }
}
