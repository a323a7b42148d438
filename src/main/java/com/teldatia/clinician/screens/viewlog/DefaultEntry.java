/*
 * Extends the subject and input row with a click listener on the value text and its own type, and
 * reuses the same layout.
 */
package com.teldatia.clinician.screens.viewlog;

import android.view.View;

/**
 * A label over a value; tapping it runs the listener, if one is given.
 */
public class DefaultEntry extends SubjectInputListItemEntry {
    private final View.OnClickListener mOnClickListener;

    public DefaultEntry(String label, String value, View.OnClickListener onClickListener) {
        super(label, value);
        mOnClickListener = onClickListener;
    }

    @Override
    public void bind() {
        super.bind();
        // A null listener leaves the value text without a click handler. The listener is attached
        // in bind, after findViews has found mInputText.
        if (mOnClickListener != null) {
            mInputText.setOnClickListener(mOnClickListener);
        }
    }

    @Override
    public Type getType() {
        return Type.DEFAULT;
    }
}
