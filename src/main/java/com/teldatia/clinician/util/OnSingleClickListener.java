/*
 * Click debounce: onClick is final and forwards to onSingleClick only when at least 600 ms have
 * passed since the last forwarded click; a mLastClickTime of 0 means there has been none yet.
 */
package com.teldatia.clinician.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second click that comes within a short time of the first, so
 * a double tap does not start the same action twice.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL_MS = 600;

    private long mLastClickTime;

    public abstract void onSingleClick(View view);

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // A dropped click leaves mLastClickTime alone, so clicks at 1000, 1400 and 1700 ms forward
        // the first and the third.
        if (mLastClickTime != 0 && now - mLastClickTime < MIN_CLICK_INTERVAL_MS) {
            return;
        }
        mLastClickTime = now;
        onSingleClick(view);
    }
}
