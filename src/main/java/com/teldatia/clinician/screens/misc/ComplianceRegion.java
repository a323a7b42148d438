/*
 * Supplies only a title string resource to PlainScreen and overrides nothing else, so the base
 * class provides all of its behaviour.
 */
package com.teldatia.clinician.screens.misc;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.PlainScreen;

/**
 * The compliance region, opened from the menu; the plainest screen.
 */
public class ComplianceRegion extends PlainScreen {

    @Override
    protected int titleResId() {
        return R.string.activity_title_compliance_region;
    }
}
