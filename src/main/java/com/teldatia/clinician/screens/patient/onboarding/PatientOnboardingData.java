/*
 * Holds what one onboarding screen knows about its patient. The screens set the public fields
 * themselves, while the diagnosis is fixed when the object is built.
 */
package com.teldatia.clinician.screens.patient.onboarding;

import android.content.Context;

import com.teldatia.clinician.R;
import com.teldatia.clinician.db.Patient;

import java.util.ArrayList;
import java.util.Map;

/**
 * What the onboarding screens learn about one patient on the way.
 */
public class PatientOnboardingData {
    public Patient patient;
    public Map<String, Object> existingLogQuestionConfiguration;
    public ArrayList<LogSectionSuggestionEntry> logSectionSuggestions;
    /**
     * Always Anorexia, because there is no setter and the enum has no other value.
     */
    private Diagnosis mDiagnosis = Diagnosis.Anorexia;

    public PatientOnboardingData(Patient patient) {
        this.patient = patient;
    }

    public Diagnosis getDiagnosis() {
        return mDiagnosis;
    }

    /**
     * The diagnoses the log question suggestions are made for; the key is the "cond" of the
     * server's defaults.
     */
    public enum Diagnosis {
        /**
         * The only constant, so every patient's suggestions use the "anorexia" key.
         */
        Anorexia("anorexia", R.string.diagnosis_anorexia);

        private final String mKey;
        private final int mNameResId;

        Diagnosis(String key, int nameResId) {
            mKey = key;
            mNameResId = nameResId;
        }

        public String getKey() {
            return mKey;
        }

        /**
         * The name is looked up through the given Context, so it follows that Context's locale.
         */
        public String getName(Context context) {
            return context.getString(mNameResId);
        }
    }
}
