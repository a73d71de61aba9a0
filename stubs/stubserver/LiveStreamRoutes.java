// Replacement server (see ReplacementServer): live streams, post intervals and the realtime events
// (GET /v1/events: the changes of posts' live-stream states, as livestreamstatechange). A live
// stream starts only while its post is Running; the answer names this machine's loopback address as
// the media server (no media server runs: the app's streaming library is a stand-in) and carries the
// stream settings of seed-livestream.json, without a licence key.
package stubserver;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiEvents;
import com.garlevio.dsapi.v1.type.DsApiLiveStreamStateChange;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;
import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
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
            DsApiStartLiveStream start = ServerState.readSeed("seed-livestream.json", DsApiStartLiveStream.class);
            start.id = post.postId;
            start.host = InetAddress.getLoopbackAddress().getHostAddress();
            start.streamName = "post-" + post.postId;
            start.token = UUID.randomUUID().toString();
            return start;
        });
        // The realtime events: each change of a post's live-stream state since the last request for
        // events raises livestreamstatechange. An event's number is its place in the list; the app
        // asks for those after the last it got.
        List<DsApiEvents.Event> events = new ArrayList<>();
        Map<String, String> raised = new HashMap<>();
        for (DsApiPost post : state.posts) {
            raised.put(post.postId, post.liveStreamState);
        }
        server.on("GET", "/v1/events", call -> {
            synchronized (state) {
                for (DsApiPost post : state.posts) {
                    if (!Objects.equals(raised.put(post.postId, post.liveStreamState), post.liveStreamState)) {
                        DsApiLiveStreamStateChange change = new DsApiLiveStreamStateChange();
                        change.id = post.postId;
                        change.state = post.liveStreamState;
                        DsApiEvents.Event event = new DsApiEvents.Event();
                        event.id = events.size() + 1;
                        event.name = "livestreamstatechange";
                        event.data = ReplacementServer.GSON.toJson(change);
                        events.add(event);
                    }
                }
                DsApiEvents answer = new DsApiEvents();
                answer.events = new ArrayList<>(events.subList((int) Math.min(call.getLong("after", 0), events.size()), events.size()));
                return answer;
            }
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
}
