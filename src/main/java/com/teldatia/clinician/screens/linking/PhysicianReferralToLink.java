package com.teldatia.clinician.screens.linking;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.PlainScreen;

/**
 * A clinician's referral of a patient, opened by the referral modal action; the plainest screen.
 */
public class PhysicianReferralToLink extends PlainScreen {

    @Override
    protected int titleResId() {
        return R.string.physician_referral;
    }

    @Override
    protected boolean isModalAction() {
        return true;
    }
}
