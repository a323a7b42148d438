/*
 * Shows a beacon message record with a title from string resources and one detail line holding the
 * message text.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.R;
import com.teldatia.clinician.helpers.MultilineFormatHelper;

/**
 * A message a patient's beacon showed them.
 */
public class BeaconMessage extends FormattedLog {

    public BeaconMessage(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public CharSequence title(Context context) {
        return context.getString(R.string.beacon_message);
    }

    @Override
    protected void addDetailLines(Context context, MultilineFormatHelper lines) {
        // A record without a "message" key adds an empty line.
        lines.addLine(stringValueForKey("message", ""));
    }
}
