package com.teldatia.surveyandroid;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Animates the survey's rows: newly asked questions fade in.
 */
public class SurveyQuestionItemAnimator extends DefaultItemAnimator {
}
