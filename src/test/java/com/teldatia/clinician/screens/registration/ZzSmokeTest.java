package com.teldatia.clinician.screens.registration;

import android.content.Intent;

import com.teldatia.clinician.screens.linking.ManagePatients;
import com.teldatia.clinician.screens.main.UpgradeAdVolunteer;
import com.teldatia.clinician.screens.main.UpgradeInfoAfterLockout;
import com.teldatia.clinician.screens.misc.AboutUs;
import com.teldatia.clinician.screens.misc.Tutorials;
import com.teldatia.clinician.screens.subscription.Pricing;
import com.teldatia.clinician.screens.twofa.SettingsTwoFactorAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ZzSmokeTest extends RegistrationFlow {
    @Test
    public void opens() {
        signIn(ADA, ADA_PASSWORD, "1234");
        app.syncWithServerBackground();
        waitFor(() -> app.getPatientWithId(101) != null);
        Robolectric.buildActivity(AboutUs.class).setup();
        Robolectric.buildActivity(AboutUs.class, new Intent().putExtra("start_on_privacy_policy", true)).setup();
        Robolectric.buildActivity(Tutorials.class).setup();
        Robolectric.buildActivity(UpgradeAdVolunteer.class).setup();
        Robolectric.buildActivity(UpgradeInfoAfterLockout.class, new Intent().putExtra("patientId", 101)).setup();
        Robolectric.buildActivity(Pricing.class).setup();
        Robolectric.buildActivity(SettingsTwoFactorAuth.class).setup();
        Robolectric.buildActivity(ManagePatients.class).setup();
    }
}
