package com.teldatia.clinician.screens.twofa;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.PlainScreen;

/**
 * Two-factor authentication settings, opened from the menu; the plainest screen.
 */
public class SettingsTwoFactorAuth extends PlainScreen {

    @Override
    protected int titleResId() {
        return R.string.manage_two_factor_auth;
    }
}
