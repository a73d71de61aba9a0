/*
 * Screen that loads a survey through SurveyAnswerViewModel and walks the user through its
 * questions one page at a time. showPage rebuilds the step strip and the controls for the type of
 * the current question; collectAnswers reads those controls back into submitted answers; onNext
 * then warns, saves, or moves on. Saves and resets come back through the view model's answers
 * LiveData, whose observer replaces the survey's answers and then moves forward or redraws the
 * page; errors come through a second LiveData. index, maxReached and savingPosition are the shared
 * state that the page, step and button handlers all read.
 */
package com.garlevio.android.voicestorm.survey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.DialogUtils;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiAnswer;
import com.garlevio.dsapi.v1.type.DsApiAnswers;
import com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;

import java.util.ArrayList;
import java.util.List;

/**
 * The survey of a survey post, one question at a time: numbered steps, the question with its
 * answer controls, and Previous / Clear answer / Next. Next saves a changed answer before it moves
 * on; Finish on the last question sends the user to a required question still unanswered.
 */
public class SurveyActivity extends BaseActivity implements SurveyNavigationListener {
    public static final String EXTRA_SURVEY_ID = "com.garlevio.android.voicestorm.SurveyId";

    private SurveyAnswerViewModel viewModel;
    private DsApiSurveyWithAnswers survey;
    private int index;
    /**
     * Highest question position the user may jump to through the step strip; it is -1 until a
     * survey is shown.
     */
    private int maxReached = -1;
    /** The question whose answer is being saved, or -1. */
    private int savingPosition = -1;
    // The values the LiveData held before this screen asked for anything, which are not its own.
    private DsApiSurveyWithAnswers seenSurvey;
    private DsApiAnswers seenAnswers;
    private DsApiError seenError;

    private LinearLayout steps;
    private TextView questionView;
    private LinearLayout answerList;
    private NoInitialValueSeekBar ratingBar;
    private TextView scaleView;
    private Button previousButton;
    private Button clearButton;
    private Button nextButton;
    // The controls of the shown question
    private EditText freeText;
    /**
     * These three lists follow the shown question's options, one entry per option in order;
     * optionTexts holds null where an option has no free-form text.
     */
    private final List<CompoundButton> optionButtons = new ArrayList<>();
    private final List<EditText> optionTexts = new ArrayList<>();
    /**
     * Current order of a Ranking question's options, changed by taps; it is empty for every other
     * question type.
     */
    private final List<DsApiOption> ranking = new ArrayList<>();

    /** Opens the survey of a survey post. */
    public static Intent createIntent(Context context, DsApiPost post) {
        return new Intent(context, SurveyActivity.class).putExtra(EXTRA_SURVEY_ID, post.surveyId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before the layout is inflated, so none of the views, observers or loading below
        // are set up.
        if (vsApp().isLaunchBlocked()) {
            return;
        }
        // Adds the survey layout inside the base activity's container view.
        getLayoutInflater().inflate(R.layout.survey_activity, findViewById(R.id.container), true);
        steps = findViewById(R.id.surveySteps);
        questionView = findViewById(R.id.surveyQuestion);
        answerList = findViewById(R.id.surveyAnswers);
        ratingBar = findViewById(R.id.surveyRating);
        scaleView = findViewById(R.id.surveyScale);
        previousButton = findViewById(R.id.surveyPrevious);
        clearButton = findViewById(R.id.surveyClear);
        nextButton = findViewById(R.id.surveyNext);
        previousButton.setOnClickListener(v -> onPrevious());
        nextButton.setOnClickListener(v -> onNext());
        clearButton.setOnClickListener(v -> {
            setButtonsEnabled(false);
            viewModel.resetAnswer(survey.questions.get(index).id);
        });

        viewModel = ViewModelProviders.of(this).get(SurveyAnswerViewModel.class);
        // The view model outlives a configuration change, so a screen re-created after a save
        // still reports RESULT_OK to its caller.
        if (viewModel.getChanged()) {
            setResult(RESULT_OK);
        }
        long surveyId = getIntent().getLongExtra(EXTRA_SURVEY_ID, 0);
        // LiveData hands its current value to a new observer straight away. Recording these values
        // first lets the observers ignore results left by an earlier screen.
        seenSurvey = viewModel.surveyWithAnswers().getValue();
        seenAnswers = viewModel.answers().getValue();
        seenError = viewModel.getErrors().getValue();
        viewModel.surveyWithAnswers().observe(this, loaded -> {
            // Only a new value for this survey id is shown, and only while no survey is shown yet.
            // A survey already taken from the cache below is therefore not sent back to the first
            // page by a later load.
            if (loaded != null && loaded != seenSurvey && loaded.id == surveyId && survey == null) {
                show(loaded);
            }
        });
        viewModel.answers().observe(this, this::onAnswers);
        viewModel.getErrors().observe(this, this::onError);
        // When this returns null, the surveyWithAnswers observer above shows the survey once it is
        // delivered.
        DsApiSurveyWithAnswers loaded = viewModel.getSurveyWithAnswersById(surveyId);
        if (loaded != null) {
            show(loaded);
        }
        completeSetup();
    }

    private void show(DsApiSurveyWithAnswers loaded) {
        survey = loaded;
        setTitle(loaded.title);
        // Opens every step up to the last question that already has a saved answer: with answers
        // to questions 0 and 2 of five, maxReached becomes 2.
        for (int i = 0; i < loaded.questions.size(); i++) {
            if (!savedAnswers(loaded.questions.get(i)).isEmpty()) {
                maxReached = i;
            }
        }
        showPage(0);
    }

    private List<DsApiAnswer> savedAnswers(DsApiQuestionWithOptions question) {
        return viewModel.getAnswersForQuestion(question.id, survey.answers);
    }

    /**
     * Converts density-independent pixels to pixels; at a density of 2.0, dp(32) is 64.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private void showPage(int position) {
        index = position;
        // Visiting a page opens the strip up to that page, and maxReached never shrinks.
        maxReached = Math.max(maxReached, position);
        // The strip is rebuilt on every page, so each step reflects the new index and maxReached.
        steps.removeAllViews();
        for (int i = 0; i < survey.questions.size(); i++) {
            QuestionNumberView step = new QuestionNumberView(this, i, index, maxReached, dp(32), dp(4));
            int page = i;
            step.setOnClickListener(v -> onPageSelected(page));
            steps.addView(step);
        }

        DsApiQuestionWithOptions question = survey.questions.get(position);
        List<DsApiAnswer> saved = savedAnswers(question);
        questionView.setText(question.text);
        // Every per-question control is cleared first, because collectAnswers works out the
        // question type from which control is set.
        answerList.removeAllViews();
        freeText = null;
        optionButtons.clear();
        optionTexts.clear();
        ranking.clear();
        ratingBar.setVisibility(View.GONE);
        scaleView.setVisibility(View.GONE);
        SurveyQuestionTypeEnum type = question.getType();
        if (type == SurveyQuestionTypeEnum.FreeForm) {
            freeText = new EditText(this);
            freeText.setHint(R.string.survey_answer_hint);
            freeText.setText(saved.isEmpty() ? null : saved.get(0).text);
            answerList.addView(freeText);
        } else if (type == SurveyQuestionTypeEnum.Rating || type == SurveyQuestionTypeEnum.NetPromoterScore) {
            // One step of the bar per option, from the first to the last
            int chosen = saved.isEmpty() ? -1 : SurveyHelper.INSTANCE.findOptionIndex(question.options, saved.get(0).optionId);
            // The bar's positions are option indexes: with five options the max is 4, and position
            // 2 means the third option.
            ratingBar.setMax(question.options.size() - 1);
            // With no saved answer the bar rests at 0 but is flagged as having no value, and
            // collectAnswers then submits nothing for it.
            ratingBar.setProgress(Math.max(chosen, 0));
            ratingBar.setHasNoValue(chosen == -1);
            ratingBar.setVisibility(View.VISIBLE);
            scaleView.setText(question.options.get(0).text + " – " + question.options.get(question.options.size() - 1).text);
            scaleView.setVisibility(View.VISIBLE);
        } else if (type == SurveyQuestionTypeEnum.Ranking) {
            // The saved order, then the options not ranked yet
            for (DsApiAnswer answer : saved) {
                // A saved answer whose option id is not among the question's options is dropped.
                int option = SurveyHelper.INSTANCE.findOptionIndex(question.options, answer.optionId);
                if (option != -1) {
                    ranking.add(question.options.get(option));
                }
            }
            for (DsApiOption option : question.options) {
                if (!ranking.contains(option)) {
                    ranking.add(option);
                }
            }
            showRanking();
            scaleView.setText(R.string.survey_ranking_hint);
            scaleView.setVisibility(View.VISIBLE);
        } else if (type == SurveyQuestionTypeEnum.MultipleChoice || type == SurveyQuestionTypeEnum.MultiSelect) {
            // Radio buttons, with any free-form fields, go into a RadioGroup so only one can be
            // checked; checkboxes go straight into answerList.
            ViewGroup group = type == SurveyQuestionTypeEnum.MultipleChoice ? new RadioGroup(this) : answerList;
            if (group != answerList) {
                answerList.addView(group);
            }
            for (DsApiOption option : question.options) {
                CompoundButton button = type == SurveyQuestionTypeEnum.MultipleChoice ? new RadioButton(this) : new CheckBox(this);
                button.setText(option.text);
                group.addView(button);
                // A free-form option gets a text field right after its button. optionTexts keeps
                // null for the other options, so its indexes stay aligned with question.options.
                EditText text = null;
                if (option.isFreeForm) {
                    text = new EditText(this);
                    text.setHint(R.string.survey_other_hint);
                    group.addView(text);
                }
                for (DsApiAnswer answer : saved) {
                    // A saved answer checks its option's button and restores the text typed for a
                    // free-form option.
                    if (answer.optionId == option.optionId) {
                        button.setChecked(true);
                        if (text != null) {
                            text.setText(answer.text);
                        }
                    }
                }
                optionButtons.add(button);
                optionTexts.add(text);
            }
        }
        // On the last question Next reads Finish, and goForward then checks for missing required
        // answers.
        nextButton.setText(position == survey.questions.size() - 1 ? R.string.survey_finish : R.string.survey_next);
        setButtonsEnabled(true);
    }

    private void showRanking() {
        answerList.removeAllViews();
        // Redraws every ranking row from the current order, and runs again after each move.
        for (int i = 0; i < ranking.size(); i++) {
            TextView row = ViewUtils.createTextView(this, (i + 1) + ". " + ranking.get(i).text);
            int place = i;
            // Tapping a row moves it up one place, so [A, B, C] with C tapped becomes [A, C, B];
            // the first row ignores taps.
            row.setOnClickListener(v -> {
                if (place > 0) {
                    ranking.add(place - 1, ranking.remove(place));
                    showRanking();
                }
            });
            answerList.addView(row);
        }
    }

    private void setButtonsEnabled(boolean enabled) {
        // Previous needs a page before this one, and Clear needs an answer already saved for this
        // question.
        previousButton.setEnabled(enabled && index > 0);
        clearButton.setEnabled(enabled && !savedAnswers(survey.questions.get(index)).isEmpty());
        nextButton.setEnabled(enabled);
    }

    private static DsApiSubmittedAnswer answer(long optionId, String freeFormText) {
        DsApiSubmittedAnswer answer = new DsApiSubmittedAnswer();
        answer.optionId = optionId;
        answer.freeFormText = freeFormText;
        return answer;
    }

    /** The answer that the controls of the shown question hold. */
    private List<DsApiSubmittedAnswer> collectAnswers(DsApiQuestionWithOptions question) {
        List<DsApiSubmittedAnswer> answers = new ArrayList<>();
        // The branch follows whichever control showPage set up for the question.
        if (freeText != null) {
            if (freeText.length() > 0) {
                // A free-form answer carries option id 0 and the typed text; an empty field gives
                // no answer at all.
                answers.add(answer(0, freeText.getText().toString()));
            }
        } else if (ratingBar.getVisibility() == View.VISIBLE) {
            if (!ratingBar.getHasNoValue()) {
                answers.add(answer(question.options.get(ratingBar.getProgress()).optionId, null));
            }
        } else if (!ranking.isEmpty()) {
            // A ranking always submits every option, in the order shown.
            for (DsApiOption option : ranking) {
                answers.add(answer(option.optionId, null));
            }
        } else {
            for (int i = 0; i < optionButtons.size(); i++) {
                if (optionButtons.get(i).isChecked()) {
                    EditText text = optionTexts.get(i);
                    // A checked button's index is also its option's index, because showPage added
                    // buttons in option order.
                    answers.add(answer(question.options.get(i).optionId, text != null ? text.getText().toString() : null));
                }
            }
        }
        return answers;
    }

    @Override
    public void onNext() {
        DsApiQuestionWithOptions question = survey.questions.get(index);
        List<DsApiSubmittedAnswer> answers = collectAnswers(question);
        if (viewModel.isAnswerIncomplete(question, answers)) {
            DialogUtils.showMessage(this, getString(R.string.survey_incomplete), false);
        } else if (viewModel.hasAnswerChanged(question.getType(), answers, savedAnswers(question))) {
            // savingPosition marks the pending save: onAnswers then calls goForward, and
            // onPageSelected refuses jumps until the reply or an error clears it.
            savingPosition = index;
            setButtonsEnabled(false);
            viewModel.saveAnswer(survey.id, question.id, index, answers);
        } else {
            goForward();
        }
    }

    /** The next question; after the last one, the first required question without an answer. */
    private void goForward() {
        if (index < survey.questions.size() - 1) {
            showPage(index + 1);
            return;
        }
        // Past the last question, this jumps to the first question flagged as missing. The message
        // numbers questions from 1, so missing[1] shows page 1 and passes 2 to the string.
        boolean[] missing = viewModel.missingAnswers(survey.questions, viewModel.groupAnswersByQuestion(survey.answers));
        for (int i = 0; i < missing.length; i++) {
            if (missing[i]) {
                showPage(i);
                DialogUtils.showMessage(this, getString(R.string.survey_missing, i + 1), false);
                return;
            }
        }
        DialogUtils.showMessage(this, getString(R.string.survey_done), true);
    }

    @Override
    public void onPrevious() {
        if (index > 0) {
            showPage(index - 1);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position <= maxReached && savingPosition == -1) {
            showPage(position);
        }
    }

    /** The user's answers after a save or a reset. */
    private void onAnswers(DsApiAnswers answers) {
        // Identity with seenAnswers filters out a value that was replayed or already handled;
        // answers that arrive before a survey is shown are ignored.
        if (answers == null || answers == seenAnswers || survey == null) {
            return;
        }
        seenAnswers = answers;
        // The server's answers replace the survey's own, so savedAnswers and the Clear button see
        // the new state.
        survey.answers = answers.answers;
        viewModel.setChanged(true);
        // RESULT_OK tells the caller the answers changed, and setChanged keeps that across
        // re-creation.
        setResult(RESULT_OK);
        if (savingPosition != -1) {
            savingPosition = -1;
            goForward();
        } else {
            // A reset has no pending save, so the same page is redrawn without the removed answer,
            // which also re-enables the buttons.
            showPage(index);
        }
    }

    private void onError(DsApiError error) {
        if (error == null || error == seenError) {
            return;
        }
        seenError = error;
        // Clearing the pending save lets the user retry the save or jump to another step.
        savingPosition = -1;
        // Shows the server's first message, or the generic error string when there is none.
        String message = error.messages != null && !error.messages.isEmpty() ? error.messages.get(0) : getString(R.string.error_generic);
        // Without the survey there is nothing to show, so the screen closes with the message.
        DialogUtils.showMessage(this, message, survey == null);
        if (survey != null) {
            setButtonsEnabled(true);
        }
    }
}
