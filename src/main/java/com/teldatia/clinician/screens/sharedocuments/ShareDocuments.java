/*
 * Lists up to 200 of the newest shared documents from the local database and refreshes them after
 * every sync. Upload starts the file picker screen for a result, and a successful upload triggers
 * a background sync, whose completion reloads the list. Tapping a row starts the download screen
 * with the document as JSON; its result names a downloaded file, which is opened through the file
 * provider in any app the user picks. mDocuments is the list the adapter shows, so it is only
 * changed in place.
 */
package com.teldatia.clinician.screens.sharedocuments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.teldatia.clinician.R;
import com.teldatia.clinician.db.SharedDocument;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.screens.RRNoDrawActivity;
import com.teldatia.clinician.util.OnSingleClickListener;
import com.teldatia.clinician.util.OnSingleItemClickListener;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * The documents shared with or by the patients, newest first. The button uploads a new document
 * and shares it; tapping a document downloads it and opens it in a viewer.
 */
public class ShareDocuments extends RRNoDrawActivity {
    private static final int REQUEST_CODE_UPLOAD = 21;
    private static final int REQUEST_CODE_DOWNLOAD = 22;

    /**
     * The adapter wraps this exact list, so reload clears and refills it instead of replacing it;
     * a new list would leave the adapter showing the old one.
     */
    private final ArrayList<SharedDocument> mDocuments = new ArrayList<>();
    private ArrayAdapter<SharedDocument> mAdapter;

    private void reload() {
        mDocuments.clear();
        // Reads at most 200 entries, decrypted with the app's crypto key; older documents do not
        // appear.
        mDocuments.addAll(SharedDocument.latestLogs(app.db(), app.cryptoKey(), 200));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_documents);
        setupClinicianNoDrawerActivity(getString(R.string.share_documents));

        Button uploadButton = findViewById(R.id.actionButton);
        uploadButton.setText(R.string.upload_a_document);
        uploadButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivityForResult(new Intent(ShareDocuments.this, ShareDocumentsSelectFileToUpload.class), REQUEST_CODE_UPLOAD);
                transitionPushVertical();
            }
        });

        mAdapter = new ArrayAdapter<SharedDocument>(this, R.layout.primary_secondary_list_entry_vertical, mDocuments) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // Reuses the recycled row when the list offers one and inflates only otherwise.
                View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.primary_secondary_list_entry_vertical, parent, false);
                SharedDocument document = mDocuments.get(position);
                ((TextView) row.findViewById(R.id.primaryTextLabel)).setText(document.uploadFileName());
                ((TextView) row.findViewById(R.id.secondaryTextLabel)).setText(document.sharedByPatientLine(ShareDocuments.this));
                return row;
            }
        };
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new OnSingleItemClickListener() {
            @Override
            public void onSingleItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShareDocuments.this, SharedDocumentDownload.class);
                // The row's document is sent as shareable_document_data_json, the format the
                // download screen reads back.
                intent.putExtra("shareable_document_data_json", new SAMapper().toJSON(mDocuments.get(position).toShareableDocumentData()));
                startActivityForResult(intent, REQUEST_CODE_DOWNLOAD);
            }
        });
        reload();
    }

    @Override
    protected void syncCompleted(boolean patientsAddedRemovedOrModified, int patientCount, int syncCount) {
        // Any completed sync reloads, whether or not patients changed, because shared documents
        // arrive through sync.
        reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens return here with no further action, so the download
        // branch only runs when the result carries a file.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_UPLOAD) {
            // The new shares arrive as synced records.
            app.syncWithServerBackground();
        } else if (requestCode == REQUEST_CODE_DOWNLOAD) {
            // The downloaded file is in the cache, which other apps reach through the file provider.
            File file = new File(Uri.parse(data.getStringExtra("downloaded_file_uri")).getPath());
            String name = data.getStringExtra("upload_file_name");
            String type = URLConnection.guessContentTypeFromName(name);
            Intent view = new Intent(Intent.ACTION_VIEW);
            // The authority must match the file provider declared for the app, or getUriForFile
            // throws instead of returning a content URI.
            view.setDataAndType(FileProvider.getUriForFile(this, "com.teldatia.clinician.documents", file), type != null ? type : "*/*");
            // Without this grant the viewing app cannot read the content URI.
            view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(view, name));
        }
    }
}
