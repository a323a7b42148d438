/*
 * Titles an exposure-plan log from a string resource, and inherits the notes-only detail and the
 * flag icon from FormattedLog.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.R;

/**
 * A patient's plan for an exposure.
 */
public class ExposurePlan extends FormattedLog {

    public ExposurePlan(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public CharSequence title(Context context) {
        return context.getString(R.string.exposure_plan);
    }
}
