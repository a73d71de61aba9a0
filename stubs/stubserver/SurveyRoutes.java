// Replacement server (see ReplacementServer): surveys and their answers.
package stubserver;

final class SurveyRoutes {

    private SurveyRoutes() {
    }

    static void register(ReplacementServer server) {
    }
}
