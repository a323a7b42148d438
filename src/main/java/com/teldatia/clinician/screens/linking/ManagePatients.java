package com.teldatia.clinician.screens.linking;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.PlainScreen;

/**
 * The linked patients, opened from the link-limit screen to free a link; the plainest screen.
 */
public class ManagePatients extends PlainScreen {

    @Override
    protected int titleResId() {
        return R.string.patients;
    }
}
