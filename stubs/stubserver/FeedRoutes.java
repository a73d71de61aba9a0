// Replacement server (see ReplacementServer): subscriptions, categories, category posts, trending, recommended, search, bookmarks and likes.
package stubserver;

final class FeedRoutes {

    private FeedRoutes() {
    }

    static void register(ReplacementServer server) {
    }
}
