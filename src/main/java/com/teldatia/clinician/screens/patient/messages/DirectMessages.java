package com.teldatia.clinician.screens.patient.messages;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.PlainScreen;

/**
 * The direct messages with the active patient, opened from a push about a new message.
 */
public class DirectMessages extends PlainScreen {

    @Override
    protected int titleResId() {
        return R.string.direct_messages;
    }
}
