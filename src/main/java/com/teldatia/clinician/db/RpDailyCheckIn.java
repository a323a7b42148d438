/*
 * Turns one stored daily check-in record into text for the clinician. Answers live in the record's
 * key/value store next to an "answer_display_context_texts" list that pairs each question id with
 * its wording. allAnsweredQuestions walks that list and uses answerText to render each stored
 * value. formattedDetail keeps only ids found in the two id arrays and styles each one as a gray
 * question over a black answer. Static helpers query the newest records of this type, and the
 * first-check-in and morning flags pick the title and which answer motivation() reads.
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

public class RpDailyCheckIn extends BaseModel implements IsFormatted {

    /**
     * Ids whose answers formattedDetail may show. It merges this array with EXTRA_IDS_TO_SHOW into
     * one HashSet, so an id listed twice, or listed in both arrays, counts once. The order here
     * has no effect on display order.
     */
    private static String[] IDS_TO_SHOW = new String[] {
            "had_any_setbacks",
            "setbacks_specifics",
            "feeling_safe",
            "motivation",
            "is_risk_of_using_high",
            "setbacks_specifics",
            "action_to_reduce_risk",
            "reach_out_other_action",
            "feeling_about_the_day",
            "have_bad_things_caused_feeling",
            "how_effective_social_support",
            "how_nice_were_you_to_people",
            "should_apologize_to_anyone",
            "apologize_courage",
    };

    /**
     * Second list of allowed ids, merged with IDS_TO_SHOW. An id absent from both arrays is never
     * displayed, even when answered. Display order comes from the record's context-text list, not
     * from this array.
     */
    private static String[] EXTRA_IDS_TO_SHOW = new String[] {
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
     * Returns up to limit records of this type, newest localtime first, each built from its cursor
     * row with cryptoKey. The SQL is FROM_RECORD_SQL with a type filter appended. Locale.US keeps
     * the %d digits ASCII whatever the device locale. A limit of 0 yields an empty list, and in
     * SQLite a negative LIMIT means no bound.
     */
    public static ArrayList<RpDailyCheckIn> latestLogs(DB db, String cryptoKey, int limit) {
        ArrayList<RpDailyCheckIn> logs = new ArrayList<>();
        String sql = String.format(Locale.US, "%s data_type = %d ORDER BY localtime DESC limit %d",
                BaseModel.FROM_RECORD_SQL, ModelType.RP_DAILY_CHECK_IN.intValue(), limit);
        Cursor cursor = db.getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            logs.add(new RpDailyCheckIn(cursor, db, cryptoKey));
        }
        cursor.close();
        return logs;
    }

    /**
     * Delegates to the shared BaseModel lookup for this record type. What the returned id means,
     * and its value when no record exists, come from that helper.
     */
    public static int latestRpDailyCheckInForPatientId(int patientId, DB db) {
        return BaseModel.latestIdByTypeForPatientId(db, patientId, ModelType.RP_DAILY_CHECK_IN);
    }

    /**
     * Wraps text in a span that colors every character black; used for answers. An empty text
     * gives a zero-length span.
     */
    private SpannableString darkLine(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
                new ForegroundColorSpan(Color.parseColor("#000000")),
                0, text.length(), 0);
        return spannableString;
    }

    /**
     * Same as darkLine but gray; used for question wording so the answers stand out beneath it.
     */
    private SpannableString lightLine(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
                new ForegroundColorSpan(Color.parseColor("#808080")),
                0, text.length(), 0);
        return spannableString;
    }

    /**
     * Unstyled wrapper, used for the blank separator, the "\n" joiners and the empty result.
     */
    private SpannableString plainString(String text) {
        return new SpannableString(text);
    }

    /**
     * One answered question: its id, its wording from the context texts (which may be null), and
     * the answer as rendered by answerText.
     */
    public static class IdQuestionAnswer {
        public String id;
        public String question;
        public String answer;
    }

    /**
     * Walks the context-text list in stored order and keeps entries whose id has a real answer, so
     * the result follows display order. Entries with a null id are skipped because
     * answeredQuestion rejects null. Example: context ids [motivation, feeling_safe], with only
     * feeling_safe stored as "Yes", yields one entry for feeling_safe.
     */
    public ArrayList<IdQuestionAnswer> allAnsweredQuestions() {
        ArrayList<IdQuestionAnswer> answers = new ArrayList<>();
        for (Map<String, Object> questionContextText : answerDisplayContextTexts()) {
            String id = (String)questionContextText.get("id");
            if (answeredQuestion(id)) {
                IdQuestionAnswer answer = new IdQuestionAnswer();
                answer.id = id;
                answer.question = (String) questionContextText.get("display_text");
                answer.answer = answerText(answer.id);
                answers.add(answer);
            }
        }
        return answers;
    }

    /**
     * Reads the question-wording list from the record. The cast is unchecked, so each element is
     * expected to be a map holding "id" and "display_text". When the key is missing, a new empty
     * list is returned, so callers can always iterate.
     */
    public ArrayList<Map<String, Object>> answerDisplayContextTexts() {
        ArrayList<Map<String, Object>> texts =
                (ArrayList<Map<String, Object>>)valueForKey("answer_display_context_texts");
        if (texts == null) {
            return new ArrayList<>();
        }
        return texts;
    }

    /**
     * Renders a stored value as display text. A String is returned as-is, and an ArrayList becomes
     * its elements joined by ", ", so [a, b] becomes "a, b". Null or any other type becomes "-",
     * which callers treat as no answer.
     */
    String answerText(String s) {
        Object value = valueForKey(s);
        if (value == null) {
            return "-";
        }
        if (value instanceof String) {
            return (String)value;
        } else if (value instanceof ArrayList) {
            return TextUtils.join(", ", stringArrayListForKey(s, new ArrayList<String>()));
        }
        return "-";
    }

    /**
     * True only for a non-null id whose rendered answer is neither "-" nor empty. A missing key,
     * an unsupported value type, an empty string, an empty list and a literal "-" answer all count
     * as unanswered.
     */
    public boolean answeredQuestion(String s) {
        if (s == null) {
            return false;
        }
        String qText = answerText(s);
        return !"-".equals(qText) && !qText.isEmpty();
    }

    /**
     * Builds styled text from the allowed, answered questions, with an empty line between pairs.
     * Example: two pairs give lines [Q1, A1, "", Q2, A2], which join into "Q1\nA1\n\nQ2\nA2". With
     * nothing to show, it returns an empty string.
     */
    @Override
    public CharSequence formattedDetail(Context context) {
        Set<String> idSet = new HashSet<>(Arrays.asList(IDS_TO_SHOW));
        idSet.addAll(Arrays.asList(EXTRA_IDS_TO_SHOW));
        ArrayList<CharSequence> lines = new ArrayList<>();
        SpannableString newLine = plainString("");
        // Counts the pairs emitted so far, so the blank separator goes before every pair except
        // the first.
        int count = 0;
        final ArrayList<IdQuestionAnswer> questionAnswers = allAnsweredQuestions();
        for (IdQuestionAnswer questionAnswer : questionAnswers) {
            if (!idSet.contains(questionAnswer.id)) {
                continue;
            }
            if (count != 0) {
                lines.add(newLine);
            }
            // A missing wording becomes an empty gray line, so the answer still appears in its
            // place.
            lines.add(lightLine(questionAnswer.question != null ? questionAnswer.question : ""));
            lines.add(darkLine(questionAnswer.answer));
            ++count;
        }
        if (lines.isEmpty()) {
            return plainString("");
        }

        // Starts from the first line and inserts "\n" only between neighbours, so the text has no
        // leading or trailing newline.
        CharSequence combined = lines.get(0);
        for (int i = 1; i < lines.size(); ++i) {
            combined = TextUtils.concat(combined, plainString("\n"), lines.get(i));
        }
        return combined;
    }

    /**
     * The short form is the same full detail text.
     */
    @Override
    public CharSequence formattedDetailShort(Context context) {
        return formattedDetail(context);
    }

    /**
     * Read from the record, false when absent. In title it takes precedence over isMorning.
     */
    public boolean isFirstCheckin() {
        return booleanValueForKey("is_first_checkin", false);
    }

    public boolean isMorning() {
        return booleanValueForKey("is_morning_checkin", false);
    }

    @Override
    public CharSequence listTitle(Context context) {
        return title(context);
    }

    @Override
    public ArrayList<Integer> logEntryIconResources(Context context) {
        final ArrayList<Integer> symbolResources = new ArrayList<>();
        if (isFlagged(ContextUtil.getApp(context))) {
            symbolResources.add(R.drawable.black_flag);
        }
        return symbolResources;
    }

    /**
     * Morning records read "motivation" and all others read "feeling_about_the_day"; the result is
     * 0 when that question is unanswered. The answer must be a decimal integer string, so "4"
     * gives 4. parseInt throws NumberFormatException otherwise, including for a list answer
     * rendered as "a, b".
     */
    public int motivation() {
        if (isMorning()) {
            if (!answeredQuestion("motivation")) {
                return 0;
            }
            return Integer.parseInt(this.answerText("motivation"));
        } else {
            if (!answeredQuestion("feeling_about_the_day")) {
                return 0;
            }
            return Integer.parseInt(this.answerText("feeling_about_the_day"));
        }
    }

    /**
     * Returns the wording of the first context entry whose id equals key, or "" when none matches.
     * The key must be non-null, since equals is called on it.
     */
    public String questionText(String key) {
        for (Map<String, Object> questionContextText : answerDisplayContextTexts()) {
            if (key.equals(questionContextText.get("id"))) {
                return (String) questionContextText.get("display_text");
            }
        }
        return "";
    }

    /**
     * True only when the answer to "have_bad_things_happened" is exactly "Yes", compared
     * case-sensitively. A missing or any other answer gives false.
     */
    public boolean somethingBadHappened() {
        if (answeredQuestion("have_bad_things_happened")) {
            return "Yes".equals(answerText("have_bad_things_happened"));
        }
        return false;
    }

    /**
     * A first check-in is titled as such even when it is also a morning one; a record that is
     * neither is titled as an evening check-in.
     */
    @Override
    public CharSequence title(Context context) {
        if (isFirstCheckin()) {
            return context.getString(R.string.first_check_in);
        } else if (isMorning()) {
            return context.getString(R.string.morning_check_in);
        } else {
            return context.getString(R.string.evening_check_in);
        }
    }

    /**
     * Builds a fresh instance for the same rrId with the app's current crypto key, through the
     * three-argument constructor.
     */
    @Override
    protected RpDailyCheckIn newFromDB(DB db, Application application) {
        return new RpDailyCheckIn(db, application.cryptoKey(), rrId());
    }

    /**
     * Creates a record for a patient at a given time. mDate holds that time's calendar day as
     * dash-separated year-month-day digits. It is formatted with Locale.US in the device's default
     * time zone, so mDate always matches mLocaltime.
     */
    public RpDailyCheckIn(DB db, String cryptoKey, int rrId, int patientId, Date localtime) {
        super(db, cryptoKey, ModelType.RP_DAILY_CHECK_IN, rrId, patientId);
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        mLocaltime = localtime;
        mDate = dateFormat.format(localtime);
    }

    /**
     * Passes true as BaseModel's final boolean, the argument that SharedDocument's matching
     * constructor names load.
     */
    public RpDailyCheckIn(DB db, String cryptoKey, int rrId) {
        super(db, cryptoKey, ModelType.RP_DAILY_CHECK_IN, rrId, true);
    }

    /**
     * Builds the model from the cursor's current row, as latestLogs does for each row.
     */
    public RpDailyCheckIn(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }
}
