/*
 * Titles a refusal log from a string resource, and inherits the notes-only detail and the flag
 * icon from FormattedLog.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.R;

/**
 * A patient's log of refusing a substance.
 */
public class RefusalLog extends FormattedLog {

    public RefusalLog(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public CharSequence title(Context context) {
        return context.getString(R.string.refusal);
    }
}
