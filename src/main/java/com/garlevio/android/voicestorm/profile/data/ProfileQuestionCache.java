/*
 * Caches profile questions by id, their ids in insertion order, the chosen answer ids per question
 * and free-text answers per question. putProfileQuestion fills the question map and the id list.
 * setAllProfileQuestions rebuilds only the two answer maps. isEmpty, setStale, reset and clearAll
 * each act on a different subset of these four holders.
 */
package com.garlevio.android.voicestorm.profile.data;

import com.garlevio.android.voicestorm.messaging.ExpiringMap;
import com.garlevio.android.voicestorm.messaging.ExpiringValue;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion;
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestionAnswer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ProfileQuestionCache {
    // profile questions by question id
    private final ExpiringMap<Long, DsApiProfileQuestion> profileQuestionMap = new ExpiringMap<>();
    // profile question ids in order
    private final ExpiringValue<List<Long>> profileQuestionIds = new ExpiringValue<>();
    // for each question id, the set of user answer ids.
    private final ExpiringMap<Long, Set<Long>> userAnswerIds = new ExpiringMap<>();
    // free text answers by question id
    private final ExpiringMap<Long, String> freeTextAnswers = new ExpiringMap<>();

    /**
     * Starting with an empty list lets addQuestionId append before any load.
     */
    public ProfileQuestionCache() {
        profileQuestionIds.set(new ArrayList<>());
    }

    /**
     * Does not check for duplicates: putting the same question twice lists its id twice.
     */
    public void addQuestionId(long questionId) {
        profileQuestionIds.get().add(questionId);
    }

    public List<Long> getProfileQuestionIds() {
        return profileQuestionIds.get();
    }

    /**
     * The free-text map is not consulted here; any expired holder among ids, questions or choice
     * answers counts as empty.
     */
    public boolean isEmpty() {
        return profileQuestionIds.isExpired() || profileQuestionMap.isExpired() || userAnswerIds.isExpired();
    }

    public String getFreeTextAnswer(long questionId) {
        return freeTextAnswers.getItem(questionId);
    }

    /**
     * A choice question with zero answers still gets an empty set from setAllProfileQuestions, so
     * it counts as answered. A free-text question with no answers gets no entry, so it does not.
     */
    public boolean hasAnswer(long profileQuestionId) {
        return userAnswerIds.containsKey(profileQuestionId) || freeTextAnswers.containsKey(profileQuestionId);
    }

    public void putProfileQuestion(DsApiProfileQuestion profileQuestion) {
        profileQuestionMap.put(profileQuestion.question.questionId, profileQuestion);
        addQuestionId(profileQuestion.question.questionId);
    }

    public DsApiProfileQuestion getProfileQuestion(long profileQuestionId) {
        return profileQuestionMap.getItem(profileQuestionId);
    }

    public Set<Long> getUserAnswerIds(long profileQuestionId) {
        return userAnswerIds.getItem(profileQuestionId);
    }

    /**
     * Free-text answers are left in place; clearAll is the call that also drops them.
     */
    public void reset() {
        profileQuestionMap.clear();
        userAnswerIds.clear();
        profileQuestionIds.set(new ArrayList<>());
    }

    /**
     * Example: a choice question 7 with answers 11 and 12 stores {11, 12} under 7. A free-text
     * question 8 stores the freeText of its first answer only. Questions and the id list are not
     * changed.
     */
    public void setAllProfileQuestions(List<? extends DsApiProfileQuestion> allProfileQuestionsWithUserAnswers) {
        userAnswerIds.clear();
        freeTextAnswers.clear();
        for (DsApiProfileQuestion profileQuestion : allProfileQuestionsWithUserAnswers) {
            if (profileQuestion.question.getQuestionType() == DsApiEnums.ProfileQuestionTypeEnum.FreeText) {
                if (profileQuestion.answers.size() > 0) {
                    freeTextAnswers.put(profileQuestion.question.questionId, profileQuestion.answers.get(0).freeText);
                }
            } else {
                userAnswerIds.put(profileQuestion.question.questionId, new HashSet<Long>());
                for (DsApiUserProfileQuestionAnswer answer : profileQuestion.answers) {
                    userAnswerIds.getItem(profileQuestion.question.questionId).add(answer.answerId);
                }
            }
        }
    }

    /**
     * Applies only to questions, choice answers and the id list; free-text answers are not
     * flagged.
     */
    public void setStale(boolean stale) {
        profileQuestionMap.setRequireUpdate(stale);
        userAnswerIds.setRequireUpdate(stale);
        profileQuestionIds.setForcedExpired(stale);
    }

    public void clearAll() {
        profileQuestionIds.set(new ArrayList<>());
        userAnswerIds.reset();
        freeTextAnswers.reset();
        profileQuestionMap.reset();
    }
}
