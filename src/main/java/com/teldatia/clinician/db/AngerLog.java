/*
 * Anger log record built from an rr_data row; only its title is its own, taken from the anger
 * string resource, while the rest comes from FormattedLog.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.R;

/**
 * A patient's log of a moment of anger.
 */
public class AngerLog extends FormattedLog {

    public AngerLog(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public CharSequence title(Context context) {
        return context.getString(R.string.anger);
    }
}
