/*
 * Keyboard detection from size changes: onSizeChanged compares the new height with the old one and
 * flips mKeyboardShown, calling the listener's show or hide once per change of state.
 */
package com.teldatia.clinician.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells a listener when the soft keyboard opens or closes. It judges from its
 * own height: the keyboard squeezes the window by more than a quarter of the screen.
 */
public class SoftKeyboardHandledLinearLayout extends LinearLayout {

    public interface SoftKeyboardVisibilityChangeListener {
        void onSoftKeyboardShow();

        void onSoftKeyboardHide();
    }

    private SoftKeyboardVisibilityChangeListener mListener;
    private boolean mKeyboardShown;

    public SoftKeyboardHandledLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSoftKeyboardVisibilityChangeListener(SoftKeyboardVisibilityChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size (oldh 0) comes from the initial layout, not from a keyboard; with no
        // listener set, the state is not tracked either.
        if (oldh == 0 || mListener == null) {
            return;
        }
        // E.g. a screen 2000 px high gives 500: shrinking from 1800 to 1200 counts as shown,
        // growing back to 1800 counts as hidden, and smaller changes count as neither.
        int keyboard = getResources().getDisplayMetrics().heightPixels / 4;
        if (!mKeyboardShown && oldh - h > keyboard) {
            mKeyboardShown = true;
            mListener.onSoftKeyboardShow();
        } else if (mKeyboardShown && h - oldh > keyboard) {
            mKeyboardShown = false;
            mListener.onSoftKeyboardHide();
        }
    }
}
