/*
 * Models one stored daily check-in record of type ML_DAILY_CHECK_IN and turns its saved answers
 * into styled text for the clinician views. Each answer is read by key through valueForKey. The
 * record's "answer_display_context_texts" list supplies, in display order, maps holding a question
 * "id" and its "display_text". allAnsweredQuestions pairs each answered id with its question text
 * and answer. formattedDetail keeps only ids found in either id array, shows each question in grey
 * above its answer in black, and separates the pairs with blank lines. The title and the
 * motivation value are chosen by the stored first-check-in and morning flags.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.R;
import com.teldatia.clinician.util.ContextUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MlDailyCheckIn extends BaseModel implements IsFormatted {
    /**
     * Holds one answered question for display. allAnsweredQuestions fills it with an answer that
     * is never "-" or empty; question is null when the context map has no "display_text".
     */
    public static class IdQuestionAnswer {
        public String id;
        public String question;
        public String answer;
    }

    /**
     * Adds no spans. formattedDetail uses it only to return an empty result when no shown question
     * was answered.
     */
    private SpannableString plainString(String s) {
        SpannableString str = new SpannableString(s);
        return str;
    }

    /**
     * Colours the whole string grey for question lines. The span runs from 0 to s.length(), so an
     * empty question gives a zero-width span, and formattedDetail passes "" in place of a null
     * question.
     */
    private SpannableString lightLine(String s) {
        SpannableString str = new SpannableString(s);
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), 0, s.length(), 0);
        return str;
    }

    /**
     * Colours the whole string black for answer lines. formattedDetail passes answerText output
     * here, and that method always returns a non-null string.
     */
    private SpannableString darkLine(String s) {
        SpannableString str = new SpannableString(s);
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, s.length(), 0);
        return str;
    }

    /**
     * Question ids whose answers formattedDetail may show. These ids go into a HashSet, so their
     * order here has no effect on display order; that order follows answer_display_context_texts.
     * Ids that also appear in EXTRA_IDS_TO_SHOW are harmless duplicates.
     */
    private static String IDS_TO_SHOW[] = {
            "motivation",
            "feeling_when_low_motivation",
            "feeling_when_medium_motivation",
            "feeling_when_high_motivation",
            "had_any_urges_or_behaviors_when_feelings_group_good",
            "had_any_urges_or_behaviors_when_feelings_group_bored",
            "had_any_urges_or_behaviors_when_feelings_group_content",
            "had_any_urges_or_behaviors_when_feelings_group_bad",
            "had_any_urges_or_behaviors_when_feelings_group_other",
            "urge_specifics_when_feelings_group_good",
            "urge_specifics_when_feelings_group_bored",
            "urge_specifics_when_feelings_group_content",
            "urge_specifics_when_feelings_group_bad",
            "urge_specifics_when_feelings_group_other",
            "specific_behaviors_missed_treatment_session",
            "specific_behaviors_isolate_myself",
            "specific_behaviors_distracted_from_being_present_in_moment",
            "specific_behaviors_avoid",
            "specific_behaviors_did_use_as_escape",
            "specific_behaviors_consumerism_as_escape",
            "specific_behaviors_yell_scream_lash_out",
            "specific_behaviors_skip_my_medication",
            "specific_behaviors_self_injury",
            "specific_behaviors_overeat",
            "specific_behaviors_connect_with_toxic_person",
            "specific_behaviors_use_technology_in_way_interfere_with_life",
            "specific_behaviors_have_sex_or_masturbate_excessively",
            "specific_behaviors_lie",
            "feeling_safe",
            "ask_if_emergency_v2",
            "having_emergency_v2_yes",
            "having_emergency_v2_no",
            "biggest_challenge_specifics_alcohol_substances",
            "biggest_challenge_specifics_sex",
            "biggest_challenge_specifics_harmful_person",
            "biggest_challenge_specifics_yelled",
            "biggest_challenge_specifics_behaviors_overate_purchases_and_technology",
            "biggest_challenge_specifics_isolated_distracted_avoided",
            "biggest_challenge_specifics_isolated_distracted",
            "biggest_challenge_specifics_isolated_avoided",
            "biggest_challenge_specifics_distracted_avoided",
            "biggest_challenge_specifics_isolated",
            "biggest_challenge_specifics_distracted",
            "biggest_challenge_specifics_avoided",
            "biggest_challenge_specifics_behaviors_missed_session_or_skipped_medication",
            "biggest_challenge_specifics_continue_with_checkin",
            "biggest_challenge_when_feelings_group_good",
            "biggest_challenge_when_feelings_group_content",
            "biggest_challenge_when_feelings_group_bored_bad_or_other",
            "challenge_relationships_variant_first_view",
            "challenge_relationships_variant_second_or_later_view",
            "challenge_take_care_of_self_first_view",
            "challenge_take_care_of_self_second_or_later_view",
            "challenge_finding_a_balance_first_view",
            "challenge_finding_a_balance_second_or_later_view",
            "challenge_getting_to_clinic_first_view",
            "challenge_getting_to_clinic_second_or_later_view",
            "challenge_sleep_first_view",
            "challenge_sleep_first_second_or_later_view",
            "challenge_coping_with_cravings_or_triggers_first_view",
            "challenge_coping_with_cravings_or_triggers_second_or_later_view",
            "challenge_coping_with_thoughts_first_view",
            "challenge_coping_with_thoughts_second_or_later_view",
            "challenge_sitting_with_hard_feelings_first_view",
            "challenge_sitting_with_hard_feelings_second_or_later_view",
            "challenge_feeling_depressed_first_view",
            "challenge_feeling_depressed_second_or_later_view",
            "challenge_feeling_stress_anxiety_first_view",
            "challenge_feeling_stress_anxiety_second_or_later_view",
            "challenge_feeling_panic_first_view",
            "challenge_feeling_panic_second_or_later_view",
            "challenge_feeling_motivation_first_view",
            "challenge_feeling_motivation_second_or_later_view",
            "challenge_feeling_pain_first_view",
            "challenge_feeling_pain_second_or_later_view",
            "challenge_feeling_procrastination_first_view",
            "challenge_feeling_procrastination_second_or_later_view",
            "post_activity",
            "post_activity_feeling_better",
            "post_activity_feeling_same",
            "post_activity_feeling_worse",
            "post_activity_didnt_do_it",
            "no_challenges_open_share_text",
            "feeling_about_the_day",
            "challenge_follow_up_when_overall_feeling_good",
            "challenge_follow_up_when_overall_feeling_medium",
            "challenge_follow_up_when_overall_feeling_low",
            "overcame_challenge_workflow_1_what_grateful",
            "overcame_challenge_workflow_2_what_accomplished",
            "overcame_challenge_workflow_3_what_self_care",
            "was_not_challenge_workflow_1_what_grateful",
            "was_not_challenge_workflow_2_what_accomplished",
            "was_not_challenge_workflow_3_what_self_care",
            "did_not_face_challenge_workflow_1_what_grateful",
            "did_not_face_challenge_workflow_2_what_achieved",
            "did_not_face_challenge_workflow_3_what_self_care",
            "struggled_to_face_challenge_workflow_1_what_grateful",
            "struggled_to_face_challenge_workflow_2_what_accomplished",
            "struggled_to_face_challenge_workflow_3_what_self_care",
            "able_to_manage_challenge_workflow_1_what_grateful",
            "able_to_manage_challenge_workflow_2_what_achieved",
            "able_to_manage_challenge_workflow_3_what_self_care",
            "faced_different_challenge_workflow_1_ask_if_willing_to_share",
            "faced_different_challenge_workflow_2_ask_if_willing_to_share",
            "faced_different_challenge_workflow_3_ask_if_willing_to_share",
            "different_challenge_share_details",
            "different_challenge_workflow_1_what_grateful",
            "different_challenge_workflow_2_what_accomplished",
            "different_challenge_workflow_3_what_self_care",
            "no_morning_checkin_workflow_1_overall_feeling_good_what_accomplished",
            "no_morning_checkin_workflow_2_overall_feeling_good_what_grateful",
            "no_morning_checkin_workflow_3_overall_feeling_good_what_self_care",
            "no_morning_checkin_workflow_1_overall_feeling_medium_what_accomplished",
            "no_morning_checkin_workflow_2_overall_feeling_medium_what_accomplished",
            "no_morning_checkin_workflow_3_overall_feeling_medium_what_accomplished",
            "no_morning_checkin_workflow_1_overall_feeling_bad_what_accomplished",
            "no_morning_checkin_workflow_2_overall_feeling_bad_what_grateful",
            "no_morning_checkin_workflow_3_overall_feeling_bad_what_self_help",
    };

    /**
     * Further ids merged with IDS_TO_SHOW on every formattedDetail call, so an answer is shown if
     * its id is in either array. Matching is exact string equality. A stored key is shown only if
     * it is spelled identically here or in IDS_TO_SHOW, which is why both the "motivation" and
     * "motiviation" spellings of some ids are listed. An answered id that is in neither array is
     * left out of the detail text.
     */
    private static String EXTRA_IDS_TO_SHOW[] = {
            "daily_medication_track_dosing_when_low_motivation",
            "daily_medication_track_dosing_when_medium_motiviation",
            "daily_medication_track_dosing_when_high_motivation",
            "daily_medication_track_took_dose_as_prescribed",
            "daily_medication_track_experiencing_side_effects",
            "injectable_track_medication_challenges_when_low_motivation",
            "injectable_track_medication_challenges_when_medium_motiviation",
            "injectable_track_medication_challenges_when_high_motivation",
            "daily_medication_how_many_tablets_or_strips_taken",
            "first_checkin_schedule_provider_reach_out",
            "symptoms_flow_detailed_symptoms",
            "symptoms_flow_no_follow_up_symptoms",
            "symptoms_flow_has_follow_up_symptoms",
            "activities_flow_activities",
            "activities_flow_ask_used",
            "how_could_have_made_today_better",
            "able_to_manage_challenge_workflow_1_what_grateful",
            "able_to_manage_challenge_workflow_2_what_achieved",
            "able_to_manage_challenge_workflow_3_what_self_care",
            "action_for_risk_of_using",
            "any_challenges_when_good_overall_feeling",
            "any_challenges_when_low_overall_feeling",
            "any_challenges_when_medium_overall_feeling",
            "ask_if_emergency_v2",
            "ask_safety_action",
            "ask_used_substance_log",
            "biggest_challenge_setback_specifics_other",
            "biggest_challenge_when_feelings_group_bad",
            "biggest_challenge_when_feelings_group_bored",
            "biggest_challenge_when_feelings_group_content",
            "biggest_challenge_when_feelings_group_good",
            "biggest_challenge_when_feelings_group_other",
            "biggest_challenge_when_setback_but_safe",
            "challenge_coping_with_cravings_or_triggers_first_view",
            "challenge_coping_with_cravings_or_triggers_second_or_later_view",
            "challenge_coping_with_thoughts_first_view",
            "challenge_coping_with_thoughts_second_or_later_view",
            "challenge_feeling_depressed_first_view",
            "challenge_feeling_depressed_second_or_later_view",
            "challenge_feeling_motivation_first_view",
            "challenge_feeling_motivation_second_or_later_view",
            "challenge_feeling_pain_first_view",
            "challenge_feeling_pain_second_or_later_view",
            "challenge_feeling_panic_first_view",
            "challenge_feeling_panic_second_or_later_view",
            "challenge_feeling_procrastination_first_view",
            "challenge_feeling_procrastination_second_or_later_view",
            "challenge_feeling_stress_anxiety_first_view",
            "challenge_feeling_stress_anxiety_second_or_later_view",
            "challenge_finding_a_balance_first_view",
            "challenge_finding_a_balance_second_or_later_view",
            "challenge_follow_up_when_overall_feeling_good",
            "challenge_follow_up_when_overall_feeling_low",
            "challenge_follow_up_when_overall_feeling_medium",
            "challenge_getting_to_a_meeting_first_view",
            "challenge_getting_to_a_meeting_second_or_later_view",
            "challenge_getting_to_clinic_first_view",
            "challenge_getting_to_clinic_second_or_later_view",
            "challenge_relationships_variant_first_view",
            "challenge_relationships_variant_second_or_later_view",
            "challenge_sitting_with_hard_feelings_first_view",
            "challenge_sitting_with_hard_feelings_second_or_later_view",
            "challenge_sleep_first_second_or_later_view",
            "challenge_sleep_first_view",
            "challenge_take_care_of_self_first_view",
            "challenge_take_care_of_self_second_or_later_view",
            "cms_is_anything_preventing_successful_treatment",
            "cms_take_home_requirements",
            "cms_what_preventing_successful_treatment",
            "did_not_face_challenge_workflow_1_what_grateful",
            "did_not_face_challenge_workflow_2_what_achieved",
            "did_not_face_challenge_workflow_3_what_self_care",
            "different_challenge_share_details",
            "different_challenge_workflow_1_what_grateful",
            "different_challenge_workflow_2_what_accomplished",
            "different_challenge_workflow_3_what_self_care",
            "faced_different_challenge_workflow_1_ask_if_willing_to_share",
            "faced_different_challenge_workflow_2_ask_if_willing_to_share",
            "faced_different_challenge_workflow_3_ask_if_willing_to_share",
            "feeling_about_the_day",
            "feeling_safe",
            "activities_flow_thoughts",
            "feeling_when_high_motivation",
            "feeling_when_low_motivation",
            "feeling_when_medium_motiviation",
            "had_any_setbacks",
            "had_any_setbacks_when_feelings_group_bad",
            "had_any_setbacks_when_feelings_group_bored",
            "had_any_setbacks_when_feelings_group_content",
            "had_any_setbacks_when_feelings_group_good",
            "had_any_setbacks_when_feelings_group_other",
            "having_emergency_v2_no",
            "having_emergency_v2_yes",
            "motivation",
            "no_morning_checkin_workflow_1_overall_feeling_bad_what_accomplished",
            "no_morning_checkin_workflow_1_overall_feeling_good_what_accomplished",
            "no_morning_checkin_workflow_1_overall_feeling_medium_what_accomplished",
            "no_morning_checkin_workflow_2_overall_feeling_bad_what_grateful",
            "no_morning_checkin_workflow_2_overall_feeling_good_what_grateful",
            "no_morning_checkin_workflow_2_overall_feeling_medium_what_accomplished",
            "no_morning_checkin_workflow_3_overall_feeling_bad_what_self_help",
            "no_morning_checkin_workflow_3_overall_feeling_good_what_self_care",
            "no_morning_checkin_workflow_3_overall_feeling_medium_what_accomplished",
            "overcame_challenge_workflow_1_what_grateful",
            "overcame_challenge_workflow_2_what_accomplished",
            "overcame_challenge_workflow_3_what_self_care",
            "post_activity",
            "post_activity_didnt_do_it",
            "post_activity_feeling_better",
            "post_activity_feeling_same",
            "post_activity_feeling_worse",
            "setback_specifics_other",
            "setback_specifics_when_feelings_group_bad",
            "setback_specifics_when_feelings_group_bored",
            "setback_specifics_when_feelings_group_content",
            "setback_specifics_when_feelings_group_good",
            "setback_specifics_when_feelings_group_other",
            "setbacks_specifics",
            "struggled_to_face_challenge_workflow_1_what_grateful",
            "struggled_to_face_challenge_workflow_2_what_accomplished",
            "struggled_to_face_challenge_workflow_3_what_self_care",
            "want_to_plan_for_challenges",
            "was_not_challenge_workflow_1_what_grateful",
            "was_not_challenge_workflow_2_what_accomplished",
            "was_not_challenge_workflow_3_what_self_care",
    };

    /**
     * Builds a new record for a patient. mDate is a four-digit year, two-digit month and day
     * string taken from localtime. Locale.US keeps the digits ASCII whatever the device locale is,
     * and SimpleDateFormat applies the device's default time zone.
     */
    public MlDailyCheckIn(DB db, String cryptoKey, int rrId, int patientId, Date localtime) {
        super(db, cryptoKey, ModelType.ML_DAILY_CHECK_IN, rrId ,patientId);

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        mLocaltime = localtime;
        mDate = df.format(localtime);
    }

    /**
     * Loads an existing record by its rrId. newFromDB relies on this constructor to reload a
     * record.
     */
    public MlDailyCheckIn(DB db, String cryptoKey, int rrId) {
        super(db, cryptoKey, ModelType.ML_DAILY_CHECK_IN, rrId, true);
    }

    /**
     * Re-reads this same record from the database using the application's crypto key, keeping the
     * rrId of the current instance.
     */
    @Override
    protected MlDailyCheckIn newFromDB(DB db, Application application) {
        return new MlDailyCheckIn(db, application.cryptoKey(), rrId());
    }

    /**
     * Returns the id of the patient's most recent check-in through the BaseModel lookup for this
     * model type.
     */
    public static int latestMlDailyCheckInFomPatientId(int patientId, DB db) {
        return BaseModel.latestIdByTypeForPatientId(db, patientId, ModelType.ML_DAILY_CHECK_IN);
    }

    /**
     * List rows reuse the detail title, so both places show the first, morning or evening label
     * the same way.
     */
    @Override
    public CharSequence listTitle(Context context) {
        return title(context);
    }

    /**
     * The checks run in order, so the first-check-in flag wins even when the morning flag is also
     * set. Evening is the fallback when neither flag is true, and a missing flag counts as false.
     */
    @Override
    public CharSequence title(Context context) {
        if (isFirstCheckin()) {
            return context.getString(R.string.first_check_in);
        }

        if (isMorning()) {
            return context.getString(R.string.morning_check_in);
        }

        return context.getString(R.string.evening_check_in);
    }

    /**
     * Returns up to limit check-ins of this type from the whole table, newest localtime first. The
     * type code and limit are ints put in with %d, and Locale.US keeps their digits ASCII in the
     * SQL text.
     */
    public static ArrayList<MlDailyCheckIn> latestLogs(DB db, String cryptoKey, int limit) {
        ArrayList<MlDailyCheckIn> list = new ArrayList<MlDailyCheckIn>();
        String sql = String.format(Locale.US, "%s data_type = %d ORDER BY localtime DESC limit %d",
                FROM_RECORD_SQL, ModelType.ML_DAILY_CHECK_IN.intValue(), limit);
        Cursor res = db.getReadableDatabase().rawQuery(sql, null);

        // Each cursor row becomes one model through the cursor constructor, so the list keeps the
        // ORDER BY order.
        while(res.moveToNext()) {
            list.add(new MlDailyCheckIn(res, db, cryptoKey));
        }

        // The cursor is closed only after every row has been turned into a model.
        res.close();

        return list;
    }

    /**
     * Builds a model from the current cursor row. latestLogs calls this once per row while it
     * steps through the cursor.
     */
    public MlDailyCheckIn(Cursor res, DB db, String cryptoKey) {
        super(res, db, cryptoKey);
    }

    /**
     * Defaults to false when the key is absent, which makes title fall through to the morning or
     * evening label.
     */
    public boolean isFirstCheckin() {
        return booleanValueForKey("is_first_checkin", false);
    }

    /**
     * Also chooses which answer motivation() reads: "motivation" in the morning,
     * "feeling_about_the_day" otherwise.
     */
    public boolean isMorning() {
        return booleanValueForKey("is_morning_checkin", false);
    }

    /**
     * Only an exact, case-sensitive "Yes" counts. A list answer is joined first, so a one-item
     * list ["Yes"] yields "Yes" and returns true, while "yes", "-" or ["Yes","No"] return false.
     */
    public boolean somethingBadHappened() {
        if (answeredQuestion("have_bad_things_happened")) {
            return "Yes".equals(answerText("have_bad_things_happened"));
        }
        return false;
    }

    /**
     * Short and full detail are the same text here, so edits to formattedDetail change both views.
     */
    @Override
    public CharSequence formattedDetailShort(Context context) {
        return formattedDetail(context);
    }

    /**
     * Morning records read "motivation" and all others read "feeling_about_the_day". Either
     * returns 0 when unanswered. A stored "4" gives 4, but a non-integer answer, or a multi-item
     * list joined as "4, 5", makes Integer.parseInt throw NumberFormatException.
     */
    public int motivation() {
        if (isMorning()) {
            if (!answeredQuestion("motivation")) {
                return 0;
            } else {
                return Integer.parseInt(answerText("motivation"));
            }
        } else {
            if (!answeredQuestion("feeling_about_the_day")) {
                return 0;
            } else {
                return Integer.parseInt(answerText("feeling_about_the_day"));
            }
        }
    }

    /**
     * Builds the grey-question, black-answer text for every answered question whose id is in
     * either id array, in the order of answer_display_context_texts.
     */
    @Override
    public CharSequence formattedDetail(Context context) {
        ArrayList<CharSequence> charLines = new ArrayList<CharSequence>();
        // Placed between each pair of adjacent entries in charLines when they are joined at the
        // end.
        SpannableString newLine = new SpannableString("\n");
        // Empty entry that becomes a blank line between question/answer pairs
        SpannableString emptyLine = new SpannableString("");
        // Stops a blank entry from being added before the first shown pair, so the text never
        // starts with an empty line.
        boolean firstAddition = true;
        // Rebuilt on every call as the union of both arrays, which makes any duplicate ids between
        // them irrelevant.
        Set<String> idsToShow = new HashSet<>(Arrays.asList(IDS_TO_SHOW));
        idsToShow.addAll(Arrays.asList(EXTRA_IDS_TO_SHOW));

        // allAnsweredQuestions has already dropped unanswered ids, so only the id filter is left
        // to apply here.
        for (IdQuestionAnswer qa : allAnsweredQuestions()) {
            if (idsToShow.contains(qa.id)) {
                // With two shown answers, charLines becomes [q1, a1, "", q2, a2], which joins to
                // "q1\na1\n\nq2\na2"; the empty entry between two newlines makes the blank line.
                if (!firstAddition) {
                    charLines.add(emptyLine);
                }
                // A missing display text still takes up a line, as an empty grey one, so each
                // answer keeps a line above it.
                charLines.add(lightLine(qa.question != null ? qa.question : ""));
                charLines.add(darkLine(qa.answer));
                firstAddition = false;
            }
        }

        // Handled before the join because charLines.get(0) would fail on an empty list.
        if (charLines.isEmpty()) {
            return plainString("");
        }

        // TextUtils.concat keeps the spans of its Spanned parts, so the grey and black colours
        // survive in the joined result.
        CharSequence line = charLines.get(0);
        for (int i=1; i<charLines.size(); ++i) {
            line = TextUtils.concat(line, newLine, charLines.get(i));
        }
        return line;
    }

    /**
     * Walks the display-context maps in stored order and keeps those whose id has a real answer. A
     * map with no "id" gives null, which answeredQuestion rejects, so that map is skipped.
     */
    public ArrayList<IdQuestionAnswer> allAnsweredQuestions() {
        ArrayList<IdQuestionAnswer> answeredQuestions = new ArrayList<>();
        for (Map<String,Object> questionMap : answerDisplayContextTexts()) {
            String id = (String) questionMap.get("id");
            if (answeredQuestion(id)) {
                IdQuestionAnswer qa = new IdQuestionAnswer();
                qa.id = id;
                qa.question = (String) questionMap.get("display_text");
                qa.answer = answerText(qa.id);
                answeredQuestions.add(qa);
            }
        }
        return answeredQuestions;
    }

    /**
     * Returns the display text of the first map whose id matches, or "" when none matches. It
     * returns null when the matching map has no "display_text".
     */
    public String questionText(String questionId) {
        for (Map<String,Object> questionMap : answerDisplayContextTexts()) {
            if (questionId.equals(questionMap.get("id"))) {
                return (String) questionMap.get("display_text");
            }
        }
        return "";
    }

    /**
     * Falls back to a new empty list when the key is absent, so callers can loop over the result
     * without a null check.
     */
    public ArrayList<Map<String,Object>> answerDisplayContextTexts() {
        ArrayList<Map<String,Object>> result = (ArrayList<Map<String, Object>>) valueForKey("answer_display_context_texts");
        if (result == null) { return new ArrayList<>(); }
        return result;
    }

    /**
     * An answer counts as given when its text is neither the "-" placeholder nor empty. A literal
     * "-" answer, a value of an unsupported type, or an empty list (which joins to "") all count
     * as unanswered.
     */
    public boolean answeredQuestion(String id) {
        if (id == null) { return false; }
        String answer = answerText(id);
        return !"-".equals(answer) && !answer.isEmpty();
    }

    /**
     * Gives the display form of one stored answer. Strings come back unchanged. Lists are re-read
     * through stringArrayListForKey with an empty default and joined with ", ", so
     * ["Sleep","Pain"] becomes "Sleep, Pain". Null and any other type become "-".
     */
    String answerText(String id) {
        Object value = valueForKey(id);
        if (value == null) { return "-"; }
        if (value instanceof String) { return (String) value; }
        if (value instanceof ArrayList) { return TextUtils.join(", ", stringArrayListForKey(id, new ArrayList<>())); }
        return "-";
    }

    /**
     * Returns the black flag icon alone when the record is flagged for the app, and otherwise an
     * empty list, never null.
     */
    @Override
    public ArrayList<Integer> logEntryIconResources(Context context) {
        ArrayList<Integer> iconIDs = new ArrayList<>();
        if (isFlagged(ContextUtil.getApp(context))) {
            iconIDs.add(R.drawable.black_flag);
        }
        return iconIDs;
    }
}
