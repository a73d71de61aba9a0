/*
 * Answer logic for the survey screen, built on SurveyViewModel. Loading, resetting and saving
 * answers go straight to the shared SurveyRepository.repository. The other methods are pure
 * helpers over answer lists: they group saved answers by question id, pull option ids and
 * free-form texts out of submitted answers, find required questions that are unanswered or
 * incomplete, and decide whether a submission differs from what was saved.
 */
package com.garlevio.android.voicestorm.survey;

import android.text.TextUtils;

import androidx.collection.ArraySet;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;

import com.garlevio.dsapi.v1.type.DsApiAnswer;
import com.garlevio.dsapi.v1.type.DsApiAnswers;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer;

import java.util.ArrayList;
import java.util.List;

public final class SurveyAnswerViewModel extends SurveyViewModel {
    /**
     * Only setChanged writes this flag; nothing in this class sets it on its own.
     */
    private boolean changed;

    public final boolean getChanged() {
        return this.changed;
    }

    public final void setChanged(boolean changed) {
        this.changed = changed;
    }

    public final LiveData<DsApiAnswers> answers() {
        return SurveyRepository.repository.getAnswers();
    }

    public final void resetAnswer(long questionId) {
        SurveyRepository.repository.resetAnswer(questionId);
    }

    public final void saveAnswer(long surveyId, long questionId, int position, List<? extends DsApiSubmittedAnswer> answers) {
        SurveyRepository.repository.saveAnswer(surveyId, questionId, position, answers);
    }

    /**
     * Flags every required question that has no answer in the given map.
     */
    public final boolean[] missingAnswers(List<? extends DsApiQuestionWithOptions> questions, LongSparseArray<List<DsApiAnswer>> answerMap) {
        // Entries default to false, so optional questions are never flagged. Example: a required
        // question with answers, an optional one without answers and a required one missing from
        // the map give [false, false, true].
        boolean[] missing = new boolean[questions.size()];
        int size = questions.size();
        for (int index = 0; index < size; index++) {
            DsApiQuestionWithOptions question = questions.get(index);
            if (!question.isOptional) {
                List<DsApiAnswer> answers = answerMap.get(question.id);
                missing[index] = answers == null || answers.isEmpty();
            }
        }
        return missing;
    }

    public final List<DsApiAnswer> getAnswersForQuestion(long questionId, List<? extends DsApiAnswer> list) {
        // Never returns null; the result is empty when list is null or no answer matches, and
        // matches keep their input order.
        List<DsApiAnswer> answers = new ArrayList<>(1);
        if (list != null) {
            for (DsApiAnswer answer : list) {
                if (questionId == answer.questionId) {
                    answers.add(answer);
                }
            }
        }
        return answers;
    }

    public final long[] getOptionIds(List<? extends DsApiSubmittedAnswer> answers) {
        // ids[i] lines up with answers.get(i), and an empty list gives an empty array;
        // getFreeFormTexts below follows the same alignment.
        long[] ids = new long[answers.size()];
        int i = 0;
        int length = answers.size();
        while (i < length) {
            ids[i] = answers.get(i).optionId;
            i++;
        }
        return ids;
    }

    public final String[] getFreeFormTexts(List<? extends DsApiSubmittedAnswer> answers) {
        String[] texts = new String[answers.size()];
        int i = 0;
        int length = answers.size();
        while (i < length) {
            texts[i] = answers.get(i).freeFormText;
            i++;
        }
        return texts;
    }

    public final LongSparseArray<List<DsApiAnswer>> groupAnswersByQuestion(List<? extends DsApiAnswer> list) {
        LongSparseArray<List<DsApiAnswer>> grouped = new LongSparseArray<>();
        if (list != null) {
            for (DsApiAnswer answer : list) {
                List<DsApiAnswer> existing = grouped.get(answer.questionId);
                // Each put stores a fresh copy with the new answer appended, so the input order is
                // kept within each question. Example: answers for questions 1, 2, 1 give {1:
                // [first, third], 2: [second]}.
                List<DsApiAnswer> updated = existing != null ? new ArrayList<>(existing) : null;
                if (updated == null) {
                    updated = new ArrayList<>();
                }
                updated.add(answer);
                grouped.put(answer.questionId, updated);
            }
        }
        return grouped;
    }

    /**
     * True when a selected free-form option of a choice question has no text.
     */
    private final boolean hasMissingFreeFormText(DsApiQuestionWithOptions question, List<? extends DsApiSubmittedAnswer> answers) {
        // Only choice-type questions are checked; any other type returns false. A submitted option
        // id that is not among the question's options (index -1) is ignored.
        DsApiEnums.SurveyQuestionTypeEnum type = question.getType();
        if (type == DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice
                || type == DsApiEnums.SurveyQuestionTypeEnum.MultiSelect) {
            for (DsApiSubmittedAnswer answer : answers) {
                int index = SurveyHelper.INSTANCE.findOptionIndex(question.options, answer.optionId);
                if (index != -1 && question.options.get(index).isFreeForm && TextUtils.isEmpty(answer.freeFormText)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the submitted answers with the saved ones according to the question type.
     */
    public final boolean hasAnswerChanged(DsApiEnums.SurveyQuestionTypeEnum type, List<? extends DsApiSubmittedAnswer> submitted,
            List<? extends DsApiAnswer> saved) {
        // An empty submission never counts as a change, a non-empty one with nothing saved always
        // does, and a null type counts as no change.
        if (submitted == null || submitted.isEmpty()) {
            return false;
        }
        if (saved == null || saved.isEmpty()) {
            return true;
        }
        // Single-answer types compare only the first element of each list.
        DsApiSubmittedAnswer submittedFirst = submitted.get(0);
        DsApiAnswer savedFirst = saved.get(0);
        if (type == null) {
            return false;
        }
        switch (type) {
            case FreeForm:
                return !TextUtils.equals(submittedFirst.freeFormText, savedFirst.text);
            case Rating:
            case NetPromoterScore:
            case MultipleChoice:
                // Text is compared only when the saved option is free-form. Example: both lists
                // use option 5, which is free-form, with saved text "a" and submitted text "b", so
                // the answer has changed.
                return submittedFirst.optionId != savedFirst.optionId
                        || (savedFirst.isFreeForm && !TextUtils.equals(submittedFirst.freeFormText, savedFirst.text));
            case MultiSelect: {
                // Multi-select ignores order: the sizes are checked first, then the sets of option
                // ids are compared, so [1, 2] against [2, 1] is unchanged.
                if (submitted.size() != saved.size()) {
                    return true;
                }
                ArraySet<Long> submittedIds = new ArraySet<>(submitted.size());
                for (DsApiSubmittedAnswer answer : submitted) {
                    submittedIds.add(answer.optionId);
                }
                ArraySet<Long> savedIds = new ArraySet<>(saved.size());
                for (DsApiAnswer answer : saved) {
                    savedIds.add(answer.optionId);
                }
                return !submittedIds.equals(savedIds);
            }
            case Ranking: {
                // Ranking keeps order, so [3, 1, 2] against [1, 2, 3] counts as changed; list
                // equality also catches a difference in length.
                ArrayList<Long> submittedIds = new ArrayList<>(submitted.size());
                for (DsApiSubmittedAnswer answer : submitted) {
                    submittedIds.add(Long.valueOf(answer.optionId));
                }
                ArrayList<Long> savedIds = new ArrayList<>(saved.size());
                for (DsApiAnswer answer : saved) {
                    savedIds.add(Long.valueOf(answer.optionId));
                }
                return !submittedIds.equals(savedIds);
            }
            default:
                return false;
        }
    }

    /**
     * A non-empty answer is incomplete only when a selected free-form option has empty text; an
     * empty or null answer is incomplete only for a required question.
     */
    public final boolean isAnswerIncomplete(DsApiQuestionWithOptions question, List<? extends DsApiSubmittedAnswer> answers) {
        if (answers != null && !answers.isEmpty()) {
            if (hasMissingFreeFormText(question, answers)) {
                return true;
            }
        } else if (!question.isOptional) {
            return true;
        }
        return false;
    }
}
