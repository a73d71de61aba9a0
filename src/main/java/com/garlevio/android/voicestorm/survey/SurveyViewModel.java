/*
 * Read-only access to survey state held by the shared SurveyRepository.repository: LiveData
 * streams of API errors and of the survey with its answers, plus a direct lookup by survey id.
 * SurveyAnswerViewModel extends it with answer handling.
 */
package com.garlevio.android.voicestorm.survey;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;

public class SurveyViewModel extends ViewModel {
    public final LiveData<DsApiError> getErrors() {
        return SurveyRepository.repository.getErrors();
    }

    public final LiveData<DsApiSurveyWithAnswers> surveyWithAnswers() {
        return SurveyRepository.repository.getSurveyWithAnswers();
    }

    public final DsApiSurveyWithAnswers getSurveyWithAnswersById(long surveyId) {
        return SurveyRepository.repository.getSurveyWithAnswersById(surveyId);
    }
}
