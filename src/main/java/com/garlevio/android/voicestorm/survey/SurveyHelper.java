/*
 * Holds one shared instance that does a linear search over a question's options by option id.
 */
package com.garlevio.android.voicestorm.survey;

import com.garlevio.dsapi.v1.type.DsApiOption;

import java.util.ArrayList;

/**
 * Lookups in a survey question's options.
 */
public final class SurveyHelper {
    public static final SurveyHelper INSTANCE = new SurveyHelper();

    private SurveyHelper() {
    }

    /** The index of the option with that id, or -1 when the question has no such option. */
    public final int findOptionIndex(ArrayList<DsApiOption> options, long optionId) {
        // The first match wins, so with option ids 7, 9 and 9, a search for id 9 gives 1.
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).optionId == optionId) {
                return i;
            }
        }
        return -1;
    }
}
