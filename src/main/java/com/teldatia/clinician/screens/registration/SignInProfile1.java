/*
 * Collects and saves the clinician's title, name and clinic while signing in. onCreate parses the
 * passed profile JSON, falling back to a blank profile, and fills the four fields from it. Next
 * runs save, which validates the names, sends the four values and, once the server accepts them,
 * stores the display name and clinic in prefs before calling next(). A failed request offers a
 * retry that runs save again, rereading the fields, so edits made in between are sent.
 */
package com.teldatia.clinician.screens.registration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.teldatia.clinician.R;
import com.teldatia.clinician.binding.InjectExtra;
import com.teldatia.clinician.jsonmapped.ClinicianProfile;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.screens.RRBaseActivity;
import com.teldatia.clinician.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

/**
 * First sign-in profile screen: the clinician's title, name and clinic, prefilled from the
 * profile passed in clinicianProfileJSON. Next saves them (save_clinician_profile) and calls
 * next(), which flavors override to add their own profile screens.
 */
public class SignInProfile1 extends RRBaseActivity {
    @InjectExtra("clinicianProfileJSON") private String clinicianProfileJSON;
    /**
     * Optional: when the extra is absent this is null, and onBackPressed treats null like true.
     */
    @InjectExtra(optional = true, value = "allowBack") private Boolean allowBack;

    /**
     * Protected so that flavors overriding next() can read the saved values; save writes into it
     * before sending.
     */
    protected ClinicianProfile clinicianProfile;
    private EditText salutation;
    private EditText firstName;
    private EditText secondName;
    private EditText clinicName;
    private View throbber;

    /**
     * Runs once the profile is saved; without more profile screens the sign-in is done.
     */
    protected void next() {
        startActivity(new Intent(this, SigninDone.class));
        transitionPushHorizontal();
    }

    /**
     * Fields are trimmed before the check, so a name of only spaces counts as empty; salutation
     * and clinic may be left blank.
     */
    private void save() {
        clinicianProfile.salutation = salutation.getText().toString().trim();
        clinicianProfile.firstName = firstName.getText().toString().trim();
        clinicianProfile.secondName = secondName.getText().toString().trim();
        clinicianProfile.clinicName = clinicName.getText().toString().trim();
        if (clinicianProfile.firstName.isEmpty() || clinicianProfile.secondName.isEmpty()) {
            Toast.makeText(this, R.string.please_enter_your_name, Toast.LENGTH_SHORT).show();
            return;
        }
        ObjectNode node = SAMapper.objectMapperInstance().createObjectNode();
        node.put("salutation", clinicianProfile.salutation);
        node.put("first_name", clinicianProfile.firstName);
        node.put("second_name", clinicianProfile.secondName);
        node.put("clinic_name", clinicianProfile.clinicName);
        // The throbber is hidden again in both callbacks, so it shows exactly while the request is
        // open.
        throbber.setVisibility(View.VISIBLE);
        new SAHTTPRequest<>("save_clinician_profile", node, app.getCredentials(), new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestFailed(FailureType ft, String json, int tag, HashMap<String, Object> jsonData) {
                throbber.setVisibility(View.GONE);
                genericNetworkFailureWithRetry(ft, () -> save());
            }

            @Override
            public void requestSuccess(EmptyResponse response, int tag) {
                throbber.setVisibility(View.GONE);
                // The name as the CMS sign-in stores it: the non-empty parts joined with spaces.
                ArrayList<String> parts = new ArrayList<>();
                // All three parts were set from trimmed EditText text just before the request, so
                // none is null here. Example: salutation "", first "Ann", second "Lee" gives "Ann
                // Lee"; salutation "Dr" gives "Dr Lee Ann"-style order "Dr Ann Lee".
                for (String part : new String[]{clinicianProfile.salutation, clinicianProfile.firstName, clinicianProfile.secondName}) {
                    if (!part.isEmpty()) {
                        parts.add(part);
                    }
                }
                // apply() writes the prefs asynchronously; next() is called without waiting for
                // the write to finish.
                app.conf().edit().putString("clinician_name", TextUtils.join(" ", parts))
                        .putString("clinic_name", clinicianProfile.clinicName).apply();
                next();
            }
        }, 0, EmptyResponse.class, app);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_profile_1);
        // An unparseable or missing profile falls back to a blank one so the fields below have
        // something to read.
        clinicianProfile = new SAMapper<ClinicianProfile>().fromJSON(clinicianProfileJSON, ClinicianProfile.class);
        if (clinicianProfile == null) {
            clinicianProfile = new ClinicianProfile();
        }
        salutation = findViewById(R.id.salutation);
        firstName = findViewById(R.id.firstName);
        secondName = findViewById(R.id.secondName);
        clinicName = findViewById(R.id.clinicName);
        throbber = findViewById(R.id.throbber_layout);
        // Null profile fields are passed straight to setText, which shows them as empty text.
        salutation.setText(clinicianProfile.salutation);
        firstName.setText(clinicianProfile.firstName);
        secondName.setText(clinicianProfile.secondName);
        clinicName.setText(clinicianProfile.clinicName);
        findViewById(R.id.nextButton).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                save();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opened from the lock screen with allowBack false, the profile must be completed.
        if (!Boolean.FALSE.equals(allowBack)) {
            super.onBackPressed();
        }
    }
}
