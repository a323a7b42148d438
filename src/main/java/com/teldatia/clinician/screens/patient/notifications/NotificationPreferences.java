package com.teldatia.clinician.screens.patient.notifications;

import android.os.Bundle;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.RRNoDrawActivity;

/**
 * Notification preferences of the active patient, opened from the per-patient list of
 * GeneralNotificationPreferences. The patient bar shows which patient it is.
 */
public class NotificationPreferences extends RRNoDrawActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_preferences);
        setupClinicianNoDrawerActivity(getString(R.string.notification_preferences));
    }
}
