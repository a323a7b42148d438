/*
 * Wraps team-chat comment records from rr_data. Static queries turn matching rows into Comment
 * objects through one shared query helper, and instance methods read the decrypted attributes that
 * BaseModel holds. Listing hides comments that a later edit replaced, while the unread-style query
 * skips placeholders and the clinician's own comments. Author name and avatar prefer a matching
 * patient from the participants list before falling back to stored fields. A server reply is
 * stored as synced data and read back through commentWithId.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.jsonmapped.AddCommentResponse;
import com.teldatia.clinician.jsonmapped.SAMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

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

    /**
     * A comment not yet stored; a placeholder has an id of 0 or below.
     */
    public Comment(DB db, String cryptoKey, int rrId, int ownerId, Date localtime, String associatedType, int associatedId) {
        // mLocaltime is set directly, while the association fields go through setValue.
        super(db, cryptoKey, ModelType.COMMENTS, rrId, ownerId);
        mLocaltime = localtime;
        setValue("associated_type", associatedType);
        setValue("associated_id", associatedId);
    }

    /**
     * The patient's comments, oldest first, leaving out those an edit replaced.
     */
    public static ArrayList<Comment> allForPatientId(DB db, String cryptoKey, int patientId) {
        // owner_id is the patient here, and ordering by id keeps the oldest comment first.
        ArrayList<Comment> all = query(db, cryptoKey, " data_type = ? AND owner_id = ? ORDER BY id",
                String.valueOf(ModelType.COMMENTS.intValue()), String.valueOf(patientId));
        // A replacing comment has a higher id, so every replaced id must be gathered before
        // filtering starts. If comment 7 has replaces_comment_id 5, then comment 5 is dropped and
        // comment 7 is kept.
        HashSet<Integer> replaced = new HashSet<>();
        for (Comment c : all) {
            replaced.add(c.replacesCommentId());
        }
        ArrayList<Comment> ret = new ArrayList<>();
        for (Comment c : all) {
            if (!replaced.contains(c.rrId())) {
                ret.add(c);
            }
        }
        return ret;
    }

    /**
     * Every patient's comments with an id above the given one that the clinician did not write,
     * newest first.
     */
    public static ArrayList<Comment> realCommentsNotByCallerWithIdGreaterThan(int id, DB db, String cryptoKey) {
        ArrayList<Comment> ret = new ArrayList<>();
        // No owner filter, so comments on every patient are scanned, newest first.
        for (Comment c : query(db, cryptoKey, " data_type = ? AND id > ? ORDER BY id DESC",
                String.valueOf(ModelType.COMMENTS.intValue()), String.valueOf(id))) {
            // isFromCaller already covers placeholders; the isDummy test only makes that exclusion
            // explicit.
            if (!c.isDummy() && !c.isFromCaller()) {
                ret.add(c);
            }
        }
        return ret;
    }

    private static ArrayList<Comment> query(DB db, String cryptoKey, String where, String... args) {
        ArrayList<Comment> ret = new ArrayList<>();
        // The where clause is appended to FROM_RECORD_SQL, which is why each clause passed in
        // starts with a space.
        Cursor c = db.getReadableDatabase().rawQuery(FROM_RECORD_SQL + where, args);
        while (c.moveToNext()) {
            // Each Comment is built while the cursor sits on its row, before moveToNext advances
            // it.
            ret.add(new Comment(c, db, cryptoKey));
        }
        c.close();
        return ret;
    }

    /**
     * The stored comment, null when there is none.
     */
    public static Comment commentWithId(int id, DB db, String cryptoKey) {
        ArrayList<Comment> found = query(db, cryptoKey, " data_type = ? AND id = ?",
                String.valueOf(ModelType.COMMENTS.intValue()), String.valueOf(id));
        // id and data_type form the table's primary key, so at most one row can match.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Stores the comment of an add_comment reply as a sync would, and returns it.
     */
    public static Comment createFromResponseData(AddCommentResponse.CommentRecord data, DB db, String cryptoKey) {
        // The reply is converted to a JSON tree and stored as a synced record. Reading it back
        // means the returned comment is built exactly like one loaded from the table.
        storeSynced(SAMapper.objectMapperInstance().valueToTree(data), db, cryptoKey);
        return commentWithId(data.id, db, cryptoKey);
    }

    public static int latestCommentIdForPatientId(int patientId, DB db) {
        return BaseModel.latestIdByTypeForPatientId(db, patientId, ModelType.COMMENTS);
    }

    /**
     * Reads the stored text and log link again.
     */
    public void reloadData() {
        // If the comment is no longer stored, the current values stay as they are.
        Comment stored = commentWithId(rrId(), mDb, mCryptoKey);
        if (stored != null) {
            // Only these three keys are refreshed; all other attributes keep their in-memory
            // values.
            for (String key : new String[]{"text", "associated_type", "associated_id"}) {
                setValue(key, stored.valueForKey(key));
            }
        }
    }

    public String text() {
        return stringValueForKey("text", "");
    }

    public void setText(String text) {
        setValue("text", text);
    }

    /**
     * True when the text is only emoji (and spaces).
     */
    public boolean isOnlyEmojis() {
        String text = text().trim();
        // Steps by code point, so an emoji made of a surrogate pair is tested as one character.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            // Allows symbol-category characters, whitespace, zero-width joiner, variation selector
            // 16 and the skin-tone modifiers. Thumbs-up plus a skin tone passes, while "ok 👍"
            // fails at the "o", and a digit fails as well.
            if (Character.getType(cp) != Character.OTHER_SYMBOL && !Character.isWhitespace(cp)
                    && cp != 0x200D && cp != 0xFE0F && !(cp >= 0x1F3FB && cp <= 0x1F3FF)) {
                return false;
            }
        }
        // Empty or whitespace-only text has trimmed to "", so it is not counted as emoji.
        return !text.isEmpty();
    }

    public boolean isFromPatient() {
        return booleanValueForKey("from_patient", false);
    }

    /**
     * A placeholder shown until the server has the comment.
     */
    public boolean isDummy() {
        return rrId() <= 0;
    }

    /**
     * Written by the signed-in clinician; the server marks these, placeholders are too.
     */
    public boolean isFromCaller() {
        // A placeholder counts as the caller's even though the server has not marked it yet.
        return isDummy() || booleanValueForKey("from_caller", false);
    }

    /**
     * The patient's name for the patient's comments (when among the participants), else the
     * author's name.
     */
    public String authorName(ArrayList<Patient> participants, Context context, Application app) {
        // When the patient is missing from participants, or the comment is not the patient's, the
        // stored author_name is used, or "" when that is absent too.
        Patient p = isFromPatient() ? participant(participants) : null;
        return p != null ? p.displayName(context) : stringValueForKey("author_name", "");
    }

    /**
     * The patient's avatar for the patient's comments, the clinician's own for the caller's, else
     * the default 4.
     */
    public int avatarId(ArrayList<Patient> participants, Application app) {
        Patient p = isFromPatient() ? participant(participants) : null;
        if (p != null) {
            return p.avatarId();
        }
        // Checked only after the patient lookup, so a patient comment whose patient is not listed
        // falls through to this caller test.
        return isFromCaller() ? app.conf().getInt("clinician_avatar_id", 4) : 4;
    }

    private Patient participant(ArrayList<Patient> participants) {
        for (Patient p : participants) {
            // Matches a patient's id against this comment's owner_id; null entries in the list are
            // skipped.
            if (p != null && p.rrId() == ownerId()) {
                return p;
            }
        }
        return null;
    }

    public String associatedType() {
        return stringValueForKey("associated_type", "");
    }

    public int associatedId() {
        return intValueForKey("associated_id", 0);
    }

    public boolean hasAssociated() {
        // Needs both a type name and a non-zero id before the comment counts as being about a
        // record.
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
        // UNKNOWN is folded into null, so callers only need one check.
        return type == ModelType.UNKNOWN ? null : type;
    }

    public int replacesCommentId() {
        return intValueForKey("replaces_comment_id", 0);
    }

    public boolean replacesAnotherComment() {
        return replacesCommentId() != 0;
    }

    public boolean isImageAffirmation() {
        return imageAffirmationId() > 0;
    }

    public int imageAffirmationId() {
        return intValueForKey("image_affirmation_id", 0);
    }

    public void setImageAffirmationId(int id) {
        setValue("image_affirmation_id", id);
    }

    public String imageAffirmationUrl() {
        return stringValueForKey("image_affirmation_url", null);
    }

    public float imageAffirmationWidth() {
        // Stored as an int and widened to float; a missing value gives 0.
        return intValueForKey("image_affirmation_width", 0);
    }

    public void setImageAffirmationWidth(int width) {
        setValue("image_affirmation_width", width);
    }

    public float imageAffirmationHeight() {
        return intValueForKey("image_affirmation_height", 0);
    }

    public void setImageAffirmationHeight(int height) {
        setValue("image_affirmation_height", height);
    }
}
