// State of the replacement server (see ReplacementServer): the seeded community and users, and what
// the app has sent since the start.
package stubserver;

import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections;
import com.garlevio.dsapi.v1.type.DsApiLanguages;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ServerState {

    /** A token the server handed out. */
    public static class Grant {
        public final long userId;
        public final String deviceId;
        public Date expiration;

        Grant(long userId, String deviceId, Date expiration) {
            this.userId = userId;
            this.deviceId = deviceId;
            this.expiration = expiration;
        }
    }

    // Seeded
    public DsApiAuthGetSphere sphere;
    public DsApiCommunity community;
    public DsApiLanguages languages;
    public List<DsApiUser> users;
    /** The category tree; isSubscribed is the signed-in user's subscription. */
    public List<DsApiCategory> categories;
    /** The category the community's landing page opens on, whether or not the user subscribes to it. */
    public long landingPageDefaultCategory;
    /** Every post, newest first; what the app creates is added at the front. */
    public List<DsApiPost> posts;
    /** Custom pages by id (the community's dedicated areas name them). */
    public Map<String, DsApiCustomPageSections> customPages;
    /** The user whom the sign-in stand-in signs in. */
    public long signInUserId;
    /** The agree page's texts, sent as the data of the "MUC" error. */
    public JsonObject compliancePage;
    public long tokenLifetimeMillis;

    // Kept at run time
    /** When true, the current-user call answers "MUC" until the user has agreed. */
    public volatile boolean complianceRequired;
    public final Map<Long, Boolean> complianceAnswers = new HashMap<>();
    public final Map<String, Grant> accessTokens = new HashMap<>();
    public final Map<String, Grant> refreshTokens = new HashMap<>();
    public final Set<String> revokedTokens = new HashSet<>();

    public static ServerState seeded() {
        return readSeed("seed.json", ServerState.class);
    }

    /** The seed file of that name beside this class, read as the type. */
    static <T> T readSeed(String name, Class<T> type) {
        try (Reader reader = new InputStreamReader(ServerState.class.getResourceAsStream(name),
                StandardCharsets.UTF_8)) {
            return ReplacementServer.GSON.fromJson(reader, type);
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
    }

    public synchronized DsApiUser user(long id) {
        for (DsApiUser user : users) {
            if (user.id == id) {
                return user;
            }
        }
        throw new ReplacementServer.HttpError(404, "user_not_found");
    }

    public synchronized DsApiPost post(String postId) {
        for (DsApiPost post : posts) {
            if (post.postId.equals(postId)) {
                return post;
            }
        }
        throw new ReplacementServer.HttpError(404, "post_not_found");
    }

    /** A new access and refresh token for the user on this device. */
    public synchronized DsApiLogin issueLogin(long userId, String deviceId) {
        DsApiLogin login = new DsApiLogin();
        login.token = UUID.randomUUID().toString();
        login.refreshToken = UUID.randomUUID().toString();
        login.deviceId = deviceId != null ? deviceId : UUID.randomUUID().toString();
        login.expiration = new Date(System.currentTimeMillis() + tokenLifetimeMillis);
        login.sphereId = sphere.id;
        accessTokens.put(login.token, new Grant(userId, login.deviceId, login.expiration));
        refreshTokens.put(login.refreshToken, new Grant(userId, login.deviceId, null));
        return login;
    }

    /** The user of an "AccessToken <token>" header; a 401 when it is missing, unknown or expired. */
    public synchronized long authenticate(String authorization) {
        String prefix = "AccessToken ";
        Grant grant = authorization != null && authorization.startsWith(prefix)
                ? accessTokens.get(authorization.substring(prefix.length())) : null;
        if (grant == null) {
            throw new ReplacementServer.HttpError(401, "invalid_access_token");
        }
        if (grant.expiration.before(new Date())) {
            throw new ReplacementServer.HttpError(401, "access_token_expired");
        }
        return grant.userId;
    }

    /** Ends every access token at once, as if their time ran out. */
    public synchronized void expireAccessTokens() {
        for (Grant grant : accessTokens.values()) {
            grant.expiration = new Date(0);
        }
    }

    public DsApiSuccess success() {
        DsApiSuccess success = new DsApiSuccess();
        success.code = "ok";
        return success;
    }
}
