/*
 * Wraps a checklist record read from a cursor and titles it from a string resource. Its detail
 * shows each entry of the checked_items list as its own line after a check-mark prefix, and the
 * notes that FormattedLog adds follow those lines.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.R;
import com.teldatia.clinician.helpers.MultilineFormatHelper;

/**
 * A patient's checklist of the day's schedule: the items done ("checked_items").
 */
public class DayScheduleChecklist extends FormattedLog {

    public DayScheduleChecklist(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public CharSequence title(Context context) {
        return context.getString(R.string.schedule_checklist);
    }

    @Override
    protected void addDetailLines(Context context, MultilineFormatHelper lines) {
        addListLines(lines, "checked_items", "✓ ");
    }
}
