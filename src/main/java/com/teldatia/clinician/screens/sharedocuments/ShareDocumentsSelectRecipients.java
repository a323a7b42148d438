/*
 * Lets the clinician tick patients and shares an uploaded document with them. onCreate lists the
 * active patients, leaving out locked-out and demo patients, as a multi-choice list, with
 * mPatients kept in the same order as the shown names. Share reads the checked positions, maps
 * them to patient ids and sends them with the document id and today's local date; it does nothing
 * but show a toast when no patient is ticked. Success returns RESULT_OK to the caller, and a
 * failure offers a retry that rereads the ticks.
 */
package com.teldatia.clinician.screens.sharedocuments;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.teldatia.clinician.R;
import com.teldatia.clinician.binding.InjectExtra;
import com.teldatia.clinician.db.Patient;
import com.teldatia.clinician.helpers.DateHelper;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.jsonmapped.sharedocuments.ShareableDocumentData;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.screens.RRNoDrawActivity;
import com.teldatia.clinician.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Shares an uploaded document with the patients checked in the list, then closes with RESULT_OK.
 */
public class ShareDocumentsSelectRecipients extends RRNoDrawActivity {

    /**
     * JSON of a ShareableDocumentData; share parses it anew on each attempt and sends only its id.
     */
    @InjectExtra("shareable_document_json")
    protected String shareableDocumentJSON;

    /**
     * Index i here is position i in the list, since names and mPatients are filled together in one
     * loop; filtering one without the other would share with the wrong patients.
     */
    private ArrayList<Patient> mPatients;
    private ListView mListView;

    private void share() {
        ObjectNode json = SAMapper.objectMapperInstance().createObjectNode();
        json.put("shareable_document_id", new SAMapper<ShareableDocumentData>().fromJSON(shareableDocumentJSON, ShareableDocumentData.class).id);
        json.put("local_date", DateHelper.dateString());
        ArrayNode patientIds = json.putArray("patient_ids");
        // Holds only positions that were touched; get returns false for the rest, so unticked rows
        // are skipped.
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mPatients.size(); i++) {
            if (checked.get(i)) {
                patientIds.add(mPatients.get(i).rrId());
            }
        }
        // Checked after the loop so that no request is made with an empty recipient list.
        if (patientIds.size() == 0) {
            Toast.makeText(this, R.string.select_recipients, Toast.LENGTH_SHORT).show();
            return;
        }

        new SAHTTPRequest<>("share_document", json, app.getCredentials(), new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestFailed(FailureType type, String message, int statusCode, HashMap<String, Object> data) {
                // The retry calls share again, which rereads the ticks, so a changed selection is
                // used on the retry.
                genericNetworkFailureWithRetry(type, message, () -> share());
            }

            @Override
            public void requestSuccess(EmptyResponse response, int statusCode) {
                Toast.makeText(ShareDocumentsSelectRecipients.this, R.string.shared, Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the screen that started this one that the document was shared.
                setResult(RESULT_OK);
                finish();
            }
        }, 0, EmptyResponse.class, app);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the share documents layout for its listView and actionButton, which serve here as
        // the recipient list and the share button.
        setContentView(R.layout.activity_share_documents);
        setupClinicianNoDrawerActivity(getString(R.string.select_recipients));

        mPatients = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        // Locked-out and demo patients can't receive documents
        for (Patient patient : app.getActivePatientListCachedOrFetch()) {
            if (!patient.isLockedOut() && !patient.isDemoPatient()) {
                mPatients.add(patient);
                names.add(patient.displayFullName(this));
            }
        }
        mListView = findViewById(R.id.listView);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));

        Button shareButton = findViewById(R.id.actionButton);
        shareButton.setText(R.string.share);
        shareButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                share();
            }
        });
    }
}
