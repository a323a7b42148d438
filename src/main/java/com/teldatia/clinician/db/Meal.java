/*
 * Models a meal log. Behaviour flags, coping-tactic lists, urge answers, exercise and thoughts are
 * all read from the record's keys, each falling back to false, 0, or an empty string or list. The
 * detail shows the thoughts and then the exercise sentence, ahead of the notes that the base class
 * adds, and the title is the stored meal name. Meals ask to be highlighted until viewed, where
 * viewed combines a per-patient high-water mark held by the application with a flag on each
 * record. Static helpers create a meal by id, find the patient's latest meal id and list meals
 * over a range of days.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.R;
import com.teldatia.clinician.helpers.MultilineFormatHelper;
import com.teldatia.clinician.jsonmapped.CopingTactic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A meal a patient logged: what and where, the behaviours, urges (a value and its 0-1 scale),
 * coping tactics, exercise and thoughts around it. New meals are highlighted until viewed.
 */
public class Meal extends FormattedLog {

    public Meal(DB db, String cryptoKey, int rrId) {
        super(db, cryptoKey, ModelType.MEALS, rrId);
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

    public static Meal newMealWithId(int rrId, DB db, Application app) {
        return new Meal(db, app.cryptoKey(), rrId);
    }

    public static List<BaseModel> mealsForPatient(Integer patientId, DB db, int startDayIdx, int dayCount,
                                                  Set<String> attributes, String cryptoKey) {
        return modelsForPatient(patientId, db, startDayIdx, dayCount, cryptoKey, ModelType.MEALS);
    }

    @Override
    public boolean shouldHighlightNonViewed() {
        // Returning true opts meals into highlighting, and hasBeenViewed then decides which meals
        // are still shown as new.
        return true;
    }

    /**
     * Viewed when at or below the patient's meal high-water mark, or opened since.
     */
    @Override
    public boolean hasBeenViewed(Application app) {
        // Ids are compared as numbers. With a mark of 120, meal 118 counts as viewed whatever its
        // flag says, while meal 125 counts as viewed only if has_been_viewed is true.
        return mRrid <= app.viewedMealHighWaterMarkForPatientId(mOwnerId) || booleanValueForKey("has_been_viewed", false);
    }

    @Override
    public CharSequence title(Context context) {
        return stringValueForKey("meal_name", "Meal");
    }

    @Override
    public String thoughts() {
        return stringValueForKey("thoughts", "");
    }

    public boolean hasThoughts() {
        return !thoughts().isEmpty();
    }

    @Override
    protected void addDetailLines(Context context, MultilineFormatHelper lines) {
        // Thoughts come before the exercise line. Each line is skipped when the thoughts are empty
        // or the meal has no exercise, so a meal with neither adds no detail lines.
        if (hasThoughts()) {
            lines.addLine(thoughts());
        }
        if (exercised()) {
            lines.addLine(exerciseSentence(context).toString());
        }
    }

    private boolean flag(String key) {
        return booleanValueForKey(key, false);
    }

    /**
     * A scale is read as a double, so fractions survive, which intValueForKey would truncate; a
     * missing or non-numeric value gives 0.
     */
    private double scale(String key) {
        Object v = valueForKey(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    public boolean copingTacticsUsed() {
        return flag("coping_tactics_used");
    }

    public boolean copingTacticsPlanned() {
        return flag("coping_tactics_planned");
    }

    /**
     * Both tactic lists map their JSON entries to CopingTactic and fall back to an empty list. The
     * used and planned flags live under separate keys and are never checked against these lists.
     */
    public ArrayList<CopingTactic> theUsedCopingTactics() {
        return genArrayListForKey("the_used_coping_tactics", new ArrayList<CopingTactic>(), CopingTactic.class);
    }

    public ArrayList<CopingTactic> thePlannedCopingTactics() {
        return genArrayListForKey("the_planned_coping_tactics", new ArrayList<CopingTactic>(), CopingTactic.class);
    }

    public boolean selfHarmed() {
        return flag("self_harmed");
    }

    public boolean binged() {
        return flag("binged");
    }

    public boolean restricted() {
        return flag("restricted");
    }

    public boolean excessiveAlcohol() {
        return flag("excessive_alcohol");
    }

    public boolean chewedAndSpat() {
        return flag("chewed_and_spat");
    }

    public boolean purged() {
        return flag("purged");
    }

    public boolean tookLaxatives() {
        return flag("took_laxatives");
    }

    public boolean tookDietPills() {
        return flag("took_diet_pills");
    }

    public boolean excessiveExercise() {
        return flag("excessive_exercise");
    }

    public boolean didHideFood() {
        return flag("did_hide_food");
    }

    public boolean didSwallowAndRegurgitate() {
        return flag("did_swallow_and_regurgitate");
    }

    /**
     * True as soon as any one of the eleven behaviour flags is set. Urges and ordinary exercise
     * don't count.
     */
    public boolean hasDisorderedBehaviour() {
        return selfHarmed() || binged() || restricted() || excessiveAlcohol() || chewedAndSpat() || purged()
                || tookLaxatives() || tookDietPills() || excessiveExercise() || didHideFood() || didSwallowAndRegurgitate();
    }

    public boolean exercised() {
        return flag("exercised");
    }

    /**
     * E.g. "Exercised 30 min: Running".
     */
    public CharSequence exerciseSentence(Context context) {
        // The resource is used as a format string and receives an integer and then a string. A
        // missing duration gives 0 and a missing type an empty string, so 30 and "Running" produce
        // the example above.
        return String.format(Locale.getDefault(), context.getString(R.string.exercised_min), intValueForKey("exercise_duration", 0),
                stringValueForKey("exercise_type", ""));
    }

    public boolean answeredUrgeToBinge() {
        // Whether an urge was answered is judged by hasKey on the value key alone; the scale key
        // is not checked. This lets an answer of 0 be told apart from no answer, which the getters
        // below both report as 0.
        return hasKey("urge_to_binge_value");
    }

    public boolean answeredUrgeToPurge() {
        return hasKey("urge_to_purge_value");
    }

    public boolean answeredUrgeToRestrict() {
        return hasKey("urge_to_restrict_value");
    }

    public boolean answeredUrgeToExcessivelyExercise() {
        return hasKey("urge_to_excessively_exercise_value");
    }

    /**
     * Each scale goes with the value of the same urge. A missing scale also returns 0, so a scale
     * alone can't show whether the urge was answered.
     */
    public double urgeToBingeScale() {
        return scale("urge_to_binge_scale");
    }

    public double urgeToPurgeScale() {
        return scale("urge_to_purge_scale");
    }

    public double urgeToRestrictScale() {
        return scale("urge_to_restrict_scale");
    }

    public double urgeToExcessivelyExerciseScale() {
        return scale("urge_to_excessively_exercise_scale");
    }

    /**
     * Values default to 0 when missing, so use the matching answered method to tell 0 apart from
     * no answer.
     */
    public int urgeToBingeValue() {
        return intValueForKey("urge_to_binge_value", 0);
    }

    public int urgeToPurgeValue() {
        return intValueForKey("urge_to_purge_value", 0);
    }

    public int urgeToRestrictValue() {
        return intValueForKey("urge_to_restrict_value", 0);
    }

    public int urgeToExcessivelyExerciseValue() {
        return intValueForKey("urge_to_excessively_exercise_value", 0);
    }
}
