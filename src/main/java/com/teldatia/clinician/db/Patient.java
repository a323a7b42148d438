/*
 * Models one linked patient as a PATIENTS record whose rrId is the patient id. Profile data such
 * as names, email, gender, colour, avatar, tenant and app variant is read from the record's keys
 * with defaults. The DBT settings and the messaging fields are written back through setValue. The
 * locked-out flag and the count of logs not viewed live only in fields of this instance, so a
 * fresh instance starts at false and 0. allActivePatients loads every PATIENTS row in id order.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.R;
import com.teldatia.util.universal.AppVariant;
import com.teldatia.util.universal.Tenant;

import java.util.ArrayList;

/**
 * A patient linked to the clinician, synced as a record of type PATIENTS whose id is the
 * patient id. The unread-message fields come from the unread-count polls and are kept locally.
 * Whether a patient is locked out by the plan's limit is decided per session and not stored.
 */
public class Patient extends BaseModel {

    /**
     * Kept only in memory and never in the record, so each newly loaded instance starts unlocked
     * until setLockedOut is called.
     */
    private boolean mLockedOut;
    /**
     * Also held only in memory; it stays 0 until setLogsNotViewedCount is called on this instance.
     */
    private int mLogsNotViewedCount;

    public Patient(DB db, String cryptoKey, int patientId) {
        super(db, cryptoKey, ModelType.PATIENTS, patientId, true);
    }

    public Patient(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    public static ArrayList<Patient> allActivePatients(DB db, String cryptoKey) {
        ArrayList<Patient> ret = new ArrayList<>();
        // The query filters on record type only. Ordering by id gives a stable order, and the
        // cursor is closed once every row has become a Patient.
        Cursor c = db.getReadableDatabase().rawQuery(FROM_RECORD_SQL + " data_type = ? ORDER BY id",
                new String[]{String.valueOf(ModelType.PATIENTS.intValue())});
        while (c.moveToNext()) {
            ret.add(new Patient(c, db, cryptoKey));
        }
        c.close();
        return ret;
    }

    public String firstName() {
        return stringValueForKey("first_name", "");
    }

    public String lastName() {
        return stringValueForKey("last_name", "");
    }

    public String email() {
        return stringValueForKey("email", "");
    }

    /**
     * The first name, or the email when the patient has given no name.
     */
    public String displayFirstName(Context context) {
        return firstName().isEmpty() ? email() : firstName();
    }

    /**
     * First name and last initial, e.g. "Sam T.".
     */
    public String displayName(Context context) {
        // With no last name, only the first name, or the email, is returned. Otherwise the last
        // name's first character and a period are appended, so an empty first name puts the email
        // before the initial.
        if (lastName().isEmpty()) {
            return displayFirstName(context);
        }
        return displayFirstName(context) + " " + lastName().charAt(0) + ".";
    }

    public String displayFullName(Context context) {
        // trim removes the trailing space that an empty last name would leave behind.
        return (displayFirstName(context) + " " + lastName()).trim();
    }

    public String heShe(Context context) {
        // Only the exact lower-case values "male" and "female" choose he or she; anything else, a
        // missing gender included, gives they.
        String gender = stringValueForKey("gender", "");
        if (gender.equals("male")) {
            return context.getString(R.string.he);
        } else if (gender.equals("female")) {
            return context.getString(R.string.she);
        }
        return context.getString(R.string.they);
    }

    /**
     * The colour of the patient's bar, "#RRGGBB".
     */
    public String color() {
        // A missing colour falls back to mid grey, #808080.
        return stringValueForKey("color", "#808080");
    }

    public int avatarId() {
        return intValueForKey("avatar_id", 0);
    }

    public boolean isDemoPatient() {
        return booleanValueForKey("is_demo", false);
    }

    public int patientListingPosition() {
        // Falls back to the record id, so patients with no stored position are ordered by id.
        return intValueForKey("listing_position", rrId());
    }

    public Tenant bestTenant() {
        // Passes null to Tenant.fromKey when no tenant is stored.
        return Tenant.fromKey(stringValueForKey("tenant", null));
    }

    public AppVariant bestAppVariant() {
        // When no app_variant is stored, the tenant's key is used as the variant key. Because Java
        // evaluates arguments first, bestTenant runs on every call, even when a variant is stored.
        return AppVariant.fromKey(stringValueForKey("app_variant", bestTenant().key()));
    }

    public boolean supportsDbtDiaryCardsFeature() {
        return booleanValueForKey("supports_dbt_diary_card", false);
    }

    public boolean dontSharePlacesToAvoidWithClinician() {
        return booleanValueForKey("dont_share_places_to_avoid", false);
    }

    public void setDbtDiaryCardEnabled(boolean enabled) {
        // Writes dbt_diary_card_enabled, which is a different key from the supports_dbt_diary_card
        // flag read above.
        setValue("dbt_diary_card_enabled", enabled);
    }

    public void setDbtAllowThoughtLogs(boolean allow) {
        setValue("dbt_allow_thought_logs", allow);
    }

    public void setDbtAllowCopingSkills(boolean allow) {
        setValue("dbt_allow_coping_skills", allow);
    }

    public boolean isLockedOut() {
        return mLockedOut;
    }

    public void setLockedOut(boolean lockedOut) {
        mLockedOut = lockedOut;
    }

    public int logsNotViewedCount() {
        return mLogsNotViewedCount;
    }

    public void setLogsNotViewedCount(int count) {
        mLogsNotViewedCount = count;
    }

    public boolean hasUnreadTeamChat() {
        return booleanValueForKey("has_unread_team_chat", false);
    }

    public void setHasUnreadTeamChat(boolean hasUnread) {
        setValue("has_unread_team_chat", hasUnread);
    }

    public String directMessageLatestTstamp() {
        // The message text and timestamp getters default to null rather than "", so null means
        // nothing has been recorded yet.
        return stringValueForKey("direct_message_latest_tstamp", null);
    }

    public void setDirectMessageLatestTstamp(String tstamp) {
        setValue("direct_message_latest_tstamp", tstamp);
    }

    public String directMessageLatestText() {
        return stringValueForKey("direct_message_latest_text", null);
    }

    public void setDirectMessageLatestText(String text) {
        setValue("direct_message_latest_text", text);
    }

    public String teamMessageParticipants() {
        return stringValueForKey("team_message_participants", null);
    }

    public void setTeamMessageParticipants(String participants) {
        setValue("team_message_participants", participants);
    }

    public String teamMessageLatestTstamp() {
        return stringValueForKey("team_message_latest_tstamp", null);
    }

    public void setTeamMessageLatestTstamp(String tstamp) {
        setValue("team_message_latest_tstamp", tstamp);
    }

    public String teamMessageLatestText() {
        return stringValueForKey("team_message_latest_text", null);
    }

    public void setTeamMessageLatestText(String text) {
        setValue("team_message_latest_text", text);
    }

    public int unreadDirectMessageCount() {
        return intValueForKey("unread_direct_message_count", 0);
    }

    /**
     * Takes an Integer, so a null count can be passed on to setValue.
     */
    public void setUnreadDirectMessageCount(Integer count) {
        setValue("unread_direct_message_count", count);
    }

    public int unreadTeamChatCount() {
        return intValueForKey("unread_team_chat_count", 0);
    }

    public void setUnreadTeamChatCount(Integer count) {
        setValue("unread_team_chat_count", count);
    }

    public boolean hasReceivedDirectMessage() {
        return booleanValueForKey("has_received_direct_message", false);
    }

    public void setHasReceivedDirectMessage(boolean received) {
        setValue("has_received_direct_message", received);
    }

    public boolean hasReceivedTeamMessage() {
        return booleanValueForKey("has_received_team_message", false);
    }

    public void setHasReceivedTeamMessage(boolean received) {
        setValue("has_received_team_message", received);
    }
}
