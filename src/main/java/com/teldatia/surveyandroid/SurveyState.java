/*
 * Holds the answers by question id and derives the visible rows from them. initFilter walks the
 * questions in order and stops at the first unanswered one it shows; answer stores a value and
 * then runs initFilter again. The setters return this so that setup can chain, and initFilter must
 * run once before any rows exist. Listeners hear of every recount, and submit reads the answers of
 * the shown questions.
 */
package com.teldatia.surveyandroid;

import com.teldatia.surveyandroid.condition.CustomConditionHandler;
import com.teldatia.surveyandroid.validation.Validator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * The answers of a survey being taken and the rows it shows: the questions asked so far, up to
 * the first unanswered one, and the submit button once every asked question is answered.
 */
public class SurveyState {
    private final SurveyQuestions mQuestions;
    /**
     * Keyed by question id; answers of questions that are later hidden stay here and come back if
     * the question shows again.
     */
    private final LinkedHashMap<String, String> mAnswers = new LinkedHashMap<>();
    private final ArrayList<SurveyQuestions.Question> mVisible = new ArrayList<>();
    private final ArrayList<OnSurveyStateChangedListener> mListeners = new ArrayList<>();
    private boolean mShowsSubmit;
    private Validator mValidator;
    private CustomConditionHandler mCustomConditionHandler;
    private SubmitSurveyHandler mSubmitSurveyHandler;

    public SurveyState(SurveyQuestions questions) {
        mQuestions = questions;
    }

    public SurveyState setValidator(Validator validator) {
        mValidator = validator;
        return this;
    }

    public SurveyState setCustomConditionHandler(CustomConditionHandler handler) {
        mCustomConditionHandler = handler;
        return this;
    }

    public SurveyState setSubmitSurveyHandler(SubmitSurveyHandler handler) {
        mSubmitSurveyHandler = handler;
        return this;
    }

    /**
     * Works out the rows to show from the answers; listeners hear of every change.
     */
    public SurveyState initFilter() {
        // Taken before clearing so that listeners get both the old and the new count.
        int oldCount = getItemCount();
        mVisible.clear();
        mShowsSubmit = true;
        for (SurveyQuestions.Question question : mQuestions.questions) {
            // A question with show_if is skipped when no handler is set or when its condition
            // fails on the current answers.
            if (question.showIf != null && (mCustomConditionHandler == null
                    || !mCustomConditionHandler.isConditionMet(question.showIf, mAnswers))) {
                continue;
            }
            mVisible.add(question);
            if (!mAnswers.containsKey(question.id)) {
                mShowsSubmit = false;
                // E.g. with questions A, B (show_if false) and C, and only A answered, the rows
                // are A and C, count 2; answering C adds the submit row, count 3.
                break;
            }
        }
        // Iterates over a copy, so a listener may add or remove listeners during the call.
        for (OnSurveyStateChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onSurveyStateChanged(oldCount, getItemCount());
        }
        return this;
    }

    public int getItemCount() {
        return mVisible.size() + (mShowsSubmit ? 1 : 0);
    }

    /**
     * The question of a row, or null for the submit row.
     */
    public SurveyQuestions.Question getQuestion(int position) {
        // Positions from mVisible.size() upwards give null, which the adapter shows as the submit
        // row.
        return position < mVisible.size() ? mVisible.get(position) : null;
    }

    public SurveyQuestions.Submit getSubmit() {
        return mQuestions.submit;
    }

    public String getAnswer(SurveyQuestions.Question question) {
        return mAnswers.get(question.id);
    }

    /**
     * Keeps a valid answer and shows the rows that follow from it.
     */
    public void answer(SurveyQuestions.Question question, String answer) {
        // With no validator every answer is kept; a rejected answer is dropped without telling the
        // listeners.
        if (mValidator == null || mValidator.validate(question, answer)) {
            mAnswers.put(question.id, answer);
            initFilter();
        }
    }

    /**
     * Hands the answers of the asked questions, as a JSON object by question id, to the submit
     * handler.
     */
    public void submit() {
        LinkedHashMap<String, String> answers = new LinkedHashMap<>();
        // Only shown questions are sent, in survey order, so the answers of hidden ones are left
        // out.
        for (SurveyQuestions.Question question : mVisible) {
            answers.put(question.id, mAnswers.get(question.id));
        }
        try {
            // Needs a submit handler to be set; a failure to write the JSON becomes an unchecked
            // IllegalStateException.
            mSubmitSurveyHandler.submit(mQuestions.submit.id, new ObjectMapper().writeValueAsString(answers));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addOnSurveyStateChangedListener(OnSurveyStateChangedListener listener) {
        mListeners.add(listener);
    }

    public void removeOnSurveyStateChangedListener(OnSurveyStateChangedListener listener) {
        mListeners.remove(listener);
    }
}
