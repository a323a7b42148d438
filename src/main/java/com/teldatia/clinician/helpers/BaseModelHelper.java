/*
 * Maps any stored record to its viewer screen and to the text that lists show for it.
 * getViewIntent picks the viewer through one switch and passes on only the type and rrId. title
 * and detail use what a formatted type supplies first, then sleep logs, then generic fields of the
 * record.
 */
package com.teldatia.clinician.helpers;

import android.content.Context;
import android.content.Intent;

import com.teldatia.clinician.R;
import com.teldatia.clinician.db.BaseModel;
import com.teldatia.clinician.db.BaseModelIdentifier;
import com.teldatia.clinician.db.IsFormatted;
import com.teldatia.clinician.db.SleepTrackingLog;
import com.teldatia.clinician.screens.viewlog.AngerLogView;
import com.teldatia.clinician.screens.viewlog.AnxietyEpisodeLogView;
import com.teldatia.clinician.screens.viewlog.AudioLessonTakenView;
import com.teldatia.clinician.screens.viewlog.BeaconMessageLogView;
import com.teldatia.clinician.screens.viewlog.BloodGlucoseLogView;
import com.teldatia.clinician.screens.viewlog.CompletedHomeworkAssignmentLogView;
import com.teldatia.clinician.screens.viewlog.CravingsAndUrgesLogView;
import com.teldatia.clinician.screens.viewlog.DBTDiaryCardView;
import com.teldatia.clinician.screens.viewlog.DailyCheckInView;
import com.teldatia.clinician.screens.viewlog.DailySelfCareChecklistView;
import com.teldatia.clinician.screens.viewlog.DayScheduleChecklistView;
import com.teldatia.clinician.screens.viewlog.DysfunctionalThoughtLogView;
import com.teldatia.clinician.screens.viewlog.ExposureLearningsView;
import com.teldatia.clinician.screens.viewlog.ExposurePlanView;
import com.teldatia.clinician.screens.viewlog.FiveMinuteLogView;
import com.teldatia.clinician.screens.viewlog.FormattedLogView;
import com.teldatia.clinician.screens.viewlog.ListenedToMeditationView;
import com.teldatia.clinician.screens.viewlog.MLDailyCheckInView;
import com.teldatia.clinician.screens.viewlog.MedicalQuestionnaireView;
import com.teldatia.clinician.screens.viewlog.MedicationDoseView;
import com.teldatia.clinician.screens.viewlog.MoodAndActivityCheckInView;
import com.teldatia.clinician.screens.viewlog.PlacesToAvoidRegionEventLogView;
import com.teldatia.clinician.screens.viewlog.RefusalLogView;
import com.teldatia.clinician.screens.viewlog.SDExerciseLogView;
import com.teldatia.clinician.screens.viewlog.SleepTrackingLogView;

/**
 * Opens a log in its viewer, and gives the title and detail that lists show for any log.
 */
public class BaseModelHelper {

    /**
     * The viewer of the model's type; the models that can be shown always have one.
     */
    public static Intent getViewIntent(Context context, BaseModel model) {
        // Both one-argument forms reduce to the type and rrId, so every caller goes through the
        // same switch.
        return getViewIntent(context, model.modelType(), model.rrId());
    }

    public static Intent getViewIntent(Context context, BaseModelIdentifier identifier) {
        return getViewIntent(context, identifier.modelType(), identifier.rrId());
    }

    /**
     * The viewer gets the record as extra "baseModelIdentifier". Null for types that are not logs.
     */
    public static Intent getViewIntent(Context context, BaseModel.ModelType type, int rrId) {
        Class<?> viewer = viewerClass(type);
        // Callers must handle null, because the types listed first in viewerClass have no screen.
        if (viewer == null) {
            return null;
        }
        Intent intent = new Intent(context, viewer);
        // The identifier goes in as a single extra, so it must be a type that putExtra accepts,
        // such as Parcelable or Serializable.
        intent.putExtra("baseModelIdentifier", new BaseModelIdentifier(rrId, type));
        return intent;
    }

    private static Class<?> viewerClass(BaseModel.ModelType type) {
        // A null type makes this switch throw NullPointerException. Records that are not logs
        // return null, and each listed log type has its own screen. Any type not named here falls
        // to FormattedLogView, so a new type is shown generically until it gets a case.
        switch (type) {
            case UNKNOWN:
            case PATIENTS:
            case COMMENTS:
            case DIRECT_MESSAGES:
                return null;
            case ANGER_LOG:
                return AngerLogView.class;
            case ANXIETY_EPISODE_LOG:
                return AnxietyEpisodeLogView.class;
            case AUDIO_LESSON_TAKEN:
                return AudioLessonTakenView.class;
            case BEACON_MESSAGE:
                return BeaconMessageLogView.class;
            case BLOOD_GLUCOSE_LOG:
                return BloodGlucoseLogView.class;
            case COMPLETED_HOMEWORK_ASSIGNMENT:
                return CompletedHomeworkAssignmentLogView.class;
            case CRAVINGS_AND_URGES_LOG:
                return CravingsAndUrgesLogView.class;
            case DBT_DIARY_CARD:
                return DBTDiaryCardView.class;
            case RP_DAILY_CHECK_IN:
                return DailyCheckInView.class;
            case DAILY_SELF_CARE_CHECKLIST:
                return DailySelfCareChecklistView.class;
            case DAY_SCHEDULE_CHECKLIST:
                return DayScheduleChecklistView.class;
            case DYSFUNCTIONAL_THOUGHT_LOG:
                return DysfunctionalThoughtLogView.class;
            case EXPOSURE_LEARNINGS:
                return ExposureLearningsView.class;
            case EXPOSURE_PLAN:
                return ExposurePlanView.class;
            case FIVE_MINUTE_LOG:
                return FiveMinuteLogView.class;
            case LISTENED_TO_MEDITATION:
                return ListenedToMeditationView.class;
            case ML_DAILY_CHECK_IN:
                return MLDailyCheckInView.class;
            case MEDICAL_QUESTIONNAIRE:
                return MedicalQuestionnaireView.class;
            case MEDICATION_DOSE:
                return MedicationDoseView.class;
            case MOOD_AND_ACTIVITY_CHECK_IN:
                return MoodAndActivityCheckInView.class;
            case PLACES_TO_AVOID_REGION_EVENT:
                return PlacesToAvoidRegionEventLogView.class;
            case REFUSAL_LOG:
                return RefusalLogView.class;
            case SD_EXERCISES:
                return SDExerciseLogView.class;
            case SLEEP_TRACKING_LOG:
                return SleepTrackingLogView.class;
            default:
                // Add a case above to give a log type its own screen instead of this one.
                return FormattedLogView.class;
        }
    }

    /**
     * The title of a log in lists; for a type with no title of its own, its name, e.g. "Used
     * substance log".
     */
    public static CharSequence title(Context context, BaseModel m) {
        // The checks run in this order, so a formatted record is never titled as a sleep log, even
        // if it is one.
        if (m instanceof IsFormatted) {
            return ((IsFormatted) m).listTitle(context);
        }
        if (m instanceof SleepTrackingLog) {
            return context.getString(R.string.sleep_log);
        }
        // The associated type name is turned into words: "meal" becomes "Meal" and
        // "blood_glucose_log" becomes "Blood glucose log".
        String name = m.typeForAssociated().replace('_', ' ');
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    /**
     * The full or the short detail of a log; for a type with no detail of its own, its notes.
     */
    public static CharSequence detail(Context context, BaseModel m, boolean full) {
        CharSequence ret = null;
        if (m instanceof IsFormatted) {
            IsFormatted f = (IsFormatted) m;
            // For a full detail the long form is tried first; a short request skips it.
            ret = full ? f.formattedDetail(context) : null;
            // A null long form falls back to the short one, so a type that has only a short detail
            // still shows text in full views.
            ret = ret == null ? f.formattedDetailShort(context) : ret;
        } else if (m instanceof SleepTrackingLog) {
            // Sleep logs have one detail form, used for both full and short.
            ret = ((SleepTrackingLog) m).formattedDetail(context);
        }
        // Anything still null, including a formatted record with no detail at all, shows its
        // notes, or an empty string when there are none.
        return ret == null ? m.stringValueForKey("notes", "") : ret;
    }
}
