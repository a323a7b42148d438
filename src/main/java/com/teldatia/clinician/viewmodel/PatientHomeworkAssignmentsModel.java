/*
 * Jackson-mapped response of assignable homework: screen_data holds the list, setup fills in a
 * missing list, and assignableForType looks up one entry by its type.
 */
package com.teldatia.clinician.viewmodel;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 * The homework that can be assigned to a patient (get_homework_assignments), each kind with the
 * subtitle that says what it is about for this patient.
 */
public class PatientHomeworkAssignmentsModel {
    @JsonProperty("screen_data") public ScreenData screenData;

    public static class ScreenData {
        @JsonProperty("assignable_homeworks") public ArrayList<PatientAssignableHomework> assignableHomeworks;
    }

    public static class PatientAssignableHomework {
        @JsonProperty("type") public String type;
        @JsonProperty("sub_title") public String subTitle;
    }

    /**
     * Gives an empty list where the server sent none.
     */
    public void setup() {
        // A missing screenData stays null; assignableForType needs screenData to be present and
        // its list to be set, either here or by the server.
        if (screenData != null && screenData.assignableHomeworks == null) {
            screenData.assignableHomeworks = new ArrayList<>();
        }
    }

    /**
     * The homework of this kind, e.g. "safety_plan"; null when it cannot be assigned.
     */
    public PatientAssignableHomework assignableForType(String type) {
        for (PatientAssignableHomework h : screenData.assignableHomeworks) {
            // Returns the first entry whose type matches; entries without a type never match.
            if (h.type != null && h.type.equals(type)) {
                return h;
            }
        }
        return null;
    }
}
