package com.teldatia.clinician.db;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * A team-chat comment on a patient, by the patient or a clinician, optionally about one of the
 * patient's records.
 */
public class Comment extends BaseModel {

    public Comment(DB db, String cryptoKey, int rrId) {
        super(db, cryptoKey, ModelType.COMMENTS, rrId, true);
    }

    public Comment(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    public static ArrayList<Comment> allForPatientId(DB db, String cryptoKey, int patientId) {
        ArrayList<Comment> ret = new ArrayList<>();
        Cursor c = db.getReadableDatabase().rawQuery(FROM_RECORD_SQL + " data_type = ? AND owner_id = ? ORDER BY id",
                new String[]{String.valueOf(ModelType.COMMENTS.intValue()), String.valueOf(patientId)});
        while (c.moveToNext()) {
            ret.add(new Comment(c, db, cryptoKey));
        }
        c.close();
        return ret;
    }

    public static int latestCommentIdForPatientId(int patientId, DB db) {
        return BaseModel.latestIdByTypeForPatientId(db, patientId, ModelType.COMMENTS);
    }

    public String text() {
        return stringValueForKey("text", "");
    }

    public void setText(String text) {
        setValue("text", text);
    }

    public boolean isFromPatient() {
        return booleanValueForKey("from_patient", false);
    }

    public String associatedType() {
        return stringValueForKey("associated_type", "");
    }

    public int associatedId() {
        return intValueForKey("associated_id", 0);
    }

    public boolean hasAssociated() {
        return !associatedType().isEmpty() && associatedId() != 0;
    }

    /**
     * The type of the record this comment is about, null when none or unknown.
     */
    public ModelType modelTypeOfAssociated() {
        if (!hasAssociated()) {
            return null;
        }
        ModelType type = ModelType.fromAssocType(associatedType());
        return type == ModelType.UNKNOWN ? null : type;
    }

    public int replacesCommentId() {
        return intValueForKey("replaces_comment_id", 0);
    }

    public boolean replacesAnotherComment() {
        return replacesCommentId() != 0;
    }
}
