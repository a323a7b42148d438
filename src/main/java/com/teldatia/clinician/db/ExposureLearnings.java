/*
 * Titles an exposure-learnings log from a string resource, and inherits the notes-only detail and
 * the flag icon from FormattedLog.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.R;

/**
 * What a patient learned from an exposure.
 */
public class ExposureLearnings extends FormattedLog {

    public ExposureLearnings(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public CharSequence title(Context context) {
        return context.getString(R.string.exposure_learnings);
    }
}
