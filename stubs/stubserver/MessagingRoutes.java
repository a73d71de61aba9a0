// Replacement server (see ReplacementServer): broadcasts, their recipients, type-ahead search and conversations.
package stubserver;

final class MessagingRoutes {

    private MessagingRoutes() {
    }

    static void register(ReplacementServer server) {
    }
}
