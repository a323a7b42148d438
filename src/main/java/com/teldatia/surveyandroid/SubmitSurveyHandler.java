/*
 * Callback that SurveyState.submit calls with the submit id and the answers as JSON.
 */
package com.teldatia.surveyandroid;

/**
 * Receives a finished survey: the submit button's id and the answers as JSON.
 */
public interface SubmitSurveyHandler {
    void submit(String componentId, String json);
}
