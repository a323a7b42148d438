/*
 * Models a medication-dose log. The detail shows the medication name in bold and then the dose's
 * state with its first letter capitalised, and the notes follow as FormattedLog adds them.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.helpers.MultilineFormatHelper;

/**
 * A scheduled medication dose and what became of it ("state": taken, missed, ...).
 */
public class MedicationDose extends FormattedLog {

    public MedicationDose(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public CharSequence title(Context context) {
        return "Medication Dose";
    }

    public String medicationName() {
        return stringValueForKey("medication_name", "");
    }

    public String dosageType() {
        return stringValueForKey("dosage_type", "");
    }

    /**
     * The state with a capital first letter, e.g. "Taken".
     */
    public CharSequence formattedStateString(Context context) {
        String state = stringValueForKey("state", "");
        // Only the first character is upper-cased, using the default locale, so "missed" gives
        // "Missed". An empty state is returned as it is, which also keeps substring from running
        // on an empty string.
        return state.isEmpty() ? state : state.substring(0, 1).toUpperCase() + state.substring(1);
    }

    @Override
    protected void addDetailLines(Context context, MultilineFormatHelper lines) {
        // The name comes first and in bold, with the state on the next line; dosageType is not
        // part of the detail.
        lines.addBoldLine(medicationName());
        lines.addLine(formattedStateString(context).toString());
    }
}
