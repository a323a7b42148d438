/*
 * Busy overlay whose show is posted with a delay on the view's own queue and cancelled by any
 * direct visibility change.
 */
package com.teldatia.clinician.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The busy overlay of layout throbber. setVisibleWithDelay shows it only after a short wait, so a
 * request that answers quickly never flashes it; any setVisibility call before then cancels the
 * pending show.
 */
public class ThrobberLayout extends LinearLayout {
    private static final long SHOW_DELAY_MS = 500;

    /**
     * Calls super.setVisibility so that the delayed show does not go through the override below.
     */
    private final Runnable showNow = () -> super.setVisibility(VISIBLE);

    public ThrobberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibleWithDelay() {
        removeCallbacks(showNow);
        // Removing first makes a repeated call restart the 500 ms wait instead of queueing a
        // second show.
        postDelayed(showNow, SHOW_DELAY_MS);
    }

    @Override
    public void setVisibility(int visibility) {
        removeCallbacks(showNow);
        super.setVisibility(visibility);
    }
}
