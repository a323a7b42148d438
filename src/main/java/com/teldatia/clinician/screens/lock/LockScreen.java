/*
 * Gates the app behind a four-digit passcode, with optional biometric unlock and password or SSO
 * recovery. Typed digits pass through passcodeWatcher and checkCode into doCheckCode, which posts
 * auth_device_pin; unlockHandler stores the returned attributes and then either checks credentials
 * with the server (checkCreds, then authHandler) or goes straight to hideLockScreen. When the
 * server reports no retries left, a persistent passcode_lock_out flag forces the user into a
 * password-plus-new-passcode dialog or an SSO login, and onCreate re-checks that flag on every
 * launch. hideLockScreen then picks the next screen: registration, terms, profile setup, a
 * push-notification target, home, or finishing back to the caller. The fields mCheckingCode and
 * mVerifying2FA, plus the SSO values taken from a deep link, carry state between these steps.
 */
package com.teldatia.clinician.screens.lock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.teldatia.AppFlavorHelper;
import com.teldatia.ClassFactory;
import com.teldatia.ClassFactoryInterface;
import com.teldatia.clinician.Application;
import com.teldatia.clinician.R;
import com.teldatia.clinician.binding.ExtraInjector;
import com.teldatia.clinician.binding.InjectExtra;
import com.teldatia.clinician.databinding.LockScreenBinding;
import com.teldatia.clinician.db.Credentials;
import com.teldatia.clinician.db.MapHelper;
import com.teldatia.clinician.jsonmapped.ClinicianProfile;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.PostAuthed;
import com.teldatia.clinician.jsonmapped.PostUnlockAttributes;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.screens.coworkermessaging.CoWorkerConversations;
import com.teldatia.clinician.screens.main.ActivityFeed;
import com.teldatia.clinician.screens.main.AtAGlance;
import com.teldatia.clinician.screens.main.messagingcenter.MessagingCenter;
import com.teldatia.clinician.screens.misc.SettingsDevelopment;
import com.teldatia.clinician.screens.patient.logs.LogViewer;
import com.teldatia.clinician.screens.patient.messages.DirectMessages;
import com.teldatia.clinician.screens.patient.messages.TeamMessages;
import com.teldatia.clinician.screens.registration.AskIfCMSEmployee;
import com.teldatia.clinician.screens.registration.RegisterAccount;
import com.teldatia.clinician.screens.registration.SignInTOS;
import com.teldatia.clinician.screens.twofa.Authenticate2FAActivity;
import com.teldatia.clinician.util.ClientData;
import com.teldatia.clinician.util.ColorBarcodeEncoder;
import com.teldatia.clinician.util.OnSingleClickListener;
import com.teldatia.clinician.util.analytics.RRAnalytics;
import com.teldatia.util.EmailValidator;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.spec.InvalidParameterSpecException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Lock activity that can be subclassed: hideLockScreen and informUnlocked are protected, and every
 * successful unlock path calls hideLockScreen and, for the password and reset paths,
 * informUnlocked afterwards. The fields below are filled by ExtraInjector.bind in onCreate, so
 * they must not be read before that call.
 */
public class LockScreen extends AppCompatActivity {
    private static final String TAG = LockScreen.class.getSimpleName();
    private LockScreenBinding binding;
    protected Application app;
    private String lastEmail;

    /**
     * Nullable; only an explicit TRUE counts. When TRUE, hideLockScreen launches a home screen
     * instead of finishing back to the caller, and do2FA forwards the same value to the 2FA
     * activity.
     */
    @InjectExtra(value = "isFromEntryActivity", optional = true)
    protected Boolean isFromEntryActivity;

    // For push notification intent
    @InjectExtra(value="patient_id", optional = true)
    protected Integer push_patientId;
    /**
     * Routes to DirectMessages after unlock; checked before push_commentRef and push_logId.
     */
    @InjectExtra(value="message_id", optional = true)
    protected Integer push_messageId;
    /**
     * Checked after the patient-based routes and independent of push_patientId; opens the
     * co-worker conversation with this key.
     */
    @InjectExtra(value="coworker_conversation_key", optional = true)
    protected String push_coworkerConversationKey;
    /**
     * Routes to TeamMessages with fromPush set when the patient route for a message id did not
     * apply.
     */
    @InjectExtra(value="comment_ref", optional = true)
    protected Integer push_commentRef;
    /**
     * Last of the patient-based push routes; opens LogViewer.
     */
    @InjectExtra(value="log_id", optional = true)
    protected Integer push_logId;

    // biometric fields
    private Executor mMainExecutor;
    /**
     * Created lazily by getBiometricPrompt and reused, so all prompts share one callback.
     */
    private BiometricPrompt mBiometricPrompt;
    /**
     * Built once by getPromptInfo and reused for every authenticate call.
     */
    private BiometricPrompt.PromptInfo mPromptInfo;

    /**
     * Caps the field at four characters. Pasting "12345" makes the watcher call setText("1234"),
     * which fires afterTextChanged again with four characters; that second pass goes to checkCode,
     * so the check runs once on the trimmed value.
     */
    private TextWatcher passcodeWatcher = new TextWatcher()
    {
        public void  afterTextChanged(Editable s)
        {
            // Only the over-long case is trimmed here; all other lengths, including zero after a
            // clear, still reach checkCode so the dots are redrawn.
            if(s.length() > 4) {
                binding.editText.setText(s.subSequence(0, 4));
            } else {
                checkCode();
            }
        }
        public void  beforeTextChanged(CharSequence s, int start,  int count, int after) {}
        public void  onTextChanged(CharSequence s, int start, int before, int count) {}
    };

    /**
     * Taken from an SSO deep link by handleSSOIntent. While set, it is sent with every passcode
     * check, and together with mPhysicianSSOIdentifier it decides which registration screen
     * hideLockScreen opens.
     */
    private String mSsoSamlAuthedSecretToken;
    /**
     * Taken from the same deep link; paired with the token or with the reset secret to choose the
     * SSO branch in handleSSOIntent.
     */
    private String mPhysicianSSOIdentifier;

    /**
     * Taken from the deep link; when present with the identifier, the user is asked for a new
     * passcode instead of the normal unlock.
     */
    private String mPasscodeResetSecret;

    /**
     * Handles the auth_device_pin reply. Success stores the unlock attributes on the app and
     * continues to credential checking; failure shows the remaining attempts, redirects to SSO, or
     * enters lock-out.
     */
    private SAHTTPDelegate<PostUnlockAttributes> unlockHandler = new SAHTTPDelegate<PostUnlockAttributes>() {
        public void requestSuccess(PostUnlockAttributes attributes, int tag) {
            RRAnalytics.event(screenName(), "Success", "PasscodeCorrect",
                    "IyiShi5s");

            SAMapper.objectMapperInstance();

            // Cleared first so a later four-digit entry can be sent again; doCheckCode ignores
            // calls while this is true.
            mCheckingCode = false;

            // remove the passcode lock out flag if it is set.
            SharedPreferences.Editor editor = app.conf().edit();
            // The lock-out flag is persistent, so it must be removed on any successful unlock, or
            // the next onCreate would force the sign-in dialog again.
            editor.remove("passcode_lock_out");
            editor.apply();

            //Store / update crypto key
            app.setCryptoKey(attributes.cryptoKey);
            // The crypto key stored just above must be in place before hideLockScreen runs,
            // because hideLockScreen throws when there is no key.
            app.setExtraPatient(attributes.extraPatient);


            app.setFreeLinkDefs(attributes.freeLinkDefs);
            app.setLatestFlaggedLogs(attributes.latestFlaggedLogs);

            // Only the first plan in the list is used; a missing or empty list falls back to
            // "free".
            if (attributes.saasPlans == null || attributes.saasPlans.isEmpty()) {
                app.setSubscriptionPlan("free");
            }
            else {
                app.setSubscriptionPlan(attributes.saasPlans.get(0));
            }

            // updateQRCode reads this preference on each resume, so an empty payload from the
            // server removes the stored one and hides the QR code.
            if (TextUtils.isEmpty(attributes.lockScreenQRCodePayload)) {
                app.conf().edit().remove("lock_screen_qr_code_payload").apply();
            } else {
                app.conf().edit().putString("lock_screen_qr_code_payload", attributes.lockScreenQRCodePayload).apply();
            }

            // A null value leaves the previously stored setting unchanged; only an explicit true
            // or false overwrites it.
            Boolean showDbtDiaryCard = attributes.showDbtDiaryCard;
            if (showDbtDiaryCard != null) {
                app.setShowDbtdiaryCard(Boolean.TRUE.equals(showDbtDiaryCard));
            }

            // Read by hideLockScreen to open MessagingCenter first when launching home;
            // hideLockScreen resets it to false once used.
            app.setLaunchToMessages(attributes.hasUnreadMessageSinceLastLoginOrUnlock);

            //At this point we should have credentials to resume to a normal app state
            if (app.getCredentials() == null) {
                // Without stored credentials, hideLockScreen takes the registration branch. With
                // credentials, checkCreds first confirms them with the server, and authHandler
                // calls hideLockScreen once the reply arrives.
                hideLockScreen();
                return;
            } else {
                checkCreds();
                return;
            }
        }


        // Handles a rejected or failed passcode check. The entry is cleared first so the user can
        // retype, then the response decides between an SSO redirect, an error dialog, and
        // lock-out.
        public void requestFailed(FailureType failureType, String error, int tag, HashMap<String, Object> responseError) {
            RRAnalytics.event(screenName(), "Failed", "PasscodeAttemptServerResponse",
                    RRAnalytics.serverError(failureType, error),
                    "Shie5Cie");

            mCheckingCode = false;

            binding.throbber.setVisibility(View.GONE);
            binding.editText.setText("");
            updatePasschars();

            // The server error text becomes the title for cases the switch does not override, such
            // as BAD_REQUEST.
            String title = error;
            String message = "";
            // 999 means the server sent no retries_left. It skips the attempt-count message and
            // can never reach the lock-out test below.
            int retries = 999;
            if (responseError != null && responseError.containsKey("retries_left")) {
                retries = (Integer) responseError.get("retries_left");
            }

            // Wraps the raw error map so the keys below can be read with defaults.
            MapHelper errMapper = new MapHelper(responseError);

            // An SSO account gets no dialog or retry count; the browser is opened at the server's
            // login path, and the method stops there.
            if (responseError != null && errMapper.booleanValueForKey("needs_sso_saml_login", false)) {
                String loginPath = errMapper.stringValueForKey("login_path", null);
                doSSO(loginPath);
                return;
            }

            // Network and server faults share one generic message. Only BAD_REQUEST, the
            // wrong-passcode reply, reports how many attempts remain.
            switch (failureType) {
                case NO_NET_CONNECTION:
                    title = getString(R.string.connectivity_problem);
                    message = getString(R.string.please_check_your_internet_connection);
                    break;

                // These four failure types show the same unable-to-authenticate message under the
                // connectivity title.
                case NO_SUCCESS:
                case AUTH_FAILED:
                case CONNECTION_ISSUE:
                case RESPONSE_PARSE_ISSUE:
                    title = getString(R.string.connectivity_problem);
                    message = getString(R.string.unable_to_auth_passcode_try_again);
                    break;

                // Wrong passcode. For example, retries_left 3 formats the "x more attempts" string
                // with 3, retries_left 1 shows the last-attempt text, and a missing count (999)
                // leaves the message empty.
                case BAD_REQUEST:
                    RRAnalytics.event(screenName(), "System",
                            "PasscodeIncorrect", "vo0Aeche");

                    message = "";
                    if (retries != 999) {
                        if (retries == 1) {
                            message = getString(R.string.last_attempt);
                        } else {
                            message = String.format(getString(R.string.x_more_unlock_attempts), retries);
                        }
                    }

                    break;

                // Any other failure type shows a dialog with no title and an empty message.
                default:
                    title = "";
                    break;
            }

            // Out of attempts: force the user to sign in again
            if (retries <= 0) {
                // passcode lock out
                SharedPreferences.Editor editor = app.conf().edit();
                // Persisting the flag makes onCreate send the user back into the sign-in or SSO
                // flow on the next launch, even if the app is killed now.
                editor.putBoolean("passcode_lock_out", true);
                editor.apply();

                RRAnalytics.event(screenName(), "System",
                        "TooManyFailedPasscodeAttempts", "Ae3Oogh7");

                // The presence of authenticated_with_sso marks an SSO lock-out.
                // is_passcode_lock_sso then makes onCreate re-trigger the SSO redirect instead of
                // the password dialog.
                if (responseError != null && responseError.containsKey("authenticated_with_sso")) {
                    app.conf().edit().putBoolean("is_passcode_lock_sso", true).apply();

                    String loginPath = errMapper.stringValueForKey("login_path", null);
                    doSSOSAMLLogin(responseError, loginPath);

                } else {
                    usernamePasswordPrompt();
                }

                return;

            }

            // Informational only: OK does nothing, and the user just types again. A failure to
            // show the dialog is logged to analytics instead of crashing.
            AlertDialog.Builder builder = new AlertDialog.Builder(LockScreen.this);
            final Dialog dialog;
            builder.setCancelable(true);
            builder.setMessage(message);
            builder.setTitle(title);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            dialog = builder.create();
            try {
                dialog.show();
            } catch (Exception e) {
                RRAnalytics.event(screenName(), "Error",
                        "DialogShowException", "Obuik5da");
            }
        }
    };


    /**
     * Shared reply handler for both passcode-reset paths, password-based (resetPasscode) and
     * SSO-based (doResetPasscodeWithSSO). Success stores the new unlock state and leaves the lock
     * screen; failure may branch into two-factor verification.
     */
    private SAHTTPDelegate<PostUnlockAttributes> resetDevicePinHandler = new SAHTTPDelegate<PostUnlockAttributes>() {
        public void requestSuccess(PostUnlockAttributes parsed, int statusCode) {
            // Hidden here because resetPasscode shows the throbber before sending.
            binding.throbber.setVisibility(View.GONE);

            // remove the passcode lock out flag if it is set.
            SharedPreferences.Editor editor = app.conf().edit();
            editor.remove("passcode_lock_out");
            editor.apply();

            //Store / update crypto key
            app.setCryptoKey(parsed.cryptoKey);
            // The crypto key set just above is required by hideLockScreen, which is called further
            // down in this method.
            app.setExtraPatient(parsed.extraPatient);

            app.setFreeLinkDefs(parsed.freeLinkDefs);

            if (parsed.saasPlans == null || parsed.saasPlans.isEmpty()) {
                app.setSubscriptionPlan("free");
            }
            else {
                app.setSubscriptionPlan(parsed.saasPlans.get(0));
            }

            // Close / finish lock screen
            hideLockScreen();

            // Inform main menu we are unlocked
            informUnlocked();

            // Show DBT diary card
            Boolean showDbtDiaryCard = parsed.showDbtDiaryCard;
            if (showDbtDiaryCard != null) {
                app.setShowDbtdiaryCard(Boolean.TRUE.equals(showDbtDiaryCard));
            }
        }

        // The 2FA check comes first; any other failure gets a dialog that cannot be dismissed,
        // whose buttons reopen either the sign-in dialog or the forgot-password dialog.
        public void requestFailed(FailureType failureType, String error, int tag, HashMap<String, Object> responseError) {
            binding.throbber.setVisibility(View.GONE);

            MapHelper errMapper = new MapHelper(responseError);

            // The server asks for a second factor; its info text and secret token are handed to
            // Authenticate2FAActivity through do2FA, with empty strings when a key is missing.
            if (errMapper.booleanValueForKey("needs_two_factor_auth", false)) {
                String infoText = errMapper.stringValueForKey("two_factor_info_text", "");
                String secretToken = errMapper.stringValueForKey("two_factor_secret_token", "");

                do2FA(infoText, secretToken);

                return;
            }

            // Not cancelable, so the user must choose Retry or Forgot password; there is no way
            // back to the passcode pad from here.
            AlertDialog.Builder builder = new AlertDialog.Builder(LockScreen.this);
            final Dialog dialog;
            builder.setCancelable(false);
            builder.setMessage(error);
            builder.setTitle(getString(R.string.something_went_wrong_try_again));

            // Retry opens a fresh sign-in dialog, so the password and passcode must be typed
            // again.
            builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    usernamePasswordPrompt();
                }
            });

            builder.setNeutralButton(R.string.forgot_password, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    forgotPassword();
                }
            });

            dialog = builder.create();
            try {
                dialog.show();
            } catch (Exception e) {
                RRAnalytics.event(screenName(), "Error",
                        "DialogShowException", "iwo9OhHi");
            }
        }
    };


    /**
     * Handles the check_creds reply sent by checkCreds. It refreshes the stored secret, email and
     * session key, then either asks for the password again or applies account settings and leaves
     * the lock screen.
     */
    private SAHTTPDelegate<PostAuthed> authHandler = new SAHTTPDelegate<PostAuthed>(){
        public void requestSuccess(PostAuthed parsed, int tag) {
            binding.throbber.setVisibility(View.GONE);

            RRAnalytics.event(screenName(), "Success", "Authenticated",  "eiRu9tud");

            SAMapper.objectMapperInstance();

            //Save longevity secret
            setLongLivedSecret(parsed.longLivedSecret);

            // The length guard (more than 3 characters) ignores empty or placeholder values, so
            // stored credentials are only rewritten with a plausible new email.
            if (parsed.emailChangedTo != null && parsed.emailChangedTo.length() > 3) {
                Credentials creds_tmp = app.getCredentials();
                if (creds_tmp != null) {
                    creds_tmp.setEmail(parsed.emailChangedTo);
                    creds_tmp.saveToDB();
                }
            }

            // The session key is only replaced when longer than 10 characters, so a short or empty
            // value keeps the current key.
            if (parsed.sessionKey != null && parsed.sessionKey.length() > 10) {
                app.setSessionKey(parsed.sessionKey);
            }

            // The server requests the full password, so the user goes through passwordChanged,
            // then passwordPrompt, then check_creds_with_password, whose handler does the unlock.
            if (parsed.promptForNewPassword) {
                passwordChanged();
            } else {

                // Setup license company
                if (parsed.licenseCompany != null) {
                    RRAnalytics.event(screenName(), "Info",
                            "SettingLicenseCompanyCompany",
                            RRAnalytics.valueStr1(parsed.licenseCompany),
                            "di3thiGh");
                    app.setLicenseCompany(parsed.licenseCompany);
                }

                // These account steps and the background sync run before any navigation, so the
                // next screen starts with updated settings.
                app.setFinishedModalAction();
                app.checkEnableUnitedHealthcare();

                // Get latest updates from the server
                app.syncWithServerBackground();

                // turn off out of office
                if (Boolean.TRUE.equals(parsed.isOutOfOfficeOn)) {
                    RRAnalytics.event(screenName(), "Dialog",
                            "PromptTurnOffOutOfOfficeDialog", "Aigh8OoD");

                    // Not cancelable; both buttons end in hideLockScreen and informUnlocked, and
                    // Yes also sends turn_off_out_of_office first without waiting for its reply.
                    AlertDialog.Builder groupbuilder = new AlertDialog.Builder(LockScreen.this);
                    final Dialog grpdialog;
                    groupbuilder.setCancelable(false);
                    groupbuilder.setMessage("");
                    groupbuilder.setTitle(getString(R.string.turn_off_out_of_office));
                    groupbuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            RRAnalytics.event(screenName(),
                                    "ClickedButton", "TurnOffOutOfOffice",
                                    "mo3Choht");

                            turnOffOutOfOffice();
                            hideLockScreen();
                            informUnlocked();
                        }
                    });

                    groupbuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialogInterface, int i) {
                            RRAnalytics.event(screenName(),
                                    "ClickedButton", "LeaveOutOfOfficeOn",
                                    "ahch8Eib");

                            hideLockScreen();
                            informUnlocked();
                        }
                    });

                    grpdialog = groupbuilder.create();
                    try {
                        grpdialog.show();
                    } catch (Exception e) {
                        //Supress -- continue anyway and need to ensure credentials are setup.
                        hideLockScreen();
                        informUnlocked();
                    }
                } else {
                    // No out-of-office prompt needed, so the keyboard is dropped and the unlock
                    // finishes right away.
                    hideKeyboard();
                    hideLockScreen();
                    informUnlocked();
                }
            }
        }

        // AUTH_FAILED is treated as a changed password and leads to the password prompt; any other
        // failure shows a toast and clears the passcode so it can be retyped.
        public void requestFailed(FailureType failureType, String error, int tag, HashMap<String, Object> responseError) {
            binding.throbber.setVisibility(View.GONE);

            if (failureType == FailureType.AUTH_FAILED) {
                RRAnalytics.event(screenName(), "Failed", "Authentication",
                        RRAnalytics.valueStr1("PasswordChanged"),
                        "Ie0af7ee");

                passwordChanged();
            } else {
                RRAnalytics.event(screenName(), "Failed", "Authentication",
                        RRAnalytics.serverError(failureType, error),
                        "AeV7deih");

                Toast.makeText(LockScreen.this, R.string.something_went_wrong_try_again, Toast.LENGTH_LONG).show();
                binding.editText.setText("");
                updatePasschars();
            }

        }
    };



    /**
     * Handles the check_creds_with_password reply. It updates the same stored values as
     * authHandler but skips license, out-of-office and sync handling, and unlocks at once.
     */
    public SAHTTPDelegate<PostAuthed> checkCredsWithPasswordHandler = new SAHTTPDelegate<PostAuthed>(){
        public void requestSuccess(PostAuthed parsed, int tag) {
            binding.throbber.setVisibility(View.GONE);

            SAMapper.objectMapperInstance();

            //Save longevity secret
            setLongLivedSecret(parsed.longLivedSecret);

            //Update email if changed
            if (parsed.emailChangedTo != null && parsed.emailChangedTo.length() > 3) {
                Credentials creds_tmp = app.getCredentials();
                if (creds_tmp != null) {
                    creds_tmp.setEmail(parsed.emailChangedTo);
                    creds_tmp.saveToDB();
                }
            }

            if (parsed.sessionKey != null && parsed.sessionKey.length() > 10) {
                app.setSessionKey(parsed.sessionKey);
            }

            // hideLockScreen runs before informUnlocked, matching the order used in the other
            // success paths.
            hideLockScreen();
            informUnlocked();
        }

        public void requestFailed(FailureType failureType, String error, int tag, HashMap<String, Object> responseError) {
            binding.throbber.setVisibility(View.GONE);

            MapHelper errMapper = new MapHelper(responseError);

            // A second factor hands off to Authenticate2FAActivity and returns without reopening
            // the password dialog.
            if (errMapper.booleanValueForKey("needs_two_factor_auth", false)) {
                String infoText = errMapper.stringValueForKey("two_factor_info_text", "");
                String secretToken = errMapper.stringValueForKey("two_factor_secret_token", "");

                do2FA(infoText, secretToken);
                return;
            }

            // Any other failure counts as a wrong password: a centered toast is shown and the
            // password dialog reopens. This repeats until the password is accepted or 2FA takes
            // over.
            Toast toast = Toast.makeText(LockScreen.this, R.string.incorrect_password, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            passwordPrompt();
        }
    };

    /**
     * Created while the activity is built, so its runnables run on the UI thread and can touch the
     * views.
     */
    private Handler delayHandler = new Handler();
    /**
     * True from the moment doCheckCode starts a pin request until unlockHandler answers; it stops
     * the watcher and the biometric callback from sending the same code twice.
     */
    private boolean mCheckingCode = false;
    /**
     * Set by do2FA so the pause caused by opening the 2FA screen does not start the app's activity
     * transition timer in onPause.
     */
    private boolean mVerifying2FA = false;
    /**
     * Counts taps on the background image; the fifteenth tap opens SettingsDevelopment and resets
     * the count to 0.
     */
    private int easterEggClickCount = 0;


    /**
     * Redraws the dots on every change, then checks the length again 50 ms later. If a digit was
     * deleted during that delay the check is skipped, so only a stable four-digit entry reaches
     * doCheckCode.
     */
    private void checkCode()
    {
        // Guards the same four-character limit as the watcher, for the case where the field grew
        // between events.
        if(binding.editText.getText().length() > 4) {
            binding.editText.setText(binding.editText.getText().subSequence(0, 4));
        } else {
            updatePasschars();

            // short delay before checking the full code
            delayHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The text is read again inside the runnable, not captured, so the value sent
                    // is the one present when the delay ends.
                    if (binding.editText.getText().length() == 4) {
                        doCheckCode(binding.editText.getText().toString());
                    }
                }
            }, 50);
        }
    }


    /**
     * Confirms the stored credentials with the server; the reply goes to authHandler. The request
     * carries the device time zone and local time, asks for a long-lived secret, and adds the
     * current session key when one exists.
     */
    private void checkCreds()
    {
        ObjectMapper om = SAMapper.objectMapperInstance();
        ObjectNode params = om.createObjectNode();
        params.put("timezone",  TimeZone.getDefault().getID());
        // Pattern "yyyy-MM-dd HH:mm:ss" with the US locale keeps ASCII digits on every device; the
        // time is formatted in the device's default time zone, matching the timezone ID sent
        // above.
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        params.put("localtime", isoFormat.format(new Date()));
        params.put("wants_long_lived_secret", true);
        params.put("supports_consolidated_modal_action", true);

        if (app.hasSessionKey()) {
            params.put("session_key", app.sessionKey());
        }

        // Passing the stored Credentials makes this an authenticated call, unlike
        // check_creds_with_password, which sends null and relies on the password.
        new SAHTTPRequest<PostAuthed>(
                "check_creds",
                params,
                app.getCredentials(),
                authHandler,
                1,
                PostAuthed.class, app);

    }

    /**
     * Re-authenticates with the full password. It needs the crypto key from a prior passcode
     * unlock, rejects passwords shorter than 6 characters, and sends the stored email with the
     * typed password.
     */
    private void checkCredsWithPassword(String password)
    {
        // Without a crypto key the user is told to retype the passcode first; no request is sent
        // and no dialog reopens.
        if(!app.hasCrytoKey())
        {
            Toast toast = Toast.makeText(LockScreen.this, R.string.sorry_you_will_need_to_retype_your_passcode_first, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        // For example, a 5-character password shows the too-short dialog, whose OK reopens the
        // password prompt.
        if(password.length() < 6)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(LockScreen.this);
            final Dialog dialog;
            builder.setCancelable(false);
            builder.setMessage(R.string.password_is_too_short);
            builder.setTitle(R.string.oops);

            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialogInterface, int i) {
                    passwordPrompt();
                }
            });

            dialog = builder.create();
            try {
                dialog.show();
            } catch (Exception e) {
                RRAnalytics.event(screenName(), "Error",
                        "DialogShowException", "ueZ9eing");
            }
            return;
        }

        Credentials creds_tmp = app.getCredentials();
        ObjectMapper om = SAMapper.objectMapperInstance();
        ObjectNode params = om.createObjectNode();

        params.put("email", creds_tmp.getEmail());
        params.put("password", password);

        params.put("wants_long_lived_secret", true);
        params.put("supports_two_factor_auth", true);

        if (app.hasSessionKey()) {
            params.put("session_key", app.sessionKey());
        }

        // The credentials argument is null, so the email and password in params are the only proof
        // of identity for this call.
        new SAHTTPRequest<PostAuthed>(
                "check_creds_with_password",
                params,
                (Credentials) null,
                checkCredsWithPasswordHandler,
                1,
                PostAuthed.class, app);

        binding.throbber.setVisibility(View.VISIBLE);

    }


    /**
     * Builds the decrypt cipher for the stored passcode. If the key or its parameters cannot be
     * used, it starts a prompt without a CryptoObject and returns null, so the caller must not
     * start a second prompt.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private Cipher createAndInitCipher() {
        try {
            Cipher outCipher = BiometricUtil.createAndInitCipher(
                    this,
                    Cipher.DECRYPT_MODE);
            return outCipher;
        } catch (InvalidKeyException
                | InvalidAlgorithmParameterException
                | InvalidParameterSpecException e) {
            // This prompt carries no cipher; onAuthenticationSucceeded then calls this method
            // again to build one.
            getBiometricPrompt().authenticate(getPromptInfo());
        }
        return null;
    }

    /**
     * Opens two-factor verification and passes along the server's text and token, the lock-screen
     * origin and the entry-activity flag.
     */
    private void do2FA(String infoText, String secretToken) {
        Intent intent = new Intent(LockScreen.this, Authenticate2FAActivity.class);
        intent.putExtra("two_factor_auth_info_extra", infoText);
        intent.putExtra("two_factor_auth_secret_token_extra", secretToken);
        intent.putExtra("from_lockscreen_extra", true);
        intent.putExtra("isFromEntryActivity", this.isFromEntryActivity);
        // Set before startActivity, because launching the new activity pauses this one and onPause
        // reads the flag.
        mVerifying2FA = true;

        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.nothing);
    }

    /**
     * Sends a passcode to auth_device_pin, from typing, from the biometric callback, or the forced
     * "INVALID" in onCreate. The reply goes to unlockHandler; while a request is open, further
     * calls return at once.
     */
    private void doCheckCode(String code) {
        if (mCheckingCode)
            return;

        mCheckingCode = true;

        // Raw timezone offset in hours
        GregorianCalendar tzCheck = new GregorianCalendar();
        // getRawOffset ignores daylight saving, so the standard offset is sent all year.
        long milliseconds = tzCheck.getTimeZone().getRawOffset();
        // The conversion truncates toward zero: +5:30 is 19,800,000 ms, which gives 5; -3:30 gives
        // -3.
        long intervalHours = TimeUnit.HOURS.convert(milliseconds, TimeUnit.MILLISECONDS);

        ObjectMapper om = SAMapper.objectMapperInstance();
        ObjectNode params = om.createObjectNode();
        params.put("device_uuid", app.conf().getString("device_uuid", ""));
        params.put("pin", code);
        if (mSsoSamlAuthedSecretToken != null) {
            params.put("sso_saml_authed_secret_token", mSsoSamlAuthedSecretToken);
        }
        params.put("timezone_offset", intervalHours);

        // When this stored flag is true, the offset sent is overwritten with -10 hours whatever
        // the device zone is.
        boolean hawaii_pretend = app.conf().getBoolean("pretend_to_be_in_hawaii", false);
        if (hawaii_pretend) {
            params.put("timezone_offset", -10);
        }

        // ClientData fills a separate node with device details, which is nested under device_data
        // in the request.
        ObjectNode device_data = om.createObjectNode();
        ClientData.data(device_data, app);
        params.put("device_data", device_data);

        RRAnalytics.event(screenName(), "Entered", "Passcode",
                "ahd8Euku");

        new SAHTTPRequest<PostUnlockAttributes>(
                "auth_device_pin",
                params,
                unlockHandler,
                1,
                PostUnlockAttributes.class, app);

        binding.throbber.setVisibility(View.VISIBLE);
    }

    /**
     * Sends a password-reset email for the given address. Invalid input reopens the email dialog
     * with the text kept; success and failure both return to the sign-in dialog after a toast.
     */
    private void doForgotPassword(String usermail) {
        if (!EmailValidator.getInstance().isValid(usermail)) {
            Toast toast = Toast.makeText(LockScreen.this, R.string.please_enter_a_valid_email_address, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // Stored so forgotPassword can prefill the field when it reopens, and the user does
            // not retype the whole address.
            lastEmail = usermail;

            forgotPassword();
            return;
        }

        ObjectMapper om = SAMapper.objectMapperInstance();
        ObjectNode params = om.createObjectNode();
        params.put("reset_email", usermail);

        // Tag 0 with an inline delegate; the delegate only reports the result and reopens the
        // sign-in dialog.
        new SAHTTPRequest<EmptyResponse>(
                "password_reset",
                params,
                new SAHTTPDelegate<EmptyResponse>() {
                    public void requestSuccess(EmptyResponse parsed, int tag) {
                        binding.throbber.setVisibility(View.GONE);

                        Toast.makeText(LockScreen.this, R.string.password_reset_email_sent, Toast.LENGTH_LONG).show();

                        usernamePasswordPrompt();
                    }

                    public void requestFailed(FailureType failureType, String error, int tag, HashMap<String, Object> responseError) {
                        binding.throbber.setVisibility(View.GONE);

                        Toast.makeText(LockScreen.this, R.string.something_went_wrong_try_again, Toast.LENGTH_LONG).show();

                        usernamePasswordPrompt();
                    }
                },
                0, EmptyResponse.class, app);

        binding.throbber.setVisibility(View.VISIBLE);
    }

    /**
     * Sets a new passcode using the server-issued reset secret instead of a password. Input must
     * be exactly four digits; an invalid entry reopens the SSO passcode dialog with the same
     * identifier and secret.
     */
    private void doResetPasscodeWithSSO(String new_pin, String physicianSSOIdentifier, String passcodeResetSecret) {
        String error = null;

        // Both checks are needed: "12a4" passes the length test but fails the digit pattern, and
        // "12345" matches the pattern but fails the length test.
        if (new_pin.length() != 4 || !new_pin.matches("[0-9]+")) {
            error = getString(R.string.passcode_must_be_4_digits);
        }

        if (error != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LockScreen.this);
            final Dialog dialog;
            builder.setCancelable(false);
            builder.setMessage(error);
            builder.setTitle(R.string.oops);

            builder.setPositiveButton(R.string.ok, (DialogInterface dialogInterface, int i) -> resetPasscodeWithSSO(physicianSSOIdentifier, passcodeResetSecret));

            dialog = builder.create();
            try {
                dialog.show();
            } catch (Exception e) {
                RRAnalytics.event(screenName(), "Error",
                        "DialogShowException", "IeMh4Eem");
            }
            return;
        }

        ObjectMapper om = SAMapper.objectMapperInstance();
        ObjectNode params = om.createObjectNode();
        // The reset secret from the deep link authorizes the change; the SSO identifier is only
        // used to reopen the dialog on bad input.
        params.put("passcode_reset_secret", passcodeResetSecret);
        params.put("new_pin", new_pin);
        params.put("device_uuid", app.conf().getString("device_uuid", ""));
        params.put("supports_two_factor_auth", true);

        // Same handler as the password-based reset, so success and 2FA handling are identical.
        new SAHTTPRequest<PostUnlockAttributes>(
                "reset_device_pin",
                params,
                resetDevicePinHandler,
                1,
                PostUnlockAttributes.class, app);
    }

    /**
     * Opens the server's SSO login page in an external viewer.
     */
    private void doSSO(String loginPath) {
        // Fills an empty platform value: "...platform=&x=1" becomes "...platform=android&x=1".
        // Only a path containing "platform=&" is changed, and replace rewrites every "platform="
        // in it.
        if (loginPath.contains("platform=&")) {
            loginPath = loginPath.replace("platform=", "platform=android");
        }

        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse(app.serverBaseUrl() + loginPath));
        startActivity(myIntent);
    }

    /**
     * Lock-out for an SSO account. A dialog that cannot be dismissed shows the server's error
     * message as its title, and OK opens the login path under the server base URL.
     */
    private void doSSOSAMLLogin(HashMap<String, Object> responseError, String loginPath) {
        String errorMessage = (String)responseError.get("error_message");

        AlertDialog.Builder builder=new AlertDialog.Builder(LockScreen.this);
        builder.setTitle(errorMessage);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Unlike doSSO, the login path is used as received, with no platform value filled
                // in.
                String url = String.format("%s%s", app.serverBaseUrl(), loginPath);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Focuses the passcode field and asks the input method to show the keyboard now and again
     * after 50, 100 and 150 ms, so at least one request arrives once the field can take focus.
     */
    private void forceShowKeyboard() {
        binding.editText.requestFocus();

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(binding.editText, InputMethodManager.SHOW_FORCED);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.editText.requestFocus();

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.editText, InputMethodManager.SHOW_FORCED);
            }
        }, 100);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.editText.requestFocus();

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.editText, InputMethodManager.SHOW_FORCED);
            }
        }, 50);


        imm.showSoftInput(binding.editText, InputMethodManager.SHOW_FORCED);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.editText.requestFocus();

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.editText, InputMethodManager.SHOW_FORCED);
            }
        }, 150);
    }



    /**
     * Email dialog for password reset, prefilled with the last invalid entry. It cannot be
     * dismissed: OK goes to doForgotPassword and Cancel back to the sign-in dialog.
     */
    private void forgotPassword() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View wrapper = inflater.inflate(R.layout.wrapped_email_edit, null);
        final EditText input = wrapper.findViewById(R.id.emailEdit);

        if (lastEmail != null) { input.setText(lastEmail); }

        AlertDialog.Builder builder = new AlertDialog.Builder(LockScreen.this);
        builder.setTitle(R.string.forgot_password)
                .setCancelable(false)
                .setMessage(getString(R.string.to_reset_password_enter_email_addr))
                .setView(wrapper)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Editable valInput = input.getText();
                                doForgotPassword(valInput.toString());
                            }
                        }
                )

                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                usernamePasswordPrompt();
                            }
                        }
                )
                .show();
    }


    /**
     * Main-thread executor, so the biometric callbacks can update views and call doCheckCode
     * directly.
     */
    private Executor getBiometricExecutor() {
        if (mMainExecutor == null) {
            mMainExecutor = ContextCompat.getMainExecutor(this);
        }
        return mMainExecutor;
    }

    /**
     * Lazily builds the single prompt. A successful scan decrypts the stored passcode and sends it
     * through doCheckCode, the same path as a typed code; errors are only logged.
     */
    private BiometricPrompt getBiometricPrompt() {
        if (mBiometricPrompt == null) {
            mBiometricPrompt = new BiometricPrompt(this,
                getBiometricExecutor(), new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode,
                            @NonNull CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        Log.d(TAG, "Biometric auth error: " + errString);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        Log.d(TAG, "Biometric auth failed");
                        // A non-matching biometric only shows a toast; the prompt stays open for
                        // another try.
                        Toast.makeText(getApplicationContext(),
                            "Authentication failed",
                            Toast.LENGTH_SHORT)
                            .show();
                    }

                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onAuthenticationSucceeded(
                            @NonNull BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        Log.d(TAG, "Biometric auth succeeded");
                        Cipher cipher = null;
                        // The cipher comes from the result when the prompt was started with a
                        // CryptoObject by showBiometricPrompt.
                        if (result.getCryptoObject() != null &&
                                result.getCryptoObject().getCipher() !=
                                        null) {
                            cipher = result.getCryptoObject().getCipher();
                        } else {
                            // No cipher in the result, so create a new one to decrypt with.
                            cipher = createAndInitCipher();
                        }
                        // A null result means no usable passcode could be recovered; the user is
                        // told and can type it instead.
                        String decrypted = BiometricUtil.decryptAndGetPin(
                                LockScreen.this, cipher);

                        if (decrypted == null) {
                            Toast.makeText(LockScreen.this,
                                    R.string.unable_to_decrypt_passcode,
                                    Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            // Use the decrypted passcode by sending it to the server in doCheckCode.
                            doCheckCode(decrypted);
                        }
                    }
                });
        }
        return mBiometricPrompt;
    }

    /**
     * Lazily built once; the negative button lets the user fall back to typing the passcode.
     */
    private BiometricPrompt.PromptInfo getPromptInfo() {
        if (mPromptInfo == null) {
            mPromptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(getString(R.string.biometric_login))
                    .setSubtitle(getString(R.string.login_use_biometric_credential))
                    .setNegativeButtonText(getString(R.string.use_passcode))
                    .build();
        }
        return mPromptInfo;
    }

    /**
     * Reads the SSO values from a deep link. A reset secret with an identifier starts the
     * new-passcode dialog; a token with an identifier shows a thank-you note, and the token is
     * then sent with the next passcode check.
     */
    private void handleSSOIntent(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }

        Uri data = intent.getData();
        // All three fields are overwritten, with null for any parameter the link lacks, so values
        // from an earlier link do not carry over.
        mSsoSamlAuthedSecretToken = data.getQueryParameter("sso_saml_authed_secret_token");
        mPhysicianSSOIdentifier = data.getQueryParameter("physician_sso_identifier");
        mPasscodeResetSecret = data.getQueryParameter("passcode_reset_secret");

        if (mPhysicianSSOIdentifier != null && mPasscodeResetSecret != null) {
            resetPasscodeWithSSO(mPhysicianSSOIdentifier, mPasscodeResetSecret);
        } else if (mSsoSamlAuthedSecretToken != null && mPhysicianSSOIdentifier != null) {
            new AlertDialog.Builder(this)
                .setMessage(R.string.thank_you_unlock_and_proceed)
                .setPositiveButton(R.string.ok, (dialog, number) -> dialog.dismiss())
                .create().show();
        }
    }

    /**
     * Only the physician_sso_identifier parameter is checked; onCreate uses this to avoid forcing
     * an SSO redirect when the user has just returned from SSO.
     */
    private boolean hasSSOIntent() {
        Intent intent = getIntent();

        return (intent != null) && (intent.getData() != null) && (intent.getData().getQueryParameter("physician_sso_identifier") != null);
    }


    /**
     * Uses the passcode field's window token, so it works even when another view holds focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.editText.getWindowToken(),0);
    }


    /**
     * Tells the user the password changed; the dialog cannot be dismissed and OK opens the
     * password prompt.
     */
    private void passwordChanged()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(LockScreen.this);
        final Dialog dialog;
        builder.setCancelable(false);
        builder.setMessage("");
        builder.setTitle(getString(R.string.password_has_been_changed));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
            public void  onClick(DialogInterface dialogInterface, int i) {
                passwordPrompt();
            }
        });
        dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e) {
            RRAnalytics.event(screenName(), "Error",
                    "DialogShowException", "Thoi8koo");
        }
    }



    /**
     * Full-password dialog that cannot be dismissed; OK passes the text to checkCredsWithPassword.
     */
    private void passwordPrompt()
    {
        // Returns without any UI when there is no crypto key, so callers on that path show
        // nothing.
        if(!app.hasCrytoKey()) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View wrapper = inflater.inflate(R.layout.wrapped_passsword_edit, null);
        final EditText input = wrapper.findViewById(R.id.passwordEdit);

        AlertDialog.Builder builder = new AlertDialog.Builder(LockScreen.this);
        builder.setTitle(getString(R.string.your_full_password))
                .setCancelable(false)
                .setView(wrapper)
                .setPositiveButton("Ok",new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int id) {
                                Editable valInput = input.getText();
                                checkCredsWithPassword(valInput.toString());
                            }
                        }
                )
                .show();
    }


    /**
     * Password-based passcode reset after lock-out. It checks the input, then sends the password
     * and new passcode to reset_device_pin, whose reply goes to resetDevicePinHandler.
     */
    private void resetPasscode(String password, String new_pin) {
        String error = null;

        // The password is checked first: "abc" with "12" reports the short password, while
        // "abcdef" with "12a4" reports the passcode rule.
        if (password.length() < 6) {
            error = getString(R.string.password_is_too_short);
        } else if (new_pin.length() != 4 || !new_pin.matches("[0-9]+")) {
            error = getString(R.string.passcode_must_be_4_digits);
        }

        if (error != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LockScreen.this);
            final Dialog dialog;
            builder.setCancelable(false);
            builder.setMessage(error);
            builder.setTitle(R.string.oops);

            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialogInterface, int i) {
                    usernamePasswordPrompt();
                }
            });

            dialog = builder.create();
            try {
                dialog.show();
            } catch (Exception e) {
                RRAnalytics.event(screenName(), "Error",
                        "DialogShowException", "IeTh4Eem");
            }
            return;
        }

        ObjectMapper om = SAMapper.objectMapperInstance();
        ObjectNode params = om.createObjectNode();
        params.put("password", password);
        params.put("device_uuid", app.conf().getString("device_uuid", ""));
        params.put("new_pin", new_pin);
        // A long-lived secret is requested only when none is stored, which includes the case where
        // there are no credentials at all.
        if (app.getCredentials() == null || app.getCredentials().getLongLivedSecret() == null) {
            params.put("wants_long_lived_secret", true);
        }
        params.put("supports_two_factor_auth", true);

        if (app.hasSessionKey()) {
            params.put("session_key", app.sessionKey());
        }

        new SAHTTPRequest<PostUnlockAttributes>(
                "reset_device_pin",
                params,
                resetDevicePinHandler,
                1,
                PostUnlockAttributes.class, app);

        binding.throbber.setVisibility(View.VISIBLE);
    }

    /**
     * Dialog asking for a new passcode during SSO reset; it cannot be dismissed, and Done hands
     * the entry to doResetPasscodeWithSSO with the same identifier and secret.
     */
    private void resetPasscodeWithSSO(String physicianSSOIdentifier, String passcodeResetSecret) {
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View wrapper = inflater.inflate(R.layout.dialog_new_passcode_with_sso_flow, null);

        builder.setView(wrapper)
                .setPositiveButton(R.string.done, (DialogInterface dialog, int id) -> {
                    String passcode = ((EditText)wrapper.findViewById(R.id.passcode)).getText().toString();
                    doResetPasscodeWithSSO(passcode, physicianSSOIdentifier, passcodeResetSecret);
                });

        builder.setCancelable(false);
        builder.create();
        Dialog dialog = builder.create();

        try {
            dialog.show();
        } catch (Exception e) {
            RRAnalytics.event(screenName(), "Error",
                    "DialogShowException", "uuQuuu9i");
        }
    }

    /**
     * The runtime class name is used, so a subclass reports its own name to analytics.
     */
    private String screenName() {
        return this.getClass().getSimpleName();
    }

    //in case we get a new updated secret
    private void setLongLivedSecret(String longLivedSecret) {
        // Setup longevity
        if (longLivedSecret != null && longLivedSecret.length() > 20) {
            // Only secrets longer than 20 characters are accepted, and the database is written
            // only when the value differs from the stored one, so repeated replies do not rewrite
            // the same secret.
            Credentials creds_tmp = app.getCredentials();
            if (creds_tmp != null) {
                String currentSecret = creds_tmp.getLongLivedSecret();

                if (currentSecret == null || !longLivedSecret.equals(currentSecret)) {
                    creds_tmp.setLongLivedSecret(longLivedSecret);
                    creds_tmp.saveToDB();
                }
            }
        }
    }

    /**
     * Hides the keyboard and starts a biometric prompt bound to a decrypt cipher. When
     * createAndInitCipher fails it has already started a prompt without one, so nothing more is
     * done here.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showBiometricPrompt() {
        // Hide the keyboard
        hideKeyboard();

        // If the cipher fails to init, createAndInitCipher still shows the prompt, and a new
        // cipher is created in the success callback.
        Cipher cipher = createAndInitCipher();
        if (cipher != null) {
            getBiometricPrompt().authenticate(getPromptInfo(), new BiometricPrompt.CryptoObject(cipher));
        }

    }


    /**
     * Sends an empty authenticated request; the reply goes to the app's delegate that discards it,
     * so the unlock does not wait for it.
     */
    private void turnOffOutOfOffice() {
        ObjectMapper om=SAMapper.objectMapperInstance();
        ObjectNode params=om.createObjectNode();

        new SAHTTPRequest<EmptyResponse>
                ("turn_off_out_of_office", params, app.getCredentials(), app.devNullDelegate,0,EmptyResponse.class,app);
    }

    /**
     * Dot n is filled once the entry has at least n characters: with "12", dots 1 and 2 are filled
     * and 3 and 4 are empty. The fourth test is written the other way round but applies the same
     * rule.
     */
    private void updatePasschars() {
        binding.char1.setImageResource(binding.editText.getText().length() >= 1 ?  R.drawable.passchar_filled : R.drawable.passchar_empty);
        binding.char2.setImageResource(binding.editText.getText().length() >= 2 ?  R.drawable.passchar_filled : R.drawable.passchar_empty);
        binding.char3.setImageResource(binding.editText.getText().length() >= 3 ?  R.drawable.passchar_filled : R.drawable.passchar_empty);
        binding.char4.setImageResource(binding.editText.getText().length() < 4 ?  R.drawable.passchar_empty : R.drawable.passchar_filled);
    }


    /**
     * Shows the stored payload as a QR code on the lock screen, unless biometric login uses
     * something other than a fingerprint, in which case the code is always hidden.
     */
    private void updateQRCode() {
        if (BiometricUtil.useBiometricLogin(this)) {
            if (BiometricUtil.isBiometricButNotFinger(this)) {
                binding.qrCodeImageViewContainer.setVisibility(View.GONE);
                return;
            }
        }
        String payload = app.conf().getString("lock_screen_qr_code_payload", "");

        // Payloads of 10 characters or fewer, including the empty default, hide the container.
        if (payload.length() > 10) {
            // Construct QR code
            binding.qrCodeImageViewContainer.setVisibility(View.VISIBLE);
            ColorBarcodeEncoder barcodeEncoder = new ColorBarcodeEncoder();
            barcodeEncoder.setForegroundColor(Color.parseColor("#000000"));
            barcodeEncoder.setBackgroundColor(Color.parseColor("#FFFFFF"));

            Bitmap bitmap = null;
            try {
                // 400 by 400 pixels, black on white; if encoding fails the bitmap stays null and
                // the image view is cleared.
                bitmap = barcodeEncoder.encodeBitmap(payload, BarcodeFormat.QR_CODE, 400, 400);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            binding.qrCodeImageView.setImageBitmap(bitmap);
        } else {
            binding.qrCodeImageViewContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Sign-in dialog for a lock-out or a failed reset. It collects the account password and a new
     * passcode and passes both to resetPasscode; it cannot be dismissed.
     */
    private void usernamePasswordPrompt() {
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View wrapper = inflater.inflate(R.layout.dialog_signin, null);

        builder.setView(wrapper)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String password = ((EditText)wrapper.findViewById(R.id.password)).getText().toString();
                        String passcode = ((EditText)wrapper.findViewById(R.id.passcode)).getText().toString();
                        resetPasscode(password, passcode);
                    }
                });

        builder.setCancelable(false);
        builder.create();
        Dialog dialog = builder.create();

        try {
            dialog.show();
        } catch (Exception e) {
            RRAnalytics.event(screenName(), "Error",
                    "DialogShowException", "uuQuuu9i");
        }
    }


    /**
     * Picks one of 45 numbered background images per calendar day. The first call on a new day
     * moves the stored counter on and saves today's date; later calls that day return the same
     * name.
     */
    public String getBackgroundImageName() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String todaysDate = df.format(new Date());
        // A separate preferences file from app.conf() holds the date and counter.
        SharedPreferences pref = getSharedPreferences("com.teldatia.preferences", Context.MODE_PRIVATE);
        String assignedDate = pref.getString("lockScreenBackgroundImageDate", null);
        int counter = pref.getInt("backgroundImageCounter", 0);

        // If we have already assigned an image today, don't reassign and just return that image.
        if (assignedDate != null && assignedDate.equals(todaysDate)) {
            return String.format("lockscreen_bg_%02d", counter);
        }

        // If we haven't assigned an image today...

        // Get the new counter
        counter = counter % 45 + 1;

        // Save the new counter and date
        pref.edit().putString("lockScreenBackgroundImageDate", todaysDate).putInt("backgroundImageCounter", counter).apply();

        // The counter was advanced as counter % 45 + 1: the starting 0 gives 1, 12 gives 13, and
        // 45 wraps to 1, so names run from lockscreen_bg_01 to lockscreen_bg_45.
        return String.format("lockscreen_bg_%02d", counter);
    }

    /**
     * Decides where to go after a successful unlock. The checks run in order: key, credentials,
     * long-lived secret, terms, sign-in profile, push targets, then home or finish. Each branch
     * that opens another screen returns at once.
     */
    protected void hideLockScreen() {
        // this handles finishing the lock screen activity, and proceeding to whatever next
        // operation should happen.

        boolean hasCreds = (app.getCredentials() != null);
        boolean hasKey = app.hasCrytoKey();

        if(!hasKey)
        {
            // A key is required just to hide the lock screen.
            throw new RuntimeException("No crypto key when hiding lock screen");
        }

        // No credentials: registration, unless the app has had credentials before, in which case
        // it throws.
        if(!hasCreds)
        {
            // Only go to registration if we never had credentials before; if we previously had
            // credentials and now we don't, raise an exception.
            boolean shouldHaveCredentials = app.conf().getBoolean("should_have_credentials", false);
            if (shouldHaveCredentials) {
                // We previously had credentials, so it is NOT ok for us to not have them now.
                throw new RuntimeException("No credentials on unlock when we should definitely have them");
            }

            //Cycle to registration

            Intent intent;
            // In the CMS recovery path, a missing SSO token or identifier sends the user to
            // AskIfCMSEmployee; otherwise RegisterAccount is opened and gets both SSO values when
            // both are set.
            if (AppFlavorHelper.isRecoveryPathCMS() && (mSsoSamlAuthedSecretToken == null || mPhysicianSSOIdentifier == null)) {
                intent = new Intent(LockScreen.this, AskIfCMSEmployee.class);
            } else {
                intent = new Intent(LockScreen.this, RegisterAccount.class);
                if (mSsoSamlAuthedSecretToken != null && mPhysicianSSOIdentifier != null) {
                    intent.putExtra("sso_saml_authed_secret_token", mSsoSamlAuthedSecretToken);
                    intent.putExtra("physician_sso_identifier", mPhysicianSSOIdentifier);
                }
            }

            startActivity(intent);
            overridePendingTransition(R.anim.nothing, R.anim.slide_out_left);
            return;
        }

        //Note we have our credentials now...

        // Remember that once we get our credentials that we should have credentials from now on.
        boolean shouldHaveCredentials = app.conf().getBoolean("should_have_credentials", false);
        // From here on this flag stays true, so a later unlock with missing credentials throws
        // instead of re-registering.
        if (!shouldHaveCredentials) {
            SharedPreferences.Editor editor = app.conf().edit();
            editor.putBoolean("should_have_credentials", true);
            editor.apply();
        }

        //no long-lived secret yet - then do check_creds
        if (!app.getCredentials().hasLongLivedSecret()) {
            checkCreds();
            return;
        }


        // Terms not yet accepted: SignInTOS opens with an empty serialized ClinicianProfile.
        if (!app.conf().getBoolean("agreed_to_terms_and_conditions", false))  {
            //Cycle to signin TOS
            Intent intent = new Intent(LockScreen.this, SignInTOS.class);

            ClinicianProfile profile = new ClinicianProfile();
            SAMapper sam = new SAMapper();
            String serialized = sam.toJSON(profile);
            intent.putExtra("clinicianProfileJSON", serialized);
            startActivity(intent);
            overridePendingTransition(R.anim.nothing, R.anim.slide_out_left);
            return;
        }


        // ClassFactory supplies the profile screen class for the current UI variant; an empty
        // profile is passed, and allowBack is false.
        if (!app.conf().getBoolean("signin_profile_done",false)) {

            // Loads the correct sign in profile screen based on UI variant.
            Class<?> className = ClassFactory.getInstance()
                    .getVariantClass(ClassFactoryInterface.VariantType.SIGN_IN_PROFILE_1);
            Intent intent = new Intent(LockScreen.this, className);

            ClinicianProfile profile = new ClinicianProfile();
            intent.putExtra("allowBack", Boolean.FALSE);
            SAMapper sam = new SAMapper();
            String serialized = sam.toJSON(profile);
            intent.putExtra("clinicianProfileJSON", serialized);
            startActivity(intent);
            overridePendingTransition(R.anim.nothing, R.anim.slide_out_left);
            return;
        }


        // Sync up data from the server -- like flags
        app.syncWithServerBackground();

        // Check for push notifications to route to..
        if (push_patientId != null) {
            // A push for an unknown patient is ignored, and routing continues with the co-worker
            // key and then the home choice.
            if (app.getPatientWithId(push_patientId) != null) {
                // Always set the active patient prior to new activity starting,
                // ensures any stateful operations relating to active patient show and refresh
                if (push_messageId != null) {
                    app.setActivePatientId(push_patientId);

                    // The activity opens only when the active patient now matches the pushed id;
                    // otherwise the next id type is tried with the same patient.
                    if (app.getActivePatient() != null && app.getActivePatient().rrId() == push_patientId.intValue()) {
                        Intent intent = new Intent(LockScreen.this, DirectMessages.class);
                        intent.putExtra("allowBack", Boolean.FALSE);
                        startActivity(intent);
                        overridePendingTransition(R.anim.nothing, R.anim.slide_out_left);
                        return;
                    }
                }
                if (push_commentRef != null) {
                    app.setActivePatientId(push_patientId);

                    if (app.getActivePatient() != null && app.getActivePatient().rrId() == push_patientId.intValue()) {
                        Intent intent = new Intent(LockScreen.this, TeamMessages.class);
                        intent.putExtra("allowBack", Boolean.FALSE);
                        intent.putExtra("fromPush", Boolean.TRUE);
                        startActivity(intent);
                        overridePendingTransition(R.anim.nothing, R.anim.slide_out_left);
                        return;
                    }
                }
                if (push_logId != null) {
                    app.setActivePatientId(push_patientId);

                    if (app.getActivePatient() != null && app.getActivePatient().rrId() == push_patientId.intValue()) {
                        Intent intent = new Intent(LockScreen.this, LogViewer.class);
                        intent.putExtra("allowBack", Boolean.FALSE);
                        startActivity(intent);
                        overridePendingTransition(R.anim.nothing, R.anim.slide_out_left);
                        return;
                    }
                }
            }
        }
        if (push_coworkerConversationKey != null) {
            Intent intent = new Intent(LockScreen.this, CoWorkerConversations.class);
            intent.putExtra("allowBack", Boolean.FALSE);
            intent.putExtra("autoJumpConversationKey", push_coworkerConversationKey);
            startActivity(intent);
            overridePendingTransition(R.anim.nothing, R.anim.slide_out_left);
            return;
        }

        // A launch from the entry activity, or an app flagged to start from home, opens a home
        // screen; otherwise this activity finishes and returns to the screen beneath.
        if ((isFromEntryActivity != null && isFromEntryActivity) || app.startFromHome()) {
            // Always set the active patient on app launch, ensures any stateful operations
            // relating to active patient show and refresh properly
            app.setActivePatientId(app.conf().getInt("last_active_patient_id", -1));
            app.getActivePatient();

            // One-shot: the flag set by unlockHandler opens MessagingCenter once and is then
            // cleared.
            if (app.launchToMessages()) {
                Intent intent = new Intent(LockScreen.this, MessagingCenter.class);
                intent.putExtra("allowBack", Boolean.FALSE);
                startActivity(intent);
                overridePendingTransition(R.anim.nothing, R.anim.nothing);

                app.setLaunchToMessages(false);
                return;
            }

            // Stored preference choosing AtAGlance over ActivityFeed; the default false opens
            // ActivityFeed.
            boolean viewAtAGlance = app.conf().getBoolean("home_view_glance", false);

            if (!viewAtAGlance) {
                Intent intent = new Intent(LockScreen.this, ActivityFeed.class);
                intent.putExtra("allowBack", Boolean.FALSE);
                startActivity(intent);
                overridePendingTransition(R.anim.nothing, R.anim.nothing);
            } else {
                Intent intent = new Intent(LockScreen.this, AtAGlance.class);
                intent.putExtra("allowBack", Boolean.FALSE);
                startActivity(intent);
                overridePendingTransition(R.anim.nothing, R.anim.nothing);
            }

        } else {
            // Refresh for screens that already exist
            app.sharedDelayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Posted on the app's shared handler 100 ms later, so the refresh broadcast is
                    // sent after this activity has finished.
                    Intent intent = new Intent();
                    intent.setAction("com.teldatia.clinician.main_menu.refresh");
                    sendBroadcast(intent);
                }
            }, 100);

            setResult(222); //indicate that we just did a lock screen operation

            hideKeyboard();

            finish();
            overridePendingTransition(R.anim.nothing, R.anim.nothing);
        }
    }

    /**
     * Hook for subclasses, called after hideLockScreen in the password, reset and check_creds
     * success paths; the base class does nothing.
     */
    protected void informUnlocked() {
        //Override Me
    }

    /**
     * Back never reveals the protected screen beneath; the home screen is brought up and this
     * activity finishes.
     */
    @Override
    public void onBackPressed() {
        // Leave app
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first, because the lock-out and SSO logic below reads the injected extras.
        ExtraInjector.bind(this);

        binding = LockScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        app = (Application) getApplication();

        // Each lock-screen launch starts a new analytics session.
        RRAnalytics.newSession();

        // If the passcode is already locked out, prompt the user to sign back in.
        boolean passcode_lock_out = app.conf().getBoolean("passcode_lock_out", false);
        // A lock-out saved on an earlier run is enforced before the passcode pad can be used.
        if (passcode_lock_out) {
            // For SSO accounts, the "INVALID" pin gets a failure reply whose SSO fields redirect
            // the user to login; a pending SSO deep link skips this.
            if (app.conf().getBoolean("is_passcode_lock_sso", false)) {
                // SSO lock out goes through the SSO flow, unless there is already an SSO deep link.
                if (!hasSSOIntent()) {
                    // Force the check_code route to redirect the user now...
                    doCheckCode("INVALID");
                }

            } else {
                usernamePasswordPrompt();
            }
        }


        binding.biometricsButton.setVisibility(BiometricUtil.useBiometricLogin(this) ? View.VISIBLE : View.GONE);
        binding.biometricsButton.setOnClickListener(v -> showBiometricPrompt());

        String bgImageName = getBackgroundImageName();
        // getIdentifier returns 0 when no drawable has that name, and the layout's default image
        // is then kept.
        int bgImageResource = getResources().getIdentifier(bgImageName, "drawable", getPackageName());
        if (bgImageResource != 0) {
            binding.backgroundImage.setImageDrawable(ContextCompat.getDrawable(this, bgImageResource));
        }

        // Every tap also re-shows the keyboard; the fifteenth tap opens SettingsDevelopment and
        // resets the count.
        binding.backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                easterEggClickCount++;
                forceShowKeyboard();

                if (easterEggClickCount == 15) {
                    easterEggClickCount = 0;

                    Intent intent = new Intent(LockScreen.this, SettingsDevelopment.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                }
            }
        });

        binding.outerContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                forceShowKeyboard();
            }
        });

        // With biometric login enabled the prompt appears at once; otherwise the keyboard is
        // raised for typing.
        if (BiometricUtil.useBiometricLogin(this)) {
            showBiometricPrompt();
        } else {
            forceShowKeyboard();
        }

        binding.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Re-show the keyboard on an editor action
                forceShowKeyboard();
                // Returning false leaves the default editor action handling in place.
                return false;
            }
        });

        // Attached after setup, so nothing above triggers a passcode check.
        binding.editText.addTextChangedListener(passcodeWatcher);

        // Runs last, so an SSO reset or thank-you dialog appears over the fully built screen.
        handleSSOIntent(getIntent());

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Skipped while 2FA is in progress, so leaving for Authenticate2FAActivity does not start
        // the app's transition timer.
        if (!mVerifying2FA) {
            app.startActivityTransitionTimer();
        }

        // Hide the keyboard
        hideKeyboard();

        RRAnalytics.endScreenVisit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        forceShowKeyboard();

        // Stops any timer started by a previous pause of this or another screen.
        app.stopActivityTransitionTimer();

        RRAnalytics.startScreenVisit(screenName(), "jeK7wo9c");

        // Re-read on every resume, since the stored payload can change after unlocks elsewhere in
        // the app.
        updateQRCode();
    }
}
