/*
 * The host clears its button bar before inflating this layout, so only the current screen's
 * buttons are shown.
 */
package com.teldatia.clinician.screens.patient.program;

import android.view.View;

/**
 * A program setup screen that puts its own buttons into the host's toolbar: the host inflates
 * the layout and hands the view back.
 */
public interface HasToolbar {
    int getToolbarLayoutId();

    void onToolbarInflated(View toolbar);
}
