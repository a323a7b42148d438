/*
 * Anxiety episode record read from an rr_data row, titled from a string resource, that can list
 * the ids of trigger logs tied to it.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.R;

import java.util.ArrayList;

/**
 * A patient's log of an anxiety episode, with the trigger logs that contributed to it.
 */
public class AnxietyEpisodeLog extends FormattedLog {

    public AnxietyEpisodeLog(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public CharSequence title(Context context) {
        return context.getString(R.string.anxiety_episode);
    }

    /**
     * Ids of the TRIGGERED_LOG records attached to this episode.
     */
    public ArrayList<Integer> attachedTriggerLogIds() {
        ArrayList<Integer> ret = new ArrayList<>();
        // A missing or non-list attribute gives an empty list; non-numeric entries are skipped and
        // numbers are truncated to int, so 12.0 becomes 12.
        for (Object o : objectArrayListForKey("attached_trigger_log_ids", new ArrayList<Object>())) {
            if (o instanceof Number) {
                ret.add(((Number) o).intValue());
            }
        }
        return ret;
    }
}
