/*
 * Only supplies the my_triggers string as the title; everything else is inherited from
 * PlainScreen.
 */
package com.teldatia.clinician.screens.patient.mytriggers;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.PlainScreen;

/**
 * The situations that set off the patient's urges, a homework exercise.
 */
public class MyTriggerList extends PlainScreen {
    @Override
    protected int titleResId() {
        return R.string.my_triggers;
    }
}
