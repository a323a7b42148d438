/*
 * Formats a blood-glucose record for display: the title, the reading with its unit, a coloured
 * range label and, when there is one, the note. Range and colour are worked out from the stored
 * "blood_glucose_mg_dl" value each time they are needed.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.teldatia.clinician.helpers.MultilineFormatHelper;

/**
 * A blood-glucose reading in mg/dL, with a note. 70 to 180 mg/dL counts as in range.
 */
public class BloodGlucoseLog extends FormattedLog {

    public BloodGlucoseLog(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public CharSequence title(Context context) {
        return "Blood Glucose";
    }

    public static String bloodGlucoseUnit(Context context) {
        return "mg/dL";
    }

    public String bloodGlucoseMeasurementInDisplayUnits(Context context) {
        // A missing reading shows as "0", and inRangeTextFormatted then labels it "Low".
        return String.valueOf(intValueForKey("blood_glucose_mg_dl", 0));
    }

    /**
     * "Low", "In range" or "High", in red when out of range and green when in range.
     */
    public SpannableString inRangeTextFormatted(Context context) {
        int value = intValueForKey("blood_glucose_mg_dl", 0);
        // Both bounds count as in range: 70 and 180 are "In range", 69 is "Low", and 181 is
        // "High".
        String text = value < 70 ? "Low" : value > 180 ? "High" : "In range";
        SpannableString ret = new SpannableString(text);
        // The colour is chosen by comparing the label text, so renaming "In range" would turn
        // in-range readings red.
        ret.setSpan(new ForegroundColorSpan(text.equals("In range") ? Color.rgb(46, 125, 50) : Color.RED), 0, text.length(), 0);
        return ret;
    }

    public boolean hasNote() {
        return !note().isEmpty();
    }

    public String note() {
        return stringValueForKey("note", "");
    }

    @Override
    protected void addDetailLines(Context context, MultilineFormatHelper lines) {
        // The unit is always mg/dL, so a reading of 95 shows as "95 mg/dL".
        lines.addLine(bloodGlucoseMeasurementInDisplayUnits(context) + " " + bloodGlucoseUnit(context));
        lines.addSpannableStringLine(inRangeTextFormatted(context));
        if (hasNote()) {
            lines.addLine(note());
        }
    }
}
