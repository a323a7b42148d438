/*
 * Record of a finished audio lesson: a fixed title plus one bold detail line holding the
 * lesson_name attribute.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.helpers.MultilineFormatHelper;
/**
 * An audio lesson a patient completed.
 */
public class AudioLessonTaken extends FormattedLog {

    public AudioLessonTaken(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public CharSequence title(Context context) {
        return "Audio Lesson Completed";
    }

    @Override
    protected void addDetailLines(Context context, MultilineFormatHelper lines) {
        // An absent lesson_name gives an empty bold line rather than no line.
        lines.addBoldLine(stringValueForKey("lesson_name", ""));
    }
}
