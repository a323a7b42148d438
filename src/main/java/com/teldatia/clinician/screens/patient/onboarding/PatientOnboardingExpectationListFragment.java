package com.teldatia.clinician.screens.patient.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teldatia.clinician.R;
import com.teldatia.clinician.db.Patient;
import com.teldatia.clinician.jsonmapped.ExpectationMgmtTemplate;

import java.util.ArrayList;

/**
 * Lists the expectation templates under a header; the ones assigned to the patient are checked.
 * Tapping the clinician's own template edits it, the add button writes a new one.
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

    private PatientOnboardingExpectationEventListener listener() {
        return (PatientOnboardingExpectationEventListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.patient_onboarding_expectation_list, container, false);
        ((TextView) view.findViewById(R.id.headerDescription)).setText(mHeaderDescription);
        mListView = view.findViewById(R.id.listView);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setOnItemClickListener((parent, row, position, id) -> {
            ExpectationMgmtTemplate template = listener().getTemplates().get(position);
            // A tap must not change the check, which only says whether the template is assigned.
            mListView.setItemChecked(position, !mListView.isItemChecked(position));
            if (Boolean.TRUE.equals(template.ownedByPhysician)) {
                listener().addOrEditExpectation(template.ref);
            } else {
                listener().showTemplateDetail(template.ref, false);
            }
        });
        view.findViewById(R.id.addButton).setOnClickListener(v -> listener().addOrEditExpectation(null));
        refresh();
        return view;
    }

    /**
     * Shows the listener's current templates.
     */
    public void refresh() {
        ArrayList<String> texts = new ArrayList<>();
        for (ExpectationMgmtTemplate template : listener().getTemplates()) {
            texts.add(template.text);
        }
        mListView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.sa_simple_check_entry_short_20p, texts));
        for (int i = 0; i < texts.size(); i++) {
            ArrayList<Integer> assigned = listener().getTemplates().get(i).assignedToPatientIds;
            mListView.setItemChecked(i, assigned != null && assigned.contains(mPatient.rrId()));
        }
    }
}
