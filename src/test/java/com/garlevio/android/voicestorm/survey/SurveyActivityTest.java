/*
 * Runs SurveyActivity under Robolectric against the stub server, with the user signed in first.
 * Answers are seeded on the server for survey 401 through BroadcastRequests, and read back the
 * same way to check what the screen saved. The screen is driven through helpers: options are found
 * by their text inside the answers container, step indicators by index, and dialogs through
 * ShadowDialog. Most steps are async, so the tests wait on visible state such as the question text
 * or a dialog message before asserting. The controller is kept in a field so the teardown can
 * close whichever screen a test opened.
 */
package com.garlevio.android.voicestorm.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.type.DsApiAnswer;
import com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer;
import com.garlevio.testing.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SurveyActivityTest extends ServerTest {

    /**
     * Set by openSurveyPost and by the load-failure test. It stays null in the test that only uses
     * the view model.
     */
    private ActivityController<SurveyActivity> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            // Takes the activity through the rest of its lifecycle, so no screen is left running
            // into the next test.
            controller.pause().stop().destroy();
        }
    }

    private void signInUser() throws Exception {
        signInAndSave();
    }

    private static DsApiSubmittedAnswer answer(long optionId, String text) {
        DsApiSubmittedAnswer answer = new DsApiSubmittedAnswer();
        answer.optionId = optionId;
        answer.freeFormText = text;
        return answer;
    }

    private void saveOnServer(long questionId, DsApiSubmittedAnswer... answers) throws Exception {
        // Posts the answers for a question of survey 401 through onWorker, with 0 as the third
        // argument. Asserting success makes a failed seed stop the test here instead of showing up
        // later as a wrong screen state.
        assertTrue(onWorker(() -> BroadcastRequests.postSurveyAnswer(401, questionId, 0, Arrays.asList(answers))).success);
    }

    /** The user's answers as the server keeps them. */
    private List<DsApiAnswer> serverAnswers(long questionId) throws Exception {
        List<DsApiAnswer> answers = new ArrayList<>();
        // Fetches the whole survey with answers and keeps only those for the given question, in
        // the order the server returns them.
        for (DsApiAnswer answer : onWorker(() -> BroadcastRequests.getSurveyWithAnswers(401)).result.answers) {
            if (answer.questionId == questionId) {
                answers.add(answer);
            }
        }
        return answers;
    }

    /** The survey of the seeded survey post, opened as a survey post opens it. */
    private SurveyActivity openSurveyPost() throws Exception {
        // Uses post "p11" from the stub server's state, and builds the intent from it the way the
        // app's post flow does. The title is set only once the survey has loaded, so waiting for
        // it makes sure the questions are on screen.
        DsApiPost post = server.state.post("p11");
        controller = Robolectric.buildActivity(SurveyActivity.class, SurveyActivity.createIntent(context, post)).setup();
        SurveyActivity survey = controller.get();
        waitFor(() -> "Office move survey".contentEquals(survey.getTitle()));
        return survey;
    }

    private static String question(Activity survey) {
        return ((TextView) survey.findViewById(R.id.surveyQuestion)).getText().toString();
    }

    private static TextView find(View root, String text) {
        // Searches depth-first and returns the first match in child order. contentEquals compares
        // with the view's CharSequence text without converting it.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView option(Activity survey, String text) {
        TextView found = find(survey.findViewById(R.id.surveyAnswers), text);
        // The missing text is used as the error message, so a failing test names the option it
        // could not find.
        if (found == null) {
            throw new AssertionError(text);
        }
        return found;
    }

    /** The text field that follows a free-form option. */
    private static EditText otherText(Activity survey, String option) {
        View button = option(survey, option);
        ViewGroup group = (ViewGroup) button.getParent();
        // Relies on the layout placing the free-form EditText right after its option button, in
        // the same parent.
        return (EditText) group.getChildAt(group.indexOfChild(button) + 1);
    }

    private static void click(Activity survey, int id) {
        // performClick runs the listener even on a disabled view. Asserting enabled first keeps
        // the tests from pressing a button the user could not press.
        assertTrue(survey.findViewById(id).isEnabled());
        survey.findViewById(id).performClick();
    }

    private static void nextAndWaitFor(Activity survey, String nextQuestion) throws InterruptedException {
        click(survey, R.id.surveyNext);
        // Moving on waits for the save to finish, so the question text is polled instead of
        // checked at once.
        waitFor(() -> nextQuestion.equals(question(survey)));
    }

    private static View step(Activity survey, int index) {
        return ((ViewGroup) survey.findViewById(R.id.surveySteps)).getChildAt(index);
    }

    private static int color(View step) {
        // The step indicators are expected to have plain ColorDrawable backgrounds, and any other
        // background fails the cast.
        return ((ColorDrawable) step.getBackground()).getColor();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or the latest one has been dismissed, so waitFor
        // can poll for a non-null message.
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    private static void closeDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dismissal and its listener, so checks such as isFinishing see their
        // effect.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void touchNearEnd(NoInitialValueSeekBar bar) {
        long now = SystemClock.uptimeMillis();
        // Taps one pixel inside the right padding at half the height, which is near the high end
        // of the bar. The DOWN and UP events are 50 ms apart.
        float x = bar.getWidth() - bar.getPaddingRight() - 1;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void surveyPostOpensItsSurveyWithTheUsersAnswers() throws Exception {
        signInUser();
        // A saved first answer should show as the checked option when the survey opens.
        saveOnServer(4011, answer(40112, null));

        SurveyActivity survey = openSurveyPost();

        assertEquals("Which site would you like to work at?", question(survey));
        // There are five step indicators, one per question. The current step has the theme colour
        // and white text, and step 2 has the #D2D2D2 background.
        assertEquals(5, ((ViewGroup) survey.findViewById(R.id.surveySteps)).getChildCount());
        assertEquals("1", ((TextView) step(survey, 0)).getText().toString());
        assertEquals(VoiceStormApp.getThemeColor().intValue(), color(step(survey, 0)));
        assertEquals(Color.WHITE, ((TextView) step(survey, 0)).getCurrentTextColor());
        assertEquals(Color.parseColor("#D2D2D2"), color(step(survey, 1)));
        assertTrue(((CompoundButton) option(survey, "City centre")).isChecked());
        assertFalse(((CompoundButton) option(survey, "North campus")).isChecked());
        assertTrue(survey.findViewById(R.id.surveyClear).isEnabled());
        // Clear is enabled because the question has a saved answer. Previous is disabled on the
        // first question.
        assertFalse(survey.findViewById(R.id.surveyPrevious).isEnabled());
    }

    @Test
    public void answeringEachKindOfQuestionSavesItAndFinishes() throws Exception {
        signInUser();
        SurveyActivity survey = openSurveyPost();

        option(survey, "North campus").performClick();
        nextAndWaitFor(survey, "What should the new office have?");
        // Pressing Next saved the chosen option on the server, and step 2 has now become the
        // current step.
        assertEquals(40111, serverAnswers(4011).get(0).optionId);
        assertEquals(VoiceStormApp.getThemeColor().intValue(), color(step(survey, 1)));

        option(survey, "Quiet rooms").performClick();
        // A second choice with free text is saved after the first, at displayOrder 1, with its
        // text carried in the answer.
        option(survey, "Something else").performClick();
        otherText(survey, "Something else").setText("A roof garden");
        nextAndWaitFor(survey, "How happy are you with the current office?");
        List<DsApiAnswer> wishes = serverAnswers(4012);
        assertEquals(2, wishes.size());
        assertEquals(40124, wishes.get(1).optionId);
        assertEquals("A roof garden", wishes.get(1).text);
        assertEquals(1, wishes.get(1).displayOrder);

        NoInitialValueSeekBar bar = survey.findViewById(R.id.surveyRating);
        // The rating bar reports no value until it is touched.
        assertTrue(bar.getHasNoValue());
        touchNearEnd(bar);
        assertFalse(bar.getHasNoValue());
        nextAndWaitFor(survey, "Rank the moving days");
        assertEquals(40135, serverAnswers(4013).get(0).optionId);

        // Pressing these two options should reorder the ranking so that it saves as 40143, 40141,
        // 40142.
        option(survey, "3. Monday").performClick();
        option(survey, "2. Monday").performClick();
        nextAndWaitFor(survey, "Anything else we should know?");
        List<DsApiAnswer> ranking = serverAnswers(4014);
        assertEquals(Arrays.asList(40143L, 40141L, 40142L),
                Arrays.asList(ranking.get(0).optionId, ranking.get(1).optionId, ranking.get(2).optionId));

        // On the last question Next reads Finish. The free-text field for that question is the
        // first child of the answers container.
        assertEquals("Finish", ((TextView) survey.findViewById(R.id.surveyNext)).getText().toString());
        ((EditText) ((ViewGroup) survey.findViewById(R.id.surveyAnswers)).getChildAt(0)).setText("Thanks");
        click(survey, R.id.surveyNext);
        waitFor(() -> dialogMessage() != null);
        assertEquals("Thank you for taking the survey.", dialogMessage());
        assertEquals("Thanks", serverAnswers(4015).get(0).text);
        closeDialog();
        // Closing the thank-you dialog finishes the screen with RESULT_OK.
        assertTrue(survey.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(survey).getResultCode());
    }

    @Test
    public void clearingARequiredAnswerIsCaughtAtTheEnd() throws Exception {
        signInUser();
        // Questions 1, 3 and 5 are seeded, and 2 and 4 are left unanswered.
        saveOnServer(4011, answer(40111, null));
        saveOnServer(4013, answer(40134, null));
        saveOnServer(4015, answer(0, "See you there"));
        SurveyActivity survey = openSurveyPost();

        // Tapping step 3 jumps straight to it, and the seeded rating shows as progress 3.
        step(survey, 2).performClick();
        NoInitialValueSeekBar bar = survey.findViewById(R.id.surveyRating);
        assertEquals(3, bar.getProgress());
        assertFalse(bar.getHasNoValue());
        // Clear deletes the saved answer on the server, resets the bar to no value and disables
        // itself.
        click(survey, R.id.surveyClear);
        waitFor(bar::getHasNoValue);
        assertTrue(serverAnswers(4013).isEmpty());
        assertFalse(survey.findViewById(R.id.surveyClear).isEnabled());

        // Previous goes straight back to question 2, and tapping step 5 then pressing Finish
        // brings the screen back to question 3 with a dialog naming it.
        click(survey, R.id.surveyPrevious);
        assertEquals("What should the new office have?", question(survey));
        step(survey, 4).performClick();
        click(survey, R.id.surveyNext);

        assertEquals("How happy are you with the current office?", question(survey));
        assertEquals("Please answer question 3.", dialogMessage());
    }

    @Test
    public void anUnchangedAnswerMovesOnAndAChangedOneIsSaved() throws Exception {
        signInUser();
        saveOnServer(4011, answer(40113, "Harbour office"));
        SurveyActivity survey = openSurveyPost();
        // Saved free text is put back into the field that follows its option.
        assertEquals("Harbour office", otherText(survey, "Somewhere else").getText().toString());

        click(survey, R.id.surveyNext);
        // No save: the next question shows at once.
        assertEquals("What should the new office have?", question(survey));

        click(survey, R.id.surveyPrevious);
        otherText(survey, "Somewhere else").setText("Dock office");
        click(survey, R.id.surveyNext);
        // A changed answer disables Next while it is being saved, and the screen moves on only
        // after the save.
        assertFalse(survey.findViewById(R.id.surveyNext).isEnabled());
        waitFor(() -> "What should the new office have?".equals(question(survey)));
        assertEquals("Dock office", serverAnswers(4011).get(0).text);
    }

    @Test
    public void aSurveyWithNoAnswersYetAsksForACompleteAnswer() throws Exception {
        signInUser();
        SurveyActivity survey = openSurveyPost();
        // With nothing saved, Clear is off and step 2 is grey. Tapping it leaves the screen on
        // question 1.
        assertFalse(survey.findViewById(R.id.surveyClear).isEnabled());
        assertEquals(Color.parseColor("#D2D2D2"), color(step(survey, 1)));
        step(survey, 1).performClick();
        assertEquals("Which site would you like to work at?", question(survey));

        click(survey, R.id.surveyNext);
        // Next with no choice shows a dialog and stays put.
        assertEquals("Please complete your answer first.", dialogMessage());
        closeDialog();

        // Choosing the free-form option without typing text is still incomplete, so nothing
        // reaches the server.
        option(survey, "Somewhere else").performClick();
        click(survey, R.id.surveyNext);
        assertEquals("Please complete your answer first.", dialogMessage());
        assertEquals("Which site would you like to work at?", question(survey));
        assertTrue(serverAnswers(4011).isEmpty());
    }

    @Test
    public void aSurveyThatCannotBeLoadedClosesWithAMessage() throws Exception {
        signInUser();
        // The intent carries only a survey id that the stub server has no survey for.
        controller = Robolectric.buildActivity(SurveyActivity.class,
                new android.content.Intent(context, SurveyActivity.class).putExtra(SurveyActivity.EXTRA_SURVEY_ID, 999L)).setup();
        SurveyActivity survey = controller.get();

        waitFor(() -> dialogMessage() != null);
        // The load failure shows the generic error, and closing it finishes the screen.
        assertEquals(context.getString(R.string.error_generic), dialogMessage());
        closeDialog();
        assertTrue(survey.isFinishing());
    }

    /**
     * A saved answer that carries only its option id.
     */
    private static DsApiAnswer saved(long optionId) {
        DsApiAnswer answer = new DsApiAnswer();
        answer.optionId = optionId;
        return answer;
    }

    @Test
    public void answerChangeFollowsTheQuestionType() {
        SurveyAnswerViewModel model = new SurveyAnswerViewModel();
        List<DsApiAnswer> savedTwo = Arrays.asList(saved(1), saved(2));

        // MultiSelect compares the options as sets, so a different order is no change but a
        // different option is. Ranking counts order, so the same two options reversed are a
        // change. For Rating, neither a one-option answer matching the first saved option nor an
        // empty answer counts as a change against the two saved.
        assertFalse(model.hasAnswerChanged(SurveyQuestionTypeEnum.MultiSelect, Arrays.asList(answer(2, null), answer(1, null)), savedTwo));
        assertTrue(model.hasAnswerChanged(SurveyQuestionTypeEnum.MultiSelect, Arrays.asList(answer(1, null), answer(3, null)), savedTwo));
        assertTrue(model.hasAnswerChanged(SurveyQuestionTypeEnum.Ranking, Arrays.asList(answer(2, null), answer(1, null)), savedTwo));
        assertFalse(model.hasAnswerChanged(SurveyQuestionTypeEnum.Rating, Arrays.asList(answer(1, null)), savedTwo));
        assertFalse(model.hasAnswerChanged(SurveyQuestionTypeEnum.Rating, new ArrayList<>(), savedTwo));
    }
}
