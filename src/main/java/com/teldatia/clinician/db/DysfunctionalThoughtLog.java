/*
 * Titles a dysfunctional-thought log from a string resource and takes everything else from
 * FormattedLog unchanged, so its detail is just the notes.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.R;

/**
 * A patient's dysfunctional-thought log.
 */
public class DysfunctionalThoughtLog extends FormattedLog {

    public DysfunctionalThoughtLog(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public CharSequence title(Context context) {
        return context.getString(R.string.dysfunctional_thought_log);
    }
}
