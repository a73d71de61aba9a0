// Replacement server (see ReplacementServer): users, profiles, leaderboards, rankings, divisions, providers and languages.
package stubserver;

final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(ReplacementServer server) {
    }
}
