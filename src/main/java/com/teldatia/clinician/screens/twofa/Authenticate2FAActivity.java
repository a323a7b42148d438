/*
 * Reads its info text and token from intent extras, shows the text, and on Verify posts the typed
 * code with the token and this device's id. On failure the throbber is hidden and a dialog
 * explains what went wrong. On success the activity either restarts the lock screen or returns
 * RESULT_OK, then finishes. ExtraInjector.bind must run in onCreate before any extra-backed field
 * is read, and app must be set before verify can run.
 */
package com.teldatia.clinician.screens.twofa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.R;
import com.teldatia.clinician.binding.ExtraInjector;
import com.teldatia.clinician.binding.InjectExtra;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.screens.lock.LockScreen;
import com.teldatia.clinician.util.OnSingleClickListener;

import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

/**
 * The second factor: the code the server emailed, sent with the secret token of the call that
 * asked for it (authenticate_two_factor). The device is then trusted, so that call passes when
 * repeated: RegisterAccount repeats it on RESULT_OK; from the lock screen, a new lock screen is
 * started in place of the old one.
 */
public class Authenticate2FAActivity extends AppCompatActivity {
    @InjectExtra("two_factor_auth_info_extra") private String infoText;
    @InjectExtra("two_factor_auth_secret_token_extra") private String secretToken;
    /**
     * Optional extras stay null when missing, so they are tested with Boolean.TRUE.equals, which
     * treats null as false.
     */
    @InjectExtra(optional = true, value = "from_lockscreen_extra") private Boolean fromLockScreen;
    @InjectExtra(optional = true, value = "isFromEntryActivity") private Boolean isFromEntryActivity;

    private Application app;
    private EditText code;
    private View throbber;

    private void verify() {
        // A blank or whitespace-only code shows a hint and sends nothing. The trimmed code is what
        // gets sent.
        if (code.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, R.string.please_enter_the_code, Toast.LENGTH_SHORT).show();
            return;
        }
        ObjectNode node = SAMapper.objectMapperInstance().createObjectNode();
        node.put("two_factor_secret_token", secretToken);
        node.put("two_factor_code", code.getText().toString().trim());
        // The device id comes from app's config under device_uuid, with an empty default when none
        // is stored.
        node.put("device_uuid", app.conf().getString("device_uuid", ""));
        throbber.setVisibility(View.VISIBLE);
        new SAHTTPRequest<>("authenticate_two_factor", node, new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestFailed(FailureType ft, String message, int tag, HashMap<String, Object> data) {
                throbber.setVisibility(View.GONE);
                // Only a BAD_REQUEST keeps the server's own message. Any other failure shows a
                // connection message instead, chosen by whether a network is available right now.
                if (ft != FailureType.BAD_REQUEST) {
                    message = getString(app.isNetworkAvailable() ? R.string.trouble_connecting : R.string.no_network);
                }
                new AlertDialog.Builder(Authenticate2FAActivity.this)
                        .setTitle(R.string.hmmm)
                        .setMessage(message)
                        .setNeutralButton(R.string.ok, null)
                        .show();
            }

            @Override
            public void requestSuccess(EmptyResponse response, int tag) {
                throbber.setVisibility(View.GONE);
                // From the lock screen, a new LockScreen is started with FLAG_ACTIVITY_CLEAR_TOP,
                // which closes the activities above an existing LockScreen in the task. The
                // isFromEntryActivity flag is passed on, as false when it was absent. Otherwise
                // RESULT_OK lets the caller repeat its call.
                if (Boolean.TRUE.equals(fromLockScreen)) {
                    Intent intent = new Intent(Authenticate2FAActivity.this, LockScreen.class);
                    intent.putExtra("isFromEntryActivity", Boolean.TRUE.equals(isFromEntryActivity));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    setResult(Activity.RESULT_OK);
                }
                // Finishes in both branches, so this screen is never left under the next one.
                finish();
            }
        }, 0, EmptyResponse.class, app);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExtraInjector.bind(this);
        setContentView(R.layout.authenticate_2fa);
        app = (Application) getApplication();
        ((TextView) findViewById(R.id.infoText)).setText(infoText);
        code = findViewById(R.id.code);
        throbber = findViewById(R.id.throbber_layout);
        findViewById(R.id.verifyButton).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                verify();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back sets no result, so the caller sees RESULT_CANCELED; the exit animation slides the
        // screen out downward.
        super.onBackPressed();
        overridePendingTransition(R.anim.nothing, R.anim.slide_out_bottom);
    }
}
