/*
 * Models a quick journal entry whose title switches between the morning and evening string
 * resources. The choice rests on the stored is_morning_log flag, which is read with false as its
 * default, so an entry without the flag is titled as an evening log.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.R;

/**
 * A quick morning or evening journal entry.
 */
public class FiveMinuteLog extends FormattedLog {

    public FiveMinuteLog(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    public boolean isMorningLog() {
        return booleanValueForKey("is_morning_log", false);
    }

    @Override
    public CharSequence title(Context context) {
        return context.getString(isMorningLog() ? R.string.quick_morning_log : R.string.quick_evening_log);
    }
}
