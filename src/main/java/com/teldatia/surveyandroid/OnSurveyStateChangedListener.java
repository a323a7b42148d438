/*
 * Callback that SurveyState calls after recomputing its rows, with the row counts before and
 * after.
 */
package com.teldatia.surveyandroid;

/**
 * Told when the rows of a survey change, with the row counts before and after.
 */
public interface OnSurveyStateChangedListener {
    void onSurveyStateChanged(int oldItemCount, int newItemCount);
}
