/*
 * Base activity that most clinician screens extend: it holds broadcast receivers that open modal
 * screens or dialogs, guards lock-screen and consent checks around the lifecycle, and offers
 * shared helpers for transitions, the patient color bar, network-failure dialogs and analytics
 * screen visits. Most receivers that open a screen first check app.isShowingModalAction() and then
 * call app.setStartedModalAction(), so only one modal flow runs at a time. The coverage flows
 * clear that flag through app.setFinishedModalAction() or setFinishedModalActionWithNext() once
 * the server answers. onPause starts the app's activity-transition timer and onResume stops it and
 * asks app.showLockScreen(); setIgnoreLockScreen() suppresses this for a short window.
 */
package com.teldatia.clinician.screens;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.teldatia.AppFlavorHelper;
import com.teldatia.ClassFactory;
import com.teldatia.ClassFactoryInterface;
import com.teldatia.FlavorConfig;
import com.teldatia.FlavorConfigInterface;
import com.teldatia.clinician.Application;
import com.teldatia.clinician.CmsClientWelcomeMessage;
import com.teldatia.clinician.FailureRetryOrCancelHanlder;
import com.teldatia.clinician.R;
import com.teldatia.clinician.binding.ExtraInjector;
import com.teldatia.clinician.binding.InjectExtra;
import com.teldatia.clinician.db.BaseModel;
import com.teldatia.clinician.db.Credentials;
import com.teldatia.clinician.db.Patient;
import com.teldatia.clinician.dialog.GenericNetowrkFailureCancelHandlerDialog;
import com.teldatia.clinician.dialog.GenericNetworkFailureDialog;
import com.teldatia.clinician.groups.NyGroupInfo;
import com.teldatia.clinician.helpers.ServerSetting;
import com.teldatia.clinician.helpers.StringHelper;
import com.teldatia.clinician.jsonmapped.CmsConfirmMedicalRecordModel;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.NeedsCaseNumber;
import com.teldatia.clinician.jsonmapped.NeedsIgvMembershipStatus;
import com.teldatia.clinician.jsonmapped.NyGroupDataMemberListAndInvite;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.jsonmapped.SelectTemplateMessageAfterLinking;
import com.teldatia.clinician.jsonmapped.unitedhealthcare.NeedsAskHMSACoverage;
import com.teldatia.clinician.jsonmapped.unitedhealthcare.NextModalActionResponse;
import com.teldatia.clinician.jsonmapped.unitedhealthcare.SetEDRSCoverageResponse;
import com.teldatia.clinician.jsonmapped.unitedhealthcare.SetHMSACoverageResponse;
import com.teldatia.clinician.jsonmapped.unitedhealthcare.UnitedHealthcareMemberAsk;
import com.teldatia.clinician.messages.MessageSender;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.sahttp.SyncWithServer;
import com.teldatia.clinician.screens.linking.CmsPostDischargeUnlinkPatientAskModal;
import com.teldatia.clinician.screens.linking.CollectAdmissionDateModal;
import com.teldatia.clinician.screens.linking.LinkInviteAcceptOrReject;
import com.teldatia.clinician.screens.linking.PhysicianReferralToLink;
import com.teldatia.clinician.screens.linking.SelectSperoTrackModal;
import com.teldatia.clinician.screens.lock.LockScreen;
import com.teldatia.clinician.screens.main.ActivityFeed;
import com.teldatia.clinician.screens.main.AtAGlance;
import com.teldatia.clinician.screens.main.UpgradeInfoAfterLockout;
import com.teldatia.clinician.screens.main.messagingcenter.MessagingCenter;
import com.teldatia.clinician.screens.misc.GDPRInformedConsent;
import com.teldatia.clinician.screens.patient.ChooseBestApp;
import com.teldatia.clinician.screens.patient.onboarding.PatientOnboardingActivity;
import com.teldatia.clinician.screens.registration.RegisterAccount;
import com.teldatia.clinician.screens.registration.SignInProfile1;
import com.teldatia.clinician.screens.registration.SignInTOS;
import com.teldatia.clinician.util.ContextUtil;
import com.teldatia.clinician.util.analytics.RRAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.JsonNodeFactory;
import org.codehaus.jackson.node.ObjectNode;
import org.codehaus.jackson.type.TypeReference;

public class RRBaseActivity extends AppCompatActivity implements SyncWithServer.SyncDelegateActivity{

    /**
     * Set in onCreate from getApplication(); it stays null until then, which is why some callbacks
     * check it before use.
     */
    protected Application app;
    /**
     * Length in milliseconds (45 seconds) of the window during which onPause and onResume skip the
     * lock-screen timer and check.
     */
    private static final int IGNORE_LOCKSCREEN_TIMEOUT = 45000;
    /**
     * While true, onPause does not start the transition timer and onResume does not open the lock
     * screen; the delayed runnable resets it to false.
     */
    private boolean mIgnoreLockScreen;
    /**
     * The delayed task that will end the ignore window, kept so a new window or
     * clearIgnoreLockScreen() can cancel it; null when no window is pending.
     */
    private Runnable mPendingLockScreenRunnable;
    /**
     * Created in onCreate, so setIgnoreLockScreen() and clearIgnoreLockScreen() must run after
     * onCreate.
     */
    private Handler mHandler;

    /**
     * Turns a sync-complete broadcast into a call to the syncCompleted hook.
     */
    protected BroadcastReceiver syncCompleteBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 here, and as false for the flag below, so the hook always
            // receives plain values.
            int syncCount = intent.hasExtra("syncCount") ?
                    intent.getIntExtra("syncCount", 0) : 0;
            int patientCount = intent.hasExtra("patientCount") ?
                    intent.getIntExtra("patientCount", 0) : 0;
            boolean patientsAddedRemovedOrModified =
                    intent.hasExtra("patientsAddedRemovedOrModified") ?
                            intent.getBooleanExtra("patientsAddedRemovedOrModified", false) : false;
            syncCompleted(patientsAddedRemovedOrModified, patientCount, syncCount);
        }
    };

    /**
     * Empty hook; subclasses override it to refresh after a sync using the counts and the
     * changed-patients flag from the broadcast.
     */
    protected void syncCompleted(boolean patientsAddedRemovedOrModified, int patientCount, int syncCount) {

    }

    /**
     * Opens the onboarding path for a patient named in the broadcast, picking the screen by flavor
     * and by whether the patient is locked.
     */
    protected BroadcastReceiver onboardPatientBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Another modal flow is already on screen, so this broadcast is dropped rather than
            // stacked on top of it.
            if (app.isShowingModalAction()) {
                return;
            }

            if (intent.hasExtra("patientId")) {
                // Lets the subclass react before any onboarding screen is launched.
                aboutToOnboard();
                // In this flavor the welcome-message screen replaces onboarding and the modal flag
                // is not set.
                if (AppFlavorHelper.isRecoveryPathCMS()) {
                    Intent onboardingIntent = new Intent(RRBaseActivity.this, CmsClientWelcomeMessage.class);
                    // The patient id defaults to -1 if the extra is missing, even though hasExtra
                    // was checked above.
                    onboardingIntent.putExtra("patient_id", intent.getIntExtra("patientId", -1));
                    startActivity(onboardingIntent);
                    transitionPushVertical();
                } else {
                    // A locked patient gets an upgrade screen instead of onboarding.
                    boolean isLocked = intent.getBooleanExtra("locked", false);
                    if (isLocked) {
                        Intent upgradeIntent;
                        // The volunteer variant resolves its upgrade screen through ClassFactory
                        // and does not pass the patient id; the default path uses
                        // UpgradeInfoAfterLockout with the id.
                        if (AppFlavorHelper.isRecoveryPathVariantVolunteer()) {
                            Class<?> upgradeClazz = ClassFactory.getInstance().getVariantClass(ClassFactoryInterface.VariantType.UPGRADE_AD_VOLUNTEER);
                            upgradeIntent = new Intent(RRBaseActivity.this, upgradeClazz);
                        } else {
                            upgradeIntent = new Intent(RRBaseActivity.this, UpgradeInfoAfterLockout.class);
                            upgradeIntent.putExtra("patientId", intent.getIntExtra("patientId", -1));
                        }
                        // Marks a modal flow as started so later modal broadcasts are ignored
                        // until the flow finishes.
                        app.setStartedModalAction();
                        startActivity(upgradeIntent);
                        overridePendingTransition(R.anim.slide_in_bottom, R.anim.nothing);
                        // Reports to the server that the upgrade screen was shown; the response
                        // goes to app.devNullDelegate, so its result is not used here.
                        ObjectNode postData = new ObjectMapper().createObjectNode();
                        postData.put("patient_id", intent.getIntExtra("patientId", -1));
                        Credentials credentials = app.getCredentials();
                        new SAHTTPRequest<>("poppped_up_upgrade", postData, credentials, app.devNullDelegate, 1, EmptyResponse.class, app);
                    } else {
                        app.setStartedModalAction();
                        // The onboarding intent is built by PatientOnboardingActivity from the
                        // patient id.
                        startActivity(PatientOnboardingActivity.startOnboardingIntent(context, app, intent.getIntExtra("patientId", -1)));
                        overridePendingTransition(R.anim.slide_in_bottom, R.anim.nothing);
                    }
                }
            }
        }
    };

    /**
     * Empty hook called just before an onboarding or welcome screen opens; subclasses override it.
     */
    protected void aboutToOnboard() {

    }

    /**
     * Opens the accept-or-reject screen for a link invite from a patient, passing the invite JSON
     * through unchanged.
     */
    protected BroadcastReceiver inviteFromPatientBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (app.isShowingModalAction()) {
                return;
            }

            // Broadcasts without the invite payload do nothing.
            if (intent.hasExtra("inviteJSON")) {
                Intent acceptOrRejectIntent = new Intent(RRBaseActivity.this, LinkInviteAcceptOrReject.class);
                acceptOrRejectIntent.putExtra("inviteJSON", intent.getStringExtra("inviteJSON"));
                startActivity(acceptOrRejectIntent);
                app.setStartedModalAction();
                transitionPushVertical();
            }
        }
    };

    /**
     * Opens the admission-date modal with the JSON from the broadcast.
     */
    protected BroadcastReceiver collectAdmissionDateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (app.isShowingModalAction()) {
                return;
            }

            if (intent.hasExtra("collectAdmissionDateJSON")) {
                String json = intent.getStringExtra("collectAdmissionDateJSON");
                Intent admissionDateIntent = new Intent(RRBaseActivity.this, CollectAdmissionDateModal.class);
                admissionDateIntent.putExtra("collectAdmissionDateJSON", json);
                startActivity(admissionDateIntent);
                app.setStartedModalAction();
                transitionPushVertical();
            }
        }
    };

    /**
     * Opens the post-discharge unlink question with the JSON from the broadcast.
     */
    protected BroadcastReceiver cmsAskPostDischargeUnlinkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (app.isShowingModalAction()) {
                return;
            }

            if (intent.hasExtra("cmsAskPostDischargeUnlinkJSON")) {
                String json = intent.getStringExtra("cmsAskPostDischargeUnlinkJSON");
                Intent postDischargeUnlinkAskIntent = new Intent(RRBaseActivity.this, CmsPostDischargeUnlinkPatientAskModal.class);
                postDischargeUnlinkAskIntent.putExtra("cmsAskPostDischargeUnlinkJSON", json);
                startActivity(postDischargeUnlinkAskIntent);
                app.setStartedModalAction();
                transitionPushVertical();
            }
        }
    };

    /**
     * Opens the track-selection modal with the JSON from the broadcast.
     */
    protected BroadcastReceiver selectSperoTrackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (app.isShowingModalAction()) {
                return;
            }

            if (intent.hasExtra("selectSperoTrackJSON")) {
                String json = intent.getStringExtra("selectSperoTrackJSON");
                Intent selectSperoTrackIntent = new Intent(RRBaseActivity.this, SelectSperoTrackModal.class);
                selectSperoTrackIntent.putExtra("selectSperoTrackJSON", json);
                startActivity(selectSperoTrackIntent);
                app.setStartedModalAction();
                transitionPushVertical();
            }
        }
    };

    /**
     * Opens the medical-record-number modal with the JSON from the broadcast.
     */
    protected BroadcastReceiver collectGenericMedicalRecordNumberReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (app.isShowingModalAction()) {
                return;
            }

            if (intent.hasExtra("collectGenericMedicalRecordNumberJSON")) {
                String json = intent.getStringExtra("collectGenericMedicalRecordNumberJSON");
                Intent collectGenericMedicalRecordNumberIntent = new Intent(RRBaseActivity.this, com.teldatia.clinician.screens.linking.CollectGenericMedicalRecordNumberModal.class);
                collectGenericMedicalRecordNumberIntent.putExtra("collectGenericMedicalRecordNumberJSON", json);
                startActivity(collectGenericMedicalRecordNumberIntent);
                app.setStartedModalAction();
                transitionPushVertical();
            }
        }
    };

    /**
     * Parses the template-message action only to read its patient id, then opens the
     * welcome-message screen for that patient.
     */
    protected BroadcastReceiver selectTemplateMessageAfterLinkingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (app.isShowingModalAction()) {
                return;
            }

            if (intent.hasExtra("actionSelectTemplateMessageAfterLinkingJSON")) {
                String json = intent.getStringExtra("actionSelectTemplateMessageAfterLinkingJSON");
                final SelectTemplateMessageAfterLinking actionSelectTemplateMessage = new SAMapper<SelectTemplateMessageAfterLinking>().fromJSON(json, SelectTemplateMessageAfterLinking.class);
                Intent onboardingIntent = new Intent(RRBaseActivity.this, CmsClientWelcomeMessage.class);
                onboardingIntent.putExtra("patient_id", actionSelectTemplateMessage.patientId);
                startActivity(onboardingIntent);
                app.setStartedModalAction();
                transitionPushVertical();
            }
        }
    };

    /**
     * Opens the group info screen for a private group invite, split into separate JSON extras.
     */
    protected BroadcastReceiver privateGroupInviteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (app.isShowingModalAction()) {
                return;
            }

            if (intent.hasExtra("privateGroupDataMemberListAndInviteJSON")) {
                String json = intent.getStringExtra("privateGroupDataMemberListAndInviteJSON");
                // The payload holds the invite, whose group is sent separately, and the member
                // list; each part is serialized again as its own extra.
                final NyGroupDataMemberListAndInvite inviteAndGroup =
                        new SAMapper<NyGroupDataMemberListAndInvite>().fromJSON(json,
                                NyGroupDataMemberListAndInvite.class);
                Intent groupInfoIntent = new Intent(RRBaseActivity.this, NyGroupInfo.class);
                groupInfoIntent.putExtra("invite_json", new SAMapper().toJSON(inviteAndGroup.invite));
                groupInfoIntent.putExtra("group_model_json", new SAMapper().toJSON(inviteAndGroup.invite.group));
                groupInfoIntent.putExtra("members_array_json", new SAMapper().toJSON(inviteAndGroup.members));
                // The viewer is shown as neither member nor admin, because the invite has not been
                // accepted yet.
                groupInfoIntent.putExtra("is_member",false);
                groupInfoIntent.putExtra("is_admin", false);

                startActivity(groupInfoIntent);
                app.setStartedModalAction();
                transitionPushVertical();
            }
        }
    };

    /**
     * Opens the referral-to-link screen when a physician-to-physician referral invite arrives.
     */
    protected BroadcastReceiver physicianToPhysicianReferralInviteBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (app.isShowingModalAction()) {
                return;
            }

            // Both the key and a non-null value are required, since an extra can be present with a
            // null value.
            if (intent.hasExtra("theReferralInviteJSON") &&
                intent.getStringExtra("theReferralInviteJSON")!= null) {

                Intent physicianReferralToLink = new Intent(RRBaseActivity.this, PhysicianReferralToLink.class);
                physicianReferralToLink.putExtra("theReferralInviteJSON", intent.getStringExtra("theReferralInviteJSON"));
                // Here the modal flag is set before the activity starts; the screen slides up from
                // the bottom.
                app.setStartedModalAction();
                startActivity(physicianReferralToLink);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.nothing);
            }
        }
    };

    /**
     * Opens the membership question screen for a patient, in one flavor only.
     */
    protected BroadcastReceiver unitedHealthcareMemberAskBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (app.isShowingModalAction()) {
                return;
            }

            if (intent.hasExtra("askTask")) {
                // Other flavors ignore this broadcast entirely and set no modal flag.
                if (AppFlavorHelper.isTeldaTia()) {
                    // The screen class comes from FlavorConfig, so each flavor can supply its own
                    // implementation.
                    Class clazz = FlavorConfig.getInstance().getVariantClass(FlavorConfigInterface.VariantType.UNITED_HEALTHCARE_IS_MEMBER);
                    Intent uhcMemberIntent = new Intent(RRBaseActivity.this, clazz);
                    // The ask task arrives as a Parcelable; its fields are copied into plain
                    // extras for the screen.
                    UnitedHealthcareMemberAsk memberAsk = intent.getParcelableExtra("askTask");
                    uhcMemberIntent.putExtra("patient_member_state", memberAsk.askTask);
                    uhcMemberIntent.putExtra("screen_copy", memberAsk.screenCopy);
                    uhcMemberIntent.putExtra("is_from_member_list", false);
                    uhcMemberIntent.putExtra("needs_npi", memberAsk.needsNPI);
                    uhcMemberIntent.putExtra("needs_baa", memberAsk.needsBAA);
                    app.setStartedModalAction();
                    startActivity(uhcMemberIntent);
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.nothing);
                }
            }
        }
    };

    /**
     * Starts the sequence of IGV membership questions at the index carried by the broadcast; the
     * index defaults to 0.
     */
    protected BroadcastReceiver askIgvMembershipStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("needs_igv_membership_status_json")) {
                String json = intent.getStringExtra("needs_igv_membership_status_json");
                // The TypeReference keeps the element type, so the JSON array becomes a list of
                // NeedsIgvMembershipStatus.
                ArrayList<NeedsIgvMembershipStatus> needsIgvMembershipStatuses = new SAMapper<ArrayList<NeedsIgvMembershipStatus>>().fromJSON(json, new TypeReference<ArrayList<NeedsIgvMembershipStatus>>(){});
                int index = intent.getIntExtra("index", 0);
                getIgvMembershipStatus(needsIgvMembershipStatuses, index);
            }
        }
    };

    /**
     * Asks about one patient per call and moves on by index; once index reaches the list size the
     * sequence ends.
     */
    protected void getIgvMembershipStatus(ArrayList<NeedsIgvMembershipStatus> needsIgvMembershipStatuses, int index) {
        // End of the list, for example index 2 in a two-entry list, tells the app that all
        // memberships have been asked.
        if (index >= needsIgvMembershipStatuses.size()) {
            app.setFinishedAskingIgvMemberships();
            return;
        }
        NeedsIgvMembershipStatus needsIgvMembershipStatus = needsIgvMembershipStatuses.get(index);
        String promptStr = String.format("Ist %s in das integrierte Versorgungsmodell eingeschrieben?", needsIgvMembershipStatus.patientName);

        RRBaseActivity activity = this;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(promptStr);
        builder.setCancelable(false);
        // A list dialog with three choices: the first goes on to collect an id, the second records
        // false, the third records null (unknown). For example, which == 2 sends is_igv_member as
        // null.
        builder.setItems(new String[]{ "Ja", "Nein", "ich bin mir nicht sicher" }, (dialog, which) -> {
            Boolean isMember = true;
            if (which == 0) {
                // A yes answer needs a patient or record id before anything is sent, so the status
                // is posted from collectIgvEmrId instead.
                activity.collectIgvEmrId(needsIgvMembershipStatuses, index);
            } else {
                isMember = which == 1 ? false : null;
                activity.setIgvMemberStatus(isMember, null, needsIgvMembershipStatuses, index);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Prompts for the patient's id, re-prompting until an id longer than four characters is
     * entered, then posts the membership as true.
     */
    protected void collectIgvEmrId(ArrayList<NeedsIgvMembershipStatus> needsIgvMembershipStatuses, int index) {
        String promptStr = String.format("Sehr gut. Die Nutzung von Recovery Record wird durch die integrierte Versorgung übernommen.\n\nBitte geben Sie die Patienten-ID oder die Krankenakten-ID für %s ein.", needsIgvMembershipStatuses.get(index).patientName);
        View dialogView = getLayoutInflater().inflate(R.layout.prompt_for_igv_emr_id, null);

        TextView messageView = (TextView)dialogView.findViewById(R.id.message);
        messageView.setText(promptStr);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);
        // A null listener here and a button listener set on show keep the dialog from closing on
        // its own, so the entered text can be checked first.
        alertDialogBuilder.setPositiveButton(getString(R.string.done), null);
        final AlertDialog dialog = alertDialogBuilder.create();

        dialog.setOnShowListener(dialogInterface -> {
            Button button = (dialog).getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leading and trailing spaces are trimmed before the length check.
                    EditText emrIdEditText = (EditText)dialogView.findViewById(R.id.patientEmrIdTextEdit);
                    String emrId = emrIdEditText.getText().toString().trim();
                    dialog.dismiss();
                    // "12345" (5 characters) is accepted; "1234" closes this dialog and opens a
                    // fresh one for the same patient.
                    if (emrId.length() > 4) {
                        setIgvMemberStatus(true, emrId, needsIgvMembershipStatuses, index);
                    } else {
                        collectIgvEmrId(needsIgvMembershipStatuses, index);
                    }
                }
            });
        });
        // show() can throw if the activity's window is no longer valid; the failure is only logged
        // to analytics.
        try{
            dialog.show();
        } catch (Exception e) {
            RRAnalytics.event("RRBaseActivity", "Error", "DialogShowException", "Faht6Cho", false);
        }
    }

    /**
     * Posts one patient's answer; on success the sequence continues with the next index, and on
     * failure a retry dialog is shown.
     */
    protected void setIgvMemberStatus(Boolean isMember, String patientIdOrEmrNumber, ArrayList<NeedsIgvMembershipStatus> needsIgvMembershipStatuses, int index) {
        NeedsIgvMembershipStatus needsIgvMembershipStatus = needsIgvMembershipStatuses.get(index);
        ObjectNode postData = new ObjectNode(JsonNodeFactory.instance);
        postData.put("patient_id", needsIgvMembershipStatus.patientId);
        // isMember may be true, false or null, and patientIdOrEmrNumber is null unless a yes
        // answer collected an id.
        postData.put("is_igv_member", isMember);
        postData.put("patient_id_or_emr_number", patientIdOrEmrNumber);
        new SAHTTPRequest<>("set_aok_igv_member_status", postData, app.getCredentials(), new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestFailed(SAHTTPDelegate.FailureType failureType, String shortMsg, int responseCode, HashMap<String, Object> responseJSON) {
                genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                    @Override
                    public void retry() {
                        // Retry goes back to the question for the same index rather than resending
                        // this request.
                        getIgvMembershipStatus(needsIgvMembershipStatuses, index);
                    }
                });
            }

            @Override
            public void requestSuccess(EmptyResponse nothing, int responseCode) {
                // Moves to the next patient; after the last one getIgvMembershipStatus ends the
                // sequence.
                getIgvMembershipStatus(needsIgvMembershipStatuses, index+1);
            }
        }, 1, EmptyResponse.class, app);
    }

    /**
     * Parses the coverage question from the broadcast and shows it; no modal-action check is made
     * here.
     */
    protected BroadcastReceiver askHMSACoverageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("needs_ask_hmsa_coverage")) {
                String json = intent.getStringExtra("needs_ask_hmsa_coverage");
                NeedsAskHMSACoverage needsAskHmsaCoverage = new SAMapper<NeedsAskHMSACoverage>().fromJSON(json, NeedsAskHMSACoverage.class);
                askHmsaCoverage(needsAskHmsaCoverage);
            }
        }
    };

    /**
     * Parses the medical-record confirmation request and opens the screen that matches its
     * candidate count.
     */
    protected BroadcastReceiver cmsConfirmMedicalRecordAsk = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("cms_confirm_medical_record")) {
                String json = intent.getStringExtra("cms_confirm_medical_record");
                CmsConfirmMedicalRecordModel cmsConfirmMedicalRecordModel = new SAMapper<CmsConfirmMedicalRecordModel>().fromJSON(json, CmsConfirmMedicalRecordModel.class);
                processCmsMethasoftMatchAsk(cmsConfirmMedicalRecordModel);
            }
        }
    };

    /**
     * Picks the screen by candidate count: null or empty opens the no-match screen, one opens the
     * exact-match screen and more than one, for example three, opens the multi-match screen.
     */
    protected void processCmsMethasoftMatchAsk(CmsConfirmMedicalRecordModel cmsConfirmMedicalRecordModel) {
        Intent cmsConfirmMedicalRecordIntent = null;
        if (cmsConfirmMedicalRecordModel.askMethasoftMatch.matches == null ||
            cmsConfirmMedicalRecordModel.askMethasoftMatch.matches.isEmpty()) {
            cmsConfirmMedicalRecordIntent = new Intent(RRBaseActivity.this,
                    FlavorConfig.getInstance().getVariantClass(FlavorConfigInterface.VariantType.CMS_CONFIRMED_MEDICAL_RECORD_NO_MATCHES));
        } else if (cmsConfirmMedicalRecordModel.askMethasoftMatch.matches.size() == 1) {
            cmsConfirmMedicalRecordIntent = new Intent(RRBaseActivity.this,
                    FlavorConfig.getInstance().getVariantClass(FlavorConfigInterface.VariantType.CMS_CONFIRMED_MEDICAL_RECORD_EXACT_MATCH));
        } else if (cmsConfirmMedicalRecordModel.askMethasoftMatch.matches.size() > 1) {
            cmsConfirmMedicalRecordIntent = new Intent(RRBaseActivity.this,
                    FlavorConfig.getInstance().getVariantClass(FlavorConfigInterface.VariantType.CMS_CONFIRMED_MEDICAL_RECORD_MULTI_MATCH));
        }

        // The model is serialized again so the chosen screen gets the same data as one JSON extra.
        String cmsConfirmMedicalRecordModelStr = new SAMapper().toJSON(cmsConfirmMedicalRecordModel);
        cmsConfirmMedicalRecordIntent.putExtra("cms_confirm_medical_record", cmsConfirmMedicalRecordModelStr);
        startActivity(cmsConfirmMedicalRecordIntent);
        transitionPushVertical();
    }

    /**
     * Yes/no coverage question; yes goes on to collect a subscriber id and no posts "no coverage"
     * with an empty id.
     */
    protected void askHmsaCoverage(NeedsAskHMSACoverage needsAskHmsaCoverage) {
        // The flag is set before the dialog is built, so it must be cleared if the dialog fails to
        // show.
        app.setStartedModalAction();
        AlertDialog.Builder builder = new AlertDialog.Builder(RRBaseActivity.this);
        builder.setCancelable(false);
        builder.setMessage(needsAskHmsaCoverage.message);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                collectHMSASubscriberId(needsAskHmsaCoverage);
            }
        });

        builder.setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Posts no coverage with an empty subscriber id.
                setHmsaCoverage(false, needsAskHmsaCoverage.patientId, "");
            }
        });
        Dialog alertDialog = builder.create();
        try{
            alertDialog.show();
        } catch (Exception e) {
            RRAnalytics.event("RRBaseActivity", "Error", "DialogShowException", "paht6Cho", false);
            // Clears the modal flag so a failed dialog does not block every later modal broadcast.
            app.setFinishedModalAction();
        }
    }

    /**
     * Collects the subscriber id; "Ask Later" defers the question on the server, and a short id
     * re-opens this dialog.
     */
    protected void collectHMSASubscriberId(NeedsAskHMSACoverage needsAskHmsaCoverage) {
        View dialogView = getLayoutInflater().inflate(R.layout.prompt_for_hmsa_subscriber_id, null);

        TextView messageView = (TextView)dialogView.findViewById(R.id.message);
        messageView.setText("Please enter their HMSA Subscriber ID or we can ask again later");
        final EditText hmsaEditText = (EditText)dialogView.findViewById(R.id.hmsaSubscriberId);

        // Focuses the id field and requests the soft keyboard so typing can start at once.
        hmsaEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(hmsaEditText, InputMethodManager.SHOW_FORCED);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setPositiveButton(getString(R.string.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String subscriberId = hmsaEditText.getText().toString().trim();
                // Only ids longer than eight characters are sent: "12345678" re-prompts,
                // "123456789" is posted.
                if (subscriberId.length() <= 8) {
                    collectHMSASubscriberId(needsAskHmsaCoverage);
                } else {
                    setHmsaCoverage(true, needsAskHmsaCoverage.patientId, subscriberId);
                }
            }
        });
        alertDialogBuilder.setNeutralButton("Ask Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                askHMSASubscriberIdLater(needsAskHmsaCoverage.patientId);
            }
        });

        Dialog hmsaIdAskDialog = alertDialogBuilder.create();
        try{
            hmsaIdAskDialog.show();
        } catch (Exception e) {
            RRAnalytics.event("RRBaseActivity", "Error", "DialogShowException", "Faht6Cho", false);
            app.setFinishedModalAction();
        }
    }

    /**
     * Asks the server to defer the coverage question and to return the next modal action to run.
     */
    private void askHMSASubscriberIdLater(int patientId) {
        ObjectNode postData = new ObjectMapper().createObjectNode();
        postData.put("patient_id", patientId);
        postData.put("wants_next_modal_action", true);
        new SAHTTPRequest<>("ask_hmsa_coverage_later", postData, app.getCredentials(), new SAHTTPDelegate<SetHMSACoverageResponse>() {
            @Override
            public void requestFailed(SAHTTPDelegate.FailureType failureType, String shortMsg, int responseCode, HashMap<String, Object> responseJSON) {
                // On failure the modal flow just ends; nothing is retried.
                app.setFinishedModalAction();
            }

            @Override
            public void requestSuccess(SetHMSACoverageResponse response, int responseCode) {
                // Stores the free link definitions from the response before handing the next modal
                // action to the app.
                app.setFreeLinkDefs(response.freeLinkDefs);
                app.setFinishedModalActionWithNext(response.nextModalAction);
            }
        }, 1, SetHMSACoverageResponse.class, app);
    }

    /**
     * Parses the EDRS coverage question from the broadcast and shows it; no modal-action check is
     * made here.
     */
    protected BroadcastReceiver askEDRSCoverageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("needs_ask_edrs_coverage")) {
                String json = intent.getStringExtra("needs_ask_edrs_coverage");
                final NextModalActionResponse.NeedsAskEDRSCoverage needsAskEdrsCoverage = new SAMapper<NextModalActionResponse.NeedsAskEDRSCoverage>().fromJSON(json, NextModalActionResponse.NeedsAskEDRSCoverage.class);
                askEdrsCoverage(needsAskEdrsCoverage);
            }
        }
    };

    /**
     * Yes/no dialog whose answer is posted directly by setEdrsCoverage; it cannot be dismissed
     * without choosing.
     */
    protected void askEdrsCoverage(final NextModalActionResponse.NeedsAskEDRSCoverage needsAskEdrsCoverage) {
        app.setStartedModalAction();
        AlertDialog.Builder builder = new AlertDialog.Builder(RRBaseActivity.this);
        builder.setCancelable(false);
        builder.setMessage(needsAskEdrsCoverage.message);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                setEdrsCoverage(true, needsAskEdrsCoverage.patientId);
            }
        });

        builder.setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                setEdrsCoverage(false, needsAskEdrsCoverage.patientId);
            }
        });
        Dialog alertDialog = builder.create();
        try{
            alertDialog.show();
        } catch (Exception e) {
            RRAnalytics.event("RRBaseActivity", "Error", "DialogShowException", "Faht6Cho", false);
            // Clears the modal flag set above when the dialog cannot be shown.
            app.setFinishedModalAction();
        }
    }

    /**
     * Posts the EDRS answer and asks for the next modal action; success chains to it and failure
     * ends the flow.
     */
    protected void setEdrsCoverage(boolean hasCoverage, int patientId) {
        ObjectNode postData = new ObjectMapper().createObjectNode();
        postData.put("patient_id", patientId);
        postData.put("has_coverage", hasCoverage);
        postData.put("wants_next_modal_action", true);
        new SAHTTPRequest<>("set_is_edrs_link", postData, app.getCredentials(), new SAHTTPDelegate<SetEDRSCoverageResponse>() {
            @Override
            public void requestFailed(SAHTTPDelegate.FailureType failureType, String shortMsg, int responseCode, HashMap<String, Object> responseJSON) {
                app.setFinishedModalAction();
            }

            @Override
            public void requestSuccess(SetEDRSCoverageResponse response, int responseCode) {
                app.setFreeLinkDefs(response.freeLinkDefs);
                app.setFinishedModalActionWithNext(response.nextModalAction);
            }
        }, 1, SetEDRSCoverageResponse.class, app);
    }

    /**
     * Posts the coverage answer with the subscriber id (empty for "no") and asks for the next
     * modal action.
     */
    protected void setHmsaCoverage(boolean hasCoverage, int patientId, String hmsaSubscriberId) {
        ObjectNode postData = new ObjectMapper().createObjectNode();
        postData.put("patient_id", patientId);
        postData.put("has_coverage", hasCoverage);
        postData.put("wants_next_modal_action", true);
        postData.put("hmsa_member_id", hmsaSubscriberId);
        new SAHTTPRequest<>("set_hmsa_coverage", postData, app.getCredentials(), new SAHTTPDelegate<SetHMSACoverageResponse>() {
            @Override
            public void requestFailed(SAHTTPDelegate.FailureType failureType, String shortMsg, int responseCode, HashMap<String, Object> responseJSON) {
                app.setFinishedModalAction();
            }

            @Override
            public void requestSuccess(SetHMSACoverageResponse response, int responseCode) {
                app.setFreeLinkDefs(response.freeLinkDefs);
                app.setFinishedModalActionWithNext(response.nextModalAction);
            }
        }, 1, SetHMSACoverageResponse.class, app);
    }

    /**
     * Shows a case-number prompt for the patient at the broadcast's index and hands the answer,
     * with the whole list and index, to the app.
     */
    protected BroadcastReceiver getSchoenKlinikCaseNumberReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("needs_case_numbers_json")) {
                String json = intent.getStringExtra("needs_case_numbers_json");
                final ArrayList<NeedsCaseNumber> needsCaseNumbers = new SAMapper<ArrayList<NeedsCaseNumber>>().fromJSON(json, new TypeReference<ArrayList<NeedsCaseNumber>>(){});
                int index = intent.getIntExtra("index", 0);
                // The index defaults to 0 and must lie inside the parsed list.
                final NeedsCaseNumber needsCaseNumber = needsCaseNumbers.get(index);

                View dialogView = getLayoutInflater().inflate(R.layout.prompt_for_schoen_klinik_case_number, null);

                TextView messageView = (TextView)dialogView.findViewById(R.id.message);
                messageView.setText(needsCaseNumber.message);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RRBaseActivity.this);
                alertDialogBuilder.setView(dialogView);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle("Schoen Klinik Case Number");
                alertDialogBuilder.setPositiveButton(getString(R.string.done), null);
                // The record-id field is hidden when the entry does not need it; the click handler
                // checks that visibility.
                if (!needsCaseNumber.needsPatientEmrId) {
                    EditText patientEmrIdEditText  = (EditText)dialogView.findViewById(R.id.patientEmrIdTextEdit);
                    patientEmrIdEditText.setVisibility(View.GONE);
                }
                final AlertDialog dialog = alertDialogBuilder.create();

                // Same show-listener pattern as collectIgvEmrId: the button handler replaces the
                // default so the dialog closes only when this code dismisses it.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button button = (dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EditText caseNumberEditText = (EditText)dialogView.findViewById(R.id.caseNumberTextEdit);
                                EditText patientEmrIdEditText = (EditText)dialogView.findViewById(R.id.patientEmrIdTextEdit);
                                // A hidden record-id field is sent as null rather than as empty
                                // text.
                                String patientEmrId = (patientEmrIdEditText.getVisibility() == View.VISIBLE) ?
                                        patientEmrIdEditText.getText().toString().trim() : null;
                                // The app receives the list and index along with this activity, so
                                // the next step of the sequence is driven from there.
                                app.setSchoenKlinicCaseNumber(RRBaseActivity.this, caseNumberEditText.getText().toString().trim(),
                                        patientEmrId, needsCaseNumbers, index);
                                dialog.dismiss();
                            }
                        });
                    }
                });
                try {
                    dialog.show();
                } catch (Exception e) {
                    RRAnalytics.event("RRBaseActivity", "Error", "DialogShowException", "maht6Cho", false);
                }
            }
        }
    };

    /**
     * Starts a background sync when asked; app is checked because it is null until onCreate runs.
     */
    protected BroadcastReceiver doSyncBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (app != null) {
                app.syncWithServerBackground();
            }
        }
    };

    /**
     * New screen slides up from the bottom while the current one stays put; pairs with
     * transitionPopVertical.
     */
    public void transitionPushVertical() {
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.nothing);
    }

    /**
     * New screen slides in from the right as the current one leaves to the left; pairs with
     * transitionPopHorizontal.
     */
    public void transitionPushHorizontal() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Reverse of transitionPushVertical: the leaving screen slides down and out.
     */
    protected void transitionPopVertical() {
        overridePendingTransition(R.anim.nothing, R.anim.slide_out_bottom);
    }

    /**
     * Reverse of transitionPushHorizontal.
     */
    protected void transitionPopHorizontal() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Switches screens with no visible animation.
     */
    protected void transitionNone() {
        overridePendingTransition(R.anim.nothing, R.anim.nothing);
    }

    /**
     * Ends the ignore window at once and cancels the pending reset task.
     */
    public void clearIgnoreLockScreen() {
        mIgnoreLockScreen = false;
        if (null != mPendingLockScreenRunnable) {
            mHandler.removeCallbacks(mPendingLockScreenRunnable);
            mPendingLockScreenRunnable = null;
        }
    }

    /**
     * Opens a 45-second window in which lock-screen checks are skipped; calling it again restarts
     * the window instead of adding a second timer.
     */
    public void setIgnoreLockScreen() {
        mIgnoreLockScreen = true;
        // Cancels the previous reset task so an older window cannot end this new one early.
        if (null != mPendingLockScreenRunnable) {
            mHandler.removeCallbacks(mPendingLockScreenRunnable);
        }
        mPendingLockScreenRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread through mHandler, so it does not race the lifecycle
                // callbacks that read the flag.
                mIgnoreLockScreen = false;
                mPendingLockScreenRunnable = null;
            }
        };
        mHandler.postDelayed(mPendingLockScreenRunnable, IGNORE_LOCKSCREEN_TIMEOUT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills @InjectExtra fields such as allowBack from the launching intent; it runs before
        // any of them is read.
        ExtraInjector.bind(this);
        app = (Application)getApplication();
        mHandler = new Handler();

        // On the production server FLAG_SECURE blocks screenshots and hides the window contents in
        // the recent-apps view.
        if (new ServerSetting(this).isProd()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Optional extra; when absent it stays null, which onBackPressed treats the same as true.
     */
    @InjectExtra(value = "allowBack", optional = true)
    protected Boolean allowBack;

    /**
     * Decides whether back leaves the app, resets to the home screen, or behaves normally.
     */
    @Override
    public void onBackPressed() {
        boolean isHome = (this instanceof ActivityFeed) || (this instanceof AtAGlance) || (this instanceof MessagingCenter);
        // A screen the lock screen opened with allowBack false must not go back to the lock
        // screen beneath it: it acts as the last one, and a home screen leaves the app.
        boolean noBack = Boolean.FALSE.equals(allowBack);
        // A home screen opened with back disabled sends the whole task to the background instead
        // of finishing.
        if (noBack && isHome) {
            moveTaskToBack(true);
        } else if ((isTaskRoot() || noBack) && !isHome) {
            Intent intent;
            if (app.conf().getBoolean("home_view_glance", false)) {
                intent = new Intent(this, AtAGlance.class);
            } else {
                intent = new Intent(this, ActivityFeed.class);
            }
            // NEW_TASK together with CLEAR_TASK discards every activity in the task, so back from
            // the home screen cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.nothing, R.anim.nothing);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True only when the app uses Europe hosting and no consent key has been stored; the stored
     * value itself is not checked.
     */
    protected boolean needsGDPRConsentASAP() {
        return null != app && app.useEuropeHosting() && !app.conf().contains("has_gdpr_informed_consent");
    }

    /**
     * Shows the lock screen if needed; otherwise counts a use for the app rater and may demand
     * GDPR consent, then stops the transition timer started in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != app) {
            // The ignore window takes precedence: within it the lock screen is not shown even if
            // the app says it should be.
            if (!mIgnoreLockScreen && app.showLockScreen()) {
                Intent intent = new Intent(this, LockScreen.class);
                startActivity(intent);
            } else {
                app.incrementAppRater(this);
                // Consent is demanded only once a crypto key exists, and never from the consent
                // screen itself or the registration and sign-in screens, which would otherwise
                // open it over themselves.
                if (app.hasCrytoKey() && needsGDPRConsentASAP() &&
                        !(this instanceof GDPRInformedConsent) &&
                        !(this instanceof RegisterAccount) &&
                        !(this instanceof SignInProfile1) &&
                        !(this instanceof SignInTOS)) {
                    Intent intent = new Intent(this, GDPRInformedConsent.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.nothing);
                }
            }
            // Runs on both branches, so the timer started by the previous onPause is always
            // stopped here.
            app.stopActivityTransitionTimer();
        }
        // Opens an analytics screen visit that onPause closes; subclasses returning false handle
        // visits themselves.
        if (isSingleScreenActivity()) {
            RRAnalytics.startScreenVisit(screenName(), "Thu1Nah9", includeActivePatientIdInSessionVisitEvent());
        }
    }

    @Override
    protected void onPause() {
        // Starting the timer here lets onResume decide whether the app was away long enough to
        // need the lock screen.
        super.onPause();
        if (null != app) {
            if (!mIgnoreLockScreen) {
                app.startActivityTransitionTimer();
            }
        }
        if (isSingleScreenActivity()) {
            RRAnalytics.endScreenVisit();
        }
    }

    /**
     * Intents with an action are implicit and usually leave this app, so the ignore window keeps
     * the lock screen from appearing when the user returns within 45 seconds.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Explicit intents built from a class carry no action and do not open the window.
        if (null != intent.getAction()) {
            setIgnoreLockScreen();
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Empty implementation of the sync delegate; subclasses override it to react to sync results.
     */
    @Override
    public void syncFinished(boolean success, int changeCount) {

    }

    /**
     * Empty implementation of the sync delegate's step-count callback.
     */
    @Override
    public void syncedStepCount(int stepCount) {

    }

    /**
     * Fills the patient color bar in this activity's window with the app's active patient.
     */
    protected void setupPatientToolbar() {
        RRBaseActivity.setupPatientToolbar(this, getWindow().getDecorView());
    }

    /**
     * Picks black or white text for a background color string by its weighted brightness; an
     * unparsable string yields black.
     */
    protected static int foregroundColorForBackground(String bgColorStr) {
        int bg;
        try {
            bg = Color.parseColor(bgColorStr);
        } catch (Exception e) {
            // color parse failure
            return Color.BLACK;
        }
        // Weighted brightness on a 0 to 255 scale: "#FF0000" gives 76245 / 1000 = 76 and so white
        // text, while "#FFFF00" gives (76245 + 149685) / 1000 = 225 and so black text.
        int luminance = (Color.red(bg) * 299 + Color.green(bg) * 587 + Color.blue(bg) * 114) / 1000;
        return luminance > 128 ? Color.BLACK : Color.WHITE; // bright colors - black font
    }

    /**
     * Uses the active patient from the app found through the given context.
     */
    public static void setupPatientToolbar(Context context, View containerView) {
        setupPatientToolbar(context, containerView, ContextUtil.getApp(context).getActivePatient());
    }

    /**
     * Colors the bar and fills the name labels for the given patient; it does nothing with no
     * patient, no bar view or an unparsable patient color.
     */
    public static void setupPatientToolbar(Context context, View containerView, Patient patient) {
        if (null == patient) {
            return;
        }

        // not all activites use this big color bar
        View colorBarContainer = containerView.findViewById(R.id.patient_bar_color_bar);
        if (null == colorBarContainer) {
            return;
        }

        // The same color string is parsed again by foregroundColorForBackground for the text
        // color.
        String colorStr = patient.color();
        int color;
        try {
            color = Color.parseColor(colorStr);
        } catch (Exception e) {
            // color parse failure
            return;
        }

        // The app-name label is shown only when the preference is on and the layout contains it;
        // tapping it opens ChooseBestApp.
        if (Application.getConf(context).getBoolean("show_best_app_name_in_patient_bar", false)) {
            TextView patientAppName = (TextView)containerView.findViewById(R.id.patient_bar_patient_app);
            if (null != patientAppName) {
                patientAppName.setText(patient.bestAppVariant().getAppName(context));
                patientAppName.setTextColor(foregroundColorForBackground(colorStr));
                patientAppName.setOnClickListener((View v) -> {
                    Intent intent = new Intent(context, ChooseBestApp.class);
                    context.startActivity(intent);
                });
            }
        }

        TextView patientName = (TextView)containerView.findViewById(R.id.patient_bar_patient_name);
        if (null != patientName) {
            patientName.setText(patient.displayFullName(context));
            patientName.setTextColor(foregroundColorForBackground(colorStr));
        }

        // The bar color is set last, after the labels are filled.
        colorBarContainer.setBackgroundColor(color);
    }

    /**
     * Empty hook for subclasses that rebuild their navigation bar.
     */
    protected void reloadNavBar() {

    }

    /**
     * Subclasses return true to add the active patient id to screen-visit analytics events.
     */
    public boolean includeActivePatientIdInSessionVisitEvent() {
        return false;
    }

    /**
     * Defaults to the concrete class's simple name, used for analytics visits and event names.
     */
    public String screenName() {
        return getClass().getSimpleName();
    }

    /**
     * Controls whether onResume and onPause record a screen visit; returns true unless overridden.
     */
    protected boolean isSingleScreenActivity() {
        return true;
    }

    /**
     * Hides the patient color bar; the layout must contain R.id.patient_bar_color_bar.
     */
    protected void hidePatientToolbar() {
        View decorView = getWindow().getDecorView();
        View colorBarContainer = decorView.findViewById(R.id.patient_bar_color_bar);
        colorBarContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the shared network-failure dialog; its retry button calls retryHandler.
     */
    protected void genericNetworkFailureWithRetry(FailureRetryHandler retryHandler) {
        Dialog dlg = GenericNetworkFailureDialog.createDialog(this, retryHandler);
        dlg.show();
    }

    /**
     * Same dialog as the one-argument version; failureType does not change what is shown.
     */
    protected void genericNetworkFailureWithRetry(SAHTTPDelegate.FailureType failureType, FailureRetryHandler retryHandler) {
        Dialog dlg = GenericNetworkFailureDialog.createDialog(this, retryHandler);
        dlg.show();
    }

    /**
     * Like the versions above, but the dialog also shows the server's short message.
     */
    protected void genericNetworkFailureWithRetry(SAHTTPDelegate.FailureType failureType, String shortMsg, FailureRetryHandler retryHandler) {
        Dialog dlg = GenericNetworkFailureDialog.createDialog(this, shortMsg, retryHandler);
        dlg.show();
    }

    /**
     * Failure dialog whose handler hears about cancel as well as retry.
     */
    protected void genericNetworkFailureWithRetryCancelHandler(SAHTTPDelegate.FailureType failureType, FailureRetryOrCancelHanlder retryOrCancelHandler) {
        Dialog dlg = GenericNetowrkFailureCancelHandlerDialog.createDialog(this, retryOrCancelHandler);
        dlg.show();
    }


    /**
     * Shows a dialog and, if show() throws, logs the failure under this screen's name instead of
     * crashing.
     */
    protected void safeShowDialog(AlertDialog dialog) {
        try {
            dialog.show();
        } catch (Exception e) {
            RRAnalytics.event(screenName(), "Error", "DialogShowException","xaht6Cho", includeActivePatientIdInSessionVisitEvent());
        }
    }

    /**
     * The first time, explains that comments are shared, then lets the user go on to
     * authorComment; later calls go straight to authorComment.
     */
    protected void infoCommentThenAuthorComment() {
        if (!app.conf().getBoolean("comment_info_shown", false)) {
            StringHelper stringHelper = new StringHelper(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            // The message names the patient or client term chosen by StringHelper for this app.
            builder.setMessage(getString(R.string.comments_are_shared_with_the_patient_and_other_linked_clinicians, getString(stringHelper.getPatientClientResId())));
            builder.setTitle("Info");
            builder.setNeutralButton(R.string.ok, null);
            // The positive button continues to authorComment; the neutral OK button only closes
            // the dialog.
            builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    authorComment();
                }
            });
            AlertDialog infoDialog = builder.create();
            infoDialog.show();

            // The flag is saved as soon as the dialog is shown, whichever button is pressed, so
            // the explanation appears once.
            SharedPreferences.Editor editor = app.conf().edit();
            editor.putBoolean("comment_info_shown", true);
            editor.apply();
        } else {
            authorComment();
        }
    }

    /**
     * Empty hook for subclasses that open their comment editor.
     */
    protected void authorComment() {

    }

    /**
     * Sends a quick message to the patient through MessageSender and reports the result with the
     * toast handler below.
     */
    protected void quickWriteMessagePatient(Patient patient, BaseModel.ModelType type, int chatId, String presetMessage) {
        MessageSender messageSender = new MessageSender(this);
        messageSender.quickWriteMessagePatient(patient, type, chatId, presetMessage, quickMessagePatientHandler);
    }

    /**
     * Shows a long toast for success or failure of a quick message; nothing else is updated.
     */
    private SAHTTPDelegate<EmptyResponse> quickMessagePatientHandler = new SAHTTPDelegate<EmptyResponse>() {
        @Override
        public void requestFailed(FailureType failureType, String shortMsg, int responseCode, HashMap<String, Object> responseJSON) {
            Toast.makeText(RRBaseActivity.this, R.string.failed_to_send, Toast.LENGTH_LONG).show();
        }

        @Override
        public void requestSuccess(EmptyResponse nothing, int responseCode) {
            Toast.makeText(RRBaseActivity.this, R.string.sent, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * True whenever the activity is below RESUMED, including while it is paused or only started,
     * so callers can skip fragment transactions that cannot safely commit in those states.
     */
    public boolean isBadStateForFragmentTransaction() {
        return !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }
}
