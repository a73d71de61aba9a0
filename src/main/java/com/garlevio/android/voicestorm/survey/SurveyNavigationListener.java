/*
 * Callbacks a survey screen uses to move forward, move back or jump to a given page.
 */
package com.garlevio.android.voicestorm.survey;

public interface SurveyNavigationListener {
    void onNext();

    void onPageSelected(int position);

    void onPrevious();
}
