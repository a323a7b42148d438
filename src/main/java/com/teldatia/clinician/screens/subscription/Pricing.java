/*
 * Everything except the title is inherited from PlainScreen, so this screen sets nothing but its
 * title.
 */
package com.teldatia.clinician.screens.subscription;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.PlainScreen;

/**
 * Pricing and plans, opened from the menu and from the link-limit screen; the plainest screen.
 * Nothing is sold here, so the plan stays as the server reports it.
 */
public class Pricing extends PlainScreen {

    @Override
    protected int titleResId() {
        return R.string.pricing_and_plans;
    }
}
