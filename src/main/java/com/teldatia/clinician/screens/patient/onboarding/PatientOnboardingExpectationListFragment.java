/*
 * Holds no templates of its own: the host activity, reached through the listener cast, owns the
 * list, and rows map to it by position. The header text and the patient must be set before
 * onCreateView, which calls refresh. A tap sends assign_expectation_management_template at once
 * and puts the check back if the server refuses.
 */
package com.teldatia.clinician.screens.patient.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.R;
import com.teldatia.clinician.db.Patient;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.ExpectationMgmtTemplate;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.util.ContextUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Lists the expectation templates under a header; the ones assigned to the patient are checked.
 * Tapping a template assigns it to the patient or takes it off; a long press on the clinician's
 * own template edits it, the add button writes a new one.
 */
public class PatientOnboardingExpectationListFragment extends Fragment {
    private String mHeaderDescription;
    private Patient mPatient;
    private ListView mListView;

    public void setHeaderDescription(String headerDescription) {
        mHeaderDescription = headerDescription;
    }

    public void setPatient(Patient patient) {
        mPatient = patient;
    }

    /**
     * The host activity must implement the interface, or this cast throws ClassCastException.
     */
    private PatientOnboardingExpectationEventListener listener() {
        return (PatientOnboardingExpectationEventListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.patient_onboarding_expectation_list, container, false);
        ((TextView) view.findViewById(R.id.headerDescription)).setText(mHeaderDescription);
        mListView = view.findViewById(R.id.listView);
        // Multiple choice makes the ListView track each row's checked state, which stands for
        // "assigned".
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // In multiple choice mode the ListView toggles the row before calling this listener, so
        // isItemChecked already holds the wanted new state.
        mListView.setOnItemClickListener((parent, row, position, id) -> assign(position, mListView.isItemChecked(position)));
        mListView.setOnItemLongClickListener((parent, row, position, id) -> {
            // position indexes the listener's list directly, so this relies on refresh having been
            // built from that same list.
            ExpectationMgmtTemplate template = listener().getTemplates().get(position);
            // Boolean.TRUE.equals treats a null ownedByPhysician as not owned, so such templates
            // open read-only.
            if (Boolean.TRUE.equals(template.ownedByPhysician)) {
                listener().addOrEditExpectation(template.ref);
            } else {
                listener().showTemplateDetail(template.ref, false);
            }
            // Returning true consumes the long press, so no click, and no assignment, follows it.
            return true;
        });
        // A null ref asks the host to create a new template.
        view.findViewById(R.id.addButton).setOnClickListener(v -> listener().addOrEditExpectation(null));
        // Must follow the mListView assignment, because refresh writes to it.
        refresh();
        return view;
    }

    /**
     * Assigns the template of that row to the patient, or takes it off; if the server refuses, the
     * check goes back.
     */
    private void assign(int position, boolean assigned) {
        Application app = ContextUtil.getApp(getContext());
        ObjectNode params = SAMapper.objectMapperInstance().createObjectNode();
        params.put("ref", listener().getTemplates().get(position).ref);
        // mPatient must already be set; rrId is read here and in refresh.
        params.put("patient_id", mPatient.rrId());
        params.put("assigned", assigned);
        new SAHTTPRequest<>("assign_expectation_management_template", params, app.getCredentials(), new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestSuccess(EmptyResponse response, int tag) {
            }

            @Override
            public void requestFailed(FailureType type, String message, int tag, HashMap<String, Object> data) {
                // Reverts the toggle the ListView made before the request, so the check again
                // matches the server.
                mListView.setItemChecked(position, !assigned);
                // A null server message falls back to the trouble_connecting string.
                Toast.makeText(app, message != null ? message : app.getString(R.string.trouble_connecting), Toast.LENGTH_SHORT).show();
            }
        }, 0, EmptyResponse.class, app);
    }

    /**
     * Shows the listener's current templates.
     */
    public void refresh() {
        // A new adapter is set, which clears all check states; they are set again in the loop
        // below.
        ArrayList<String> texts = new ArrayList<>();
        for (ExpectationMgmtTemplate template : listener().getTemplates()) {
            texts.add(template.text);
        }
        mListView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.sa_simple_check_entry_short_20p, texts));
        // Row i matches template i because texts was built from the same list, in the same order.
        for (int i = 0; i < texts.size(); i++) {
            ArrayList<Integer> assigned = listener().getTemplates().get(i).assignedToPatientIds;
            // A null assignedToPatientIds list counts as not assigned.
            mListView.setItemChecked(i, assigned != null && assigned.contains(mPatient.rrId()));
        }
    }
}
