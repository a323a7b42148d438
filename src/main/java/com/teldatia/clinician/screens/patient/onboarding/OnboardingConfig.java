/*
 * Decides the onboarding screen order for one patient and gives the log-question screen its
 * suggestion lists. screens() always returns two classes, and the expectation settings always come
 * first. PatientOnboardingActivity uses this list to pick the first screen and to find each
 * screen's successor by its class. The configurator builds its suggestions from two parallel
 * string arrays in resources.
 */
package com.teldatia.clinician.screens.patient.onboarding;

import android.content.Context;

import com.teldatia.AppFlavorHelper;
import com.teldatia.clinician.R;
import com.teldatia.clinician.db.Patient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Which onboarding screens a patient gets, in order: the expectation settings, then the logging
 * types for RecoveryPath, Nourishly and MoodLinks patients, or the log questions for the others.
 */
public class OnboardingConfig {
    /**
     * Used by the diagnosis variant of getAllSuggestions, which receives no Context of its own.
     */
    private final Context mContext;
    private final Patient mPatient;

    public OnboardingConfig(Context context, Patient patient) {
        mContext = context;
        mPatient = patient;
    }

    /**
     * Builds a new fixed-size list on every call. Callers only read it by index and indexOf, so
     * the order is what counts.
     */
    public List<Class<? extends PatientOnboardingActivity>> screens() {
        boolean hasLoggingTypes = AppFlavorHelper.isRecoveryPath(mPatient) || AppFlavorHelper.isNourishly(mPatient)
                || AppFlavorHelper.isMoodLinks(mPatient);
        return Arrays.asList(PatientOnboardingExpectationSettings.class,
                hasLoggingTypes ? PatientOnboardingLoggingTypes.class : PatientOnboardingLogQuestions.class);
    }

    public PatientOnboardingLogQuestions.Configurator getOnboardingLogQuestionsConfigurator() {
        return new PatientOnboardingLogQuestions.Configurator() {
            @Override
            public ArrayList<LogSectionSuggestionEntry> getAllSuggestions(Context context) {
                String[] keys = context.getResources().getStringArray(R.array.log_section_keys);
                String[] labels = context.getResources().getStringArray(R.array.log_section_labels);
                ArrayList<LogSectionSuggestionEntry> all = new ArrayList<>();
                // Keys and labels are paired by index, so the two arrays must be equally long.
                // Every entry starts disabled.
                for (int i = 0; i < keys.length; i++) {
                    all.add(new LogSectionSuggestionEntry(keys[i], labels[i], false));
                }
                return all;
            }

            /**
             * Every diagnosis is offered the same sections; the server orders them per diagnosis.
             */
            @Override
            public ArrayList<LogSectionSuggestionEntry> getAllSuggestions(PatientOnboardingData.Diagnosis diagnosis) {
                // Ignores the diagnosis entirely, so each diagnosis gets the same list built from
                // the configurator's Context.
                return getAllSuggestions(mContext);
            }

            /**
             * The priorities come from the server (log_question_configuration_defaults).
             */
            @Override
            public ArrayList<LogSectionSuggestionEntry> getPrioritySuggestions(PatientOnboardingData.Diagnosis diagnosis) {
                // An empty list, so no section is marked as a priority here.
                return new ArrayList<>();
            }
        };
    }
}
