// Replacement server (see ReplacementServer): posts, comments, view and media events, toggles and usage tracking.
package stubserver;

final class PostRoutes {

    private PostRoutes() {
    }

    static void register(ReplacementServer server) {
    }
}
