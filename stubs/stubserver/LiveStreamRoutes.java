// Replacement server (see ReplacementServer): live streams and post intervals.
package stubserver;

final class LiveStreamRoutes {

    private LiveStreamRoutes() {
    }

    static void register(ReplacementServer server) {
    }
}
