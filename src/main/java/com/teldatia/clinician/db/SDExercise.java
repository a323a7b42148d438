/*
 * Reads and formats one patient exercise log: fields come from the stored record by key, the title
 * is fixed, and the detail gets a duration line only when a duration was logged.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.helpers.MultilineFormatHelper;

import java.util.Locale;

/**
 * An exercise session a patient logged: what they did ("description") and for how long.
 */
public class SDExercise extends FormattedLog {

    public SDExercise(DB db, String cryptoKey, int rrId) {
        super(db, cryptoKey, ModelType.SD_EXERCISES, rrId);
    }

    public SDExercise(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    public static SDExercise sdExerciseWithId(int rrId, DB db, Application app) {
        return new SDExercise(db, app.cryptoKey(), rrId);
    }

    @Override
    public CharSequence title(Context context) {
        return "Exercise";
    }

    /**
     * The description trimmed, with a capital first letter.
     */
    public CharSequence normalizedDescription(Context context) {
        // A missing description reads as empty, and trimming first means leading spaces never take
        // the capital, so "  walked dog " becomes "Walked dog".
        String d = stringValueForKey("description", "").trim();
        // The empty check keeps substring(0, 1) from throwing on an empty string.
        return d.isEmpty() ? d : d.substring(0, 1).toUpperCase() + d.substring(1);
    }

    @Override
    protected void addDetailLines(Context context, MultilineFormatHelper lines) {
        int minutes = intValueForKey("duration_minutes", 0);
        // A missing, zero or negative duration adds no line; 45 gives "45 min".
        if (minutes > 0) {
            lines.addLine(String.format(Locale.getDefault(), "%d min", minutes));
        }
    }
}
