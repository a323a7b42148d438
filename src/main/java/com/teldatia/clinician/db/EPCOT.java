/*
 * Models a progress-questionnaire record of type EPCOTS. One constructor creates it by id under
 * that type and another rebuilds it from a cursor row. A static lookup returns the patient's
 * latest such id through the shared base query.
 */
package com.teldatia.clinician.db;

import android.database.Cursor;

import com.teldatia.clinician.Application;

/**
 * A patient's periodic progress questionnaire (every 7 or 28 days).
 */
public class EPCOT extends BaseModel {

    public EPCOT(DB db, String cryptoKey, int rrId) {
        super(db, cryptoKey, ModelType.EPCOTS, rrId, true);
    }

    public EPCOT(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    /**
     * Takes the crypto key from the application, so callers need only the id and the database.
     */
    public static EPCOT newEPCOTWithId(int rrId, DB db, Application app) {
        return new EPCOT(db, app.cryptoKey(), rrId);
    }

    /**
     * 0 when the patient has none.
     */
    public static int latestEpcotIdForPatientId(int patientId, DB db) {
        return BaseModel.latestIdByTypeForPatientId(db, patientId, ModelType.EPCOTS);
    }
}
