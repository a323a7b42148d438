/*
 * Loads a patient's check-in answers and finds the ones tied to a given enter event by scanning
 * that patient's records of this type.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.R;

/**
 * A patient's answers to the automatic check-in when they entered the region of a place to avoid
 * ("region_event_id": the enter event).
 */
public class WhyNearOrAtPlaceToAvoid extends FormattedLog {

    public WhyNearOrAtPlaceToAvoid(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public CharSequence title(Context context) {
        return context.getString(R.string.auto_intervention_responses);
    }

    /**
     * The answers given for this enter event; null when there are none.
     */
    public static WhyNearOrAtPlaceToAvoid associatedWithEvent(DB db, String cryptoKey, PlacesToAvoidRegionEvent enterEvent) {
        // Each record of this type owned by the event's owner is checked, and the first whose
        // region_event_id equals the event's rrId is returned.
        for (BaseModel m : modelsForPatient(enterEvent.ownerId(), db, 0, Integer.MAX_VALUE, cryptoKey,
                ModelType.WHY_NEAR_OR_AT_PLACE_TO_AVOID)) {
            // A record without region_event_id reads as 0, so it matches only an event whose rrId
            // is 0.
            if (m.intValueForKey("region_event_id", 0) == enterEvent.rrId()) {
                return (WhyNearOrAtPlaceToAvoid) m;
            }
        }
        return null;
    }
}
