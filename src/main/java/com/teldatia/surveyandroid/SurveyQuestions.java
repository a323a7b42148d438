/*
 * Jackson-mapped survey definition: createSurveyQuestionsFromJsonString reads the whole survey
 * into these public fields, which SurveyState then walks in order.
 */
package com.teldatia.surveyandroid;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The questions of a survey and its submit button, read from the survey's JSON:
 * {"questions": [{"id", "header", "question_type": "single_select" or "text", "options",
 * "min_length", "show_if"}], "submit": {"id", "button_title"}}.
 */
public class SurveyQuestions {
    /**
     * These defaults stay in place when the JSON leaves the keys out.
     */
    public ArrayList<Question> questions = new ArrayList<>();
    public Submit submit = new Submit();

    public static SurveyQuestions createSurveyQuestionsFromJsonString(Context context, String json) {
        ObjectMapper mapper = new ObjectMapper();
        // Keys not declared here are ignored instead of failing the read.
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            return mapper.readValue(json, SurveyQuestions.class);
        } catch (IOException e) {
            // Invalid JSON or a wrong field type ends here, with the JSON text included in the
            // message.
            throw new IllegalArgumentException("Not a survey: " + json, e);
        }
    }

    /**
     * One question. A question with show_if is asked only while the custom condition of that
     * name holds.
     */
    public static class Question {
        public String id;
        public String header;
        @JsonProperty("question_type") public String questionType;
        public ArrayList<String> options = new ArrayList<>();
        @JsonProperty("min_length") public int minLength;
        @JsonProperty("show_if") public String showIf;

        public boolean isSingleSelect() {
            // A missing question_type counts as not single-select.
            return "single_select".equals(questionType);
        }
    }

    public static class Submit {
        /**
         * Used as the submit id when the JSON gives none.
         */
        public String id = "submit";
        @JsonProperty("button_title") public String buttonTitle;
    }
}
