/*
 * Gives the cravings-and-urges log a title from string resources; its other behaviour comes from
 * FormattedLog.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.R;

/**
 * A patient's log of cravings and urges.
 */
public class CravingsAndUrgesLog extends FormattedLog {

    public CravingsAndUrgesLog(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public CharSequence title(Context context) {
        return context.getString(R.string.cravings_and_urges_log_view_title);
    }
}
