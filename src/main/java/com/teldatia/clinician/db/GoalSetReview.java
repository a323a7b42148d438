/*
 * Models a goal-set review record of type GOAL_SET_REVIEWS. It is built either by id under that
 * type or from a cursor row, and a static lookup gives the patient's latest review id through the
 * shared base query.
 */
package com.teldatia.clinician.db;

import android.database.Cursor;

/**
 * A patient's review of the goals set for them.
 */
public class GoalSetReview extends BaseModel {

    public GoalSetReview(DB db, String cryptoKey, int rrId) {
        super(db, cryptoKey, ModelType.GOAL_SET_REVIEWS, rrId, true);
    }

    public GoalSetReview(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    /**
     * 0 when the patient has none.
     */
    public static int latestGoalSetReviewIdForPatientId(int patientId, DB db) {
        return BaseModel.latestIdByTypeForPatientId(db, patientId, ModelType.GOAL_SET_REVIEWS);
    }
}
