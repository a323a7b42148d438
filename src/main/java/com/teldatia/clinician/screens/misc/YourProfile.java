/*
 * Edits the clinician's own profile. onCreate binds the fields, shows the locally stored avatar
 * and then calls load, whose success fills the fields from the server. PickAvatar can replace the
 * avatar through onActivityResult. save sends the trimmed fields and the current avatarId; only
 * after the server accepts them does it copy the name, clinic and avatar into shared preferences
 * and close the screen. Both requests show the throbber while they run, and each offers a retry
 * that reruns the same method.
 */
package com.teldatia.clinician.screens.misc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.teldatia.clinician.R;
import com.teldatia.clinician.jsonmapped.ClinicianProfile;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.screens.RRNoDrawActivity;
import com.teldatia.clinician.util.OnSingleClickListener;

import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

/**
 * The clinician's own profile: picture (chosen on PickAvatar), title, name and clinic, loaded
 * with get_clinician_profile and saved with save_clinician_profile.
 */
public class YourProfile extends RRNoDrawActivity {
    /**
     * Request code that tells onActivityResult the result came from PickAvatar.
     */
    private static final int PICK_AVATAR_REQUEST_CODE = 51;

    private EditText salutation;
    private EditText firstName;
    private EditText secondName;
    private EditText clinicName;
    private ImageView avatar;
    private View throbber;
    /**
     * Avatar number sent on save; showAvatar is the only place that sets it, so it always matches
     * the image shown.
     */
    private int avatarId;

    /**
     * Resolves the drawable by name; for example, id 4 looks up "avatar_no_bg_4" in this package.
     */
    private void showAvatar(int id) {
        avatarId = id;
        avatar.setImageResource(getResources().getIdentifier("drawable/avatar_no_bg_" + id, null, getPackageName()));
    }

    private void load() {
        throbber.setVisibility(View.VISIBLE);
        new SAHTTPRequest<>("get_clinician_profile", null, app.getCredentials(), new SAHTTPDelegate<ClinicianProfile>() {
            @Override
            public void requestFailed(FailureType ft, String json, int tag, HashMap<String, Object> jsonData) {
                throbber.setVisibility(View.GONE);
                // Retry calls load again, which shows the throbber again.
                genericNetworkFailureWithRetry(ft, () -> load());
            }

            @Override
            public void requestSuccess(ClinicianProfile profile, int tag) {
                throbber.setVisibility(View.GONE);
                salutation.setText(profile.salutation);
                firstName.setText(profile.firstName);
                secondName.setText(profile.secondName);
                clinicName.setText(profile.clinicName);
                // When the server has no avatar, the one shown from preferences stays.
                if (profile.avatarId != null) {
                    showAvatar(profile.avatarId);
                }
            }
        }, 0, ClinicianProfile.class, app);
    }

    private void save() {
        // First and second name must be non-blank after trimming; salutation and clinic may be
        // empty.
        if (firstName.getText().toString().trim().isEmpty() || secondName.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, R.string.please_enter_your_name, Toast.LENGTH_SHORT).show();
            return;
        }
        ObjectNode node = SAMapper.objectMapperInstance().createObjectNode();
        node.put("salutation", salutation.getText().toString().trim());
        node.put("first_name", firstName.getText().toString().trim());
        node.put("second_name", secondName.getText().toString().trim());
        node.put("clinic_name", clinicName.getText().toString().trim());
        node.put("avatar_id", avatarId);
        throbber.setVisibility(View.VISIBLE);
        new SAHTTPRequest<>("save_clinician_profile", node, app.getCredentials(), new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestFailed(FailureType ft, String json, int tag, HashMap<String, Object> jsonData) {
                throbber.setVisibility(View.GONE);
                // Retry reruns save, which reads the fields again, so edits made in the meantime
                // are sent.
                genericNetworkFailureWithRetry(ft, () -> save());
            }

            @Override
            public void requestSuccess(EmptyResponse response, int tag) {
                throbber.setVisibility(View.GONE);
                // Preferences change only after the server has accepted the save. The display name
                // joins salutation, first and second name with spaces and then trims; for example,
                // an empty salutation with "Sam" and "Lee" gives "Sam Lee".
                app.conf().edit().putInt("clinician_avatar_id", avatarId)
                        .putString("clinician_name", (node.get("salutation").getTextValue() + " "
                                + node.get("first_name").getTextValue() + " " + node.get("second_name").getTextValue()).trim())
                        .putString("clinic_name", node.get("clinic_name").getTextValue()).apply();
                finish();
            }
        }, 0, EmptyResponse.class, app);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PickAvatar answers with result code 1 and the chosen avatar_id.
        if (requestCode == PICK_AVATAR_REQUEST_CODE && resultCode == 1 && data != null) {
            // If the extra is missing, the current avatarId is kept.
            showAvatar(data.getIntExtra("avatar_id", avatarId));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.your_profile);
        setupClinicianNoDrawerActivity(getString(R.string.your_profile));
        salutation = findViewById(R.id.salutation);
        firstName = findViewById(R.id.firstName);
        secondName = findViewById(R.id.secondName);
        clinicName = findViewById(R.id.clinicName);
        avatar = findViewById(R.id.avatar);
        throbber = findViewById(R.id.throbber_layout);
        // Shows the locally saved avatar, or number 4 when none is saved, until the server
        // answers.
        showAvatar(app.conf().getInt("clinician_avatar_id", 4));
        avatar.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(YourProfile.this, PickAvatar.class);
                intent.putExtra("screenName", "PickAvatar");
                startActivityForResult(intent, PICK_AVATAR_REQUEST_CODE);
                transitionPushHorizontal();
            }
        });
        findViewById(R.id.saveButton).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                save();
            }
        });
        // Called last, after every view is bound, because its callback writes into those views.
        load();
    }
}
