/*
 * Process-wide store of surveys and the user's answers, shared by every screen through the single
 * repository instance. Surveys are cached by id; a miss queues SurveyFetchTask, whose success
 * fills the cache and the surveyWithAnswers LiveData. AnswerTask either posts or deletes the
 * answer to one question, then copies the server's resulting answers into the cached survey before
 * publishing them. Any failure publishes a DsApiError, and reset empties the cache and all three
 * LiveData.
 */
package com.garlevio.android.voicestorm.survey;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.android.voicestorm.ResettableSingleton;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.messaging.ExpiringMap;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiAnswers;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;

import java.util.ArrayList;
import java.util.List;

/**
 * The surveys the user has opened, with the user's answers, kept until sign-out. Loading, saving
 * and resetting run on the app's job queue; their results and errors arrive through the LiveData.
 */
public final class SurveyRepository extends ResettableSingleton {
    public static final SurveyRepository repository = new SurveyRepository();
    static final String TAG = "SurveyRepository";

    /**
     * Loaded surveys by id; AnswerTask updates the answers of the entry it finds here.
     */
    private final ExpiringMap<Long, DsApiSurveyWithAnswers> surveys = new ExpiringMap<>();
    private final MutableLiveData<DsApiSurveyWithAnswers> surveyWithAnswers = new MutableLiveData<>();
    private final MutableLiveData<DsApiAnswers> answers = new MutableLiveData<>();
    private final MutableLiveData<DsApiError> errors = new MutableLiveData<>();

    private SurveyRepository() {
    }

    /**
     * Carries the latest loaded survey, whatever its id, so observers compare the id themselves.
     */
    public LiveData<DsApiSurveyWithAnswers> getSurveyWithAnswers() {
        return surveyWithAnswers;
    }

    /** The user's answers to a survey after each save or reset. */
    public LiveData<DsApiAnswers> getAnswers() {
        return answers;
    }

    public LiveData<DsApiError> getErrors() {
        return errors;
    }

    /** The survey if it is loaded; otherwise null, and getSurveyWithAnswers() gets it when loaded. */
    public DsApiSurveyWithAnswers getSurveyWithAnswersById(long surveyId) {
        DsApiSurveyWithAnswers survey = surveys.getItem(surveyId);
        if (survey == null) {
            // A miss queues a fetch but still returns null at once; the result arrives only
            // through getSurveyWithAnswers.
            VoiceStormApp.getAppContext().getJobManager().addJobInBackground(new SurveyFetchTask(surveyId));
        }
        return survey;
    }

    public void saveAnswer(long surveyId, long questionId, int position, List<? extends DsApiSubmittedAnswer> answers) {
        // The answers are copied, so the caller's list can change after the job is queued without
        // altering what is sent.
        VoiceStormApp.getAppContext().getJobManager().addJobInBackground(
                new AnswerTask(surveyId, questionId, position, new ArrayList<>(answers)));
    }

    /** Removes the user's answer to the question from the loaded survey that holds it. */
    public void resetAnswer(long questionId) {
        // The survey is found by scanning the loaded surveys for the question id; if none holds
        // it, nothing is queued and no LiveData changes.
        for (DsApiSurveyWithAnswers survey : surveys.values()) {
            for (DsApiQuestionWithOptions question : survey.questions) {
                if (question.id == questionId) {
                    VoiceStormApp.getAppContext().getJobManager().addJobInBackground(
                            new AnswerTask(survey.id, questionId, -1, null));
                    return;
                }
            }
        }
    }

    @Override
    public void reset() {
        surveys.clear();
        // postValue may be called from any thread, so reset need not run on the main thread; the
        // LiveData become null later, on the main thread.
        surveyWithAnswers.postValue(null);
        answers.postValue(null);
        errors.postValue(null);
    }

    /** A failed request's error; one without a server reply gets a code of its own. */
    private void postError(ApiJob<?> job) {
        // setValue is allowed only on the main thread, so onFailure, like both onSuccess methods,
        // must be called there.
        errors.setValue(job.getFailure() != null ? job.getFailure() : new DsApiError("request_failed"));
    }

    private final class SurveyFetchTask extends ApiJob<DsApiSurveyWithAnswers> {
        private final long surveyId;

        SurveyFetchTask(long surveyId) {
            this.surveyId = surveyId;
        }

        @Override
        public DsApiResponse<DsApiSurveyWithAnswers> performRequest() {
            DsApiResponse<DsApiSurveyWithAnswers> response = BroadcastRequests.getSurveyWithAnswers(surveyId);
            ApiResponses.logResponse(TAG, "getSurveyWithAnswers", response);
            return response;
        }

        @Override
        protected void onSuccess() {
            // The cache is filled before the LiveData fires, so an observer that calls
            // getSurveyWithAnswersById for this id gets the survey without another fetch.
            surveys.put(surveyId, result);
            surveyWithAnswers.setValue(result);
        }

        @Override
        protected void onFailure() {
            postError(this);
        }
    }

    /** Saves an answer, or with no answers removes it; the loaded survey takes the user's answers. */
    private final class AnswerTask extends ApiJob<DsApiAnswers> {
        private final long surveyId;
        private final long questionId;
        private final int position;
        private final List<DsApiSubmittedAnswer> submitted;

        AnswerTask(long surveyId, long questionId, int position, List<DsApiSubmittedAnswer> submitted) {
            this.surveyId = surveyId;
            this.questionId = questionId;
            this.position = position;
            this.submitted = submitted;
        }

        @Override
        public DsApiResponse<DsApiAnswers> performRequest() {
            // A null list means a reset and is sent as a delete; otherwise the answers are posted
            // together with the question's position.
            DsApiResponse<DsApiAnswers> response = submitted != null
                    ? BroadcastRequests.postSurveyAnswer(surveyId, questionId, position, submitted)
                    : BroadcastRequests.deleteSurveyAnswer(surveyId, questionId);
            ApiResponses.logResponse(TAG, submitted != null ? "saveAnswer" : "resetAnswer", response);
            return response;
        }

        @Override
        protected void onSuccess() {
            DsApiSurveyWithAnswers survey = surveys.getItem(surveyId);
            // The survey may be gone from the cache, for instance after reset; the answers are
            // still published.
            if (survey != null) {
                survey.answers = result.answers;
            }
            // Fires after the cache update, so observers that read the cached survey see the new
            // answers.
            answers.setValue(result);
        }

        @Override
        protected void onFailure() {
            postError(this);
        }
    }
}
