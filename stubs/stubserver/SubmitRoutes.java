// Replacement server (see ReplacementServer): submitting posts: categories, tags, targets, link import, post creation and media upload.
package stubserver;

final class SubmitRoutes {

    private SubmitRoutes() {
    }

    static void register(ReplacementServer server) {
    }
}
