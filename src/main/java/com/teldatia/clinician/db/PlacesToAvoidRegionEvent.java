/*
 * Models a patient entering or leaving the region of a place to avoid. The title picks the entered
 * or exited string from the is_enter_event flag, and a missing flag counts as an exit. The
 * region's centre and radius read as 0 when they are missing. An exit event finds its enter event
 * by the id stored on it, and the detail shows the place name in bold ahead of the notes.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.R;
import com.teldatia.clinician.helpers.MultilineFormatHelper;

/**
 * A patient entering or leaving the region of a place to avoid. An exit event names its enter
 * event ("enter_event_id").
 */
public class PlacesToAvoidRegionEvent extends FormattedLog {

    public PlacesToAvoidRegionEvent(DB db, String cryptoKey, int rrId) {
        super(db, cryptoKey, ModelType.PLACES_TO_AVOID_REGION_EVENT, rrId);
    }

    public PlacesToAvoidRegionEvent(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public CharSequence title(Context context) {
        return context.getString(isEnterEvent() ? R.string.entered_region : R.string.exited_region);
    }

    public boolean isEnterEvent() {
        return booleanValueForKey("is_enter_event", false);
    }

    /**
     * The enter event of this exit event; null when it is not stored.
     */
    public PlacesToAvoidRegionEvent getEnterEvent() {
        // Builds an identifier from the stored enter_event_id and loads that record with this
        // record's database and key. An enter event, or any record without that key, looks up id
        // 0.
        return loadById(new BaseModelIdentifier(intValueForKey("enter_event_id", 0), ModelType.PLACES_TO_AVOID_REGION_EVENT),
                mDb, mCryptoKey);
    }

    public Float regionCenterLatitude() {
        return number("region_center_latitude");
    }

    public Float regionCenterLongitude() {
        return number("region_center_longitude");
    }

    public int regionRadiusMeters() {
        return intValueForKey("region_radius_meters", 0);
    }

    private Float number(String key) {
        Object v = valueForKey(key);
        // Missing coordinates read as 0f, never null, so the Float results are always present. A
        // stored double is narrowed to float.
        return v instanceof Number ? ((Number) v).floatValue() : 0f;
    }

    @Override
    protected void addDetailLines(Context context, MultilineFormatHelper lines) {
        // Passes an empty string when no place name is stored.
        lines.addBoldLine(stringValueForKey("place_name", ""));
    }
}
