/*
 * Shows a clinician's account-wide notification switches and a list of patients whose own
 * notification settings can be opened. onCreate hides the tab selector and header, then getPrefs
 * fetches all preferences from the server. On success, handleGetPrefs builds the switch list from
 * four fixed keys and the patient list from the app's active patient cache, and only then are the
 * selector and header revealed. Each switch toggle rewrites its entry in the adapter's backing
 * list, and savePrefs sends the whole list. Patient rows get colored indicator tags whenever the
 * linking view model reports more than one distinct indicator.
 */
package com.teldatia.clinician.screens.notifications;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.teldatia.clinician.R;
import com.teldatia.clinician.databinding.ActivityGeneralNotificationPreferencesBinding;
import com.teldatia.clinician.db.Patient;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.GeneralNotificationPreferencesResult;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.jsonmapped.linking.Indicator;
import com.teldatia.clinician.jsonmapped.linking.PatientIndicators;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.screens.FailureRetryHandler;
import com.teldatia.clinician.screens.RRNoDrawActivity;
import com.teldatia.clinician.screens.linking.LinkingViewModel;
import com.teldatia.clinician.screens.patient.notifications.NotificationPreferences;
import com.teldatia.clinician.util.HorizontalStaggeredGridView;
import com.teldatia.clinician.util.OnSingleItemClickListener;
import com.teldatia.clinician.util.analytics.RRAnalytics;
import com.teldatia.clinician.viewmodel.AllFlavorsViewModelFactory;
import com.teldatia.util.universal.AppVariant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.codehaus.jackson.node.ObjectNode;

public class GeneralNotificationPreferences extends RRNoDrawActivity {

    /**
     * Created in handleGetPrefs, so it stays null until the first successful fetch.
     */
    private PatientListAdpater mPatientAdapter;
    private NotificationArrayAdapter mGeneralAdapter;
    /**
     * Set in handleGetPrefs; the click listener from onCreate indexes this same list, so row
     * positions and list positions match.
     */
    private ArrayList<Patient> mPatients;
    /**
     * Holds the server's per-patient maps in mPatients order, but only for patients that have a
     * matching map.
     */
    private ArrayList<HashMap<String, Object>> mPatientPreferences;
    private LinkingViewModel mLinkingViewModel;
    /**
     * Assigned first in onCreate, because every network callback touches views through it.
     */
    private ActivityGeneralNotificationPreferencesBinding binding;

    /**
     * The order here fixes both the row order of the general list and the field order of the saved
     * payload; handleGetPrefs treats any key absent from the response as a failed load.
     */
    private ArrayList<String> entryKeys() {
        ArrayList<String> entries = new ArrayList();
        entries.add("push_notification_on_new_linked_patient_reminder");
        entries.add("push_notification_on_unread_message_reminder");
        entries.add("push_notification_on_logging_with_no_feeback");
        entries.add("push_notification_on_urgent_log_type_follow_up");
        return entries;
    }

    /**
     * Each row pairs a preference key with its on/off value; the label comes from a string
     * resource named after the key.
     */
    public class NotificationArrayAdapter extends ArrayAdapter<Pair<String, Boolean>> {

        /**
         * The same list handed to the superclass, so replacing an element here also changes what
         * the adapter displays and what savePrefs sends.
         */
        private ArrayList<Pair<String, Boolean>>data;

        public NotificationArrayAdapter(@NonNull Context context, @NonNull ArrayList<Pair<String, Boolean>> objects) {
            super(context, R.layout.table_cell_with_label_and_switch, R.id.label, objects);
            data = objects;
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so each switch
            // carries only the listener attached below.
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            View result=inflater.inflate(R.layout.table_cell_with_label_and_switch, parent, false);
            final Pair<String, Boolean> entry = data.get(position);

            Switch notificationSwitch = (Switch)result.findViewById(R.id.switchView);
            TextView label = (TextView)result.findViewById(R.id.label);

            // Looks up a string resource whose name equals the key; getIdentifier returns 0 when
            // none exists, and the label then keeps the layout's default text.
            int stringID = getResources().getIdentifier(entry.first, "string", getPackageName());
            if (stringID != 0) {
                label.setText(getString(stringID));
            } else {
                String key = entry.first;
            }
            // The checked state is set before the listener is attached, so filling the row does
            // not fire a save.
            notificationSwitch.setChecked(entry.second);
            notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    RRAnalytics.event(screenName(), "Toggled", isChecked ? "NotificationOn" : "NotificationOff", "aTLa5guw", false);
                    // Pair is immutable, so the entry at the captured position is replaced with a
                    // new pair carrying the toggled value.
                    data.set(position, new Pair<String, Boolean>(entry.first, isChecked));
                    // Sends every preference, not just the changed one, so the server always
                    // receives the full set of four.
                    savePrefs(data);
                }
            });

            return result;
        }
    }

    /**
     * Rows show the patient's name, avatar and color bar, plus app indicator tags when
     * setPatientIndicators has kept a non-null set.
     */
    public class PatientListAdpater extends ArrayAdapter<Patient> {

        private final Context context;
        private ArrayList<Patient> patientList;
        /**
         * Null means no tags are drawn; set only through setPatientIndicators.
         */
        private PatientIndicators patientIndicators;

        public PatientListAdpater(Context context, ArrayList<Patient> patientList) {
            super(context, R.layout.questionnaires, patientList);
            this.context = context;
            this.patientList = patientList;
        }

        /**
         * "FBT" maps straight to its variant; any other tag must equal a variant's app name for
         * this context, and no match returns null, leaving the tag's default background.
         */
        private AppVariant variantFromTag(String tag) {
            if (tag.equals("FBT")) {
                return AppVariant.RECOVERY_RECORD_FBT;
            } else {
                for (AppVariant v : AppVariant.values()) {
                    if (v.getAppName(context).equals(tag)) {
                        return v;
                    }
                }
            }

            return null;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            Patient patient = patientList.get(position);
            View rowView = inflater.inflate(R.layout.patient_link_cell, parent, false);
            TextView firstLineTextView = rowView.findViewWithTag("firstLine");
            ImageView avatarImageView = rowView.findViewWithTag("avatar");
            ImageView deleteImageView = rowView.findViewWithTag("delete");
            // The shared link cell has a delete icon, which is always hidden on this screen.
            deleteImageView.setVisibility(View.GONE);
            View colorBarView = rowView.findViewWithTag("colorBar");

            HorizontalStaggeredGridView tagGrid = (HorizontalStaggeredGridView)rowView.findViewById(R.id.app_tags);

            firstLineTextView.setText(patient.displayFullName(getContext()));
            // Builds a drawable name from the avatar id; for example, id 3 resolves
            // "drawable/avatar_no_bg_3".
            int resid = getResources().getIdentifier("drawable/avatar_no_bg_" + Integer.toString(patient.avatarId()), null, getPackageName());
            avatarImageView.setImageResource(resid);


            // Tags are rebuilt for each row; when several Indicator entries share this patient's
            // rrId, their lists are concatenated in order.
            if (patientIndicators != null) {
                tagGrid.setVisibility(View.VISIBLE);
                tagGrid.removeAllViews();

                ArrayList<String> indicators = new ArrayList<>();
                for (Indicator i: patientIndicators.indicators) {
                    if (i.patientId.equals(patient.rrId())) {
                        indicators.addAll(i.indicators);
                    }
                }

                for (String name: indicators) {
                    TextView indicatorTag = (TextView) inflater.inflate(R.layout.text_tag, tagGrid, false);

                    AppVariant variant = variantFromTag(name);

                    if (variant != null) {
                        Drawable indicatorBorder = ContextCompat.getDrawable(context, R.drawable.rounded_primary_solid);
                        int color = variant.getPrimaryColorInt(context);
                        // SRC_IN keeps the rounded shape and replaces its fill with the variant's
                        // primary color.
                        indicatorBorder.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                        indicatorTag.setBackground(indicatorBorder);
                    }

                    indicatorTag.setText(name);
                    tagGrid.addView(indicatorTag);
                }
            }


            // Locked-out patients are greyed out: grey name, avatar desaturated to zero, grey bar.
            // showPatientNotificationPreferences also ignores taps on them.
            if (patient.isLockedOut()) {
                firstLineTextView.setTextColor(ContextCompat.getColor(GeneralNotificationPreferences.this, R.color.all_light_gray));
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                avatarImageView.setColorFilter(filter);
                colorBarView.setBackgroundColor(ContextCompat.getColor(GeneralNotificationPreferences.this, R.color.all_light_gray));
            } else {
                // Both branches set the text color and the avatar filter, so a row never keeps
                // another state's styling.
                firstLineTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.all_black));
                avatarImageView.setColorFilter(null);
                try {
                    // Color.parseColor throws on a string it cannot parse, and the catch then
                    // falls back to a white bar.
                    colorBarView.setBackgroundColor(Color.parseColor(patient.color()));
                } catch (Exception e) {
                    colorBarView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.all_white));
                }
            }

            return rowView;
        }

        /**
         * Collects distinct indicator names across all patients. For example, if every patient
         * carries only "FBT", the set size is 1 and tags are cleared; if "FBT" and a second name
         * both occur anywhere, tags are kept for every row. In either case notifyDataSetChanged
         * redraws the list.
         */
        public void setPatientIndicators(PatientIndicators indicators) {
            Set<String> uniqSet = new HashSet<>();

            for(Indicator ind: indicators.indicators) {
                for (String entry: ind.indicators) {
                    uniqSet.add(entry);
                }
            }

            // Tags are only shown when more than one distinct indicator exists
            if (uniqSet.size() > 1) {
                patientIndicators = indicators;
            } else {
                patientIndicators = null;
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Retry starts a fresh getPrefs; OK only dismisses the dialog, leaving the selector and lists
     * hidden.
     */
    private void getFailed() {
        AlertDialog.Builder alert = new AlertDialog.Builder(GeneralNotificationPreferences.this);
        alert.setTitle(getString(R.string.hmmm));
        alert.setMessage("Failed to retrieve notification preferences");
        alert.setNegativeButton(getString(R.string.ok), null);
        alert.setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                getPrefs();
            }
        });
        alert.show();
    }
    
    private void getPrefs() {
        // The spinner is hidden again in both callbacks.
        binding.throbberLayout.throbber.setVisibleWithDelay();
        new SAHTTPRequest<GeneralNotificationPreferencesResult>("general_notification_preferences", null, app.getCredentials(), new SAHTTPDelegate<GeneralNotificationPreferencesResult>() {
            @Override
            public void requestFailed(FailureType type, String msg, int httpCode, HashMap<String, Object> lowLevelDebug) {
                binding.throbberLayout.throbber.setVisibility(View.GONE);
                // The shared failure handler offers a retry that repeats the whole fetch.
                genericNetworkFailureWithRetry(type, new FailureRetryHandler() {
                    @Override
                    public void retry() {
                        getPrefs();
                    }
                });
            }

            @Override
            public void requestSuccess(GeneralNotificationPreferencesResult responseObject, int httpCode) {
                binding.throbberLayout.throbber.setVisibility(View.GONE);
                handleGetPrefs(responseObject);
                // The tabs appear only after handleGetPrefs has run, so the patient list cannot be
                // chosen before mPatients is filled.
                binding.viewOpts.setVisibility(View.VISIBLE);
                binding.listHeader.setVisibility(View.VISIBLE);
            }
        }, 1, GeneralNotificationPreferencesResult.class, app);
    }

    /**
     * Stops at the first missing general key and builds neither adapter; for example, a response
     * without the unread-message key shows the failure dialog and leaves both lists empty.
     */
    private void handleGetPrefs(GeneralNotificationPreferencesResult result) {
        HashMap<String, Boolean>generalPrefs = result.generalPreferences;
        ArrayList<Pair<String, Boolean>> entries = new ArrayList();
        for (String key: entryKeys()) {
            if (generalPrefs.containsKey(key)) {
                entries.add(new Pair<String, Boolean>(key, generalPrefs.get(key)));
            } else {
                getFailed();
                return;
            }
        }

        mGeneralAdapter = new NotificationArrayAdapter(this, entries);
        binding.generalListView.setAdapter(mGeneralAdapter);

        // The patient rows come from the app's cached active patient list, not from the
        // preferences response.
        mPatients = app.getActivePatientListCachedOrFetch();
        mPatientPreferences = new ArrayList<>();
        // For each patient, the first server map whose patient_id equals the patient's rrId is
        // kept; patients with no map add nothing, so indexes here need not line up with mPatients.
        if (result.pateintPreferences != null) {
            for (Patient p: mPatients) {
                for (HashMap<String, Object> prefs: result.pateintPreferences) {
                    if (prefs.get("patient_id").equals(p.rrId())) {
                        mPatientPreferences.add(prefs);
                        break;
                    }
                }
            }
        }


        mPatientAdapter = new PatientListAdpater(this, mPatients);

        // The observer is tied to this activity's lifecycle; every emission refilters the
        // indicators and redraws the patient list.
        mLinkingViewModel = new ViewModelProvider(this, new AllFlavorsViewModelFactory(this)).get(LinkingViewModel.class);
        mLinkingViewModel.getPatientIndicators().observe(this, patientIndicators -> {
            mPatientAdapter.setPatientIndicators(patientIndicators);
        });

        // Set after the observer is registered, but rows draw without tags until indicators
        // arrive.
        binding.patientListView.setAdapter(mPatientAdapter);
    }

    /**
     * Only delegates to the default back behavior.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void savePrefs(ArrayList<Pair<String, Boolean>>data) {
        // Builds a flat JSON object mapping each key to its boolean.
        ObjectNode node = SAMapper.objectMapperInstance().createObjectNode();
        for (Pair<String, Boolean>pref: data) {
            node.put(pref.first, pref.second);
        }

        new SAHTTPRequest<>("save_general_notification_preferences", node, app.getCredentials(), new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestFailed(FailureType type, String msg, int httpCode, HashMap<String, Object> lowLevelDebug) {
                // Retry resends the same list object, so it carries any toggles made since the
                // failure.
                genericNetworkFailureWithRetry(type, new FailureRetryHandler() {
                    @Override
                    public void retry() {
                        savePrefs(data);
                    }
                });
            }

            @Override
            public void requestSuccess(EmptyResponse responseObject, int httpCode) {
            }
        }, 1, EmptyResponse.class, app);
    }

    private void showPatientNotificationPreferences(Patient patient) {
        if (!patient.isLockedOut()) {
            // The chosen patient's id is stored on the app as the active patient before
            // NotificationPreferences is launched.
            app.setActivePatientId(patient.rrId());
            startActivity(new Intent(this, NotificationPreferences.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGeneralNotificationPreferencesBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        // The screen is built without a drawer, titled "Manage Notifications".
        setupClinicianNoDrawerActivity("Manage Notifications");

        // The header belongs only to the general view: it is shown with the general list and
        // hidden with the patient list.
        binding.viewOpts.setOnCheckedChangeListener((radioButton, id) -> {
            if (id == R.id.generalPreferences) {
                binding.generalListView.setVisibility(View.VISIBLE);
                binding.listHeader.setVisibility(View.VISIBLE);
                binding.patientListView.setVisibility(View.GONE);
            } else if (id == R.id.patientPreferences) {
                binding.patientListView.setVisibility(View.VISIBLE);
                binding.generalListView.setVisibility(View.GONE);
                binding.listHeader.setVisibility(View.GONE);
            }
        });

        // Both stay hidden until a fetch succeeds, so no empty tabs are shown.
        binding.viewOpts.setVisibility(View.GONE);
        binding.listHeader.setVisibility(View.GONE);

        binding.patientListView.setOnItemClickListener(new OnSingleItemClickListener() {
            @Override
            public void onSingleItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The row position indexes mPatients, the same list the patient adapter draws
                // from.
                Patient patient = mPatients.get(position);
                showPatientNotificationPreferences(patient);
            }
        });

        // The first fetch runs last, once the binding and listeners are in place.
        getPrefs();
    }
}
