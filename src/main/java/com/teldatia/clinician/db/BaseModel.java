/*
 * Maps rows of the rr_data table to record objects and back. Each row holds an id and data_type
 * (together picking a record), an owner patient id, a local time string, a day string, and the
 * attributes as JSON encrypted with the crypto key; readRow decodes them, saveToDB writes them,
 * and BaseModelDictionaryCache keeps a copy of each record's decoded attributes keyed by type and
 * id so repeat reads skip decryption. Sync replies enter through storeSynced, lists through the
 * query methods, and fromCursor picks the subclass for a row's type. Subclasses read attributes
 * through the typed getters and override the display hooks at the end.
 */
package com.teldatia.clinician.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.jsonmapped.FlaggedLog;
import com.teldatia.clinician.jsonmapped.SAMapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.type.TypeReference;

/**
 * One synced record in rr_data: its id, type, owning patient, time and its attributes. The
 * attributes are kept as a JSON map, encrypted in the table with the crypto key.
 */
public class BaseModel {

    /**
     * The record types. intValue() is the data_type stored in rr_data; assocType() is the word the
     * server uses for the type.
     */
    public enum ModelType {
        /**
         * The numbers are written to data_type and the words arrive in sync replies, so changing
         * either breaks reading of stored rows or synced records; fromInt and fromAssocType map
         * any unknown value to UNKNOWN.
         */
        UNKNOWN(0, "unknown"),
        PATIENTS(1, "patient"),
        COMMENTS(2, "comment"),
        DIRECT_MESSAGES(3, "direct_message"),
        MEALS(4, "meal"),
        ISOLATED_THOUGHTS(5, "thought"),
        GOAL_SET_REVIEWS(6, "goal_set_review"),
        EPCOTS(7, "epcot"),
        MEAL_PHOTOS(8, "photo"),
        SD_EXERCISES(9, "sd_exercise"),
        DYSFUNCTIONAL_THOUGHT_LOG(10, "dysfunctional_thought_log"),
        RP_DAILY_CHECK_IN(11, "rp_daily_check_in"),
        ML_DAILY_CHECK_IN(12, "ml_daily_check_in"),
        MOOD_AND_ACTIVITY_CHECK_IN(13, "mood_and_activity_check_in"),
        CRAVINGS_AND_URGES_LOG(14, "cravings_and_urges_log"),
        REFUSAL_LOG(15, "refusal_log"),
        TRIGGERED_LOG(16, "triggered_log"),
        DAILY_HYGIENE_CHECKLIST(17, "daily_hygiene_checklist"),
        DAY_SCHEDULE_CHECKLIST(18, "day_schedule_checklist"),
        DAILY_SELF_CARE_CHECKLIST(19, "daily_self_care_checklist"),
        USED_SUBSTANCE_LOG(20, "used_substance_log"),
        FIVE_MINUTE_LOG(21, "five_minute_log"),
        EXPOSURE_PLAN(22, "exposure_plan"),
        EXPOSURE_LEARNINGS(23, "exposure_learnings"),
        SLEEP_TRACKING_LOG(24, "sleep_tracking_log"),
        MEDICAL_QUESTIONNAIRE(25, "medical_questionnaire"),
        SHARED_DOCUMENT(26, "shared_document"),
        SKILL_SET_REVIEW(27, "skill_set_review"),
        DBT_DIARY_CARD(28, "dbt_diary_card"),
        COMPLETED_HOMEWORK_ASSIGNMENT(29, "completed_homework_assignment"),
        ANGER_LOG(30, "anger_log"),
        ANXIETY_EPISODE_LOG(31, "anxiety_episode_log"),
        AUDIO_LESSON_TAKEN(32, "audio_lesson_taken"),
        BEACON_MESSAGE(33, "beacon_message"),
        BLOOD_GLUCOSE_LOG(34, "blood_glucose_log"),
        LISTENED_TO_MEDITATION(35, "listened_to_meditation"),
        MEDICATION_DOSE(36, "medication_dose"),
        PLACES_TO_AVOID_REGION_EVENT(37, "places_to_avoid_region_event"),
        WHY_NEAR_OR_AT_PLACE_TO_AVOID(38, "why_near_or_at_place_to_avoid");

        private final int mValue;
        private final String mAssocType;

        ModelType(int value, String assocType) {
            mValue = value;
            mAssocType = assocType;
        }

        public int intValue() {
            return mValue;
        }

        public String assocType() {
            return mAssocType;
        }

        /**
         * Linear search over values(); a null or unmatched word gives UNKNOWN, since equals(null)
         * is false.
         */
        public static ModelType fromAssocType(String assocType) {
            for (ModelType t : values()) {
                if (t.mAssocType.equals(assocType)) {
                    return t;
                }
            }
            return UNKNOWN;
        }

        /**
         * Same scan by number; a data_type with no constant, for example 99, gives UNKNOWN.
         */
        public static ModelType fromInt(int value) {
            for (ModelType t : values()) {
                if (t.mValue == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * The start of a record query; a condition follows the trailing WHERE.
     */
    public static final String FROM_RECORD_SQL = "SELECT id, data_type, owner_id, localtime, date, data FROM rr_data WHERE";

    /**
     * Format of the localtime column and of the localtime field in sync replies; parsed and
     * written with Locale.US so digits are not localised.
     */
    static final String LOCALTIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Null when the row's localtime was missing or did not parse.
     */
    protected Date mLocaltime;
    /**
     * The record's day as stored in the date column; the paging query sorts it as text, so its
     * yyyy-MM-dd form keeps text order and day order the same.
     */
    protected String mDate;
    protected int mOwnerId;
    protected int mRrid;
    protected ModelType mType;
    protected DB mDb;
    protected String mCryptoKey;
    /**
     * Decoded attributes; starts empty so the getters work on a record that was never read or
     * whose data did not decrypt.
     */
    private HashMap<String, Object> mAttributes = new HashMap<>();
    private ArrayList<Comment> mComments = new ArrayList<>();

    /**
     * With load, reads the stored row of this id and type, if there is one.
     */
    public BaseModel(DB db, String cryptoKey, ModelType type, int rrId, boolean load) {
        mDb = db;
        mCryptoKey = cryptoKey;
        mType = type;
        mRrid = rrId;
        // When no row matches, the fields other than type and id keep their defaults: owner 0,
        // null times, empty attributes.
        if (load) {
            Cursor c = db.getReadableDatabase().rawQuery(FROM_RECORD_SQL + " data_type = ? AND id = ?",
                    new String[]{String.valueOf(type.intValue()), String.valueOf(rrId)});
            if (c.moveToNext()) {
                readRow(c);
            }
            c.close();
        }
    }

    /**
     * A new record of a patient, not yet stored.
     */
    public BaseModel(DB db, String cryptoKey, ModelType type, int rrId, int ownerId) {
        mDb = db;
        mCryptoKey = cryptoKey;
        mType = type;
        mRrid = rrId;
        mOwnerId = ownerId;
    }

    /**
     * A record from a row selected with FROM_RECORD_SQL.
     */
    public BaseModel(Cursor cursor, DB db, String cryptoKey) {
        mDb = db;
        mCryptoKey = cryptoKey;
        readRow(cursor);
    }

    /**
     * Column order follows FROM_RECORD_SQL: id, data_type, owner_id, localtime, date, data.
     */
    private void readRow(Cursor c) {
        mRrid = c.getInt(0);
        mType = ModelType.fromInt(c.getInt(1));
        mOwnerId = c.getInt(2);
        mLocaltime = parse(c.getString(3), LOCALTIME_FORMAT);
        mDate = c.getString(4);
        String cacheKey = BaseModelDictionaryCache.key(mType, mRrid);
        // Entries are keyed by type and id, the same pair that identifies the row.
        HashMap<String, Object> cached = BaseModelDictionaryCache.getCache().get(cacheKey);
        // A cache hit skips decryption; the copy keeps later setValue calls on this record from
        // changing the cached map, though nested maps and lists stay shared.
        if (cached != null) {
            mAttributes = new HashMap<>(cached);
            return;
        }
        // If decryption or JSON parsing yields null, the attributes stay empty and nothing is
        // cached, so the next read tries again.
        String json = DB.decrypt(c.getString(5), mCryptoKey);
        if (json != null) {
            HashMap<String, Object> attributes = new SAMapper<HashMap<String, Object>>().fromJSON(json,
                    new TypeReference<HashMap<String, Object>>() {});
            if (attributes != null) {
                mAttributes = attributes;
                // Again a copy, so this record's own map and the cached one are separate objects.
                BaseModelDictionaryCache.getCache().put(cacheKey, new HashMap<>(attributes));
            }
        }
    }

    /**
     * Returns null for null or unparsable text instead of throwing; a new SimpleDateFormat per
     * call, as that class is not thread-safe.
     */
    private static Date parse(String s, String format) {
        if (s == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.US).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Writes the whole row, replacing any existing row that conflicts on a unique key, then
     * refreshes the cache so the next readRow sees these attributes without decrypting.
     */
    public void saveToDB() {
        ContentValues values = new ContentValues();
        values.put("id", mRrid);
        values.put("data_type", mType.intValue());
        values.put("owner_id", mOwnerId);
        // Formatted with the same pattern readRow parses, so times survive a write and read at
        // second precision; a null time stores a null localtime.
        values.put("localtime", mLocaltime == null ? null : new SimpleDateFormat(LOCALTIME_FORMAT, Locale.US).format(mLocaltime));
        values.put("date", mDate);
        // The attributes are serialised to JSON and encrypted with this record's crypto key, the
        // reverse of readRow.
        values.put("data", DB.encrypt(new SAMapper<>().toJSON(mAttributes), mCryptoKey));
        mDb.getWritableDatabase().insertWithOnConflict("rr_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        BaseModelDictionaryCache.getCache().put(BaseModelDictionaryCache.key(mType, mRrid), new HashMap<>(mAttributes));
    }

    /**
     * Stores one record of a sync reply ({type, id, owner_id, localtime, deleted, attributes}).
     * The server's attributes are merged over the stored ones, so values kept only on this
     * device stay. A deleted patient takes all of its records with it.
     */
    public static ModelType storeSynced(JsonNode record, DB db, String cryptoKey) {
        // Unknown type words become UNKNOWN and are still stored or deleted under data_type 0.
        ModelType type = ModelType.fromAssocType(record.path("type").asText());
        int id = record.path("id").asInt();
        // A missing deleted field counts as false.
        if (record.path("deleted").asBoolean(false)) {
            deleteWithId(id, type, db);
            if (type == ModelType.PATIENTS) {
                // Removes every record owned by the deleted patient; the cache is cleared whole
                // because the ids of those records are not known here.
                db.getWritableDatabase().delete("rr_data", "owner_id = ?", new String[]{String.valueOf(id)});
                BaseModelDictionaryCache.getCache().evictAll();
            }
            return type;
        }
        // load=true reads any existing row into model.mAttributes, through the cache or by
        // decrypting, before the merge below; a new id starts empty.
        BaseModel model = new BaseModel(db, cryptoKey, type, id, true);
        model.mType = type;
        model.mOwnerId = record.path("owner_id").asInt();
        String localtime = record.path("localtime").getTextValue();
        model.mLocaltime = parse(localtime, LOCALTIME_FORMAT);
        // The day is the first ten characters of localtime, its yyyy-MM-dd part; a missing,
        // non-text or shorter value stores a null date, which the day-paged queries never return.
        model.mDate = localtime == null || localtime.length() < 10 ? null : localtime.substring(0, 10);
        // On a key clash the server's value wins; a null map from the conversion leaves the stored
        // attributes untouched.
        HashMap<String, Object> attributes = SAMapper.objectMapperInstance().convertValue(record.path("attributes"),
                new TypeReference<HashMap<String, Object>>() {});
        if (attributes != null) {
            model.mAttributes.putAll(attributes);
        }
        // Writes the merged row and refreshes the cache entry.
        model.saveToDB();
        return type;
    }

    //
    // Queries
    //

    public static boolean hasRecordWithTypeAndId(ModelType type, int rrId, DB db) {
        // Checks existence only, without decrypting data.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT id FROM rr_data WHERE data_type = ? AND id = ?",
                new String[]{String.valueOf(type.intValue()), String.valueOf(rrId)});
        boolean found = c.moveToNext();
        c.close();
        return found;
    }

    /**
     * The highest id of the patient's records of this type, 0 when there is none.
     */
    public static int latestIdByTypeForPatientId(DB db, int patientId, ModelType type) {
        // ORDER BY id DESC LIMIT 1 picks the highest id; with ids 3, 8 and 5 stored it returns 8.
        Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT id FROM rr_data WHERE data_type = ? AND owner_id = ? ORDER BY id DESC LIMIT 1",
                new String[]{String.valueOf(type.intValue()), String.valueOf(patientId)});
        int ret = c.moveToNext() ? c.getInt(0) : 0;
        c.close();
        return ret;
    }

    /**
     * Also drops the cached attributes so a later record with this type and id is not served stale
     * data.
     */
    public static void deleteWithId(int rrId, ModelType type, DB db) {
        db.getWritableDatabase().delete("rr_data", "data_type = ? AND id = ?",
                new String[]{String.valueOf(type.intValue()), String.valueOf(rrId)});
        BaseModelDictionaryCache.getCache().remove(BaseModelDictionaryCache.key(type, rrId));
    }

    /**
     * The stored record, as the class of its type; null when it is not stored.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BaseModel> T loadById(BaseModelIdentifier identifier, DB db, String cryptoKey) {
        // The unchecked cast to T fails at the caller's assignment with ClassCastException if the
        // row's type maps to another class in fromCursor.
        Cursor c = db.getReadableDatabase().rawQuery(FROM_RECORD_SQL + " data_type = ? AND id = ?",
                new String[]{String.valueOf(identifier.modelType().intValue()), String.valueOf(identifier.rrId())});
        T ret = null;
        if (c.moveToNext()) {
            ret = (T) fromCursor(c, db, cryptoKey);
        }
        c.close();
        return ret;
    }

    /**
     * The stored records of these identifiers, in their order; identifiers no longer stored are
     * left out. Rows are decrypted whole, so attributes (the keys the caller reads) are all there.
     */
    public static List<BaseModel> loadByIds(List<BaseModelIdentifier> ids, DB db, Set<String> attributes, String cryptoKey) {
        // Each identifier costs one query; cached attributes spare the decryption but not the
        // query.
        List<BaseModel> ret = new ArrayList<>();
        for (BaseModelIdentifier id : ids) {
            BaseModel m = loadById(id, db, cryptoKey);
            if (m != null) {
                ret.add(m);
            }
        }
        return ret;
    }

    public static List<BaseModel> mealsAndSDExerciseForPatient(Integer patientId, DB db, int startDayIdx, int dayCount,
                                                             Set<String> attributes, String cryptoKey) {
        return modelsForPatient(patientId, db, startDayIdx, dayCount, cryptoKey, ModelType.MEALS, ModelType.SD_EXERCISES);
    }

    public static List<BaseModel> mealsAndThoughtsForPatient(Integer patientId, DB db, int startDayIdx, int dayCount,
                                                           Set<String> attributes, String cryptoKey) {
        return modelsForPatient(patientId, db, startDayIdx, dayCount, cryptoKey, ModelType.MEALS, ModelType.ISOLATED_THOUGHTS);
    }

    /**
     * A page of a log list: the records of these types on dayCount of the days that have such
     * records, skipping the startDayIdx newest of those days; newest first. A null patient id
     * takes every patient's records.
     */
    public static List<BaseModel> modelsForPatient(Integer patientId, DB db, int startDayIdx, int dayCount,
                                                   String cryptoKey, ModelType... types) {
        // Builds one placeholder per type, e.g. MEALS and SD_EXERCISES give data_type IN (?,?)
        // with arguments 4 and 9.
        StringBuilder where = new StringBuilder(" data_type IN (");
        ArrayList<String> args = new ArrayList<>();
        for (ModelType t : types) {
            where.append(args.isEmpty() ? "?" : ",?");
            args.add(String.valueOf(t.intValue()));
        }
        where.append(")");
        if (patientId != null) {
            where.append(" AND owner_id = ?");
            args.add(String.valueOf(patientId));
        }
        // The same condition appears twice, in the outer query and in the day subquery, so its
        // arguments are doubled, followed by LIMIT and OFFSET. For patient 7, types MEALS and
        // SD_EXERCISES, startDayIdx 2 and dayCount 3 the arguments are 4, 9, 7, 4, 9, 7, 3, 2: the
        // subquery keeps the third to fifth newest days holding such records, and the outer query
        // returns all their records by newest local time.
        ArrayList<String> all = new ArrayList<>(args);
        all.addAll(args);
        all.add(String.valueOf(dayCount));
        all.add(String.valueOf(startDayIdx));
        Cursor c = db.getReadableDatabase().rawQuery(FROM_RECORD_SQL + where + " AND date IN (SELECT DISTINCT date FROM rr_data WHERE"
                + where + " ORDER BY date DESC LIMIT ? OFFSET ?) ORDER BY localtime DESC", all.toArray(new String[0]));
        List<BaseModel> ret = new ArrayList<>();
        while (c.moveToNext()) {
            ret.add(fromCursor(c, db, cryptoKey));
        }
        c.close();
        return ret;
    }

    /**
     * Builds the class that shows records of the row's type.
     */
    static BaseModel fromCursor(Cursor c, DB db, String cryptoKey) {
        // Types with no class of their own here, such as TRIGGERED_LOG, DIRECT_MESSAGES and
        // UNKNOWN, fall to default and load as a plain BaseModel.
        switch (ModelType.fromInt(c.getInt(1))) {
            case PATIENTS:
                return new Patient(c, db, cryptoKey);
            case COMMENTS:
                return new Comment(c, db, cryptoKey);
            case ISOLATED_THOUGHTS:
                return new IsolatedThought(c, db, cryptoKey);
            case MEALS:
                return new Meal(c, db, cryptoKey);
            case GOAL_SET_REVIEWS:
                return new GoalSetReview(c, db, cryptoKey);
            case EPCOTS:
                return new EPCOT(c, db, cryptoKey);
            case MEAL_PHOTOS:
                return new MealPhoto(c, db, cryptoKey);
            case SD_EXERCISES:
                return new SDExercise(c, db, cryptoKey);
            case DYSFUNCTIONAL_THOUGHT_LOG:
                return new DysfunctionalThoughtLog(c, db, cryptoKey);
            case RP_DAILY_CHECK_IN:
                return new RpDailyCheckIn(c, db, cryptoKey);
            case ML_DAILY_CHECK_IN:
                return new MlDailyCheckIn(c, db, cryptoKey);
            case MOOD_AND_ACTIVITY_CHECK_IN:
                return new MoodAndActivityCheckIn(c, db, cryptoKey);
            case CRAVINGS_AND_URGES_LOG:
                return new CravingsAndUrgesLog(c, db, cryptoKey);
            case REFUSAL_LOG:
                return new RefusalLog(c, db, cryptoKey);
            case DAY_SCHEDULE_CHECKLIST:
                return new DayScheduleChecklist(c, db, cryptoKey);
            case DAILY_SELF_CARE_CHECKLIST:
                return new DailySelfCareChecklist(c, db, cryptoKey);
            case FIVE_MINUTE_LOG:
                return new FiveMinuteLog(c, db, cryptoKey);
            case EXPOSURE_PLAN:
                return new ExposurePlan(c, db, cryptoKey);
            case EXPOSURE_LEARNINGS:
                return new ExposureLearnings(c, db, cryptoKey);
            case SLEEP_TRACKING_LOG:
                return new SleepTrackingLog(c, db, cryptoKey);
            case MEDICAL_QUESTIONNAIRE:
                return new MedicalQuestionnaire(c, db, cryptoKey);
            case SHARED_DOCUMENT:
                return new SharedDocument(c, db, cryptoKey);
            case SKILL_SET_REVIEW:
                return new SkillSetReview(c, db, cryptoKey);
            case DBT_DIARY_CARD:
                return new DbtDiaryCard(c, db, cryptoKey);
            case COMPLETED_HOMEWORK_ASSIGNMENT:
                return new CompletedHomeworkAssignment(c, db, cryptoKey);
            case ANGER_LOG:
                return new AngerLog(c, db, cryptoKey);
            case ANXIETY_EPISODE_LOG:
                return new AnxietyEpisodeLog(c, db, cryptoKey);
            case AUDIO_LESSON_TAKEN:
                return new AudioLessonTaken(c, db, cryptoKey);
            case BEACON_MESSAGE:
                return new BeaconMessage(c, db, cryptoKey);
            case BLOOD_GLUCOSE_LOG:
                return new BloodGlucoseLog(c, db, cryptoKey);
            case LISTENED_TO_MEDITATION:
                return new ListenedToMeditation(c, db, cryptoKey);
            case MEDICATION_DOSE:
                return new MedicationDose(c, db, cryptoKey);
            case PLACES_TO_AVOID_REGION_EVENT:
                return new PlacesToAvoidRegionEvent(c, db, cryptoKey);
            case WHY_NEAR_OR_AT_PLACE_TO_AVOID:
                return new WhyNearOrAtPlaceToAvoid(c, db, cryptoKey);
            default:
                return new BaseModel(c, db, cryptoKey);
        }
    }

    //
    // Attributes
    //

    public Object valueForKey(String key) {
        // Raw decoded value; nested JSON objects and arrays come back as Jackson's map and list
        // objects, which the typed getters below unpack.
        return mAttributes.get(key);
    }

    public boolean hasKey(String key) {
        return mAttributes.containsKey(key);
    }

    public void setValue(String key, Object value) {
        mAttributes.put(key, value);
    }

    public String stringValueForKey(String key, String defaultValue) {
        // Conversion and defaults are MapHelper's; a new helper wraps the live map on each call.
        return new MapHelper(mAttributes).stringValueForKey(key, defaultValue);
    }

    public int intValueForKey(String key, int defaultValue) {
        return new MapHelper(mAttributes).intValueForKey(key, defaultValue);
    }

    public boolean booleanValueForKey(String key, boolean defaultValue) {
        return new MapHelper(mAttributes).booleanValueForKey(key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public HashMap<String, Object> hashMapValueForKey(String key) {
        Object v = mAttributes.get(key);
        // Null, not an empty map, when the key is absent or holds a non-map value.
        return v instanceof HashMap ? (HashMap<String, Object>) v : null;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<Object> objectArrayListForKey(String key, ArrayList<Object> defaultValue) {
        Object v = mAttributes.get(key);
        // Returns the stored list itself, so changes by the caller alter this record's attributes;
        // a non-list or absent value gives defaultValue.
        return v instanceof ArrayList ? (ArrayList<Object>) v : defaultValue;
    }

    public ArrayList<String> stringArrayListForKey(String key, ArrayList<String> defaultValue) {
        // Passing null as the default tells an absent list apart from an empty one: absent gives
        // defaultValue, present gives only its String entries.
        ArrayList<Object> list = objectArrayListForKey(key, null);
        if (list == null) {
            return defaultValue;
        }
        ArrayList<String> ret = new ArrayList<>();
        for (Object o : list) {
            if (o instanceof String) {
                ret.add((String) o);
            }
        }
        return ret;
    }

    /**
     * The stored list (of JSON objects) as instances of cls.
     */
    public <E> ArrayList<E> genArrayListForKey(String key, ArrayList<E> defaultValue, Class<E> cls) {
        // Each element is converted through the shared Jackson mapper, so JSON objects become
        // instances of cls; an element that does not convert makes convertValue throw.
        ArrayList<Object> list = objectArrayListForKey(key, null);
        if (list == null) {
            return defaultValue;
        }
        ArrayList<E> ret = new ArrayList<>();
        for (Object o : list) {
            ret.add(SAMapper.objectMapperInstance().convertValue(o, cls));
        }
        return ret;
    }

    //
    // Identity
    //

    public int rrId() {
        return mRrid;
    }

    public int ownerId() {
        return mOwnerId;
    }

    public Date localtime() {
        return mLocaltime;
    }

    /**
     * Parsed anew from the yyyy-MM-dd text on each call; null when no date is stored.
     */
    public Date date() {
        return parse(mDate, "yyyy-MM-dd");
    }

    public String dateString() {
        return mDate;
    }

    public ModelType modelType() {
        return mType;
    }

    public BaseModelIdentifier identifier() {
        // A new identifier on each call, holding id and type, the pair that picks a row.
        return new BaseModelIdentifier(mRrid, mType);
    }

    /**
     * The log type the server knows this record by.
     */
    public String typeForAssociated() {
        return mType.assocType();
    }

    /**
     * When the logged event happened: its local time, else the start of its day, else the epoch.
     */
    public Date eventAtBestGuess(SimpleDateFormat formatter) {
        // With no parsed local time, tries the date text plus midnight with the caller's
        // formatter; a null date gives text starting with null, which fails to parse and so yields
        // the epoch.
        if (mLocaltime != null) {
            return mLocaltime;
        }
        try {
            return formatter.parse(mDate + " 00:00:00");
        } catch (Exception e) {
            return new Date(0);
        }
    }

    /**
     * Reads the comments on this record, oldest first.
     */
    public void linkComments() {
        // Replaces, rather than adds to, any earlier result; it scans every comment of the owning
        // patient and keeps those whose associated id and type match this record.
        mComments = new ArrayList<>();
        for (Comment c : Comment.allForPatientId(mDb, mCryptoKey, mOwnerId)) {
            // Both id and type must match, since records of different types can share an id.
            if (c.associatedId() == mRrid && typeForAssociated().equals(c.associatedType())) {
                mComments.add(c);
            }
        }
    }

    /**
     * The comments read by the last linkComments; empty before.
     */
    public ArrayList<Comment> comments() {
        return mComments;
    }

    public boolean isFlagged(Application app) {
        // Builds a FlaggedLog with this record's id and server type word and asks whether the
        // application's latest flagged list contains it.
        FlaggedLog fl = new FlaggedLog();
        fl.logId = rrId();
        fl.logType = typeForAssociated();
        return app.getLatestFlaggedLogs().contains(fl);
    }

    //
    // Content that log types override
    //

    public boolean shouldHighlightNonViewed() {
        return false;
    }

    /**
     * Types whose new records are highlighted until viewed override this.
     */
    public boolean hasBeenViewed(Application app) {
        return true;
    }

    /**
     * Empty-string and empty-list defaults let callers use the result without null checks;
     * getAssociatedText alone defaults to null.
     */
    public String thoughts() {
        return "";
    }

    public ArrayList<Integer> logEntryIconResources(Context context) {
        return new ArrayList<>();
    }

    public String getAssociatedText(Context context) {
        return null;
    }

    /**
     * The record as now stored.
     */
    protected BaseModel newFromDB(DB db, Application app) {
        // Reads the row again through the loading constructor, not fromCursor, so the result is a
        // plain BaseModel; if the row is gone it holds only type and id.
        return new BaseModel(db, app.cryptoKey(), mType, mRrid, true);
    }
}
