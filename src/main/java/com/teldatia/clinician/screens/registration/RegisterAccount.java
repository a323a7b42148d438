/*
 * Runs the clinician account screen, where a yes/no radio choice reveals either a sign-in form or
 * a registration form. Each form builds a JSON request for SAHTTPRequest, and the delegate
 * callbacks drive everything after that. Password sign-in, an SSO return carrying a secret token,
 * and account creation all store credentials, secrets and preferences, then go through
 * gotoTOSorGDPR. That leads either to the terms screen or to a GDPR-consent request followed by
 * the profile screen. SSO organizations arrive as SAMLViewModel LiveData, and typed emails are
 * matched against them to offer browser-based SSO. mProfile collects profile data from prefill and
 * sign-in responses, and a sign-in failure that demands 2FA launches a separate activity whose OK
 * result resends sign-in.
 */
package com.teldatia.clinician.screens.registration;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.intercognition.mailcheck.EmailAddress;
import com.intercognition.mailcheck.MailCheck;
import com.intercognition.mailcheck.config.DefaultConfiguration;
import com.teldatia.AppFlavorHelper;
import com.teldatia.ClassFactory;
import com.teldatia.ClassFactoryInterface;
import com.teldatia.FlavorConfig;
import com.teldatia.clinician.R;
import com.teldatia.clinician.binding.InjectExtra;
import com.teldatia.clinician.databinding.RegisterAccountBinding;
import com.teldatia.clinician.db.Credentials;
import com.teldatia.clinician.db.MapHelper;
import com.teldatia.clinician.helpers.StringHelper;
import com.teldatia.clinician.jsonmapped.CheckPasswordStrengthResponse;
import com.teldatia.clinician.jsonmapped.ClinicianProfile;
import com.teldatia.clinician.jsonmapped.CreateAccountResponse;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.jsonmapped.SignInResponse;
import com.teldatia.clinician.jsonmapped.registration.SAMLOrganization;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.screens.FailureRetryHandler;
import com.teldatia.clinician.screens.RRBaseActivity;
import com.teldatia.clinician.screens.misc.GDPRInformedConsent;
import com.teldatia.clinician.screens.twofa.Authenticate2FAActivity;
import com.teldatia.clinician.tour.TourHelper;
import com.teldatia.clinician.util.OnSingleClickListener;
import com.teldatia.clinician.util.analytics.RRAnalytics;
import com.teldatia.clinician.viewmodel.AllFlavorsViewModelFactory;
import com.teldatia.clinician.viewmodel.RequestState;
import com.teldatia.surveyandroid.util.SimpleTextWatcher;
import com.teldatia.util.EmailValidator;
import com.teldatia.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * app, screenName(), safeShowDialog, setIgnoreLockScreen and the transition helpers used below are
 * inherited from RRBaseActivity, since no class here declares them.
 */
public class RegisterAccount extends RRBaseActivity {
  private static final String TAG = "RegisterAccount";
  /**
   * Tags the 2FA activity launch so onActivityResult can recognise its result. The comparison
   * there unboxes this Integer against the int request code.
   */
  private static final Integer TWO_FA_REQUEST_CODE = 28932;

  /**
   * Assigned by the inflate call at the start of onCreate. Every method here dereferences it, so
   * none of them may run before that call.
   */
  private RegisterAccountBinding binding;
  /**
   * Null until a prefill response or a sign-in succeeds. getProfilePrefills compares its email to
   * decide whether another prefill request is needed.
   */
  private ClinicianProfile mProfile;

  // This may be passed in as an extra to trigger an SSO flow.
  @InjectExtra(optional = true, value = "physician_sso_identifier")
  private String mPhysicianSSOIdentifier;
  /**
   * Starts as an optional extra. handleSSOIntent overwrites it from the deep-link query whenever
   * the launching intent carries data.
   */
  @InjectExtra(optional = true, value = "sso_saml_authed_secret_token")
  private String mSsoSamlAuthedSecretToken;
  /**
   * Set true only by the relaunch in setupForSSOOnly. It turns off the SSO-only layout and lets
   * back navigation work outside the SSO flavor.
   */
  @InjectExtra(optional = true, value = "force_no_sso")
  private boolean mNoSSO;

  /**
   * Created in onCreate. It supplies the organization list, email-to-organization matching, the
   * SSO account check and SSO secret sign-in, all as LiveData observed against this activity.
   */
  private SAMLViewModel mViewModel;

  /**
   * Becomes true once a non-empty organization list arrives. After that, the radio listener can
   * reveal the SSO button when the user makes a choice later.
   */
  private boolean mSSOLoaded = false;
  /**
   * Hand-off between gotoTOSorGDPR and the asynchronous success callback in saveGDPRAgree. It must
   * be written before saveGDPRAgree runs, and a retry reuses the value already stored.
   */
  private String clinicianProfileJSON;

  // region Setup

  private Handler delayHandler = new Handler();

  /**
   * Merges an incoming profile with mProfile. If both are null it returns a fresh empty profile,
   * and if only one is null it returns the other object unchanged, without copying it. When both
   * exist, each is converted to JSON and the incoming profile's keys win. Example: existing
   * {email, firstName A} plus incoming {firstName B} gives {email, firstName B}.
   */
  private ClinicianProfile addClinicianProfileData(ClinicianProfile incomingProfile) {
    if (mProfile == null && incomingProfile == null) {
      return new ClinicianProfile();
    } else if (mProfile == null) {
      return incomingProfile;
    } else if (incomingProfile == null) {
      return mProfile;
    } else {
      SAMapper<ClinicianProfile> mapper = new SAMapper<>();
      ObjectNode incoming = mapper.toObjectNode(incomingProfile);
      ObjectNode existing = mapper.toObjectNode(mProfile);
      // The incoming node is passed as the dominant side, so its top-level values override those
      // from mProfile.
      ObjectNode combined = combineObjects(incoming, existing);
      return mapper.fromObjectNode(combined, ClinicianProfile.class);
    }
  }

  // endregion

  // region Dynamic layout handling

  private void clearRegisterPasswordHint() {
    // Clears the strength feedback. The helper text becomes a single space rather than null, and
    // INVISIBLE keeps the help button's layout space while hiding it.
    binding.registerPassword.setError(null);
    binding.registerPassword.setHelperText(" ");
    binding.registerPasswordHelpButton.setVisibility(View.INVISIBLE);
  }

  /**
   * Copies into dominantObject each top-level key of recessiveObject that dominantObject lacks,
   * then returns the mutated dominantObject. Nested objects are not merged: a key present on both
   * sides keeps the dominant value whole. Example: dominant {a:1}, recessive {a:2, b:3} gives
   * {a:1, b:3}.
   */
  private ObjectNode combineObjects(@NonNull ObjectNode dominantObject, ObjectNode recessiveObject) {
    // This combines the two objects, with the dominant object driving the content.
    Iterator<Map.Entry<String, JsonNode>> entries = recessiveObject.getFields();
    Map.Entry<String, JsonNode> entry;
    while((entries.hasNext())) {
      entry = entries.next();
      // ObjectNode.get returns null only for a missing key, so only absent keys are filled from
      // the recessive side.
      if (dominantObject.get(entry.getKey()) == null) {
        dominantObject.put(entry.getKey(), entry.getValue());
      }
    }
    return dominantObject;
  }
  // endregion

  // region Dynamic layout handling
  private void setupRegisterEmailAction() {
    // Returning true on Done consumes the action. Any other IME action falls through to default
    // handling.
    binding.registerEmailAddr.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        checkForNewEmailSSO();
        return true;
      }
      return false;
    });
    // Leaving the field also runs the check, so the SSO prompt appears however the user moves on
    // from the email.
    binding.registerEmailAddr.setOnFocusChangeListener((v, hasFocus) -> {
      if (!hasFocus) {
        checkForNewEmailSSO();
      }
    });
  }

  /**
   * Looks up the trimmed registration email against the loaded organizations. With no match
   * nothing happens; with a match the user is asked whether to continue through that
   * organization's SSO.
   */
  private void checkForNewEmailSSO() {
    final String userInput = binding.registerEmailAddr.getText().toString().trim();
    final SAMLOrganization org = mViewModel.findMatchingOrg(userInput);
    if (org == null) {
      return;
    }

    // The title and message come from the matched organization. Yes opens its login path in the
    // browser, and No just closes the dialog.
    new AlertDialog.Builder(this)
        .setTitle(org.askTitle)
        .setMessage(org.askMessage)
        .setPositiveButton(R.string.yes, (dialog, which) -> {
          doSSO(org.loginPath);
          dialog.dismiss();
        })
        .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss()).create().show();

  }

  /**
   * Same wiring as the registration email, but routed to the check for an existing account.
   */
  private void setupSignInEmailAction() {
    binding.signinEmail.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE){
        checkForExistingEmailSSO();
        return true;
      }
      return false;
    });
    binding.signinEmail.setOnFocusChangeListener((v, hasFocus) -> {
      if (!hasFocus) {
        checkForExistingEmailSSO();
      }
    });
  }

  /**
   * For a sign-in email that matches an organization, asks the server whether that account is set
   * up for SSO. Only a positive answer redirects to the browser; otherwise password sign-in
   * continues. Each call attaches fresh observers to the returned LiveData.
   */
  private void checkForExistingEmailSSO() {
    final String userInput = binding.signinEmail.getText().toString().trim();
    final SAMLOrganization org = mViewModel.findMatchingOrg(userInput);
    if (org == null) {
      return;
    }
    // Whatever the account-setup request state reports, the throbber is hidden.
    mViewModel.accountSetupRequestState().observe(this, requestState -> binding.throbber.setVisibility(View.GONE));
    mViewModel.isAccountSetupForSSO(userInput).observe(this, value -> {
      if (value.hasSSOAccount) {
        doSSO(value.loginPath);
      }
    });
  }
  // endregion

  // region Async handlers
  private SAHTTPDelegate<CreateAccountResponse> registerHandler = new SAHTTPDelegate<CreateAccountResponse>() {
    @Override
    public void requestFailed(SAHTTPDelegate.FailureType ft, String json, int statusCode, HashMap<String, Object> jsonData) {
      RRAnalytics.visitorEvent(screenName(),"Failed", "RegisterServerResponse", RRAnalytics.serverError(ft, json),"ae6ya1Ei");
      binding.throbber.setVisibility(View.GONE);
      // With the network up, the raw server response text becomes the dialog message. Without it,
      // a fixed no-network message is used instead.
      String msg = app.isNetworkAvailable() ? json : getString(R.string.no_network);
      AlertDialog.Builder alert = new AlertDialog.Builder(RegisterAccount.this);
      alert.setCancelable(true);
      alert.setMessage(msg);
      alert.setTitle(R.string.hmmm);
      alert.setNeutralButton(R.string.ok, null);
      AlertDialog dlg = alert.create();
      safeShowDialog(dlg);
    }

    @Override
    public void requestSuccess(CreateAccountResponse response, int statusCode) {
      RRAnalytics.visitorEvent(screenName(),"Success", "Register", "iech9Ohy");
      binding.throbber.setVisibility(View.GONE);
      // accountCreated false means the server rejected the password, and that response carries the
      // password-check message shown instead.
      if (response.accountCreated) {
        setLinkCode(response.linkCode);

        if (response.showDbtDiaryCard != null) {
          app.setShowDbtdiaryCard(Boolean.TRUE.equals(response.showDbtDiaryCard));
        }

        // Stores the trimmed registration email as the credential identity and passes the same
        // address to the React side.
        Credentials.setCredentials(app.db(), app.cryptoKey(), binding.registerEmailAddr.getText().toString().trim());
        FlavorConfig.getInstance().sendToReact("set_email", "email", binding.registerEmailAddr.getText().toString().trim());

        // Both setters ignore null or short values, so a response without secrets leaves stored
        // ones untouched.
        setLongLivedSecret(response.longLivedSecret);
        setSessionKey(response.sessionKey);
        setShouldHaveCredentials();

        app.checkEnableUnitedHealthcare();
        // Passing null returns any prefilled mProfile as it is, or a blank profile when no prefill
        // arrived.
        ClinicianProfile profile = addClinicianProfileData(null);
        TourHelper tourHelper = new TourHelper(app);
        tourHelper.setupTour();
        gotoTOSorGDPR(profile);

      } else {
        showCreateAccountFailedPasswordCheck(response);
      }
    }
  };

  /**
   * In Europe hosting mode, the serialized profile is kept in a field and a consent request is
   * sent before the profile screen opens. Otherwise SignInTOS receives the profile JSON as an
   * extra straight away.
   */
  private void gotoTOSorGDPR(ClinicianProfile profile) {
    if (app.useEuropeHosting()){
      SAMapper<ClinicianProfile> mapper = new SAMapper<>();
      // This must come before saveGDPRAgree, whose success callback reads the field to build the
      // next intent.
      clinicianProfileJSON = mapper.toJSON(profile);
      saveGDPRAgree();
    } else {
      Intent intent = new Intent(RegisterAccount.this, SignInTOS.class);
      intent.putExtra("clinicianProfileJSON", new SAMapper().toJSON(profile));
      startActivity(intent);
      overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
  }

  private void saveGDPRAgree() {
    ObjectNode node = SAMapper.objectMapperInstance().createObjectNode();
    // The marketing-consent flag comes from preferences and defaults to false when it was never
    // stored.
    node.put("has_gdpr_informed_consent_marketing", app.conf().getBoolean("has_gdpr_informed_consent_marketing", false));
    binding.throbber.setVisibility(View.VISIBLE);
    // On failure the retry calls this method again, which rebuilds the node and shows the throbber
    // anew.
    new SAHTTPRequest<>("agreed_to_terms_of_use_and_gdpr", node, app.getCredentials(), new SAHTTPDelegate<EmptyResponse>() {
      @Override
      public void requestFailed(SAHTTPDelegate.FailureType ft, String json, int statusCode, HashMap<String, Object> jsonData) {
        binding.throbber.setVisibility(View.GONE);
        genericNetworkFailureWithRetry(ft, new FailureRetryHandler() {
          @Override
          public void retry() {
            saveGDPRAgree();
          }
        });
      }

      @Override
      public void requestSuccess(EmptyResponse response, int statusCode) {
        binding.throbber.setVisibility(View.GONE);
        // The agreement flag is persisted only after the server accepts the request.
        app.conf().edit()
            .putBoolean("agreed_to_terms_and_conditions", true)
            .apply();
        // The profile screen class is resolved at runtime through ClassFactory for the
        // SIGN_IN_PROFILE_1 variant.
        Intent intent = new Intent(RegisterAccount.this, ClassFactory.getInstance().getVariantClass(ClassFactoryInterface.VariantType.SIGN_IN_PROFILE_1));
        intent.putExtra("clinicianProfileJSON", clinicianProfileJSON);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

      }
    }, 1, EmptyResponse.class, app);
  }

  // endregion

  // region Assorted Util
  private void do2FA(String infoText, String secretToken) {
    // Passes the server's info text and secret token, plus the untrimmed sign-in email, to the 2FA
    // screen. Its result comes back to onActivityResult under TWO_FA_REQUEST_CODE.
    Intent intent = new Intent(RegisterAccount.this, Authenticate2FAActivity.class);
    intent.putExtra("two_factor_auth_info_extra", infoText);
    intent.putExtra("two_factor_auth_secret_token_extra", secretToken);
    intent.putExtra("email_extra", binding.signinEmail.getText().toString());
    setIgnoreLockScreen();
    startActivityForResult(intent, TWO_FA_REQUEST_CODE);
    transitionPushVertical();
  }

  /**
   * Builds the create_account body: the email is trimmed but the password is sent exactly as
   * typed. device_uuid falls back to an empty string when it was never stored. The response goes
   * to registerHandler, and the caller shows the throbber.
   */
  private void doCreateAccount() {
    ObjectNode node = SAMapper.objectMapperInstance().createObjectNode();
    node.put("register_email", binding.registerEmailAddr.getText().toString().trim());
    node.put("register_password", binding.registerPassword.getText().toString());
    node.put("device_uuid", app.conf().getString("device_uuid", ""));
    node.put("platform", "Android");
    node.put("wants_long_lived_secret", true);
    node.put("check_password_pwned_and_strength_check", true);

    new SAHTTPRequest<>("create_account", node, registerHandler, 0, CreateAccountResponse.class, app);
  }

  /**
   * Rejects an invalid address with a toast before any request is sent. A network failure's retry
   * reopens the forgot-password dialog rather than resending, so the user types the address again.
   */
  private void doForgotPassword(String email) {
    if (!EmailValidator.getInstance().isValid(email)) {
      RRAnalytics.visitorEvent(screenName(),"ValidationFailed", "ForgotPasswordEmailMalformed", "uuGhais3");
      alertEmail();
      return;
    }

    ObjectNode node = SAMapper.objectMapperInstance().createObjectNode();
    node.put("reset_email", email);
    new SAHTTPRequest<>("password_reset", node, new SAHTTPDelegate<EmptyResponse>() {
      @Override
      public void requestFailed(SAHTTPDelegate.FailureType ft, String json, int statusCode, HashMap<String, Object> jsonData) {
        RRAnalytics.visitorEvent(screenName(),"Failed", "ForgotPasswordEmailServerResponse", RRAnalytics.serverError(ft, json), "thee8ahH");
        binding.throbber.setVisibility(View.GONE);
        genericNetworkFailureWithRetry(ft, new FailureRetryHandler() {
          @Override
          public void retry() {
            forgotPassword();
          }
        });
      }

      @Override
      public void requestSuccess(EmptyResponse response, int statusCode) {
        RRAnalytics.visitorEvent(screenName(),"Success", "ForgotPasswordEmailSent", "thee8ahH");
        binding.throbber.setVisibility(View.GONE);
        Toast.makeText(RegisterAccount.this, R.string.password_reset_email_sent, Toast.LENGTH_LONG).show();
      }
    }, 0, EmptyResponse.class, app);
    // Shown after the request is created. Both callbacks hide it again.
    binding.throbber.setVisibility(View.VISIBLE);
  }

  /**
   * Sets sso_register_login_active before leaving for the browser, and handleSSOIntent clears it
   * when the authenticated return arrives. The URL is the server base with loginPath appended
   * directly, so loginPath must supply its own leading separator.
   */
  private void doSSO(String loginPath) {
    app.conf().edit().putBoolean("sso_register_login_active", true).apply();
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(app.serverBaseUrl() + loginPath));
    startActivity(intent);
  }

  @Override
  protected void genericNetworkFailureWithRetry(SAHTTPDelegate.FailureType ft, final FailureRetryHandler fnRetry) {
    String msg = getString(R.string.trouble_connecting);
    if (!app.isNetworkAvailable()) {
      msg = getString(R.string.no_network);
    }
    AlertDialog.Builder alert = new AlertDialog.Builder(this);
    alert.setCancelable(true);
    alert.setMessage(msg);
    alert.setTitle(R.string.hmmm);
    alert.setNeutralButton(R.string.ok, null);
    if (fnRetry != null) {
      alert.setPositiveButton(getString(R.string.retry),
                              new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                  fnRetry.retry();
                                }
                              });
    }
    AlertDialog dlg = alert.create();
    safeShowDialog(dlg);
  }

  /**
   * Shown centered when the sign-in password is under 8 characters.
   */
  private void alertAccountProblem() {
    Toast toast = Toast.makeText(this, R.string.please_double_check_your_login_information, Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }

  private void alertEmail() {
    Toast toast = Toast.makeText(this, getString(R.string.please_enter_a_valid_email), Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();

  }

  /**
   * The soft keyboard is requested only if the field actually accepted focus.
   */
  private void forceFocus(EditText field) {
    if (field.requestFocus()) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  /**
   * Shows an email prompt whose OK button passes the raw, untrimmed text to doForgotPassword.
   * Cancel does nothing. The layout is inflated without a parent because the dialog hosts it
   * through setView.
   */
  private void forgotPassword() {
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View dlgView = inflater.inflate(R.layout.wrapped_email_edit, null);
    final EditText input = dlgView.findViewById(R.id.emailEdit);
    new AlertDialog.Builder(this)
        .setTitle(getString(R.string.forgot_password))
        .setMessage(getString(R.string.to_reset_password_enter_email))
        .setView(dlgView)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            Editable value = input.getText();
            doForgotPassword(value.toString());
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            // Canceled.
          }
        }).show();

    // Focus and keyboard are requested 100 ms later through delayHandler instead of inline with
    // show().
    delayHandler.postDelayed(() -> {
      input.requestFocus();
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }, 100);
  }

  /**
   * Runs on every password keystroke. A prefill request is sent only when the registration email
   * is valid and differs from mProfile's email. Until a response arrives, each keystroke with a
   * valid address sends another request. Failures are only logged, so registration proceeds
   * without prefills.
   */
  private void getProfilePrefills() {
    String emailAddress = binding.registerEmailAddr.getText().toString().trim();
    if (EmailValidator.getInstance().isValid(emailAddress)
        && (mProfile == null || !mProfile.email.equals(emailAddress))) {
      ObjectNode node = SAMapper.objectMapperInstance().createObjectNode();
      node.put("email", emailAddress);
      new SAHTTPRequest<>("registration_prefills_from_email_address", node, new SAHTTPDelegate<ClinicianProfile>() {
        @Override public void requestFailed(SAHTTPDelegate.FailureType ft, String json, int statusCode, HashMap<String, Object> jsonData){
          Log.e(TAG, "Failed to get prefills");
        }
        @Override public void requestSuccess(ClinicianProfile response, int statusCode) {
          mProfile = response;
          // Overwrites the response's email with the queried address, so the equality check above
          // stops further requests for that address.
          mProfile.email = emailAddress;
        }
      }, 0, ClinicianProfile.class, app);
    }
  }

  /**
   * Observes the organization list. An empty or null list leaves the SSO button untouched. The
   * button is revealed here only if a radio choice already exists; otherwise the radio listener
   * reveals it through mSSOLoaded. Each call adds another observer.
   */
  private void getSSOOrgList() {
    mViewModel.getOrgList().observe(this, new Observer<ArrayList<SAMLOrganization>>() {
      @Override
      public void onChanged(ArrayList<SAMLOrganization> list) {
        if (list != null && !list.isEmpty()) {
          mSSOLoaded = true;
          if (binding.registeredOpts.getCheckedRadioButtonId() != View.NO_ID) {
            binding.ssoButton.setVisibility(View.VISIBLE);
          }
          // The click handler captures this delivery's list, so the dialog shows the most recent
          // non-empty list.
          binding.ssoButton.setOnClickListener(view -> showSSOOrgDialog(list));
        }
      }
    });
  }

  /**
   * When the intent has data, both SSO fields are replaced by its query parameters, even with
   * null, so extras are then ignored. If either value is missing the method returns without doing
   * anything. Otherwise it clears the SSO-in-progress flag and signs in with the secret, reusing
   * the normal success and failure handlers.
   */
  private void handleSSOIntent(Intent intent) {
    if (intent != null && intent.getData() != null) {
      Uri data = intent.getData();
      mSsoSamlAuthedSecretToken = data.getQueryParameter("sso_saml_authed_secret_token");
      mPhysicianSSOIdentifier = data.getQueryParameter("physician_sso_identifier");
    }
    if (mSsoSamlAuthedSecretToken == null || mPhysicianSSOIdentifier == null) {
      return;
    }
    binding.throbber.setVisibility(View.VISIBLE);
    app.conf().edit().putBoolean("sso_register_login_active", false).apply();
    mViewModel.getSSOSignInRequestState().observe(this, new Observer<RequestState>() {
      @Override
      public void onChanged(RequestState state) {
        // Only failures are handled here; success arrives through the profile LiveData below.
        if (!state.isSuccess) {
          handleSignInFailure(state.failureType, state.errorMessage, state.responseData);
        }
      }
    });
    mViewModel.signInWithSSOSecret(mPhysicianSSOIdentifier, mSsoSamlAuthedSecretToken).observe(this, new Observer<ClinicianProfile>() {
      @Override
      public void onChanged(ClinicianProfile value) {
        handleSignInSuccess(value);
      }
    });
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  /**
   * True only for the flavor AppFlavorHelper.isRecoveryPathCMS() detects, and only when the
   * instance was not relaunched with force_no_sso.
   */
  private boolean isSSORequired() {
    return AppFlavorHelper.isRecoveryPathCMS() && !Boolean.TRUE.equals(mNoSSO);
  }

  /**
   * Shared completion for password sign-in, including after a password-strength warning, and for
   * SSO sign-in. It stores session data, plan and flags, writes credentials for the sign-in email,
   * merges the response into mProfile, then routes through gotoTOSorGDPR. The subscription is the
   * first paid plan listed, or "free" when the list is null or empty.
   */
  private void handleSignInSuccess(ClinicianProfile response) {
    RRAnalytics.visitorEvent(screenName(), "Success", "SignIn", "ef7eiN9B");
    binding.throbber.setVisibility(View.GONE);
    setSessionKey(response.sessionKey);
    // A null extraPatient counts as false.
    app.setExtraPatient(response.extraPatient != null && response.extraPatient);
    app.setFreeLinkDefs(response.freeLinkDefs);
    if (response.allPaidPlans != null && !response.allPaidPlans.isEmpty()) {
      app.setSubscriptionPlan(response.allPaidPlans.get(0));
    } else {
      app.setSubscriptionPlan("free");
    }
    setLinkCode(response.linkCode);
    if (response.showDbtDiaryCard != null) {
      app.setShowDbtdiaryCard(Boolean.TRUE.equals(response.showDbtDiaryCard));
    }

    if (response.licenseCompany != null) {
      app.setLicenseCompany(response.licenseCompany);
    }

    // A single sign-on types no email, so the profile's address stands in.
    if (binding.signinEmail.length() == 0) {
      binding.signinEmail.setText(response.email);
    }
    Credentials.setCredentials(app.db(), app.cryptoKey(), binding.signinEmail.getText().toString().trim());
    FlavorConfig.getInstance().sendToReact("set_email", "email", binding.signinEmail.getText().toString().trim());

    // Response fields override any prefilled values, and keys the response lacks are kept from
    // mProfile.
    mProfile = addClinicianProfileData(response);
    // In this flavor the profile step is skipped by writing its results directly. The clinic name
    // defaults to "CMS", the patient term becomes "Client", and the clinician name is built from
    // the non-empty name parts.
    if (AppFlavorHelper.isRecoveryPathCMS()) {
      String clinicName = "CMS";
      if (null != response.clinicName && !TextUtils.isEmpty(response.clinicName)) {
        clinicName = response.clinicName;
      }
      SharedPreferences.Editor editor = app.conf().edit();
      editor.putString("clinic_name", clinicName);
      editor.putString("preferred_word_for_patient", "Client");
      editor.putBoolean("prefer_terminology_client", true);
      // Mark the sign-in profile step as done.
      editor.putBoolean("signin_profile_done", true);
      // Empty parts are skipped, so salutation "Dr", first name "Sam" and an empty second name
      // store "Dr Sam" with no double space.
      ArrayList<String> parts = new ArrayList<>();
      if (!TextUtils.isEmpty(response.salutation)) {
        parts.add(response.salutation);
      }
      if (!TextUtils.isEmpty(response.firstName)) {
        parts.add(response.firstName);
      }
      if (!TextUtils.isEmpty(response.secondName)) {
        parts.add(response.secondName);
      }
      editor.putString("clinician_name", TextUtils.join(" ", parts));
      editor.apply();
    }

    // An empty payload removes the key, so no earlier value for it remains in preferences.
    if (TextUtils.isEmpty(response.lockScreenQRCodePayload)) {
      app.conf().edit()
          .remove("lock_screen_qr_code_payload")
          .apply();
    } else {
      app.conf().edit()
          .putString("lock_screen_qr_code_payload", response.lockScreenQRCodePayload)
          .apply();
    }

    setSessionKey(response.sessionKey);
    setLongLivedSecret(response.longLivedSecret);
    setShouldHaveCredentials();

    gotoTOSorGDPR(mProfile);
    app.checkEnableUnitedHealthcare();
  }

  /**
   * If the failure data requests two-factor auth, the throbber stays up and the 2FA screen opens;
   * onActivityResult later resends sign-in or hides the throbber. Otherwise a dialog appears.
   * AUTH_FAILED or NO_SUCCESS always shows the account-problem message, even when the network is
   * down. Any other failure type shows the connectivity message, or the no-network text when
   * offline.
   */
  private void handleSignInFailure(SAHTTPDelegate.FailureType ft, String json, HashMap<String, Object> jsonData) {
    RRAnalytics.visitorEvent(screenName(),"Failed", "SignInServerResponse", RRAnalytics.serverError(ft, json), "Ud7deaqu");

    MapHelper responseDataDict = new MapHelper(jsonData);
    // A missing key defaults to false, and missing info text or token default to empty strings.
    boolean needsTwoFA = responseDataDict.booleanValueForKey("needs_two_factor_auth", false);
    if (needsTwoFA) {
      String infoText = responseDataDict.stringValueForKey("two_factor_info_text", "");
      String secretToken = responseDataDict.stringValueForKey("two_factor_secret_token", "");
      do2FA(infoText, secretToken);
    } else {
      binding.throbber.setVisibility(View.GONE);
      String title = getString(R.string.connectivity_problem);
      String msg = getString(R.string.trouble_connecting);
      if (!app.isNetworkAvailable()) {
        msg = getString(R.string.no_network);
      }
      if (ft == SAHTTPDelegate.FailureType.AUTH_FAILED || ft == SAHTTPDelegate.FailureType.NO_SUCCESS) {
        msg = getString(R.string.please_double_check_your_sign_in_information);
        title = getString(R.string.account_problem);
      }
      AlertDialog.Builder alert = new AlertDialog.Builder(RegisterAccount.this);
      alert.setCancelable(true);
      alert.setMessage(msg);
      alert.setTitle(title);
      alert.setNeutralButton(R.string.ok, null);
      AlertDialog dlg = alert.create();
      safeShowDialog(dlg);
    }
  }

  /**
   * Hides the keyboard using each form field's window token, whichever field currently holds
   * focus.
   */
  private void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(binding.registerEmailAddr.getWindowToken(), 0);
    imm.hideSoftInputFromWindow(binding.registerPassword.getWindowToken(), 0);
    imm.hideSoftInputFromWindow(binding.signinEmail.getWindowToken(), 0);
    imm.hideSoftInputFromWindow(binding.signinPassword.getWindowToken(), 0);
  }

  /**
   * Converts screen height from pixels to dp. Example: 1920 px at density 3.0 is 640 dp, which is
   * under 750, so the radio listener skips auto-focus and the keyboard does not cover the form.
   */
  private boolean isScreenSmall() {
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    float dpHeight = metrics.heightPixels / metrics.density;
    return dpHeight < 750;
  }

  /**
   * Falls back to a generic insecure-password message when the server gives none. Either dialog
   * button then clears the password and reopens the keyboard on it.
   */
  private void showCreateAccountFailedPasswordCheck(CreateAccountResponse resp) {
    String msg = TextUtils.isEmpty(resp.failedPasswordCheckMessage) ?
        getString(R.string.password_is_insecure_please_try_again) : passwordStrengthMessageWithHtmlTagsRemoved(resp.failedPasswordCheckMessage);
    showPasswordProblem(msg, resp.passwordStrengthLearnMoreUrl, () -> {
      binding.registerPassword.setText("");
      KeyboardUtil.showKeyboard(RegisterAccount.this, binding.registerPassword);
    });
  }

  /**
   * Both buttons dismiss the dialog and run the runnable; Learn More also opens the URL first and
   * appears only when one is given. Dismissing by back or an outside tap runs nothing.
   */
  private void showPasswordProblem(String message, final String learnMoreUrl, final Runnable iUnderstandRunnable) {
    AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(RegisterAccount.this);
    dlgBuilder.setMessage(message);
    dlgBuilder.setPositiveButton(R.string.i_understand, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        iUnderstandRunnable.run();
      }
    });
    if (!TextUtils.isEmpty(learnMoreUrl)) {
      dlgBuilder.setNeutralButton(getString(R.string.learn_more), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(learnMoreUrl));
          startActivity(intent);
          dialogInterface.dismiss();
          iUnderstandRunnable.run();
        }
      });
    }
    AlertDialog dlg = dlgBuilder.create();
    dlg.show();
  }

  private void showSSONotSetupDialog() {
    new AlertDialog.Builder(RegisterAccount.this)
        .setMessage(R.string.sso_not_setup_for_org)
        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
        .create().show();
  }

  /**
   * Builds one more entry than there are organizations, with a "none of these" choice last. With
   * two organizations, indexes 0 and 1 start SSO, and index 2 shows the not-set-up message.
   */
  private void showSSOOrgDialog(ArrayList<SAMLOrganization> orgList) {
    CharSequence[] array = new CharSequence[orgList.size() + 1];
    int i = 0;
    // i is declared outside the loop, so it ends equal to orgList.size(), which is exactly the
    // extra slot filled below.
    for (i = 0; i < orgList.size(); i += 1) {
      array[i] = orgList.get(i).name;
    }
    array[i] = getString(R.string.none_of_these);
    new AlertDialog.Builder(RegisterAccount.this)
        .setTitle(R.string.which_organization)
        .setItems(array, (dialog, which) -> {
          if (which == orgList.size()) {
            showSSONotSetupDialog();
          } else {
            SAMLOrganization org = orgList.get(which);
            doSSO(org.loginPath);
          }
        })
        .create().show();
  }

  /**
   * Validates the untrimmed email and requires at least 8 password characters before sending. The
   * email is trimmed when sent, but the password is sent as typed. An existing session key is
   * included when the app has one.
   */
  private void signin() {
    if (!EmailValidator.getInstance().isValid(binding.signinEmail.getText().toString())) {
      RRAnalytics.visitorEvent(screenName(),"ValidationFailed", "SignInEmailMalformed", "Aqued7ai");
      binding.signinEmail.setError(getString(R.string.please_enter_a_valid_email));
      // The keyboard is forced visible only if the invalid field accepted focus.
      if (binding.signinEmail.requestFocus()) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
      }
      return;
    }
    if (binding.signinPassword.getText().toString().length() < 8) {
      RRAnalytics.visitorEvent(screenName(),"ValidationFailed", "SignInPasswordTooShort", "see4Uth7");
      alertAccountProblem();
      return;
    }
    hideKeyboard();
    ObjectNode node = SAMapper.objectMapperInstance().createObjectNode();
    node.put("email", binding.signinEmail.getText().toString().trim());
    node.put("password", binding.signinPassword.getText().toString());
    node.put("want_profile", "y");
    node.put("device_uuid", app.conf().getString("device_uuid", ""));
    node.put("wants_long_lived_secret", true);
    node.put("supports_two_factor_auth", true);
    node.put("check_password_pwned_and_strength_check", true);
    if (app.hasSessionKey()) {
      node.put("session_key", app.sessionKey());
    }
    new SAHTTPRequest<>("sign_in", node, new SAHTTPDelegate<SignInResponse>() {
      @Override
      public void requestFailed(SAHTTPDelegate.FailureType ft, String json, int statusCode, HashMap<String, Object> jsonData) {
        handleSignInFailure(ft, json, jsonData);
      }

      @Override
      public void requestSuccess(SignInResponse response, int statusCode) {
        // A password-strength warning pauses sign-in: the throbber is hidden and the success path
        // runs only after a dialog button is pressed.
        if (!TextUtils.isEmpty(response.passwordStrengthWarningMessage)) {
          binding.throbber.setVisibility(View.GONE);
          showPasswordProblem(passwordStrengthMessageWithHtmlTagsRemoved(response.passwordStrengthWarningMessage),
              response.passwordStrengthLearnMoreUrl, () -> handleSignInSuccess(response));
        } else {
          handleSignInSuccess(response);
        }
      }
    }, 0, SignInResponse.class, app);
    binding.throbber.setVisibility(View.VISIBLE);
  }

  /**
   * Removes only these four literal tags. Example: "<strong>Weak</strong> password" becomes "Weak
   * password", while any other markup stays in the text.
   */
  private String passwordStrengthMessageWithHtmlTagsRemoved(String msg) {
    return msg
        .replace("<strong>", "")
        .replace("</strong>", "")
        .replace("<em>", "")
        .replace("</em>", "");
  }

  /**
   * Validates the email and a minimum of 6 password characters, then asks the user to confirm the
   * address before creating the account. With suggestions on, and for addresses not ending in
   * ".de", MailCheck may propose a correction first. Either answer calls register(false), which
   * revalidates and then shows the plain confirmation.
   */
  private void register(boolean showSuggestions) {
    if (!EmailValidator.getInstance().isValid(binding.registerEmailAddr.getText().toString())) {
      RRAnalytics.visitorEvent(screenName(),"ValidationFailed", "RegisterEmailMalformed", "Aqued7ai");
      binding.registerEmailAddr.setError(getString(R.string.please_enter_a_valid_email_address));
      if (binding.registerEmailAddr.requestFocus()) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
      }
      return;
    }
    if (binding.registerPassword.getText().toString().length() < 6) {
      RRAnalytics.visitorEvent(screenName(),"ValidationFailed", "RegisterPasswordTooShort", "Iechu1Me");
      binding.registerPassword.setError(getString(R.string.password_must_be_at_least_6_chars));
      return;
    }
    hideKeyboard();
    final String email = binding.registerEmailAddr.getText().toString().trim();
    EmailAddress sgst = null;
    if (showSuggestions && !email.endsWith(".de")) {
      MailCheck mailCheck = new MailCheck(new DefaultConfiguration());
      sgst = mailCheck.suggest(email);
    }
    // A final copy is needed because the anonymous click listeners below capture it.
    final EmailAddress suggest = sgst;
    if (null == suggest) {
      AlertDialog.Builder alert = new AlertDialog.Builder(RegisterAccount.this);
      alert.setCancelable(true);
      alert.setMessage(email);
      alert.setTitle(R.string.does_this_email_look_right);
      alert.setPositiveButton(R.string.looks_good, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          RRAnalytics.visitorEvent(screenName(),"ClickedButton", "RegisterEmailLooksGood", "peZaing2");
          // The account is created only from this confirmation button. Change refocuses the email
          // field and sends nothing.
          doCreateAccount();
          binding.throbber.setVisibility(View.VISIBLE);
        }
      });
      alert.setNeutralButton(R.string.change, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          RRAnalytics.visitorEvent(screenName(),"ClickedButton", "RegisterEmailDoesntLookGood", "jeihoeT7");
          binding.registerEmailAddr.setFocusableInTouchMode(true);
          if (binding.registerEmailAddr.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
          }
        }
      });
      AlertDialog dlg = alert.create();
      safeShowDialog(dlg);
    } else {
      AlertDialog.Builder alert = new AlertDialog.Builder(RegisterAccount.this);
      alert.setCancelable(true);
      alert.setTitle("Possible Typo");
      alert.setMessage(String.format("Did you mean %s?", suggest.toString()));
      alert.setPositiveButton("Yes, change it", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          // The corrected address replaces the field text before revalidating, so the confirmation
          // shows the new address.
          binding.registerEmailAddr.setText(suggest.toString());
          register(false);
        }
      });
      alert.setNeutralButton("No, keep it", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          register(false);
        }
      });
      AlertDialog dlg = alert.create();
      safeShowDialog(dlg);
    }
  }

  /**
   * Numbers each strength request. A response is applied only if its echoed counter matches the
   * latest request. Example: requests 3 and 4 are in flight and 4 answers first; when 3 arrives
   * later it is ignored.
   */
  private int passwordChangeCounter = 0;
  /**
   * The hint is cleared on every change. Under 8 characters no request is sent, so short passwords
   * show no strength feedback.
   */
  private void registerPasswordChanged(String newPasswordValue) {
    clearRegisterPasswordHint();
    if (newPasswordValue.length() < 8) {
      return;
    }
    passwordChangeCounter += 1;
    ObjectNode node = SAMapper.objectMapperInstance().createObjectNode();
    node.put("password_candidate", newPasswordValue);
    node.put("request_counter", passwordChangeCounter);
    node.put("user_type", "clinician");

    new SAHTTPRequest<>("/more/check_password_strength", node, new SAHTTPDelegate<CheckPasswordStrengthResponse>() {
      @Override
      public void requestFailed(SAHTTPDelegate.FailureType ft, String json, int statusCode, HashMap<String, Object> jsonData) {
        // Clear it.
        clearRegisterPasswordHint();
      }
      @Override
      public void requestSuccess(CheckPasswordStrengthResponse response, int statusCode) {
        if (response.requestCounter != passwordChangeCounter) {
          return;
        }
        setRegisterPasswordHint(response);
      }
    }, 0, CheckPasswordStrengthResponse.class, app);
  }

  /**
   * Written only when a weak password's response includes both a learn-more URL and button text.
   * clearRegisterPasswordHint hides the button but leaves this value in place.
   */
  private String mHelpURL = null;

  private void registerPasswordHelp() {
    if (mHelpURL == null) {
      return;
    }
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mHelpURL)));
  }

  /**
   * Stores the server's link code. Passing null to putString removes the key.
   */
  private void setLinkCode(String linkCode) {
    SharedPreferences.Editor editor = app.conf().edit();
    editor.putString("link_code", linkCode);
    editor.apply();
  }

  /**
   * Accepts only secrets longer than 20 characters, and saves only when credentials exist and
   * either hold no secret or already hold this same one. A different stored secret is left
   * unchanged.
   */
  private void setLongLivedSecret(String longLivedSecret) {
    if (null != longLivedSecret && longLivedSecret.length() > 20) {
      Credentials c = app.getCredentials();
      if (null != c && (null == c.getLongLivedSecret() || longLivedSecret.equals(c.getLongLivedSecret()))) {
        c.setLongLivedSecret(longLivedSecret);
        c.saveToDB();
      }
    }
  }

  /**
   * Shows strength as the field's error text: "Weak" alone, or "Weak. Add numbers" when there is a
   * hint. strengthColor must be a string that Color.parseColor accepts, or that call throws.
   */
  private void setRegisterPasswordHint(CheckPasswordStrengthResponse response) {
    if (TextUtils.isEmpty(response.strengthHint)) {
      binding.registerPassword.setError(response.localizedStrength);
    } else {
      binding.registerPassword.setError(String.format("%s. %s", response.localizedStrength, response.strengthHint));
    }
    binding.registerPassword.setErrorColor(Color.parseColor(response.strengthColor));

    // The help button appears only for a password that is not strong enough and whose response
    // includes both a learn-more URL and button text.
    if (TextUtils.isEmpty(response.passwordStrengthLearnMoreUrl) || TextUtils.isEmpty(response.passwordStrengthLearnMoreButtonText)) {
      binding.registerPasswordHelpButton.setVisibility(View.INVISIBLE);
    } else {
      if (response.isStrongEnough()) {
        binding.registerPasswordHelpButton.setVisibility(View.INVISIBLE);
      } else {
        binding.registerPasswordHelpButton.setVisibility(View.VISIBLE);
        mHelpURL = response.passwordStrengthLearnMoreUrl;
      }
    }
  }

  /**
   * Keys of 10 characters or fewer, and null, are ignored, so any existing session key is kept.
   */
  private void setSessionKey(String sessionKey) {
    if (null != sessionKey && sessionKey.length() > 10) {
      app.setSessionKey(sessionKey);
    }
  }

  private void setShouldHaveCredentials() {
    SharedPreferences.Editor conf = app.conf().edit();
    conf.putBoolean("should_have_credentials", true);
    conf.apply();
  }

  /**
   * Hides the radio group, so only the browser SSO button is reachable. Five taps on the header
   * open a new instance with force_no_sso, where isSSORequired is false and the normal forms
   * return; the count then resets.
   */
  private void setupForSSOOnly() {
    binding.ssoRequiredButton.setVisibility(View.VISIBLE);
    binding.registeredOpts.setVisibility(View.GONE);
    binding.headerLabel.setText("Login to Recovery Connect Counselor using Single Sign-On via CMS");
    binding.headerLabel.setClickable(true);
    binding.headerLabel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        easterEggClickCount += 1;
        if (easterEggClickCount == 5) {
          easterEggClickCount = 0;
          Intent intent = new Intent(RegisterAccount.this, RegisterAccount.class);
          intent.putExtra("force_no_sso", true);
          startActivity(intent);
          overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }
      }
    });
    binding.ssoRequiredButton.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A fixed server path is used here, not an organization's loginPath, and doSSO's
        // in-progress flag is not set.
        intent.setData(Uri.parse(app.serverBaseUrl() + "/saml/cms_sso_from_app?platform=android"));
        startActivity(intent);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Sign-in is sent again with the email and password still in the fields. Any other result,
    // including cancel, only hides the throbber that the 2FA request left up.
    if (requestCode == TWO_FA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      signin();
    } else if (requestCode == TWO_FA_REQUEST_CODE) {
      binding.throbber.setVisibility(View.GONE);
    }
  }

  @Override
  public void onBackPressed() {
    if (AppFlavorHelper.isRecoveryPathCMS()) {
      super.onBackPressed();
      transitionPopHorizontal();
    } else if (Boolean.TRUE.equals(mNoSSO)) {
      super.onBackPressed();
    }
  }
  // endregion

  // region Lifecycle

  private int easterEggClickCount = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = RegisterAccountBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    mViewModel = new ViewModelProvider(this, new AllFlavorsViewModelFactory(this)).get(SAMLViewModel.class);
    mViewModel.getOrgListRequestState().observe(this, requestState -> {
      if (!requestState.isSuccess) {
        getSSOOrgList();
      } else {
        setupRegisterEmailAction();
        setupSignInEmailAction();
      }
    });

    getSSOOrgList();

    StringHelper helper = new StringHelper(this);
    binding.headerLabel.setText(getString(R.string.do_you_already_have_a_recovery_record_clinician_account, helper.getAppNameWithAudience()));
    binding.signin.setVisibility(View.GONE);
    binding.register.setVisibility(View.GONE);

    // Whichever option is chosen, the other form and its button are hidden. Auto-focus is skipped
    // on small screens.
    binding.registeredOpts.setOnCheckedChangeListener((radioGroup, i) -> {
      if (mSSOLoaded) {
        binding.ssoButton.setVisibility(View.VISIBLE);
      }
      if (i == R.id.registeredOpts_yes) {
        RRAnalytics.visitorEvent(screenName(),"ClickedButton", "IsAlreadyRegisteredAnsweredYes", "Que8jai3");
        binding.signin.setVisibility(View.VISIBLE);
        binding.signinButton.setVisibility(View.VISIBLE);
        binding.register.setVisibility(View.GONE);
        binding.registerButton.setVisibility(View.GONE);
        if (!isScreenSmall()) {
          forceFocus(binding.signinEmail);
        }
      } else {
        RRAnalytics.visitorEvent(screenName(),"ClickedButton", "IsAlreadyRegisteredAnsweredNo", "Aubohqu2");
        binding.register.setVisibility(View.VISIBLE);
        binding.registerButton.setVisibility(View.VISIBLE);
        binding.signin.setVisibility(View.GONE);
        binding.signinButton.setVisibility(View.GONE);
        if (!isScreenSmall()) {
          forceFocus(binding.registerEmailAddr);
        }
      }
    });

    // Starts with no strength feedback and the help button hidden.
    clearRegisterPasswordHint();

    binding.signinButton.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        RRAnalytics.visitorEvent(screenName(),"ClickedButton", "SignIn", "Acaegos9");
        signin();
      }
    });
    binding.registerButton.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        RRAnalytics.visitorEvent(screenName(),"ClickedButton", "Register", "iew4Xee8");
        register(true);
      }
    });
    binding.forgotPasswordButton.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        RRAnalytics.visitorEvent(screenName(),"ClickedButton", "ForgotPassword", "Paesai6n");
        forgotPassword();
      }
    });

    // Every edit triggers both the strength check and the prefill lookup, and each of those
    // methods decides whether to send a request.
    binding.registerPassword.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        registerPasswordChanged(s.toString());
        getProfilePrefills();
      }
    });

    binding.registerPasswordHelpButton.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        registerPasswordHelp();
      }
    });

    binding.registerPasswordToggleVisibility.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        // The current mode is detected by class simple name: a password transformation switches to
        // visible text with the eye icon, and any other mode switches back to masked.
        if (binding.registerPassword.getTransformationMethod().getClass().getSimpleName().equals("PasswordTransformationMethod")) {
          binding.registerPassword.setTransformationMethod(new SingleLineTransformationMethod());
          binding.registerPasswordToggleVisibility.setImageDrawable(getDrawable(R.drawable.eye));
        } else {
          binding.registerPassword.setTransformationMethod(new PasswordTransformationMethod());
          binding.registerPasswordToggleVisibility.setImageDrawable(getDrawable(R.drawable.eye_off));
        }
        // Bring the cursor to the end.
        binding.registerPassword.setSelection(binding.registerPassword.getText().length());
      }
    });

    // In Europe hosting mode the consent screen opens on top immediately, ahead of any interaction
    // here.
    if (app.useEuropeHosting()) {
      Intent intent = new Intent(RegisterAccount.this, GDPRInformedConsent.class);
      startActivity(intent);
      overridePendingTransition(R.anim.slide_in_bottom, R.anim.nothing);
    }

    // Signs in straight away when the activity was started with SSO extras or an SSO return URI.
    handleSSOIntent(getIntent());

    if (isSSORequired()) {
      setupForSSOOnly();
    }
  }
  // endregion
}
