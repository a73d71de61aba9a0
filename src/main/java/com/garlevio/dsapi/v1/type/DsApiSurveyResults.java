/*
 * Holds participant and completion counts along with the results for each question.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiSurveyResults
{
    public int participants;
    public int totalCompleted;
    public ArrayList<DsApiSurveyQuestionResult> questions;

    public DsApiSurveyResults() {
    }
}
