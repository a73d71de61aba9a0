// Replacement server (see ReplacementServer): live streams and post intervals. A live stream starts
// only while its post is Running; the answer names this machine's loopback address as the media
// server (no media server runs: the app's streaming library is a stand-in) and carries the stream
// settings of seed-livestream.json, without a licence key.
package stubserver;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class LiveStreamRoutes {

    private static final Map<ReplacementServer, List<JsonObject>> intervals =
            Collections.synchronizedMap(new WeakHashMap<>());

    private LiveStreamRoutes() {
    }

    static void register(ReplacementServer server) {
        ServerState state = server.state;
        List<JsonObject> received = Collections.synchronizedList(new ArrayList<>());
        intervals.put(server, received);

        server.on("POST", "/v1/posts/([^/]+)/livestream/start", call -> {
            DsApiPost post = state.post(call.param(0));
            if (!post.isLiveStream) {
                throw new ReplacementServer.HttpError(404, "live_stream_not_found");
            }
            if (post.getLiveStreamState() != DsApiEnums.LiveStreamStateEnum.Running) {
                throw new ReplacementServer.HttpError(409, "live_stream_not_running");
            }
            DsApiStartLiveStream start = settings();
            start.id = post.postId;
            start.host = InetAddress.getLoopbackAddress().getHostAddress();
            start.streamName = "post-" + post.postId;
            start.token = UUID.randomUUID().toString();
            return start;
        });
        server.on("POST", "/v1/spheres/(\\d+)/posts/(\\d+)/intervals", call -> {
            if (Long.parseLong(call.param(0)) != state.sphere.id) {
                throw new ReplacementServer.HttpError(404, "sphere_not_found");
            }
            JsonObject entry = call.body.deepCopy();
            entry.addProperty("postId", Long.parseLong(call.param(1)));
            received.add(entry);
            return null;
        });
    }

    /** The intervals that server got, oldest first, each with its postId. */
    public static List<JsonObject> intervals(ReplacementServer server) {
        return intervals.get(server);
    }

    private static DsApiStartLiveStream settings() throws Exception {
        try (Reader reader = new InputStreamReader(LiveStreamRoutes.class.getResourceAsStream("seed-livestream.json"),
                StandardCharsets.UTF_8)) {
            return ReplacementServer.GSON.fromJson(reader, DsApiStartLiveStream.class);
        }
    }
}
