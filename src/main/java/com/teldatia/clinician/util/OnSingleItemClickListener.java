/*
 * Item click debounce keyed on the row: onItemClick forwards to onSingleItemClick unless the same
 * position was forwarded less than 600 ms ago, and it keeps that position and time only for clicks
 * it forwards.
 */
package com.teldatia.clinician.util;

import android.os.SystemClock;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

/**
 * An item click listener that ignores a second click on the same row that comes within a short
 * time of the first; a click on another row always goes through.
 */
public abstract class OnSingleItemClickListener implements AdapterView.OnItemClickListener {

    private static final long MIN_CLICK_INTERVAL_MS = 600;

    private long mLastClickTime;
    /**
     * INVALID_POSITION matches no real row, so the first click always goes through even while
     * mLastClickTime is still 0.
     */
    private int mLastPosition = AdapterView.INVALID_POSITION;

    public abstract void onSingleItemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.elapsedRealtime();
        // E.g. a click on row 3 at 1000 ms is forwarded; another on row 3 at 1300 ms is dropped,
        // while one on row 4 at 1300 ms is forwarded and row 4 becomes the guarded row.
        if (position == mLastPosition && now - mLastClickTime < MIN_CLICK_INTERVAL_MS) {
            // A list in a multiple choice mode has flipped the check before calling this: the
            // dropped tap puts it back, so that what shows checked is what the screen saves.
            if (parent instanceof AbsListView && ((AbsListView) parent).getChoiceMode() >= AbsListView.CHOICE_MODE_MULTIPLE) {
                ((AbsListView) parent).setItemChecked(position, !((AbsListView) parent).isItemChecked(position));
            }
            return;
        }
        mLastClickTime = now;
        mLastPosition = position;
        onSingleItemClick(parent, view, position, id);
    }
}
