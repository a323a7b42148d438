/*
 * Each subclass is started with the patient_id extra. It loads that patient into a fresh
 * PatientOnboardingData and asks OnboardingConfig for the screen list. moveToNextScreenOrClose
 * finds the running class in that list, starts the next one with the same extra and always
 * finishes itself. onDestroy reports the end of the modal action unless a successor was started.
 */
package com.teldatia.clinician.screens.patient.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.R;
import com.teldatia.clinician.binding.InjectExtra;
import com.teldatia.clinician.screens.RRNoDrawActivity;

/**
 * Base of the screens that onboard a newly linked patient. Each screen opens the next one of
 * mOnboardingConfig for the same patient; once the flow ends or is left, the modal action ends.
 */
public abstract class PatientOnboardingActivity extends RRNoDrawActivity {
    private static final String PATIENT_ID = "patient_id";

    @InjectExtra(PATIENT_ID)
    private Integer mPatientId;

    protected PatientOnboardingData model;
    protected OnboardingConfig mOnboardingConfig;

    /**
     * Set when the next screen was started, so closing this one does not end the flow.
     */
    private boolean mMovedOn;

    /**
     * The intent of the first onboarding screen of this patient.
     */
    public static Intent startOnboardingIntent(Context context, Application app, int patientId) {
        OnboardingConfig config = new OnboardingConfig(context, app.getPatientWithId(patientId));
        // Always opens the first entry of screens(), so callers need not know the order.
        return new Intent(context, config.screens().get(0)).putExtra(PATIENT_ID, patientId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is handed between screens; each one rebuilds its model from the patient id.
        model = new PatientOnboardingData(app.getPatientWithId(mPatientId));
        mOnboardingConfig = new OnboardingConfig(this, model.patient);
    }

    protected abstract void next();

    protected void moveToNextScreenOrClose() {
        // With two screens, the first (index 0) gives next = 1, which is started; the second
        // (index 1) gives next = 2, which ends the flow.
        int next = mOnboardingConfig.screens().indexOf(getClass()) + 1;
        if (next < mOnboardingConfig.screens().size()) {
            mMovedOn = true;
            startActivity(new Intent(this, mOnboardingConfig.screens().get(next)).putExtra(PATIENT_ID, mPatientId));
            transitionPushHorizontal();
        }
        // Runs in both cases; when there is no next screen, this closes the last one.
        finish();
    }

    protected void onboardingResetTitle() {
        resetTitle(getString(R.string.title_onboard_x, model.patient.displayFirstName(this)));
    }

    protected String getUniversalString(int resId, Object... args) {
        return getString(resId, args);
    }

    @Override
    protected void onDestroy() {
        // isFinishing is false when the activity is destroyed for a configuration change, so only
        // a real close without a successor ends the modal action.
        if (isFinishing() && !mMovedOn) {
            app.setFinishedModalAction();
        }
        super.onDestroy();
    }
}
