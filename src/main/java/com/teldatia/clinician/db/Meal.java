package com.teldatia.clinician.db;

import android.database.Cursor;

/**
 * A meal a patient logged.
 */
public class Meal extends BaseModel {

    public Meal(DB db, String cryptoKey, int rrId) {
        super(db, cryptoKey, ModelType.MEALS, rrId, true);
    }

    public Meal(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    /**
     * 0 when the patient has none.
     */
    public static int latestMealIdForPatient(int patientId, DB db) {
        return BaseModel.latestIdByTypeForPatientId(db, patientId, ModelType.MEALS);
    }
}
