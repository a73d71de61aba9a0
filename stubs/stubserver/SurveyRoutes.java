// Replacement server (see ReplacementServer): surveys and their answers. The surveys come from
// seed-survey.json; each user's answers are kept per question.
package stubserver;

import com.garlevio.dsapi.v1.type.DsApiAnswer;
import com.garlevio.dsapi.v1.type.DsApiAnswers;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers GET, POST and DELETE routes that all lock one shared Surveys instance, built once when
 * register runs, so reads and changes to answers never interleave. GET copies the survey through a
 * Gson round trip, so attaching the caller's answers never alters the seeded object. POST and
 * DELETE reply with the caller's answers in question order. An id that matches no survey or
 * question gives 404, and a missing answers array or an unknown option gives 400, leaving stored
 * answers unchanged.
 */
final class SurveyRoutes {

    private static class Seed {
        List<DsApiSurveyWithAnswers> surveys;
    }

    /** The surveys, and for each user the answers by question id. */
    private static class Surveys {
        final List<DsApiSurveyWithAnswers> surveys;
        final Map<Long, Map<Long, List<DsApiAnswer>>> answers = new HashMap<>();

        Surveys(List<DsApiSurveyWithAnswers> surveys) {
            this.surveys = surveys;
        }

        DsApiSurveyWithAnswers survey(String id) {
            for (DsApiSurveyWithAnswers survey : surveys) {
                if (Long.toString(survey.id).equals(id)) {
                    return survey;
                }
            }
            throw new ReplacementServer.HttpError(404, "survey_not_found");
        }

        DsApiQuestionWithOptions question(DsApiSurveyWithAnswers survey, String id) {
            for (DsApiQuestionWithOptions question : survey.questions) {
                if (Long.toString(question.id).equals(id)) {
                    return question;
                }
            }
            throw new ReplacementServer.HttpError(404, "question_not_found");
        }

        Map<Long, List<DsApiAnswer>> of(long userId) {
            return answers.computeIfAbsent(userId, id -> new HashMap<>());
        }

        /** The user's answers to the survey, in the order of its questions. */
        DsApiAnswers answersTo(DsApiSurveyWithAnswers survey, long userId) {
            DsApiAnswers reply = new DsApiAnswers();
            reply.answers = new ArrayList<>();
            for (DsApiQuestionWithOptions question : survey.questions) {
                List<DsApiAnswer> answers = of(userId).get(question.id);
                if (answers != null) {
                    reply.answers.addAll(answers);
                }
            }
            return reply;
        }
    }

    private SurveyRoutes() {
    }

    static void register(ReplacementServer server) {
        Surveys data = new Surveys(ServerState.readSeed("seed-survey.json", Seed.class).surveys);

        server.on("GET", "/v1/surveys/(\\d+)", call -> {
            synchronized (data) {
                DsApiSurveyWithAnswers survey = data.survey(call.param(0));
                DsApiSurveyWithAnswers reply = ReplacementServer.GSON.fromJson(
                        ReplacementServer.GSON.toJson(survey), DsApiSurveyWithAnswers.class);
                reply.answers = data.answersTo(survey, call.userId).answers;
                return reply;
            }
        });
        // An answer replaces the user's earlier answer to the question; each option must be one of
        // the question's, and a free-form question takes the text alone.
        server.on("POST", "/v1/surveys/(\\d+)/questions/(\\d+)/answers", call -> {
            synchronized (data) {
                DsApiSurveyWithAnswers survey = data.survey(call.param(0));
                DsApiQuestionWithOptions question = data.question(survey, call.param(1));
                if (!call.body.has("answers") || !call.body.get("answers").isJsonArray()) {
                    throw new ReplacementServer.HttpError(400, "answers_required");
                }
                List<DsApiAnswer> answers = new ArrayList<>();
                for (JsonElement element : call.body.getAsJsonArray("answers")) {
                    DsApiSubmittedAnswer submitted = ReplacementServer.GSON.fromJson(element, DsApiSubmittedAnswer.class);
                    DsApiAnswer answer = new DsApiAnswer();
                    answer.questionId = question.id;
                    answer.displayOrder = call.getLong("position", 0);
                    answer.text = submitted.freeFormText;
                    if (question.getType() == DsApiEnums.SurveyQuestionTypeEnum.FreeForm) {
                        answer.isFreeForm = true;
                    } else {
                        DsApiOption option = null;
                        for (DsApiOption candidate : question.options) {
                            if (candidate.optionId == submitted.optionId) {
                                option = candidate;
                            }
                        }
                        if (option == null) {
                            throw new ReplacementServer.HttpError(400, "invalid_option");
                        }
                        answer.optionId = option.optionId;
                        answer.isFreeForm = option.isFreeForm;
                    }
                    answers.add(answer);
                }
                data.of(call.userId).put(question.id, answers);
                return data.answersTo(survey, call.userId);
            }
        });
        server.on("DELETE", "/v1/surveys/(\\d+)/questions/(\\d+)/answers", call -> {
            synchronized (data) {
                DsApiSurveyWithAnswers survey = data.survey(call.param(0));
                data.of(call.userId).remove(data.question(survey, call.param(1)).id);
                return data.answersTo(survey, call.userId);
            }
        });
    }
}
