/*
 * Exposes one DBT diary card record. Feelings, urges and behaviors, and skills are decoded as
 * typed lists from fixed JSON keys, and notes and thoughts come back as plain strings. Two static
 * lookups find the same patient's neighbouring cards by querying rr_data directly on date, and
 * both share one private helper that returns 0 when there is no such card. The detail shows each
 * feeling as name and value, then the notes and thoughts, and FormattedLog then adds the record's
 * own notes field.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.helpers.MultilineFormatHelper;
import com.teldatia.clinician.jsonmapped.DBTDiaryCardData;

import java.util.ArrayList;

/**
 * A patient's DBT diary card for one day: feelings, urges and behaviors, skills used, and notes
 * and thoughts.
 */
public class DbtDiaryCard extends FormattedLog {

    public DbtDiaryCard(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public CharSequence title(Context context) {
        return "DBT Diary Card";
    }

    public ArrayList<DBTDiaryCardData.DBTDiaryCardEntryFeeling> feelingsAndEmotions() {
        // Each list accessor passes an empty list as the fallback, along with the element class
        // that the stored JSON entries are mapped to.
        return genArrayListForKey("feelings_and_emotions", new ArrayList<DBTDiaryCardData.DBTDiaryCardEntryFeeling>(),
                DBTDiaryCardData.DBTDiaryCardEntryFeeling.class);
    }

    public ArrayList<DBTDiaryCardData.DBTDiaryCardEntryBehavior> urgesAndBehaviors() {
        return genArrayListForKey("urges_and_behaviors", new ArrayList<DBTDiaryCardData.DBTDiaryCardEntryBehavior>(),
                DBTDiaryCardData.DBTDiaryCardEntryBehavior.class);
    }

    public ArrayList<DBTDiaryCardData.DBTDiaryCardEntrySkillUsed> skillsUsed() {
        return genArrayListForKey("skills_used", new ArrayList<DBTDiaryCardData.DBTDiaryCardEntrySkillUsed>(),
                DBTDiaryCardData.DBTDiaryCardEntrySkillUsed.class);
    }

    public ArrayList<String> notesAndThoughts() {
        return stringArrayListForKey("notes_and_thoughts", new ArrayList<String>());
    }

    /**
     * The patient's card of the latest day before this card's; 0 when none.
     */
    public static int previousDbtDiaryCardId(DbtDiaryCard card, DB db) {
        return neighbourId(card, db, "<", "DESC");
    }

    /**
     * The patient's card of the earliest day after this card's; 0 when none.
     */
    public static int nextDbtDiaryCardId(DbtDiaryCard card, DB db) {
        return neighbourId(card, db, ">", "ASC");
    }

    private static int neighbourId(DbtDiaryCard card, DB db, String comparison, String order) {
        // The comparison and the sort order are spliced into the SQL text, and only the two
        // callers above supply them; type, owner and date are bound as parameters. With "<" and
        // DESC the first row is the closest earlier date, and with ">" and ASC it is the closest
        // later one. A card on exactly the same date is matched by neither.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT id FROM rr_data WHERE data_type = ? AND owner_id = ? AND date "
                        + comparison + " ? ORDER BY date " + order + " LIMIT 1",
                new String[]{String.valueOf(ModelType.DBT_DIARY_CARD.intValue()), String.valueOf(card.ownerId()), card.dateString()});
        // An empty result gives 0, which the callers' contract treats as having no neighbour; the
        // cursor is closed before the id is returned.
        int ret = c.moveToNext() ? c.getInt(0) : 0;
        c.close();
        return ret;
    }

    @Override
    protected void addDetailLines(Context context, MultilineFormatHelper lines) {
        for (DBTDiaryCardData.DBTDiaryCardEntryFeeling feeling : feelingsAndEmotions()) {
            lines.addLine(feeling.name + ": " + feeling.value);
        }
        for (String s : notesAndThoughts()) {
            lines.addLine(s);
        }
    }
}
