/*
 * Collects an email and a message, posts them to the server's support call and reports the outcome
 * with a toast. submit is the only path to the network. It runs from the single-click listener
 * wired in onCreate, so onCreate must have found the three views before any tap can reach it. The
 * throbber goes up when a request starts and is hidden again only on failure; success finishes the
 * activity instead, so the spinner never needs clearing there.
 */
package com.teldatia.clinician.screens.support;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.teldatia.clinician.R;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.screens.RRNoDrawActivity;
import com.teldatia.clinician.util.OnSingleClickListener;

import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

/**
 * The support message form that FAQ and Help open for English speakers. A sent message closes it
 * with RESULT_OK, which closes the opener too.
 */
public class SupportTriageActivity extends RRNoDrawActivity {

    private EditText mEmailEdit;
    private EditText mMessageEdit;
    private View mThrobber;

    private void submit() {
        String message = mMessageEdit.getText().toString().trim();
        // Only the message is checked, and it is trimmed first, so whitespace-only text also marks
        // the field with an error and sends nothing. The email is sent as typed, even when empty.
        if (message.isEmpty()) {
            mMessageEdit.setError(getString(R.string.please_write_a_message));
            return;
        }
        mThrobber.setVisibility(View.VISIBLE);
        ObjectNode data = SAMapper.objectMapperInstance().createObjectNode();
        data.put("supplied_email", mEmailEdit.getText().toString());
        // The phone field is always sent as a dash, because the form asks for no phone number.
        data.put("supplied_phone", "-");
        data.put("message", message);
        // The request carries the signed-in account's credentials from app.
        new SAHTTPRequest<>("support", data, app.getCredentials(), new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestFailed(FailureType type, String msg, int statusCode, HashMap<String, Object> info) {
                mThrobber.setVisibility(View.GONE);
                Toast.makeText(SupportTriageActivity.this, R.string.failed_to_submit_support_ticket, Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestSuccess(EmptyResponse response, int statusCode) {
                Toast.makeText(SupportTriageActivity.this, R.string.thank_you_we_will_get_back_to_you_shortly, Toast.LENGTH_LONG).show();
                // RESULT_OK tells the opener the message went out. On failure the form stays open
                // with its text, so the user can tap Send again.
                setResult(RESULT_OK);
                finish();
            }
        }, 0, EmptyResponse.class, app);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_triage);
        setupClinicianNoDrawerActivity(getString(R.string.support));
        mEmailEdit = findViewById(R.id.emailEdit);
        mMessageEdit = findViewById(R.id.messageEdit);
        mThrobber = findViewById(R.id.throbber_layout);
        // Prefills the email from the stored credentials; the user may edit it before sending.
        mEmailEdit.setText(app.getCredentials().getEmail());
        findViewById(R.id.submitButton).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submit();
            }
        });
    }
}
