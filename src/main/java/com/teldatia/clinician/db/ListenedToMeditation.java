/*
 * Renders a record of a meditation that was listened to. The title comes from the embedded
 * meditation map, which is converted to a PackagedMeditation. The detail line gives the stored
 * minutes, and FormattedLog adds the notes after it.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.helpers.MultilineFormatHelper;
import com.teldatia.clinician.jsonmapped.PackagedMeditation;
import com.teldatia.clinician.jsonmapped.SAMapper;

import java.util.HashMap;
import java.util.Locale;

/**
 * A meditation a patient listened to ("meditation": the meditation, "minutes": how long).
 */
public class ListenedToMeditation extends FormattedLog {

    public ListenedToMeditation(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    /**
     * The meditation's name; always a String.
     */
    @Override
    public CharSequence title(Context context) {
        PackagedMeditation m = getMeditation();
        // Falls back to the fixed "Meditation" when there is no meditation map or the meditation
        // has no name.
        return m == null || m.name == null ? "Meditation" : m.name;
    }

    /**
     * Null when the log names no meditation.
     */
    public PackagedMeditation getMeditation() {
        HashMap<String, Object> m = hashMapValueForKey("meditation");
        // The map is converted again on every call, so title pays for one conversion each time it
        // is asked.
        return m == null ? null : SAMapper.objectMapperInstance().convertValue(m, PackagedMeditation.class);
    }

    @Override
    protected void addDetailLines(Context context, MultilineFormatHelper lines) {
        // Missing minutes read as 0, giving "0 min"; the default locale decides how the digits are
        // written.
        lines.addLine(String.format(Locale.getDefault(), "%d min", intValueForKey("minutes", 0)));
    }
}
