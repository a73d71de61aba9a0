// Replacement server (see ReplacementServer): scheduled shares, approved posts, user comments, notifications and user activity.
package stubserver;

final class SharesRoutes {

    private SharesRoutes() {
    }

    static void register(ReplacementServer server) {
    }
}
