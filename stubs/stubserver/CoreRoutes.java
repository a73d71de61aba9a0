// Replacement server (see ReplacementServer): the login service with its sign-in stand-in, the
// director lookups, the session and the community.
package stubserver;

import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

final class CoreRoutes {

    private CoreRoutes() {
    }

    static void register(ReplacementServer server) {
        ServerState state = server.state;

        // Login service: the director finds the community, the sign-in stand-in hands a token.
        server.onPublic("GET", "/login/v1/director/getbyemaildomain/([^/]+)", call -> {
            DsApiUser user = state.user(state.signInUserId);
            if (user.email == null || !user.email.endsWith("@" + call.param(0))) {
                throw new ReplacementServer.HttpError(404, "sphere_not_found");
            }
            return sphere(server);
        });
        server.onPublic("GET", "/login/v1/director/match/([^/]+)", call -> {
            if (!state.sphere.name.toLowerCase().contains(call.param(0).toLowerCase())) {
                throw new ReplacementServer.HttpError(404, "sphere_not_found");
            }
            return sphere(server);
        });
        server.onPublic("GET", "/login/v1/director/getbyid/(\\d+)", call -> {
            if (Long.parseLong(call.param(0)) != state.sphere.id) {
                throw new ReplacementServer.HttpError(404, "sphere_not_found");
            }
            return sphere(server);
        });
        server.onPublic("POST", "/login/v1/signin", call -> state.issueLogin(state.signInUserId, call.get("deviceId")));

        // Session
        server.onPublic("POST", "/v1/login/token", call -> {
            ServerState.Grant grant;
            synchronized (state) {
                grant = state.refreshTokens.get(call.get("refreshToken"));
            }
            if (grant == null || !grant.deviceId.equals(call.get("deviceId"))) {
                throw new ReplacementServer.HttpError(401, "invalid_refresh_token");
            }
            return state.issueLogin(grant.userId, grant.deviceId);
        });
        server.on("GET", "/v1/users/current", call -> {
            if (state.complianceRequired && !Boolean.TRUE.equals(state.complianceAnswers.get(call.userId))) {
                throw new ReplacementServer.HttpError(403, "MUC", state.compliancePage);
            }
            return state.user(call.userId);
        });
        server.on("POST", "/v1/login/compliance", call -> {
            state.complianceAnswers.put(call.userId, Boolean.parseBoolean(call.get("agreed")));
            return null;
        });
        server.on("GET", "/v1/utility/languages", call -> state.languages);
        server.on("GET", "/v1/community", call -> community(state, call.get("includes")));
    }

    private static DsApiAuthGetSphere sphere(ReplacementServer server) {
        DsApiAuthGetSphere sphere = ReplacementServer.GSON.fromJson(
                ReplacementServer.GSON.toJson(server.state.sphere), DsApiAuthGetSphere.class);
        sphere.hostName = server.getHost();
        return sphere;
    }

    /** The community with only the parts that includes names (each a field name, any case). */
    private static DsApiCommunity community(ServerState state, String includes) throws IllegalAccessException {
        List<String> names = Arrays.asList((includes != null ? includes : "").toLowerCase().split(","));
        DsApiCommunity reply = new DsApiCommunity();
        for (Field field : DsApiCommunity.class.getFields()) {
            if (names.contains(field.getName().toLowerCase())) {
                field.set(reply, field.get(state.community));
            }
        }
        return reply;
    }
}
