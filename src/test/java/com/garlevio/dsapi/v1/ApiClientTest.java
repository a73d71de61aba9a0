/*
 * Exercises the request layer end to end against the replacement server that ServerTest starts
 * fresh for each test. The tests cover the headers, body and query a request carries, error
 * replies read into error codes, refused redirects, community lookup before sign-in, and switching
 * the configuration provider. Tests that need a session call signIn first, so the settings hold
 * the community address before any authenticated call. Handlers record what the server saw into a
 * shared map, and the assertions read that map after the client calls have returned.
 */
package com.garlevio.dsapi.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevio.dsapi.v1.cache.DsApiHelper;
import com.garlevio.dsapi.v1.config.ApiConfig;
import com.garlevio.dsapi.v1.config.DefaultConfigProvider;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiLanguages;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.testing.ServerTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ApiClientTest extends ServerTest {

    @Test
    public void requestSendsHeadersBodyAndQuery() {
        // Filled by the handlers as each request arrives and read only after both execute calls
        // have returned; a handler that returns null still yields a reply the client reads as
        // success with code ok.
        Map<String, String> seen = new HashMap<>();
        server.on("POST", "/v1/echo", call -> {
            seen.put("auth", call.header("Authorization"));
            seen.put("agent", call.header("User-Agent"));
            seen.put("version", call.header("X-Client-Version"));
            seen.put("language", call.header("Accept-Language"));
            seen.put("body", call.body.get("text").getAsString());
            return null;
        });
        server.onPublic("GET", "/v1/echo", call -> {
            seen.put("query", call.query.get("q"));
            return null;
        });
        signIn();
        // Swaps in a token that the server state issued for user 1001, so the Authorization header
        // can be compared with getAccessToken below.
        DsApiCurrentUser.getInstance().setAccessToken(server.state.issueLogin(1001, "d").token);
        Map<String, Object> body = new HashMap<>();
        body.put("text", "hello world");

        // The POST path has no leading slash and the GET path has one, yet both reach /v1/echo, so
        // the client joins either form onto the base URL.
        DsApiResponse<DsApiSuccess> post = new DsApiRequest<>(DsApiSuccess.class).execute("echo", "POST", body);
        // The query value holds a space and an ampersand; the handler gets "a b&c" back whole only
        // if the client encodes it, otherwise the & would split it into a second parameter.
        DsApiResponse<DsApiSuccess> get = new DsApiRequest<>(DsApiSuccess.class).execute("/echo", "GET",
                Collections.singletonMap("q", "a b&c"));

        assertTrue(post.success);
        assertEquals("ok", post.result.code);
        assertEquals("AccessToken " + DsApiCurrentUser.getInstance().getAccessToken(), seen.get("auth"));
        assertTrue(seen.get("agent").startsWith("VoiceStorm/20.2.0 (Android; OS"));
        assertEquals("com.garlevio.appstore.webconnect14220.2.0", seen.get("version"));
        assertFalse(seen.get("language").isEmpty());
        assertEquals("hello world", seen.get("body"));
        assertTrue(get.success);
        assertEquals("a b&c", seen.get("query"));
    }

    @Test
    public void errorReplyIsReadAsDsApiError() {
        signIn();
        // A token the server never issued, so the call comes back as an error reply whose code is
        // checked below.
        DsApiCurrentUser.getInstance().setAccessToken("wrong");

        DsApiResponse<?> response = BroadcastRequests.getCurrentUser(3);

        assertFalse(response.success);
        assertEquals("invalid_access_token", response.error.code);
    }

    @Test
    public void redirectToAnotherHostIsRefused() throws Exception {
        // Port 0 takes any free port. Every /v1/ path answers 302 to /other on the same port under
        // the name localhost, while the client is aimed at the loopback address as a number, so
        // the target is another host. /other serves a valid languages body, so the call fails only
        // because the redirect is refused, not because the target is bad.
        HttpServer redirecting = HttpServer.create(new InetSocketAddress(0), 0);
        redirecting.createContext("/", exchange -> {
            byte[] reply = "{\"languages\":[]}".getBytes();
            if (exchange.getRequestURI().getPath().startsWith("/v1/")) {
                exchange.getResponseHeaders().set("Location",
                        "http://localhost:" + redirecting.getAddress().getPort() + "/other");
                // A length of -1 sends the headers with no body.
                exchange.sendResponseHeaders(302, -1);
            } else {
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
            }
            exchange.close();
        });
        redirecting.start();
        try {
            // Subdomain given as host:port, so the client sends its requests to the redirecting
            // server instead of the replacement server.
            DsApiSettings.getInstance().setSubdomain(
                    InetAddress.getLoopbackAddress().getHostAddress() + ":" + redirecting.getAddress().getPort());

            DsApiResponse<DsApiLanguages> response = BroadcastRequests.getUtilityLanguages();

            assertFalse(response.success);
            assertEquals("unexpected_redirect", response.error.code);
        } finally {
            redirecting.stop(0);
        }
    }

    @Test
    public void directorFindsTheCommunityBeforeSignIn() {
        // No signIn before these calls: the lookups work with no session. northwind.example and id
        // 77 match the server's community, and elsewhere.example matches nothing.
        DsApiResponse<DsApiAuthGetSphere> byDomain = DirectorApi.getByEmailDomain("northwind.example");
        DsApiResponse<DsApiAuthGetSphere> byMatch = DirectorApi.getByMatch("northwind");
        DsApiResponse<DsApiAuthGetSphere> byId = DirectorApi.getById(77);
        DsApiResponse<DsApiAuthGetSphere> unknown = DirectorApi.getByEmailDomain("elsewhere.example");

        assertEquals("Northwind Crew", byDomain.result.name);
        // The found community's host name is the replacement server's host, so the app would sign
        // in against it.
        assertEquals(server.getHost(), byDomain.result.hostName);
        assertEquals(77, byMatch.result.id);
        assertEquals(77, byId.result.id);
        assertEquals("sphere_not_found", unknown.error.code);
    }

    @Test
    public void providerSwitchesTheConfiguration() {
        // Before sign-in the login URL already comes from the test provider; after signIn,
        // buildUrl is the server base plus /v1.
        assertEquals(server.getLoginUrl(), DsApiSettings.getInstance().getLoginUrl());
        signIn();
        assertEquals(server.getBaseUrl() + "/v1", DsApiSettings.getInstance().buildUrl());
        DsApiHelper.reset(context);
        ApiConfig.setProvider(new DefaultConfigProvider());
        // The reset comes after the provider switch, and after it getLoginUrl reports the default
        // provider's login URL.
        DsApiHelper.reset(context);
        assertEquals("https://login.platform.example/v1", DsApiSettings.getInstance().getLoginUrl());
    }
}
