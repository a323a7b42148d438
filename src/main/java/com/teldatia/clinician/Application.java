/*
 * Holds the process-wide state of the clinician app: the crypto and session keys, the cached
 * active patient list and active patient id, the subscription plan, and the SharedPreferences
 * store that most methods read. onCreate assigns that store, picks the hosting region, seeds
 * default preferences and starts two self-repeating jobs on sharedDelayHandler; once setCryptoKey
 * and setSessionKey have run, those jobs poll the server for after-hours status and unread
 * messages. Server replies drive modal actions: checkForModalActions asks for the next action,
 * processModalAction turns it into a broadcast Intent for a screen to show, and the
 * setFinishedModalAction methods release the gate and ask again. Pausing calls
 * startActivityTransitionTimer, which clears the keys after 2 seconds unless
 * stopActivityTransitionTimer cancels it first; this locks the session. The crypto key must be set
 * before the patient list, credentials or any request can work.
 */
package com.teldatia.clinician;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.provider.FontRequest;
import androidx.emoji.text.EmojiCompat;
import androidx.emoji.text.FontRequestEmojiCompatConfig;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.teldatia.AppFlavorHelper;
import com.teldatia.FlavorConfig;
import com.teldatia.RRApplication;
import com.teldatia.clinician.alarms.AlarmReceiver;
import com.teldatia.clinician.alarms.AlarmResetter;
import com.teldatia.clinician.db.BaseModel;
import com.teldatia.clinician.db.BaseModelDictionaryCache;
import com.teldatia.clinician.db.Credentials;
import com.teldatia.clinician.db.DB;
import com.teldatia.clinician.db.EPCOT;
import com.teldatia.clinician.db.GoalSetReview;
import com.teldatia.clinician.db.IsolatedThought;
import com.teldatia.clinician.db.Meal;
import com.teldatia.clinician.db.Patient;
import com.teldatia.clinician.gcm.GcmIntentService;
import com.teldatia.clinician.helpers.ServerSetting;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.EnableFlagResponse;
import com.teldatia.clinician.jsonmapped.FlaggedLog;
import com.teldatia.clinician.jsonmapped.IsCurrentlyAfterHoursAndDelayResponse;
import com.teldatia.clinician.jsonmapped.NeedsCaseNumber;
import com.teldatia.clinician.jsonmapped.NeedsIgvMembershipStatus;
import com.teldatia.clinician.jsonmapped.Notification;
import com.teldatia.clinician.jsonmapped.PatientIdUnreadMessageCount;
import com.teldatia.clinician.jsonmapped.PatientIdsWithUnreadMessagesResponse;
import com.teldatia.clinician.jsonmapped.PatientUnreadCounts;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.jsonmapped.UnreadCounts;
import com.teldatia.clinician.jsonmapped.unitedhealthcare.FreeLinkDef;
import com.teldatia.clinician.jsonmapped.unitedhealthcare.NextModalActionResponse;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.sahttp.SyncWithServer;
import com.teldatia.clinician.screens.FailureRetryHandler;
import com.teldatia.clinician.screens.patient.copingtactics.CopingTacticsDataHolder;
import com.teldatia.clinician.screens.patient.mealplanning.MealPlanDataHolder;
import com.teldatia.clinician.screens.patient.meditations.FailureUtil;
import com.teldatia.clinician.util.AppRater;
import com.teldatia.clinician.util.analytics.RRAnalytics;
import com.teldatia.util.LogWrapper;
import com.teldatia.util.PRNGFixes;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import net.gotev.uploadservice.UploadServiceConfig;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class Application extends RRApplication {

    /**
     * Message extra key kept as a class constant.
     */
    private static final String EXTRA_MESSAGE = "message";
    /**
     * 240000 ms is 4 minutes; disableLockScreen adds this to the current time to get the deadline
     * that lockscreenEnabled compares against.
     */
    public static final long LOCKSCREEN_DISABLE_TIME_MS = 240000L;
    /**
     * Name of the private preferences file, opened by onCreate and by the static getConf.
     */
    public static String SHARED_PREF_NAME = "com.teldatia.preferences";
    /**
     * Id of the channel made in createNotificationChannel; onCreate also passes the literal
     * "TheChannel" to UploadServiceConfig, so the two values must stay equal.
     */
    public static final String notificationChannelID = "TheChannel";

    /**
     * Posts a fresh copy of itself before doing the work, so the 3-minute chain keeps going even
     * when the update returns early because no key is set yet; once onCreate starts the chain
     * nothing in this class stops it.
     */
    private class IsCurrentlyAfterHoursAndDelayJob implements Runnable {
        @Override
        public void run() {
            sharedDelayHandler.postDelayed(new IsCurrentlyAfterHoursAndDelayJob(), 1000 * 60 * 3); // Repeat every 3 minutes
            updateIsCurrentlyAfterHoursAndDelayOn();
        }
    }

    /**
     * Same self-reposting pattern as the after-hours job, on a 30-second cycle; each run sends the
     * two unread-message requests only when a crypto key and credentials exist.
     */
    private class UpdatePatientIdsWithUnreadMessagesJob implements Runnable {
        @Override
        public void run() {
            sharedDelayHandler.postDelayed(new UpdatePatientIdsWithUnreadMessagesJob(), 1000 * 30); // Repeat every 30 seconds
            updatePatientIdsWithUnreadMessages();
        }
    }

    /**
     * With the deadline key gone, lockscreenEnabled reads -1 and returns true. commit writes
     * synchronously, so the next read already sees the removal; onCreate calls this, so a deadline
     * never survives a process restart.
     */
    public void clearDisableLockScreenSetting() {
        SharedPreferences.Editor editor = conf().edit();
        editor.remove("disable_lock_screen_until");
        editor.commit();
    }

    /**
     * Only stores the flag; hasAddedPatient reads it back.
     */
    public void setHasAddedPatient(boolean hasAddedPatient) {
        this.hasAddedPatient = hasAddedPatient;
    }


    /**
     * Plan tiers. patientLimit maps each one to a patient cap and planNameForAnalytics maps each
     * one to a display name.
     */
    public static enum SubscriptionPlan {
        FREE, STARTER, BASIC, PROFESSIONAL, UNLIMITED
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    public void setExtraPatient(boolean extraPatient) {
        this.extraPatient = extraPatient;
    }

    /**
     * Matches by case-sensitive substring, checked in the order below, so the first hit wins:
     * "basic_monthly" becomes BASIC, a name holding both "free" and "unlimited" becomes FREE, and
     * "Basic" matches nothing and falls to FREE. The name must not be null.
     */
    public void setSubscriptionPlan(String subscriptionPlanName) {
        if (subscriptionPlanName.contains("free")) {
            this.subscriptionPlan = SubscriptionPlan.FREE;
        } else if (subscriptionPlanName.contains("starter")) {
            this.subscriptionPlan = SubscriptionPlan.STARTER;
        } else if (subscriptionPlanName.contains("basic")) {
            this.subscriptionPlan = SubscriptionPlan.BASIC;
        } else if (subscriptionPlanName.contains("professional")) {
            this.subscriptionPlan = SubscriptionPlan.PROFESSIONAL;
        } else if (subscriptionPlanName.contains("unlimited")) {
            this.subscriptionPlan = SubscriptionPlan.UNLIMITED;
        } else if (subscriptionPlanName.contains("nourishlypro")) {
            this.subscriptionPlan = SubscriptionPlan.UNLIMITED;
        } else {
            // Any unrecognised name keeps the app running on the smallest plan.
            this.subscriptionPlan = SubscriptionPlan.FREE; // Failed, but don't die.
        }
    }

    public SubscriptionPlan getSubscriptionPlan() {
        return this.subscriptionPlan;
    }

    /**
     * Each plan sets its own cap, and extraPatient adds one more: STARTER with extraPatient gives
     * 4 + 1 = 5. getActivePatientListCachedOrFetch locks out every counted patient past this cap.
     */
    public int patientLimit() {
        int limit = 2;

        switch (subscriptionPlan) {
            case FREE:
                limit = 1;
                break;
            case STARTER:
                limit = 4;
                break;
            case BASIC:
                limit = 10;
                break;
            case PROFESSIONAL:
                limit = 50;
                break;
            case UNLIMITED:
                limit = 500000;
                break;
        }

        if (extraPatient) {
            limit += 1;
        }
        return limit;
    }

    /**
     * Human-readable plan name sent with analytics; "?" is returned for any value the switch does
     * not list.
     */
    public String planNameForAnalytics(SubscriptionPlan subscriptionPlan) {
        switch (subscriptionPlan) {
            case FREE:
                return "Free";
            case STARTER:
                return "Starter";
            case BASIC:
                return "Basic";
            case PROFESSIONAL:
                return "Professional";
            case UNLIMITED:
                return "Unlimited";
        }
        return "?";
    }

    /**
     * Set to true at the end of onCreate and cleared only by setNotJustLaunched, so it marks the
     * first screen shown after a process start.
     */
    private boolean justLaunched = false;

    /**
     * The database is built at field initialisation with this Application as its context, before
     * onCreate runs.
     */
    DB mDb = new DB(this);

    /**
     * -1 means no active patient. Other values are compared against Patient.rrId() and may point
     * at a patient no longer in the cache, which the lookup methods check for.
     */
    private int activePatientId = -1;
    /**
     * null means not loaded yet; getActivePatientListCachedOrFetch fills it from the database, and
     * clearActivePatientListCache empties it again to force a reload.
     */
    private ArrayList<Patient> activePatientListCached;
    private ArrayList<FlaggedLog> mLatestFlaggedLogs;

    protected ArrayList<Notification> clinicianNotifications = new ArrayList<>();

    /**
     * Written by setIsAppInForeground.
     */
    private boolean isAppInForeground = false;


    /**
     * Returns the manifest versionName, or "-1" when the package lookup fails, so callers always
     * get a string.
     */
    public String version() {
        PackageManager manager = this.getPackageManager();
        String version = "-1";
        try {
            // Show something reasonable instead of a crash
            version = manager.getPackageInfo(
                    this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return version;
    }

    public void setIsAppInForeground(boolean isInForeground) {
        this.isAppInForeground = isInForeground;
    }

    /**
     * Days between EPCOT entries: 7 when the use_epcot_7 preference is on, otherwise 28.
     */
    public int daysBetweenEPCOTs() {
        if (useEpcot7()) {
            return 7;
        } else {
            return 28;
        }
    }

    /**
     * Resets the viewed high-water marks for a list of patients on a background thread, then tells
     * listeners on the main thread to reload their unviewed counts.
     */
    private class ResetHighWaterMarkAsync extends AsyncTask<Object, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Object... params) {

            // The single argument must be the patient list. Any other count returns false, but
            // onPostExecute ignores the result and broadcasts anyway.
            if (params.length != 1) {
                //This is an unexpected error, this execution returns false
                return false;
            }

            // Unchecked cast: an argument that is not a list of patients throws ClassCastException
            // here, on the background thread.
            ArrayList<Patient> pl = (ArrayList<Patient>) params[0];
            for (Patient pati: pl) {
                // Passing false makes each reset look the patient up, zero its not-viewed count,
                // and skip patients that are missing from the active list.
                resetViewedHighWaterMark(pati.rrId(), false);
            }
            return true;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            //This function is called in UI thread

            Intent intent = new Intent();
            // Sent only after every patient's marks are written, so receivers reload once with the
            // final values.
            intent.setAction("com.teldatia.clinician.logs.reload.unviewed");
            sendBroadcast(intent);
        }
    }

    /**
     * Runs the reset off the main thread; the reload broadcast comes after all patients are done.
     */
    public void resetViewedHighWaterMarkForPatientsBackground(ArrayList<Patient> pl){
        new ResetHighWaterMarkAsync().execute(pl);
    }

    /**
     * Stores, per patient, the latest meal, isolated thought, goal set review and EPCOT ids as
     * "viewed" marks, which the four viewed*HighWaterMarkForPatientId getters read back. With
     * notifyEveryPatientLogUpdated false, a patient missing from the active list causes an early
     * return with nothing written; with true, the marks are written without any lookup.
     */
    public void resetViewedHighWaterMark(int patientId, boolean notifyEveryPatientLogUpdated) {
        if (!notifyEveryPatientLogUpdated) {
            // Patient is probably already deleted
            Patient pat = getPatientWithId(patientId);
            if (pat == null) return;
            pat.setLogsNotViewedCount(0);
        }

        // One editor for all four keys, applied once at the end, so the marks are written together
        // and asynchronously.
        SharedPreferences.Editor editor = conf().edit();

        int newHighWaterMarkMeal = Meal.latestMealIdForPatient(patientId, db());
        editor.putInt(String.format(Locale.US, "viewed_meal_high_water_mark_%d", patientId), newHighWaterMarkMeal);

        int newHighWaterIsolatedThought = IsolatedThought.latestIsolatedThoughtIdForPatientId(patientId, db());
        editor.putInt(String.format(Locale.US, "viewed_thought_high_water_mark_%d", patientId), newHighWaterIsolatedThought);

        int newHighWaterGoalSetReview = GoalSetReview.latestGoalSetReviewIdForPatientId(patientId, db());
        editor.putInt(String.format(Locale.US, "viewed_goal_set_review_high_water_mark_%d", patientId), newHighWaterGoalSetReview);

        int newHighWaterEpcot = EPCOT.latestEpcotIdForPatientId(patientId, db());
        editor.putInt(String.format(Locale.US, "viewed_epcot_high_water_mark_%d", patientId), newHighWaterEpcot);

        editor.apply();
    }

    public void navigateHome() {
    }

    public static boolean enableIdeasFeature() {
        return false;
    }

    /**
     * -1 when no mark was ever stored for this patient; the other three mark getters use the same
     * default.
     */
    public int viewedEpcotHighWaterMarkForPatientId(int patientId) {
        return conf.getInt(String.format(Locale.US, "viewed_epcot_high_water_mark_%d", patientId), -1);
    }

    public int viewedGoalSetReviewHighWaterMarkForPatientId(int patientId) {
        return conf.getInt(String.format(Locale.US, "viewed_goal_set_review_high_water_mark_%d", patientId), -1);
    }

    public int viewedMealHighWaterMarkForPatientId(int patientId) {
        return conf.getInt(String.format(Locale.US, "viewed_meal_high_water_mark_%d", patientId), -1);
    }

    public int viewedThoughtHighWaterMarkForPatientId(int patientId) {
        return conf.getInt(String.format(Locale.US, "viewed_thought_high_water_mark_%d", patientId), -1);
    }

    /**
     * True after the transition task has run (the app stayed in the background over 2 seconds) or
     * whenever no crypto key is held, for example right after launch.
     */
    public boolean showLockScreen() {
        return wasInBackground || cryptoKey == null;
    }

    /**
     * The cached list still contains demo patients, because the fetch filters only the separate
     * list used for lockout, so demo patients are removed again here into a new list.
     */
    public ArrayList<Patient> getActivePatientListNonDemoCached() {
        ArrayList<Patient> newList = new ArrayList<>();
        ArrayList<Patient> list = getActivePatientListCachedOrFetch();
        for (Patient pat : list) {
            if (!pat.isDemoPatient()) {
                newList.add(pat);
            }
        }
        return newList;
    }

    /**
     * Linear scan returning the sponsor of the first definition whose patientId matches; null when
     * there are no definitions or no match.
     */
    public String freeLinkSponsor(int patientId) {
        if (freeLinkDefs == null) return null;
        for (FreeLinkDef def : freeLinkDefs) {
            if (def.patientId == patientId) {
                return def.sponsor;
            }
        }
        return null;
    }

    /**
     * Same scan as freeLinkSponsor, returning whether any definition matches.
     * getActivePatientListCachedOrFetch uses it to keep free-link patients out of the
     * patient-limit count.
     */
    public boolean qualifiesForFreeLink(int patientId) {
        if (freeLinkDefs == null) return false;
        for (FreeLinkDef def : freeLinkDefs) {
            if (def.patientId == patientId) {
                return true;
            }
        }
        return false;
    }

    /**
     * False until the first successful is_currently_after_hours_and_delay_on reply sets it through
     * updateIsCurrentlyAfterHoursAndDelayOnHandler.
     */
    private boolean isCurrentlyAfterHoursAndDelayOn = false;
    public boolean isCurrentlyAfterHoursAndDelayOn() {
        return isCurrentlyAfterHoursAndDelayOn;
    }

    /**
     * Runs on the Timer thread 2 seconds after a pause. Clearing both keys makes hasCrytoKey and
     * hasSessionKey false and showLockScreen true, and evicting the model cache drops models
     * already loaded, so the user must unlock again.
     */
    private class ActivityTransitionTimerTask extends TimerTask {
        public void run() {
            Application.this.wasInBackground = true;
            Application.this.cryptoKey = null;
            Application.this.sessionKey = null;
            BaseModelDictionaryCache.getCache().evictAll();
        }
    }

    /**
     * Random UUID in upper case; onCreate stores one as device_uuid on first launch.
     */
    public String createUuid() {
        return UUID.randomUUID().toString().toUpperCase();
    }

    /**
     * Clearing the flag lets the next unread-messages reply start a new membership round.
     */
    public void setFinishedAskingIgvMemberships() {
        isGettingIgvMembership = false;
    }

    /**
     * Each step broadcasts the whole list as JSON together with the current index to the receiving
     * screen. When the index passes the end, the round ends by clearing isGettingIgvMembership,
     * which updatePatientIdsWithUnreadMessagesHandler checks before starting another.
     */
    public void getIgvMembership(ArrayList<NeedsIgvMembershipStatus> needsIgvMembershipStatuses, int index) {
        if (index < needsIgvMembershipStatuses.size()) {
            String payload = new SAMapper<ArrayList<NeedsIgvMembershipStatus>>().toJSON(needsIgvMembershipStatuses);
            Intent intent = new Intent();
            intent.putExtra("needs_igv_membership_status_json", payload);
            intent.putExtra("index", index);
            intent.setAction("com.teldatia.clinician.askIgvMembershipStatusReceiver");
            sendBroadcast(intent);
        } else {
            isGettingIgvMembership = false;
        }
    }

    /**
     * Releases the modal gate and asks the server for the next action straight away.
     */
    public void setFinishedModalAction() {
        mIsShowingModalAction = false;
        checkForModalActions();
    }

    public boolean isShowingModalAction() {
        return mIsShowingModalAction;
    }

    /**
     * A modal action's screen or dialog is showing; no other starts until it finishes.
     */
    public void setStartedModalAction() {
        mIsShowingModalAction = true;
    }

    /**
     * The delay is given in seconds and multiplied by 1000 for postDelayed. new Handler() binds to
     * the calling thread's Looper, so this must be called from a thread that has one, such as the
     * main thread.
     */
    public void setFinishedModalActionDelayRecheck(int delaySecondsLong) {
        mIsShowingModalAction = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkForModalActions();
            }
        }, delaySecondsLong * 1000);
    }

    /**
     * null asks the server for the next action. A response that carries an action is shown
     * directly, with no request. A response without an action only releases the gate.
     */
    public void setFinishedModalActionWithNext(NextModalActionResponse next) {
        mIsShowingModalAction = false;
        if (next == null) {
            checkForModalActions();
        } else if (next.hasModalAction()) {
            processModalAction(next);
        }
    }

    public boolean isUnitedHealthcareEnabled() {
        return false;
    }

    /**
     * The dialog cannot be cancelled, so the user must choose one of the two buttons; both store
     * the choice and clear the pending flag through setUseEuropeHosting. The context must be able
     * to show an AppCompat dialog, such as an activity.
     */
    public void askIsEuropeResident(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(R.string.set_residency_status);
        builder.setMessage(R.string.residency_status_message);
        builder.setPositiveButton(R.string.europe_resident, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                setUseEuropeHosting(true);
            }
        });
        builder.setNeutralButton(R.string.non_europe_resident, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                setUseEuropeHosting(false);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Picks black or white text for a background colour string by its weighted brightness.
     * "#FF0000" gives 255*299/1000 = 76, which is white; "#FFFF00" gives (255*299 + 255*587)/1000
     * = 225, which is black. A string that Color.parseColor rejects returns black.
     */
    protected static String foregroundColorForBackground(String backgroundColorStr) {
        // Default the foreground to black if we can't figure it out
        String foregroundColor = "black";
        int bgColor;
        try {
            bgColor = Color.parseColor(backgroundColorStr);
        } catch (Exception ex) {
            return foregroundColor;
        }
        // Calculate the perceptive luminance (aka luma) - human eye favors green color...
        int r = Color.red(bgColor);
        int g = Color.green(bgColor);
        int b = Color.blue(bgColor);
        // The weights add up to 1000, so luma stays in the range 0 to 255 and 128 sits near the
        // middle.
        int luma = ((r * 299) + (g * 587) + (b * 114)) / 1000;

        // Return black for bright colors, white for dark colors
        if (luma > 128) {
            foregroundColor = "black";
        } else {
            foregroundColor = "white";
        }
        return foregroundColor;
    }

    /**
     * Skips work while a modal is showing and when the last call was under 900 ms ago, so two
     * replies that arrive together (for example from a sync and a poll) show only one action. Only
     * the first non-null field, in the order below, is handled per call; later fields wait for a
     * later check.
     */
    private void processModalAction(NextModalActionResponse next) {

        if (isShowingModalAction()) return;
        if (mLastProcess != null) {
            long diff = (new Date()).getTime() - mLastProcess.getTime();
            if (diff < 900) return;
        }
        mLastProcess = new Date();

        if (next.actionUnitedHealthcareMemberAsk != null) {
            final Intent intent = new Intent();
            intent.putExtra("askTask", next.actionUnitedHealthcareMemberAsk);
            intent.setAction("com.teldatia.clinician.unitedHealthcareMemberAsk");
            sendBroadcast(intent);
        } else if (next.actionHMSAPatientAsk != null) {
            String ncn = new SAMapper<>().toJSON(next.actionHMSAPatientAsk);
            final Intent intent = new Intent();
            intent.putExtra("needs_ask_hmsa_coverage", ncn);
            intent.setAction("com.teldatia.clinician.askHMSACoverageReceiver");
            sendBroadcast(intent);
        } else if (next.cmsConfirmMedicalRecordAsk != null) {
            String ncn = new SAMapper<>().toJSON(next.cmsConfirmMedicalRecordAsk);
            final Intent intent = new Intent();
            intent.putExtra("cms_confirm_medical_record", ncn);
            intent.setAction("com.teldatia.clinician.cmsConfirmMedialRecord");
            sendBroadcast(intent);
        } else if (next.actionEDRSPatientAsk != null) {
            String ncn = new SAMapper<>().toJSON(next.actionEDRSPatientAsk);
            final Intent intent = new Intent();
            intent.putExtra("needs_ask_edrs_coverage", ncn);
            intent.setAction("com.teldatia.clinician.askEDRSCoverageReceiver");
            sendBroadcast(intent);
        } else if (next.actionPatientOnboarding != null) {
            // Onboarding stores the patient id instead of broadcasting at once, because
            // onboardPatient may not find the patient yet; backgroundSyncDelegate retries while
            // the id stays set.
            onboardPatientId = next.actionPatientOnboarding.patientId;
            onboardPatient(next.actionPatientOnboarding.isLocked);
        } else if (next.actionInviteFromPatient != null) {
            String invite = new SAMapper<>().toJSON(next.actionInviteFromPatient);
            final Intent intent = new Intent();
            intent.putExtra("inviteJSON", invite);
            intent.setAction("com.teldatia.clinician.inviteFromPatient");
            sendBroadcast(intent);
        } else if (next.actionInvitePhysicianToPhysician != null) {
            String invite = new SAMapper<>().toJSON(next.actionInvitePhysicianToPhysician);
            final Intent intent = new Intent();
            intent.putExtra("theReferralInviteJSON", invite);
            intent.setAction("com.teldatia.clinician.physicianToPhysicianReferralInvite");
            sendBroadcast(intent);
        } else if (next.actionPrivateGroupInviteData != null) {
            String invite = new SAMapper<>().toJSON(next.actionPrivateGroupInviteData);
            final Intent intent = new Intent();
            intent.putExtra("privateGroupDataMemberListAndInviteJSON", invite);
            intent.setAction("com.teldatia.clinician.privateGroupInvite");
            sendBroadcast(intent);
        } else if (next.actionCollectAdmissionDate != null) {
            String invite = new SAMapper<>().toJSON(next.actionCollectAdmissionDate);
            final Intent intent = new Intent();
            intent.putExtra("collectAdmissionDateJSON", invite);
            intent.setAction("com.teldatia.clinician.collectAdmissionDate");
            sendBroadcast(intent);
        } else if (next.actionCmsAskPostDischargeUnlink != null) {
            String invite = new SAMapper<>().toJSON(next.actionCmsAskPostDischargeUnlink);
            final Intent intent = new Intent();
            intent.putExtra("cmsAskPostDischargeUnlinkJSON", invite);
            intent.setAction("com.teldatia.clinician.cmsAskPostDischargeUnlink");
            sendBroadcast(intent);
        } else if (next.actionSelectSperoTrack != null) {
            String invite = new SAMapper<>().toJSON(next.actionSelectSperoTrack);
            final Intent intent = new Intent();
            intent.putExtra("selectSperoTrackJSON", invite);
            intent.setAction("com.teldatia.clinician.selectSperoTrack");
            sendBroadcast(intent);
        } else if (next.actionCollectGenericMedicalRecordNumber != null) {
            String action = new SAMapper<>().toJSON(next.actionCollectGenericMedicalRecordNumber);
            final Intent intent = new Intent();
            intent.putExtra("collectGenericMedicalRecordNumberJSON", action);
            intent.setAction("com.teldatia.clinician.collectGenericMedicalRecordNumber");
            sendBroadcast(intent);
        } else if (next.actionSelectTemplateMessageAfterLinking != null) {
            String action = new SAMapper<>().toJSON(next.actionSelectTemplateMessageAfterLinking);
            final Intent intent = new Intent();
            intent.putExtra("actionSelectTemplateMessageAfterLinkingJSON", action);
            intent.setAction("com.teldatia.clinician.selectTemplateMessageAfterLinking");
            sendBroadcast(intent);
        }
    }

    /**
     * Clears the cache so a patient that just synced can be found. The broadcast goes out only
     * when the patient exists and both keys are longer than 5 characters; otherwise
     * onboardPatientId stays set for syncFinished to retry. The id is cleared inside the delayed
     * runnable, after the broadcast.
     */
    private void onboardPatient(final boolean locked) {
        if (onboardPatientId == null) {
            return;
        }
        clearActivePatientListCache();
        if (getPatientWithId(onboardPatientId) != null && hasCrytoKey() && hasSessionKey()) {
            sharedDelayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction("com.teldatia.clinician.onboardPatient");
                    intent.putExtra("patientId", onboardPatientId);
                    intent.putExtra("locked", locked);
                    sendBroadcast(intent);
                    onboardPatientId = null;
                }
            }, 200);
        }
    }

    /**
     * The next two flags stop a new round of prompts from starting while one is running; each
     * round clears its flag when its index passes the end of the list.
     */
    private boolean isGettingIgvMembership = false;
    private boolean isGettingSchoenKlinikCaseNumber = false;

    /**
     * Trims the input, then requires exactly 8 or 9 digits: " 12345678 " passes, "1234567" and
     * "12a45678" fail. A valid number opens a yes/no/unsure question in which only "Ja" (position
     * 0) sends true. An invalid number shows an error whose OK button broadcasts the same index
     * again so the number is asked for once more.
     */
    public void setSchoenKlinicCaseNumber(final Context context, final String caseNumberRaw, final String emrIdRaw, final ArrayList<NeedsCaseNumber> needsCaseNumbers, final int index) {
        String c = caseNumberRaw.trim();
        if (Pattern.matches("^\\d{8,9}$", c)) {
            String patientName = needsCaseNumbers.get(index).patientName;

            String title = String.format("Ist %s in das integrierte Versorgungsmodell eingeschrieben?", patientName);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setCancelable(false);
            builder.setItems(new CharSequence[]
                            {"Ja", "Nein", "ich bin mir nicht sicher"},
                    (dialog, which) -> {
                        setSchoenKlinicCaseNumber(context, c, emrIdRaw, needsCaseNumbers, index, (which == 0) ? true : false);

                    });

            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.invalid_case_number);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    getSchoenKlinikCaseNumber(needsCaseNumbers, index);
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Posts the patient id, case number and membership answer. The EMR id is added only when it is
     * longer than 3 characters: "A12" is left out, "A123" is sent. Success moves the chain to
     * index + 1. A failure offers a retry that broadcasts the same index again, so the number is
     * asked for anew instead of the request being resent.
     */
    public void setSchoenKlinicCaseNumber(final Context context, final String caseNumber, final String emrId, final ArrayList<NeedsCaseNumber> needsCaseNumbers, final int index, Boolean isInIvServer) {
        NeedsCaseNumber nneedsCaseNumber = needsCaseNumbers.get(index);
        ObjectNode parameters = new ObjectMapper().createObjectNode();
        parameters.put("patient_id", nneedsCaseNumber.patientId);
        parameters.put("schoen_klinik_case_number", caseNumber);
        parameters.put("is_in_iv_server", isInIvServer);

        if (emrId != null && emrId.length() > 3) {
            parameters.put("patient_emr_id", emrId);
        }
        SAHTTPDelegate<EmptyResponse> delegate = new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestFailed(FailureType type, String errorMessage, int code, HashMap<String, Object> extrasMap) {
                FailureUtil.genericNetworkFailureWithRetry(context, type, new FailureRetryHandler() {
                    @Override
                    public void retry() {
                        getSchoenKlinikCaseNumber(needsCaseNumbers, index);
                    }
                });
            }

            @Override
            public void requestSuccess(EmptyResponse response, int code) {
                getSchoenKlinikCaseNumber(needsCaseNumbers, index + 1);
            }
        };

        new SAHTTPRequest<EmptyResponse>("set_schoen_klinik_case_number", parameters, getCredentials(), delegate, 1, EmptyResponse.class, this);
    }

    /**
     * Same chain as getIgvMembership: broadcasts the full list and the current index, and ends the
     * round by clearing its flag once the index reaches the list size.
     */
    public void getSchoenKlinikCaseNumber(ArrayList<NeedsCaseNumber> needsCaseNumbers, int index) {
        if (index < needsCaseNumbers.size()) {
            String payload = new SAMapper<ArrayList<NeedsCaseNumber>>().toJSON(needsCaseNumbers);
            Intent intent = new Intent();
            intent.putExtra("needs_case_numbers_json", payload);
            intent.putExtra("index", index);
            intent.setAction("com.teldatia.clinician.getSchoenKlinikCaseNumber");
            sendBroadcast(intent);
        } else {
            isGettingSchoenKlinikCaseNumber = false;
        }
    }

    /**
     * Allows only one check at a time: it returns while a modal is showing or a request is in
     * flight, and both delegate callbacks clear the in-flight flag. The boolean parameters tell
     * the server which action types this build can show.
     */
    public void checkForModalActions() {

        if (isShowingModalAction()) return;
        if (mIsModalActionCheckInFlight) return;

        mIsModalActionCheckInFlight = true;

        ObjectNode parameters = new ObjectMapper().createObjectNode();

        String localZoneId = TimeZone.getDefault().getID();

        // A Honolulu device time zone or the pretend_to_be_in_hawaii preference adds the coverage
        // check.
        if ((localZoneId != null && localZoneId.startsWith("Pacific/Honolulu")) || conf().getBoolean("pretend_to_be_in_hawaii", false)) {
            // Enable HMSA
            parameters.put("check_for_hmsa_coverage", true);
        }

        parameters.put("disable_nps", true);

        if (AppFlavorHelper.isRecoveryPath()) {
            parameters.put("supports_private_group_invites", true);
            parameters.put("supports_admission_date_collection", true);
        }

        if (AppFlavorHelper.isRecoveryPathCMS()) {
            parameters.put("supports_cms_ask_post_discharge_unlink", true);
        }

        if (AppFlavorHelper.isRecoveryPath() && !AppFlavorHelper.isRecoveryPathCMS()) {
            parameters.put("supports_select_spero_track", true);
            parameters.put("supports_generic_medical_record_number_collection", true);
            parameters.put("supports_select_template_message_after_linking", true);
        }

        // Sets the admission-date flag to true for every flavor, in addition to the flavor checks
        // above.
        parameters.put("supports_admission_date_collection", true);

        SAHTTPDelegate<NextModalActionResponse> delegate = new SAHTTPDelegate<NextModalActionResponse>() {
            @Override
            public void requestFailed(FailureType type, String errorMessage, int code, HashMap<String, Object> extrasMap) {
                mIsModalActionCheckInFlight = false;
            }

            @Override
            public void requestSuccess(NextModalActionResponse success, int code) {
                mIsModalActionCheckInFlight = false;
                // A reply with an action goes through processModalAction, which applies the
                // showing-gate and the 900 ms spacing.
                if (success.hasModalAction()) {
                    processModalAction(success);
                }
            }
        };

        new SAHTTPRequest<NextModalActionResponse>("next_modal_action", parameters, getCredentials(), delegate, 1, NextModalActionResponse.class, this);

    }

    public DB db() {
        return mDb;
    }

    /**
     * Applies per-patient unread counts from the server. The database load and saves run on a new
     * single-thread executor, and the finishing broadcast is posted back to the main thread.
     */
    private void doUpdatePatientIdUnreadMessageCounts(ArrayList<PatientUnreadCounts> puc) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        // Use the already loaded active patient, instead of fetching a different one. It is
        // looked up here, on the main thread, which alone reads and writes the patient list cache.
        Patient activePatient = getActivePatient();

        // Patients are reloaded from the database, but the already loaded active patient object
        // stands in for its row, so screens that hold that instance see the new counts.
        executor.execute(() -> {
            try {
                // Get all the patients from the database
                ArrayList<Patient> allPatients = Patient.allActivePatients(db(), cryptoKey());
                // Constant time O(1) access to Patients
                HashMap<Integer, Patient> activePatientsMap = new HashMap<>();


                for (Patient p : allPatients) {
                    // Use the cached previously loaded activePatient...
                    if (activePatient != null && activePatient.rrId() == p.rrId()) {
                        activePatientsMap.put(p.rrId(), activePatient);
                    } else {
                        activePatientsMap.put(p.rrId(), p);
                    }
                }

                // Counts for patients not in the database are ignored, and so are counts missing
                // either unread number. Each patient is removed from the map after it is updated,
                // so a duplicate patientId later in the list is skipped.
                for (PatientUnreadCounts count : puc) {
                    // The server has retrieved a list of patients that this physician has access to
                    Patient pat = activePatientsMap.get(count.patientId);
                    if (pat != null) {

                        // Optional text, timestamp and participant fields are copied only when
                        // present, so an earlier value is kept when the server leaves one out.
                        if (count.directMessageUnreadCount != null && count.teamMessageUnreadCount != null) {
                            if (count.directMessageLatestTstamp != null) {
                                pat.setDirectMessageLatestTstamp(count.directMessageLatestTstamp);
                            }
                            if (count.directMessageLatestText != null) {
                                pat.setDirectMessageLatestText(count.directMessageLatestText);
                            }
                            if (count.teamMessageParticipants != null) {
                                pat.setTeamMessageParticipants(count.teamMessageParticipants);
                            }
                            if (count.teamMessageLatestTstamp != null) {
                                pat.setTeamMessageLatestTstamp(count.teamMessageLatestTstamp);
                            }
                            if (count.teamMessageLatestText != null) {
                                pat.setTeamMessageLatestText(count.teamMessageLatestText);
                            }
                            pat.setUnreadDirectMessageCount(count.directMessageUnreadCount);
                            pat.setUnreadTeamChatCount(count.teamMessageUnreadCount);
                            pat.setHasReceivedDirectMessage(count.hasReceivedDirectMessage);
                            pat.setHasReceivedTeamMessage(count.hasReceivedTeamMessage);
                            pat.saveToDB();

                            activePatientsMap.remove(pat.rrId());
                        }
                    }
                }
                // Posted to the main Looper, so listeners for the messaging-center update get it
                // on the UI thread after every save is done.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction("com.teldatia.clinician.messagingcenter.dataupdated");
                        sendBroadcast(intent);

                    }
                });
            } finally {
                // Runs even when the loop throws, letting the per-call thread end; each call makes
                // its own executor.
                executor.shutdown(); // Dispose
            }

        });
    }

    /**
     * Created in onCreate; the sync methods below need it there first.
     */
    private SyncWithServer syncWithServer;

    /**
     * The crypto key is null while locked; setCryptoKey sets it and the transition task clears it
     * together with the session key.
     */
    private String cryptoKey;
    private String sessionKey;

    /**
     * Assigned in onCreate. Methods that use it directly, such as useSecureConnection, need
     * onCreate to have run first.
     */
    private SharedPreferences conf;

    /**
     * Onboarding patient waiting to be shown; it stays set until onboardPatient broadcasts it.
     */
    private Integer onboardPatientId;

    private boolean extraPatient;
    /**
     * Starts at FREE, so the patient limit is 1 until setSubscriptionPlan runs.
     */
    private SubscriptionPlan subscriptionPlan = SubscriptionPlan.FREE;
    boolean hasAddedPatient = false;

    private boolean mEnableUnitedHealthcare = false;
    private boolean mHasCheckedUnitedMemberAsks;
    /**
     * Gate for modal actions: while true, checkForModalActions and processModalAction do nothing.
     */
    private boolean mIsShowingModalAction;

    /**
     * Stored as "on" or "off"; useSecureConnection treats anything except "off", including a
     * missing key, as on.
     */
    public void setUseSecureConnection(boolean useSecureConnection) {
        SharedPreferences.Editor editor = conf.edit();
        editor.putString("secure_connection", useSecureConnection ? "on" : "off");
        editor.apply();
    }

    public boolean useSecureConnection() {
        boolean useSecureConnection = !conf.getString("secure_connection", "on").equals("off");
        return useSecureConnection;
    }

    /**
     * 500 until a screen calls setApproxWindowHeight.
     */
    private int approxWindowHeight = 500;

    public int getApproxWindowHeight() {
        return approxWindowHeight;
    }

    public void setApproxWindowHeight(int approxWindowHeight) {
        this.approxWindowHeight = approxWindowHeight;
    }

    public SharedPreferences conf() {
        return conf;
    }

    public boolean justLaunched() {
        return justLaunched;
    }

    /**
     * Returns the value just assigned, which is always false.
     */
    public boolean setNotJustLaunched() {
        return justLaunched = false;
    }

    /**
     * Starts empty. The setter ignores null, so a null reply from the server keeps the previous
     * definitions.
     */
    private ArrayList<FreeLinkDef> freeLinkDefs = new ArrayList<>();

    public void setFreeLinkDefs(ArrayList<FreeLinkDef> freeLinkDefs) {
        if (freeLinkDefs == null) {
            return;
        }
        this.freeLinkDefs = freeLinkDefs;
    }

    /**
     * Both data holders are built at field initialisation with this Application and live for the
     * whole process.
     */
    private CopingTacticsDataHolder copingTacticsDataHolder = new CopingTacticsDataHolder(this);

    public CopingTacticsDataHolder copingTacticsDataHolder() {
        return copingTacticsDataHolder;
    }

    private MealPlanDataHolder mealPlanDataHolder = new MealPlanDataHolder(this);

    public MealPlanDataHolder mealPlanDataHolder() {
        return mealPlanDataHolder;
    }

    private boolean showPricing = false;

    public boolean showPricing() {
        return showPricing;
    }

    /**
     * Indices 0 to 5 read the names seeded in onCreate (2 gives meal_name_2, the lunch hint by
     * default), 6 is the unplanned-snack label, and anything else, including negative numbers,
     * gives "?".
     */
    public String mealNameFromMealIdx(int idx) {
        if (idx == 6) {
            return getString(R.string.snack_unplanned_other);
        } else if (idx < 0 || idx > 5) {
            return "?";
        } else {
            return conf.getString(String.format(Locale.US, "meal_name_%d", idx), "?");
        }
    }

    public boolean isNetworkAvailable() {
        return Application.isNetworkAvailable(this);
    }

    /**
     * True only when an active network exists and reports itself connected; a network that is
     * still connecting counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        boolean isNetworkAvailable = (activeNetworkInfo != null && activeNetworkInfo.isConnected());
        return isNetworkAvailable;
    }

    /**
     * Writes only when the value changes, so repeated calls with the same value cost nothing.
     */
    public void setUseEpcot7(boolean useEpcot7) {
        if (conf().getBoolean("use_epcot_7", false) != useEpcot7) {
            SharedPreferences.Editor editor = conf().edit();
            editor.putBoolean("use_epcot_7", useEpcot7);
            editor.apply();
        }
    }

    public boolean useEpcot7() {
        return conf().getBoolean("use_epcot_7", false);
    }

    private boolean useEuropeHosting = false;

    public boolean useEuropeHosting() {
        return useEuropeHosting;
    }

    /**
     * Takes the country from the SIM ISO code when it is two letters, otherwise from the default
     * locale. It then compares membership in the list below with whether the time zone id starts
     * with "Europe/". Example: SIM "de" with zone "Europe/Berlin" agrees and picks Europe hosting;
     * SIM "us" with zone "Europe/London" disagrees, sets the pending flag, keeps the default false
     * and leaves use_europe_hosting_v2 unset, so the next launch runs this again.
     */
    private void setUseEuropeHostingFromLocale() {
        String countryCode = null;
        try {
            // Security can throw an exception if the relevant security permissions are missing.
            final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                final String simCountry = tm.getSimCountryIso();
                if (simCountry != null && Pattern.matches("^[a-zA-Z][a-zA-Z]$", simCountry)) {
                    countryCode = simCountry.toUpperCase();
                }
            }
        } catch (Exception e) {
            // Fall back to the locale country below.
        }
        if (countryCode == null) {
            countryCode = Locale.getDefault().getCountry();
        }

        String[] europe_codes = new String[]{
                "AL",  // Albania
                "AD",  // Andorra
                "AT",  // Austria
                "BY",  // Belarus
                "BE",  // Belgium
                "BA",  // Bosnia and Herzegovina
                "BG",  // Bulgaria
                "HR",  // Croatia
                "CY",  // Cyprus (EU member state, European continent; Asian geopolitically)
                "CZ",  // Czech Republic
                "DK",  // Denmark (including the Faroe Islands and Greenland, which are autonomous territories of Denmark)
                "EE",  // Estonia
                "FO",  // Faroe Islands, part of the Kingdom of Denmark
                "FI",  // Finland
                "FR",  // France (metropolitan France)
                "DE",  // Germany
                "GI",  // Gibraltar, an overseas territory of the United Kingdom
                "GR",  // Greece
                "HU",  // Hungary
                "IS",  // Iceland
                "IE",  // Ireland
                "IM",  // Isle of Man
                "IT",  // Italy
                "RS",  // Serbia
                "LV",  // Latvia
                "LI",  // Liechtenstein
                "LT",  // Lithuania
                "LU",  // Luxembourg
                "MK",  // Macedonia
                "MT",  // Malta
                "MD",  // Moldova
                "MC",  // Monaco
                "ME",  // Montenegro
                "NL",  // Netherlands
                "NO",  // Norway (including the Svalbard Islands and Jan Mayen)
                "PL",  // Poland
                "PT",  // Portugal (including the Azores and Madeira)
                "RO",  // Romania
                "RU",  // Russia (mostly in Europe)
                "SM",  // San Marino
                "RS",  // Serbia
                "SK",  // Slovakia
                "SI",  // Slovenia
                "ES",  // Spain (including the Canary Islands, Ceuta and Melilla, Plazas de soberanía, and the Balearic Islands)
                "SE",  // Sweden
                "CH",  // Switzerland
                "UA",  // Ukraine
                "GB",  // United Kingdom

                // Small territories
                "VA",  // Vatican City
                "RS",  // Serbia
                "GG",  // Guernsey
                "JE",  // Jersey

                // Region codes
                "150",  // Europe
                "151",  // Eastern Europe
                "154",  // Northern Europe
                "039",  // Southern Europe
                "155",  // Western Europe
        };

        // Case-sensitive equals lookup; the SIM code is upper-cased first, and an empty locale
        // country matches nothing, which counts as outside Europe.
        boolean isEurope = Arrays.asList(europe_codes).contains(countryCode);

        boolean locationIsEurope;
        TimeZone tz = new GregorianCalendar().getTimeZone();
        locationIsEurope = tz.getID().startsWith("Europe/");

        if (locationIsEurope != isEurope) {
            // Time zone and country disagree, ask later
            SharedPreferences.Editor editor = conf().edit();
            editor.putBoolean("pending_use_europe_hosting", true);
            editor.apply();
        } else {
            setUseEuropeHosting(isEurope);
        }
    }

    /**
     * Updates the field and persists it under use_europe_hosting_v2, which onCreate reads on later
     * launches; it also drops the pending flag so no question stays open.
     */
    public void setUseEuropeHosting(boolean value) {
        useEuropeHosting = value;
        conf.edit().putBoolean("use_europe_hosting_v2", useEuropeHosting).apply();
        conf.edit().remove("pending_use_europe_hosting").apply();
    }

    private String licenseCompany;

    public String getLicenseCompany() {
        return licenseCompany;
    }

    public void setLicenseCompany(String licenseCompany) {
        this.licenseCompany = licenseCompany;
    }

    public void setNpsTriggerTag(String npsTriggerTag) {
        this.npsTriggerTag = npsTriggerTag;
    }

    public String getNpsTriggerTag() {
        return npsTriggerTag;
    }

    private String npsTriggerTag;
    private boolean mLaunchToMessages;
    private boolean mShowDbtDiaryCard;

    public void clearActivePatient() {
    }

    /**
     * Sets the id, passes the patient to the flavor config when it can be found, and only when the
     * id differs from last_active_patient_id persists it and broadcasts a main menu refresh.
     * getActivePatient may load the list from the database as a side effect.
     */
    public void setActivePatientId(int activePatientId) {

        // This sets the active patient
        this.activePatientId = activePatientId;

        Patient patient = getActivePatient();
        if (patient != null) {
            FlavorConfig.getInstance().reactSetActivePatient(patient, this);
        }

        if (conf.getInt("last_active_patient_id", -1) != this.activePatientId) {
            // Active patient has changed, store it
            SharedPreferences.Editor editor = conf.edit();
            editor.putInt("last_active_patient_id", this.activePatientId);
            editor.apply();
            refreshMainMenu();
        }

    }

    public String serverBaseUrl() {
        return new ServerSetting(this).serverBaseUrl(useEuropeHosting());
    }

    /**
     * Looks in the cached list first. On a miss it clears the cache and reloads it once from the
     * database before returning null, so a newly synced patient can be found without a separate
     * refresh.
     */
    public Patient getActivePatient() {
        ArrayList<Patient> list = getActivePatientListCachedOrFetch();
        for (Patient p : list) {
            if (p.rrId() == activePatientId) {
                return p;
            }
        }
        clearActivePatientListCache();
        for (Patient p : getActivePatientListCachedOrFetch()) {
            if (p.rrId() == activePatientId) {
                return p;
            }
        }
        return null;
    }

    public Integer getActivePatientId() {
        return activePatientId;
    }

    /**
     * Searches only the active list; without a valid crypto key that list is empty and the result
     * is null.
     */
    public Patient getPatientWithId(int patientId) {
        for (Patient patient : getActivePatientListCachedOrFetch()) {
            if (patient.rrId() == patientId) {
                return patient;
            }
        }
        return null;
    }

    public boolean testStripe() {
        return false;
    }

    /**
     * Stores now plus 4 minutes as the deadline: a call at 1,000,000 ms stores 1,240,000. commit
     * is synchronous, so the next startActivityTransitionTimer already sees lockscreenEnabled as
     * false.
     */
    public void disableLockScreen() {
        SharedPreferences.Editor editor = conf().edit();
        long now = System.currentTimeMillis();
        long disableLockScreenUntil = now + LOCKSCREEN_DISABLE_TIME_MS;
        editor.putLong("disable_lock_screen_until", disableLockScreenUntil);
        editor.commit();
    }

    /**
     * -1 means no deadline, so the lock is on; otherwise the lock comes back once the clock
     * reaches the stored deadline.
     */
    public boolean lockscreenEnabled() {
        SharedPreferences conf = conf();
        long disableLockScreenUntil = conf.getLong("disable_lock_screen_until", -1L);
        if (disableLockScreenUntil == -1) return true;
        long now = System.currentTimeMillis();
        boolean lockScreenEnabled = now >= disableLockScreenUntil;
        return lockScreenEnabled;
    }

    /**
     * last_pause is written by startActivityTransitionTimer. This is true when more than 300,000
     * ms (5 minutes) have passed since then, and false when no pause was ever recorded.
     */
    public boolean startFromHome() {
        SharedPreferences conf = conf();
        long lastPause = conf.getLong("last_pause", 0);
        if (lastPause == 0) return false;
        long now = (new Date()).getTime();
        long diff = now - lastPause;
        return diff > 5 * 60000; // 5 minutes in ms
    }

    /**
     * With no recorded pause it only resets alarms. Otherwise over 2 hours calls the app rater and
     * over 5 minutes resets alarms: 3 hours does both, 10 minutes only resets alarms, 2 minutes
     * does nothing.
     */
    public void incrementAppRater(Context context) {
        SharedPreferences conf = conf();
        long lastPause = conf.getLong("last_pause", 0);
        if (lastPause == 0) {
            resetAlarms();
            return;
        }

        long now = (new Date()).getTime();
        long diff = now - lastPause;

        if (diff > 2 * 3600000) { // 2 hours in ms
            AppRater.app_launched(context);
        }

        if (diff > 5 * 60000) { // 5 minutes in ms
            resetAlarms();
        }
    }

    /**
     * Set to true by the transition task and to false by stopActivityTransitionTimer;
     * showLockScreen reads it.
     */
    public boolean wasInBackground;
    /**
     * Analytics names already sent once this session; setCryptoKey replaces it with an empty set.
     */
    private HashSet<String> sentDailyAnalyticEvents = new HashSet<>();

    /**
     * Cancelling within 2 seconds of the pause stops the lock. Only the latest task and timer are
     * cancelled. wasInBackground is reset even when the task already ran, but the keys stay null,
     * so showLockScreen still returns true.
     */
    public void stopActivityTransitionTimer() {

        Log.d("GCMStuff", "stopActivityTransitionTimer()");

        if (this.mActivityTransitionTimerTask != null) {
            this.mActivityTransitionTimerTask.cancel();
        }

        if (this.mActivityTransitionTimer != null) {
            this.mActivityTransitionTimer.cancel();
        }
        wasInBackground = false;
    }

    private final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;

    /**
     * Records the pause time first, which startFromHome and incrementAppRater read, then schedules
     * the lock only while the lock screen is not disabled. Each call makes a new Timer and
     * replaces the fields that stopActivityTransitionTimer cancels.
     */
    public void startActivityTransitionTimer() {
        Log.d("GCMStuff", "startActivityTransitionTimer()");

        SharedPreferences.Editor editor = conf.edit();
        long now = (new Date()).getTime();
        editor.putLong("last_pause", now);
        editor.apply();

        if (lockscreenEnabled()) {
            // Lock the session if no activity resumes within the transition time
            this.mActivityTransitionTimer = new Timer();
            this.mActivityTransitionTimerTask = new ActivityTransitionTimerTask();
            this.mActivityTransitionTimer.schedule(this.mActivityTransitionTimerTask, MAX_ACTIVITY_TRANSITION_TIME_MS);
        }
    }

    private Timer mActivityTransitionTimer;
    private TimerTask mActivityTransitionTimerTask;

    /**
     * Needs syncWithServer from onCreate; the next three methods forward to it the same way.
     */
    public void stopSyncWithServer() {
        syncWithServer.stopSync();
    }

    public long getSecondsSinceLastSync() {
        return syncWithServer.getSecondsSinceLastSync();
    }

    public void registerSyncListener(SyncWithServer.SyncListener listener) {
        syncWithServer.registerListener(listener);
    }

    public void unregisterSyncListener(SyncWithServer.SyncListener listener) {
        syncWithServer.unregisterListener(listener);
    }

    /**
     * Set while a next_modal_action request is pending; both outcomes of that request clear it.
     */
    private boolean mIsModalActionCheckInFlight;

    /**
     * Sync type 0 is the default.
     */
    public void syncWithServer(SyncWithServer.SyncDelegateActivity callback) {
        syncWithServer(callback, 0);
    }

    public void syncWithServer(SyncWithServer.SyncDelegateActivity callback, int syncType) {
        syncWithServer.beginSync(serverBaseUrl(), cryptoKey(), db(), callback, syncType);
    }

    /**
     * Delegate for syncs the app starts itself, which follows up on modal actions once a sync
     * finishes.
     */
    public SyncWithServer.SyncDelegateActivity backgroundSyncDelegate = new SyncWithServer.SyncDelegateActivity() {

        @Override
        public void syncedStepCount(int total) {
        }

        // In recovery-path builds that are not CMS, with no onboarding pending,
        // checkForModalActions runs twice; the second call returns at once because the first
        // request is still in flight.
        @Override
        public void syncFinished(boolean success, int changeCount) {
            if (AppFlavorHelper.isRecoveryPath() && !AppFlavorHelper.isRecoveryPathCMS()) checkForModalActions();

            // A pending onboarding patient that is not yet in the cache gets one reload attempt.
            // If it is still missing, the id stays set for a later sync.
            if (onboardPatientId != null) {
                Patient pat = getPatientWithId(onboardPatientId);
                if (pat == null) {
                    Application.this.clearActivePatientListCache();
                    pat = getPatientWithId(onboardPatientId);
                }
                if (pat != null) {
                    Application.this.onboardPatient(pat.isLockedOut());
                }
            } else {
                checkForModalActions();
            }
        }
    };

    /**
     * A new key starts a new session, so the once-only analytics set is emptied and each event can
     * be sent once again.
     */
    public void setCryptoKey(String cryptoKey) {
        this.sentDailyAnalyticEvents = new HashSet<>();
        this.cryptoKey = cryptoKey;
    }

    public String cryptoKey() {
        return cryptoKey;
    }

    /**
     * Login work starts only when both keys are set, so setCryptoKey must be called before this.
     * It snapshots the comment id, polls after-hours and unread status immediately instead of
     * waiting for the timed jobs, and passes the session key and the stored email to the React
     * layer.
     */
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;

        if (sessionKey != null && cryptoKey != null) {
            updateCommentsSinceLogin();
            updateIsCurrentlyAfterHoursAndDelayOn();
            updatePatientIdsWithUnreadMessages();
            FlavorConfig.getInstance().sendToReact("set_session_key", "session_key", sessionKey);
            Credentials credentials = getCredentials();
            if (credentials != null) {
                FlavorConfig.getInstance().sendToReact("set_email", "email", credentials.getEmail());
            }
        }
    }

    /**
     * Copies highest_comment_id (default 0) into last_session_highest_comment_id.
     */
    public void updateCommentsSinceLogin() {
        // Log the comment id on login
        int commentId = conf().getInt("highest_comment_id", 0);
        conf().edit().putInt("last_session_highest_comment_id", commentId).apply();
    }

    /**
     * Sends nothing without a crypto key or stored credentials; the 3-minute job calls this again
     * later.
     */
    public void updateIsCurrentlyAfterHoursAndDelayOn() {
        if (cryptoKey != null) {
            Credentials c = getCredentials();
            if (c != null) {
                new SAHTTPRequest<IsCurrentlyAfterHoursAndDelayResponse>("is_currently_after_hours_and_delay_on", null, c, updateIsCurrentlyAfterHoursAndDelayOnHandler, 1, IsCurrentlyAfterHoursAndDelayResponse.class, this);
            }
        }
    }

    /**
     * Sends two requests: one for the team-chat flags and pending prompts, handled by
     * updatePatientIdsWithUnreadMessagesHandler, and one for per-patient counts, handled by
     * doUpdatePatientIdUnreadMessageCounts. Failures are ignored and the 30-second job tries
     * again.
     */
    public void updatePatientIdsWithUnreadMessages() {
        if (cryptoKey != null) {
            Credentials c = getCredentials();
            if (c != null) {
                {
                    ObjectNode node = new ObjectMapper().createObjectNode();
                    node.put("supports_consolidated_modal_action", true);
                    node.put("supports_team_messaging_only", true);
                    new SAHTTPRequest<PatientIdsWithUnreadMessagesResponse>("patient_ids_with_unread_messages", node, c, updatePatientIdsWithUnreadMessagesHandler, 1, PatientIdsWithUnreadMessagesResponse.class, this);
                }
                {
                    ObjectNode node = new ObjectMapper().createObjectNode();
                    node.put("supports_messaging_center", true);
                    node.put("supports_team_messaging_only", true);
                    new SAHTTPRequest<UnreadCounts>("unread_message_counts_by_patient", node, c, new SAHTTPDelegate<UnreadCounts>() {
                        @Override
                        public void requestFailed(FailureType type, String errorMessage, int code, HashMap<String, Object> extrasMap) {
                        }

                        @Override
                        public void requestSuccess(UnreadCounts success, int code) {
                            doUpdatePatientIdUnreadMessageCounts(success.unreadCounts);
                        }
                    }, 1, UnreadCounts.class, this);
                }
            }
        }
    }


    /**
     * Success marks gcm_saved_<versionCode>, so setupGCM stops resending the token for this app
     * version; a failure leaves the key unset, so the next setupGCM sends it again.
     */
    public SAHTTPDelegate<EmptyResponse> gcmSaveHandler = new SAHTTPDelegate<EmptyResponse>() {

        @Override
        public void requestFailed(SAHTTPDelegate.FailureType type, String errorMessage, int code, HashMap<String, Object> extrasMap) {
        }

        @Override
        public void requestSuccess(EmptyResponse response, int code) {
            int appVersion = getAppVersion();
            SharedPreferences.Editor editor = conf.edit();
            editor.putBoolean(String.format("gcm_saved_%d", appVersion), true);
            editor.apply();
        }
    };

    /**
     * Replaces the cache, turning null into an empty list. When the active id is missing or
     * invalid, it scans the whole list without stopping, so the last unlocked patient becomes
     * active: [A locked, B, C] ends at C. When every patient is locked, the last patient is used.
     * Each pick goes through setActivePatientId.
     */
    public void updateActivePatientList(ArrayList<Patient> patientList) {
        activePatientListCached = (patientList == null) ? new ArrayList<Patient>() : patientList;

        // Initialize the active patient, we should have a patient list cached now!
        if (activePatientId < 0 || !activePatientListContains(activePatientId)) {
            activePatientId = -1; // Reset active patient. activePatientId invalid
            for (Patient p : activePatientListCached) {
                if (!p.isLockedOut()) {
                    setActivePatientId(p.rrId());
                }
            }
            if (activePatientId < 0) {
                for (Patient p : activePatientListCached) {
                    setActivePatientId(p.rrId());
                }
            }
        }
    }

    /**
     * The next getActivePatientListCachedOrFetch reloads from the database and recomputes
     * lockouts.
     */
    public void clearActivePatientListCache() {
        activePatientListCached = null;
    }

    /**
     * Needs a non-null cache; callers fill it first.
     */
    boolean activePatientListContains(int patientId) {
        for (Patient p : activePatientListCached) {
            if (p.rrId() == patientId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the raw cache, which may be null.
     */
    public ArrayList<Patient> getActivePatientListCached() {
        return activePatientListCached;
    }

    /**
     * Loads only when nothing is cached and a valid key exists; without a key it returns an empty
     * list and caches nothing.
     */
    public ArrayList<Patient> getActivePatientListCachedOrFetch() {
        if (activePatientListCached == null && hasCrytoKey()) {
            activePatientListCached = Patient.allActivePatients(db(), cryptoKey());
            // do not include demo or free link patients
            ArrayList<Patient> newList = new ArrayList<>();
            for (Patient pat : activePatientListCached) {
                if (pat.isDemoPatient()) continue;
                if (qualifiesForFreeLink(pat.rrId())) continue;
                newList.add(pat);
            }
            // Demo and free-link patients are left out, and the rest are sorted by ascending id so
            // the oldest patients stay unlocked.
            Collections.sort(newList, new Comparator<Patient>() {
                @Override
                public int compare(Patient lhs, Patient rhs) {
                    return lhs.rrId() - rhs.rrId();
                }
            });
            // The patient limit might have changed
            for (int index = patientLimit(); index < newList.size(); ++index) {
                Patient pat = newList.get(index);
                pat.setLockedOut(true);
            }

            // If the pointer to the active patient is wrong re-sort, so we can find one
            if (activePatientId >= 0 && activePatientListContains(activePatientId)) {
                // The pointer to the active patient is currently valid!
            } else {
                // The pointer to the active patient is wrong, so let's try to find one we can use...
                activePatientId = -1;
                // Sorts the cached list itself, so every caller afterwards sees it in
                // listing-position order. The cache is already set here, so setActivePatientId's
                // lookup does not load again.
                Collections.sort(activePatientListCached, new Comparator<Patient>() {
                    @Override
                    public int compare(Patient lhs, Patient rhs) {
                        return lhs.patientListingPosition() - rhs.patientListingPosition();
                    }
                });
                for (Patient p : activePatientListCached) {
                    // Calling setActivePatientId will set the property we access back on the next line...
                    if (!p.isLockedOut()) setActivePatientId(p.rrId());
                }
                if (activePatientId < 0) {
                    for (Patient p : activePatientListCached) {
                        // Well! We didn't find anyone...  Let's just take any 'ol one.
                        setActivePatientId(p.rrId());
                    }
                }
            }
        }
        return (activePatientListCached == null) ? new ArrayList<Patient>() : activePatientListCached;
    }

    /**
     * A key counts as present only when longer than 5 characters; hasSessionKey uses the same
     * rule.
     */
    public boolean hasCrytoKey() {
        return cryptoKey() != null && cryptoKey().length() > 5;
    }

    public boolean hasSessionKey() {
        return sessionKey != null && sessionKey.length() > 5;
    }

    public boolean hasLicenseCompany() {
        return licenseCompany != null;
    }

    /**
     * Today's date in device-local time as yyyy-MM-dd, with US digits.
     */
    public String localDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public String sessionKey() {
        return sessionKey;
    }

    /**
     * Delegate for requests whose outcome does not matter; both callbacks do nothing.
     */
    public SAHTTPDelegate<EmptyResponse> devNullDelegate = new SAHTTPDelegate<EmptyResponse>() {

        @Override
        public void requestFailed(FailureType type, String errorMessage, int code, HashMap<String, Object> extrasMap) {
        }

        @Override
        public void requestSuccess(EmptyResponse success, int code) {
        }

    };

    /**
     * With once=true an attribute is sent at most once per session, and it is recorded before the
     * request, so a failed send is not retried. With once=false every call sends.
     */
    public void sendDailyAnalytic(String attr, boolean once) {
        if (once) {
            if (sentDailyAnalyticEvents.contains(attr)) {
                return;
            }
            sentDailyAnalyticEvents.add(attr);
        }
        ObjectNode parameters = SAMapper.objectMapperInstance().createObjectNode();
        parameters.put("attr", attr);
        SAHTTPRequest<EmptyResponse> dailyReq = new SAHTTPRequest<EmptyResponse>("record_daily_analytic", parameters, getCredentials(), devNullDelegate, 1, EmptyResponse.class, this);
    }

    /**
     * Stores the team-messaging-only flag, then syncs each patient's unread-team-chat indicator
     * with the server counts. Patients absent from the counts lose their indicator, and the main
     * menu refreshes only when something changed.
     */
    public SAHTTPDelegate<PatientIdsWithUnreadMessagesResponse> updatePatientIdsWithUnreadMessagesHandler = new SAHTTPDelegate<PatientIdsWithUnreadMessagesResponse>() {

        @Override
        public void requestFailed(FailureType type, String errorMessage, int code, HashMap<String, Object> extrasMap) {
        }

        @Override
        public void requestSuccess(PatientIdsWithUnreadMessagesResponse success, int code) {
            HashSet<Patient> skipRefreshSet = new HashSet<>();

            // Both null and false give false.
            boolean isEnableTeamMessagingOnly = (success.enableTeamMessagingOnly != null) && Boolean.TRUE.equals(success.enableTeamMessagingOnly);

            Application.this.conf().edit()
                    .putBoolean("enable_team_messaging_only", isEnableTeamMessagingOnly)
                    .apply();

            boolean forceMainMenuRefresh = false;
            if (success.unreadTeamMessageCounts != null && success.unreadTeamMessageCounts.size() > 0) {
                for (PatientIdUnreadMessageCount c : success.unreadTeamMessageCounts) {
                    // Entries with a missing id or count, or for patients not in the active list,
                    // are skipped and leave the indicator alone.
                    if (c.patientId == null || c.count == null) continue;

                    Patient pat = getPatientWithId(c.patientId);
                    if (pat == null) continue;

                    skipRefreshSet.add(pat);
                    if (c.count > 0 && !pat.hasUnreadTeamChat()) {
                        pat.setHasUnreadTeamChat(true);
                        forceMainMenuRefresh = true;
                    } else if (c.count == 0 && pat.hasUnreadTeamChat()) {
                        pat.setHasUnreadTeamChat(false);
                        forceMainMenuRefresh = true;
                    }
                }
            }

            for (Patient pat : getActivePatientListCachedOrFetch()) {
                if (skipRefreshSet.contains(pat)) continue;
                if (!pat.hasUnreadTeamChat()) continue;

                // Remove the indicator
                pat.setHasUnreadTeamChat(false);
                forceMainMenuRefresh = true;
            }

            if (forceMainMenuRefresh) {
                refreshMainMenu();
            }

            // A new case-number round starts only when the home_view_glance key exists, no round
            // is running, and the server listed at least one patient.
            if (conf.contains("home_view_glance") && !isGettingSchoenKlinikCaseNumber && success.needsCaseNumbers != null && !success.needsCaseNumbers.isEmpty()) {
                isGettingSchoenKlinikCaseNumber = true;
                getSchoenKlinikCaseNumber(success.needsCaseNumbers, 0);
            }


            // Same rules for the membership round, which runs independently of the case-number
            // round.
            if (conf.contains("home_view_glance") && !isGettingIgvMembership && success.needsIgvMembershipStatus != null && !success.needsIgvMembershipStatus.isEmpty()) {
                isGettingIgvMembership = true;
                getIgvMembership(success.needsIgvMembershipStatus, 0);
            }
        }
    };

    public void refreshMainMenu() {
        Intent intent = new Intent();
        intent.setAction("com.teldatia.clinician.main_menu.refresh");
        sendBroadcast(intent);
    }

    public SAHTTPDelegate<IsCurrentlyAfterHoursAndDelayResponse> updateIsCurrentlyAfterHoursAndDelayOnHandler = new SAHTTPDelegate<IsCurrentlyAfterHoursAndDelayResponse>() {
        @Override
        public void requestFailed(FailureType type, String errorMessage, int code, HashMap<String, Object> extrasMap) {
        }

        @Override
        public void requestSuccess(IsCurrentlyAfterHoursAndDelayResponse success, int code) {
            // Only a successful reply changes the stored value.
            isCurrentlyAfterHoursAndDelayOn = success.isCurrentlyAfterHoursAndDelayOn;
        }
    };


    /**
     * Returns false only for the US, Liberia and Myanmar; any other country, including an empty
     * one, uses metric units.
     */
    public static boolean useMetricUnits() {
        final String country = Locale.getDefault().getCountry();
        if ("US".equals(country) || "LR".equals(country) || "MM".equals(country)) {
            // United States, Liberia, or Burma aka Myanmar use imperial units
            return false;
        }
        return true;
    }

    /**
     * Static access for code without this Application instance; mode 0 is private to the app.
     */
    public static SharedPreferences getConf(Context context_in) {
        return context_in.getSharedPreferences(SHARED_PREF_NAME, 0);
    }

    /**
     * Startup order matters: the notification channel exists before UploadServiceConfig uses its
     * id, and conf is assigned before anything that reads it (the hosting setup,
     * clearDisableLockScreenSetting, initReminders).
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Emoji font downloaded through the Google Play Services font provider, checked against
        // the certificates in the resource array.
        final FontRequest fontRequest = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs);
        EmojiCompat.Config config = new FontRequestEmojiCompatConfig(this, fontRequest);
        EmojiCompat.init(config);

        // Fix for random numbers being predictable
        PRNGFixes.apply();

        createNotificationChannel();

        UploadServiceConfig.initialize(
                this,          // Context
                "TheChannel",  // Channel ID from above
                false
        );

        SharedPreferences conf = getSharedPreferences(SHARED_PREF_NAME, 0);
        this.conf = conf;

        // On the first launch the hosting region is computed; CMS builds always choose
        // non-European hosting. Later launches reload the stored choice.
        if (!conf.contains("use_europe_hosting_v2")) {
            // This is our first launch, compute the locale...
            if (AppFlavorHelper.isRecoveryPathCMS()) {
                // By default CMS is on US servers
                setUseEuropeHosting(false);
            } else {
                setUseEuropeHostingFromLocale();
            }
        } else {
            useEuropeHosting = conf.getBoolean("use_europe_hosting_v2", false);
        }

        // Clears any lock-disable deadline on each process start.
        clearDisableLockScreenSetting();

        RRAnalytics.setup(this);

        // A UUID is written only when none is stored, so the id stays the same across launches
        // once created.
        String deviceUuid = conf.getString("device_uuid", null);
        boolean deviceUuidIsRegistered = deviceUuid != null && conf.getBoolean("device_registered", false);
        if (!deviceUuidIsRegistered && deviceUuid == null) {
            SharedPreferences.Editor editor = conf.edit();
            editor.putString("device_uuid", createUuid());
            editor.apply();
        }

        initReminders();

        LogWrapper.i("TEST", "Test if disabled in prod with proguard");

        // Seeds, once, which meal slots are snacks: indices 1, 3 and 5 are snacks and 0, 2 and 4
        // are main meals.
        if (!conf.contains("is_snack_meal_0")) {
            SharedPreferences.Editor editor = conf().edit();
            editor.putBoolean("is_snack_meal_0", false);
            editor.putBoolean("is_snack_meal_1", true);
            editor.putBoolean("is_snack_meal_2", false);
            editor.putBoolean("is_snack_meal_3", true);
            editor.putBoolean("is_snack_meal_4", false);
            editor.putBoolean("is_snack_meal_5", true);
            editor.apply();
        }

        // Seeds the six meal names once, from localized hints; mealNameFromMealIdx reads these
        // keys.
        if (!conf.contains("meal_name_0")) {
            SharedPreferences.Editor editor = conf().edit();
            editor.putString("meal_name_0", getResources().getString(R.string.meal_name_hint_breakfast));
            editor.putString("meal_name_1", getResources().getString(R.string.meal_name_hint_morning_snack));
            editor.putString("meal_name_2", getResources().getString(R.string.meal_name_hint_lunch));
            editor.putString("meal_name_3", getResources().getString(R.string.meal_name_hint_afternoon_snack));
            editor.putString("meal_name_4", getResources().getString(R.string.meal_name_hint_dinner));
            editor.putString("meal_name_5", getResources().getString(R.string.meal_name_hint_evening_snack));
            editor.apply();
        }

        // getExternalFilesDir can return null when shared storage is unavailable, and the value is
        // passed to SyncWithServer as it is.
        final File externalFilesDir = this.getExternalFilesDir(null);
        syncWithServer = new SyncWithServer(this, externalFilesDir);

        // Right after this flag, two polling chains start on sharedDelayHandler: the after-hours
        // check first runs after 3 minutes and the unread-messages check after 30 seconds, each
        // then repeating itself.
        justLaunched = true;

        // Run this job after 3 minutes
        sharedDelayHandler.postDelayed(new IsCurrentlyAfterHoursAndDelayJob(), 1000 * 60 * 3); // Start after 3 minutes

        // Run this every 30 seconds
        sharedDelayHandler.postDelayed(new UpdatePatientIdsWithUnreadMessagesJob(), 1000 * 30); // Start after 30 seconds

        // Create global configuration and initialize ImageLoader with this configuration
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // Global image loader with memory and disk caching and exact scaling; init is called once
        // per process here.
        ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(imageLoaderConfig);

        // The React layer is set up only in the Nourishly flavor; FlavorConfig calls elsewhere
        // depend on it there.
        if (AppFlavorHelper.isNourishly()) {
            LogWrapper.i("GCMStuff", "React: Initializing");
            FlavorConfig.getInstance().initReactApplication(this);
        }

        // Adds the channels defined by the push service and the alarm receiver.
        createNotificationChannels();
    }

    /**
     * Fills missing reminders for days 0 to 6 with "17:00", on by default for days 0 to 4 and off
     * for days 5 and 6. Existing values are kept, and alarms are reset only when a key was added.
     */
    private void initReminders() {
        SharedPreferences.Editor editor = conf.edit();
        boolean changed = false;
        for (int day = 0; day < 7; day++) {
            String reminderKey = String.format("reminder_day_%d", day);
            if (conf.getString(reminderKey, null) == null) {
                editor.putString(reminderKey, "17:00");
                changed = true;
            }
            String toggleKey = String.format("%sToggle", reminderKey);
            if (!conf.contains(toggleKey)) {
                editor.putBoolean(toggleKey, day < 5);
                changed = true;
            }
        }
        editor.apply();
        if (changed) {
            resetAlarms();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Forwards memory pressure to the model cache so it can shrink.
        BaseModelDictionaryCache.getCache().onTrimMemory(level);
    }

    public void resetAlarms() {
        AlarmResetter.resetAlarms(this, this.conf);
    }

    /**
     * Empty string when no UUID is stored yet.
     */
    public String getDeviceUUID() {
        return conf.getString("device_uuid", "");
    }

    public boolean isEmulator() {
        return false;
    }

    /**
     * Created lazily, so a null passed to the setter becomes a new empty list on the next read.
     */
    public ArrayList<FlaggedLog> getLatestFlaggedLogs() {
        if (mLatestFlaggedLogs == null) {
            mLatestFlaggedLogs = new ArrayList<>();
        }
        return mLatestFlaggedLogs;
    }

    public void setLatestFlaggedLogs(ArrayList<FlaggedLog> latestFlaggedLogs) {
        this.mLatestFlaggedLogs = latestFlaggedLogs;
    }

    public void setLaunchToMessages(boolean launchToMessages) {
        mLaunchToMessages = launchToMessages;
    }

    public boolean launchToMessages() {
        return mLaunchToMessages;
    }

    public void setShowDbtdiaryCard(boolean showDbtdiaryCard) {
        mShowDbtDiaryCard = showDbtdiaryCard;
    }

    public boolean showDbtDiaryCard() {
        return mShowDbtDiaryCard;
    }

    /**
     * Identity check: only the shared backgroundSyncDelegate instance matches.
     */
    public boolean isAppBackgrounsSyncDelegeate(SyncWithServer.SyncDelegateActivity delegate) {
        return delegate == backgroundSyncDelegate;
    }

    /**
     * Updates the local flagged list before the request, then tells the server the new state;
     * "unflag" carries the state before the toggle. Removal depends on FlaggedLog equality for the
     * same log id and type. Both request outcomes are ignored.
     */
    public void toggleFlag(final BaseModel bm) {
        final boolean flaggedAlready = bm.isFlagged(this);

        // Update the local flagged list before the server replies
        FlaggedLog fl = new FlaggedLog();
        fl.logId = bm.rrId();
        fl.logType = bm.typeForAssociated();
        if (flaggedAlready) {
            getLatestFlaggedLogs().remove(fl);
        } else {
            getLatestFlaggedLogs().add(fl);
        }


        ObjectNode parameters = SAMapper.objectMapperInstance().createObjectNode();
        parameters.put("patient_id", bm.ownerId());
        parameters.put("log_id", bm.rrId());
        parameters.put("log_type", bm.typeForAssociated());
        parameters.put("unflag", flaggedAlready);

        SAHTTPDelegate<EmptyResponse> delegate = new SAHTTPDelegate<EmptyResponse>() {

            @Override
            public void requestFailed(FailureType type, String errorMessage, int code, HashMap<String, Object> extrasMap) {
            }

            @Override
            public void requestSuccess(EmptyResponse success, int code) {
            }
        };
        new SAHTTPRequest<EmptyResponse>("flag_unflag_log", parameters, getCredentials(), delegate, 0, EmptyResponse.class, this);
    }

    /**
     * Reads stored credentials with the current key. It logs a warning but still builds them when
     * the key is null, and returns null when no email is stored, so callers must handle null.
     */
    public Credentials getCredentials() {
        Credentials c = new Credentials(db(), cryptoKey(), true);
        if (cryptoKey() == null) {
            LogWrapper.w(BaseModel.class.getSimpleName(), "No crypto key when trying to get credentials");
        }
        if (!c.hasEmail()) {
            LogWrapper.w(BaseModel.class.getSimpleName(), "Credentials are not set");
            c = null;
        }
        return c;
    }

    private String gcmRegistrationId;

    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    static final String TAG = "GCMStuff";
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Check whether Google Play Services is available on the device.
     */
    private boolean checkPlayServices() {
        // Any result other than SUCCESS, including one the user could fix, makes setupGCM stop.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        return (resultCode == ConnectionResult.SUCCESS);
    }

    /**
     * Without Play Services nothing happens. An empty stored id (none saved, or the app version
     * changed) fetches a new token. Otherwise the token is resent only when this version has not
     * been confirmed saved.
     */
    public void setupGCM() {

        if (!checkPlayServices()) {
            return;
        }

        gcmRegistrationId = gcmGetRegistrationId();
        if (gcmRegistrationId.isEmpty()) {
            gcmRegisterInBackground();
        } else if (!conf.contains(String.format("gcm_saved_%d", getAppVersion()))) {
            gcmSendRegistrationIdToBackend();
        }
    }

    /**
     * Sends the token together with the stored device UUID, and only while a valid crypto key
     * exists; without one the token is kept and sent by a later setupGCM.
     */
    private void gcmSendRegistrationIdToBackend() {
        if (hasCrytoKey()) {
            ObjectNode parameters = new ObjectMapper().createObjectNode();
            parameters.put("device_token", gcmRegistrationId);
            parameters.put("device_uuid", conf.getString("device_uuid", ""));
            SAHTTPRequest<EmptyResponse> sendTokenReq = new SAHTTPRequest<EmptyResponse>("register_gcm_device_token", parameters, getCredentials(), gcmSaveHandler, 1, EmptyResponse.class, this);
        }
    }

    /**
     * Fetches the FCM registration token asynchronously.
     * <p>
     * Sends it to the backend and stores the registration ID and the app
     * versionCode in the application's shared preferences.
     */
    private void gcmRegisterInBackground() {

        // On success the token goes to the field, then to the backend, then to preferences
        // together with the version code. On failure it is only logged, so nothing is stored and
        // the next setupGCM asks again.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("GCMStuff", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        gcmRegistrationId = task.getResult();

                        gcmSendRegistrationIdToBackend();

                        // Persist the regID - no need to register again.
                        storeRegistrationId(gcmRegistrationId);

                    }
                });
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, there is no usable registration for this app version.
     *
     * @return registration ID, or empty string if there is no existing registration ID.
     */
    private String gcmGetRegistrationId() {
        final SharedPreferences prefs = conf();
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            LogWrapper.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion();
        if (registeredVersion != currentVersion) {
            LogWrapper.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private int getAppVersion() {
        // The app's own package is always installed, so the lookup succeeds; versionCode is the
        // integer compared in gcmGetRegistrationId and used in the gcm_saved_ key.
        try {
            PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created with low importance, so its notifications arrive without
            // sound.
            CharSequence name = "TestApp Channel";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(notificationChannelID, name, importance);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void createNotificationChannels() {
        GcmIntentService.createNotificationChannels(this);
        AlarmReceiver.createNotificationChannels(this);
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param regId registration ID
     */
    private void storeRegistrationId(String regId) {
        // Stores the id together with the version code it was issued under, so
        // gcmGetRegistrationId drops it after an app update.
        final SharedPreferences prefs = conf();
        int appVersion = getAppVersion();
        LogWrapper.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.apply();
    }

    /**
     * Same as syncWithServer with sync type 0, but with backgroundSyncDelegate, so onboarding and
     * modal-action follow-ups run when it finishes.
     */
    public void syncWithServerBackground() {
        syncWithServer.beginSync(serverBaseUrl(), cryptoKey(), db(), backgroundSyncDelegate, 0);
    }

    public boolean hasAddedPatient() {
        return hasAddedPatient;
    }

    /**
     * The Application object is built on the main thread, so this Handler posts to the main
     * Looper, where the polling jobs and the delayed onboarding broadcast run.
     */
    public Handler sharedDelayHandler = new Handler();

    /**
     * Runs only in the TeldaTia flavor, a US locale and non-European hosting. A successful
     * reply also resets the asked flag.
     */
    public void checkEnableUnitedHealthcare() {
        if (!AppFlavorHelper.isTeldaTia()) return;
        if (!Locale.getDefault().getCountry().equals("US")) return;
        if (useEuropeHosting()) return;
        SAHTTPDelegate<EnableFlagResponse> handler = new SAHTTPDelegate<EnableFlagResponse>() {
            @Override
            public void requestFailed(SAHTTPDelegate.FailureType type, String errorMessage, int code, HashMap<String, Object> extrasMap) {
            }

            @Override
            public void requestSuccess(EnableFlagResponse success, int statusCode) {
                mEnableUnitedHealthcare = success.enable;
                mHasCheckedUnitedMemberAsks = false;
            }
        };
        // Sends no parameters; the reply decides whether the feature is enabled for this
        // physician.
        new SAHTTPRequest<EnableFlagResponse>("united_healthcare/should_enable_for_physician", null, getCredentials(), handler, 1, EnableFlagResponse.class, this);
    }

    /**
     * Time of the last processModalAction that got past the gates, used for its 900 ms spacing.
     */
    private Date mLastProcess = null;
}
