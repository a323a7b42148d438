/*
 * Formats a self-care checklist record. The standard detail shows only the checked items, each
 * prefixed with a tick, through FormattedLog's list helper. formattedDetailWithNonChecked builds a
 * fresh helper and adds the unchecked items, with a cross, after the checked ones.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.R;
import com.teldatia.clinician.helpers.MultilineFormatHelper;

/**
 * A patient's daily self-care checklist: the items checked ("checked_items") and not
 * ("unchecked_items").
 */
public class DailySelfCareChecklist extends FormattedLog {

    public DailySelfCareChecklist(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public CharSequence title(Context context) {
        return context.getString(R.string.self_care_checklist);
    }

    @Override
    protected void addDetailLines(Context context, MultilineFormatHelper lines) {
        // Only the checked items appear here; the unchecked ones are added by
        // formattedDetailWithNonChecked.
        addListLines(lines, "checked_items", "✓ ");
    }

    /**
     * The checked items, then the items left unchecked.
     */
    public CharSequence formattedDetailWithNonChecked(Context context) {
        MultilineFormatHelper lines = new MultilineFormatHelper();
        // The checked lines must be added first so that they come before the unchecked items.
        addDetailLines(context, lines);
        addListLines(lines, "unchecked_items", "✗ ");
        return lines.build();
    }
}
