/*
 * Keeps the active patient's boolean preferences as an ordered list of key/value pairs that backs
 * a list of switches. onCreate binds the adapter to that list and only then calls getPrefs, whose
 * reply refills the list in place. Each switch flip replaces one pair and calls savePrefs, which
 * posts the whole list. Both requests retry on failure by handing genericNetworkFailureWithRetry a
 * callback that runs the same method again.
 */
package com.teldatia.clinician.screens.patient.notifications;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teldatia.clinician.R;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.GeneralNotificationPreferencesResult;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.screens.RRNoDrawActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Notification preferences of the active patient, opened from the per-patient list of
 * GeneralNotificationPreferences: one switch per preference that general_notification_preferences
 * holds for the patient, each change saved with save_patient_notification_preferences. The
 * patient bar shows which patient it is.
 */
public class NotificationPreferences extends RRNoDrawActivity {

    /**
     * Backing list of the adapter; it is only cleared and refilled, never replaced, so the adapter
     * keeps seeing it. Row order follows the entry order of the server's HashMap, which Java
     * leaves unspecified.
     */
    private final ArrayList<Pair<String, Boolean>> mEntries = new ArrayList<>();
    private ArrayAdapter<Pair<String, Boolean>> mAdapter;

    /**
     * Fetches the preferences of all patients and keeps only the boolean entries of the map whose
     * patient_id equals the active patient id.
     */
    private void getPrefs() {
        new SAHTTPRequest<>("general_notification_preferences", null, app.getCredentials(), new SAHTTPDelegate<GeneralNotificationPreferencesResult>() {
            @Override
            public void requestFailed(FailureType type, String msg, int httpCode, HashMap<String, Object> lowLevelDebug) {
                // The retry callback calls getPrefs again, which builds a fresh request.
                genericNetworkFailureWithRetry(type, () -> getPrefs());
            }

            @Override
            public void requestSuccess(GeneralNotificationPreferencesResult result, int httpCode) {
                // Cleared first, so a retried or repeated fetch does not duplicate rows.
                mEntries.clear();
                // A null patient list yields no rows.
                for (int i = 0; result.pateintPreferences != null && i < result.pateintPreferences.size(); i++) {
                    HashMap<String, Object> prefs = result.pateintPreferences.get(i);
                    // If several maps match the active patient, their entries are all appended.
                    if (prefs.get("patient_id").equals(app.getActivePatientId())) {
                        for (Map.Entry<String, Object> pref : prefs.entrySet()) {
                            // Only Boolean values become rows; every other value in the map is
                            // skipped.
                            if (pref.getValue() instanceof Boolean) {
                                mEntries.add(new Pair<>(pref.getKey(), (Boolean) pref.getValue()));
                            }
                        }
                    }
                }
                // The list was changed in place, so the adapter only needs to be told to redraw.
                mAdapter.notifyDataSetChanged();
            }
        }, 1, GeneralNotificationPreferencesResult.class, app);
    }

    /**
     * Sends every preference of the patient, not just the toggled one.
     */
    private void savePrefs() {
        // Body shape: {"patient_id": id, "preferences": {key: bool, ...}}, built from the rows as
        // they are at call time.
        ObjectNode node = SAMapper.objectMapperInstance().createObjectNode();
        node.put("patient_id", app.getActivePatientId());
        ObjectNode prefs = node.putObject("preferences");
        // mEntries already holds a toggled switch's new value, because the listener replaces the
        // pair before calling savePrefs.
        for (Pair<String, Boolean> pref : mEntries) {
            prefs.put(pref.first, pref.second);
        }

        new SAHTTPRequest<>("save_patient_notification_preferences", node, app.getCredentials(), new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestFailed(FailureType type, String msg, int httpCode, HashMap<String, Object> lowLevelDebug) {
                // A retry rebuilds the body from mEntries at that moment, so any flips made in
                // between are sent too.
                genericNetworkFailureWithRetry(type, () -> savePrefs());
            }

            // Nothing happens on success; the switch already shows the new state.
            @Override
            public void requestSuccess(EmptyResponse responseObject, int httpCode) {
            }
        }, 1, EmptyResponse.class, app);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_preferences);
        setupClinicianNoDrawerActivity(getString(R.string.notification_preferences));

        // The adapter shares mEntries by reference. getView binds every row itself, so the label
        // id given here is not used for drawing.
        mAdapter = new ArrayAdapter<Pair<String, Boolean>>(this, R.layout.table_cell_with_label_and_switch, R.id.label, mEntries) {
            @NonNull
            @Override
            public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
                // A fresh row is inflated on every call and convertView is never reused, so no old
                // listener can remain on a recycled switch.
                View row = getLayoutInflater().inflate(R.layout.table_cell_with_label_and_switch, parent, false);
                final Pair<String, Boolean> entry = mEntries.get(position);
                // A preference without a string resource named after its key shows the key.
                int stringID = getResources().getIdentifier(entry.first, "string", getPackageName());
                ((TextView) row.findViewById(R.id.label)).setText(stringID != 0 ? getString(stringID) : entry.first);
                Switch notificationSwitch = row.findViewById(R.id.switchView);
                // Set before the listener, so filling the row does not save.
                notificationSwitch.setChecked(entry.second);
                notificationSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    // Android's Pair has final fields, so the entry is replaced rather than
                    // changed. position is the row index captured when the row was bound.
                    mEntries.set(position, new Pair<>(entry.first, isChecked));
                    savePrefs();
                });
                return row;
            }
        };
        ((ListView) findViewById(R.id.listView)).setAdapter(mAdapter);

        // Called last because the success callback calls mAdapter.notifyDataSetChanged, so the
        // adapter must already exist.
        getPrefs();
    }
}
