/*
 * Only the title, the generic configure string, is set here; everything else is inherited from
 * PlainScreen.
 */
package com.teldatia.clinician.screens.viewlog;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.PlainScreen;

/**
 * Chooses the questions of the patient's dysfunctional-thought log.
 */
public class ConfigureDysfunctionalThoughtQuestions extends PlainScreen {
    @Override
    protected int titleResId() {
        return R.string.configure;
    }
}
