/*
 * Models a document record passed between a patient and a provider. Each field is read from the
 * record's key/value store by key, and the defaults ("" for text, -1 for ids and size) mean
 * absent. The has* predicates test those defaults, and the formatting methods, the title and
 * toShareableDocumentData build on them. sharedByPatient decides the direction from the upload
 * ids; that drives the label, the "shared by/with" line and which upload id is copied out. Static
 * helpers load the newest records of this type or one record by rrId.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.R;
import com.teldatia.clinician.helpers.DateHelper;
import com.teldatia.clinician.helpers.FileSizeHelper;
import com.teldatia.clinician.helpers.MultilineFormatHelper;
import com.teldatia.clinician.jsonmapped.sharedocuments.ShareableDocumentData;
import com.teldatia.clinician.util.ContextUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shared document (patient -> provider or provider -> patient)
 */

public class SharedDocument extends BaseModel implements IsFormatted {

    /**
     * Returns up to limit records of this type, newest localtime first, one per cursor row.
     * Locale.US keeps the formatted numbers ASCII, and in SQLite a negative limit means no bound.
     */
    public static ArrayList<SharedDocument> latestLogs(DB db, String cryptoKey, int limit) {
        ArrayList<SharedDocument> logs = new ArrayList<>();
        String sql = String.format(Locale.US, "%s data_type = %d ORDER BY localtime DESC limit %d",
                BaseModel.FROM_RECORD_SQL, ModelType.SHARED_DOCUMENT.intValue(), limit);
        Cursor cursor = db.getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            logs.add(new SharedDocument(cursor, db, cryptoKey));
        }
        cursor.close();
        return logs;
    }

    public static int latestSharedDocumentIdForPatientId(int patientId, DB db) {
        return BaseModel.latestIdByTypeForPatientId(db, patientId, ModelType.SHARED_DOCUMENT);
    }

    /**
     * Loads the record with this rrId using the app's crypto key.
     */
    public static SharedDocument sharedDocumentWithId(int rrId, DB db, Application application) {
        return new SharedDocument(db, application.cryptoKey(), rrId);
    }

    public String fileDescription() {
        return stringValueForKey("description", "");
    }

    public String filePathForTemporaryFile() {
        return "";
    }

    /**
     * Returns -1 when the key is missing; 0 is a valid size.
     */
    public int fileSizeBytes() {
        return intValueForKey("file_size_bytes", -1);
    }

    /**
     * Empty when the size is unknown; otherwise the text comes from FileSizeHelper.
     */
    public String fileSizeString() {
        if (hasFileSizeBytes()) {
            return FileSizeHelper.fileSizeString(fileSizeBytes());
        }
        return "";
    }

    /**
     * Emits patient name, file name, size and description in that order. Each section appears only
     * when present, and addBlankLineIfNotEmpty separates the sections. The name line is followed
     * by its own blank line. The name section depends only on patientId > 0, so its line can be
     * empty when the app has no such patient.
     */
    @Override
    public CharSequence formattedDetail(Context context) {
        final MultilineFormatHelper helper = new MultilineFormatHelper();
        if (hasPatientName()) {
            helper.addBlankLineIfNotEmpty();
            helper.addLine(patientName(context));
            helper.addBlankLine();
        }
        if (hasUploadFileName()) {
            helper.addBlankLineIfNotEmpty();
            helper.addLine(uploadFileName());
        }
        if (hasFileSizeBytes()) {
            helper.addBlankLineIfNotEmpty();
            helper.addLine(fileSizeString());
        }
        if (hasFileDescription()) {
            helper.addBlankLineIfNotEmpty();
            helper.addLine(fileDescription());
        }
        return helper.build();
    }

    /**
     * Like formattedDetail, but the name and file name are bold, a bold description heading comes
     * before the description, and there is no extra blank line after the name.
     */
    @Override
    public CharSequence formattedDetailShort(Context context) {
        final MultilineFormatHelper helper = new MultilineFormatHelper();
        if (hasPatientName()) {
            helper.addBlankLineIfNotEmpty();
            helper.addBoldLine(patientName(context));
        }
        if (hasUploadFileName()) {
            helper.addBlankLineIfNotEmpty();
            helper.addBoldLine(uploadFileName());
        }
        if (hasFileSizeBytes()) {
            helper.addBlankLineIfNotEmpty();
            helper.addLine(fileSizeString());
        }
        if (hasFileDescription()) {
            helper.addBlankLineIfNotEmpty();
            helper.addBoldLine(context.getString(R.string.description));
            helper.addLine(fileDescription());
        }
        return helper.build();
    }

    public boolean hasFileDescription() {
        return fileDescription().length() > 0;
    }

    /**
     * Uses >= 0 so a zero-byte file still counts; only the -1 default or another negative value
     * means absent.
     */
    public boolean hasFileSizeBytes() {
        return fileSizeBytes() >= 0;
    }

    public boolean hasMimeType() {
        return mimeType().length() > 0;
    }

    public boolean hasPatientId() {
        return patientId() > 0;
    }

    /**
     * Checks only the id, not whether the patient lookup succeeds, so patientName may still return
     * "".
     */
    public boolean hasPatientName() {
        return hasPatientId();
    }

    public boolean hasPhysicianId() {
        return physicianId() > 0;
    }

    public boolean hasSha1HashBase64() {
        return sha1HashBase64().length() > 0;
    }

    public boolean hasShareableDocumentId() {
        return shareableDocumentId() > 0;
    }

    public boolean hasUploadFileName() {
        return uploadFileName().length() > 0;
    }

    public boolean hasUploadPatientId() {
        return uploadPatientId() > 0;
    }

    public boolean hasUploadPhysicianId() {
        return uploadPhysicianId() > 0;
    }

    public boolean isEditedLog() {
        return false;
    }

    /**
     * When the record is not shared by the patient it uses the "yours" string; otherwise it uses
     * the "shared with you" string.
     */
    public String leftLabelText(Context context) {
        if (!sharedByPatient()) {
            return context.getString(R.string.shared_document_yours);
        } else {
            return context.getString(R.string.document_shared_with_you);
        }
    }

    @Override
    public CharSequence listTitle(Context context) {
        return title(context);
    }

    @Override
    public ArrayList<Integer> logEntryIconResources(Context context) {
        final ArrayList<Integer> symbolResources = new ArrayList<>();
        if (isFlagged(ContextUtil.getApp(context))) {
            symbolResources.add(R.drawable.black_flag);
        }
        return symbolResources;
    }

    public String mimeType() {
        return stringValueForKey("mime_type", "");
    }

    public int patientId() {
        return intValueForKey("patient_id", -1);
    }

    /**
     * Looks up the patient through the app; returns "" when no patient has this id.
     */
    public String patientName(Context context) {
        final Patient patient = ContextUtil.getApp(context).getPatientWithId(patientId());
        if (patient == null) {
            return "";
        }
        return patient.displayFirstName(context);
    }

    public int physicianId() {
        return intValueForKey("physician_id", -1);
    }

    public String physicianName() {
        return stringValueForKey("physician_name", "");
    }

    public void removeTemporaryFileIfExists() {
    }

    public String sha1HashBase64() {
        return stringValueForKey("sha_1_hash_base64", "");
    }

    public int shareableDocumentId() {
        return intValueForKey("shareable_document_id", -1);
    }

    /**
     * Determine which of the patient or physician was the uploader of the record.
     *
     * @return True if the patient was the uploader or if there is no clear uploader, else false.
     */
    public boolean sharedByPatient() {
        // Example: upload_patient_id 5 gives true, and only upload_physician_id 7 gives false.
        // With neither id set the result is true. With both set it is also true, because the
        // patient id is checked first.
        return hasUploadPatientId() || !hasUploadPhysicianId();
    }

    /**
     * Both branches insert the patient's name; sharedByPatient only picks the "by" or "with"
     * template.
     */
    public String sharedByPatientLine(Context context) {
        return sharedByPatient() ?
                context.getString(R.string.shared_by_s, patientName(context)) :
                context.getString(R.string.shared_with_s, patientName(context));
    }

    @Override
    public CharSequence title(Context context) {
        return leftLabelText(context);
    }

    /**
     * Copies this record into the JSON-mapped type. Only one upload id is copied, chosen by
     * sharedByPatient, and the other keeps ShareableDocumentData's default. Missing fields carry
     * this class's defaults, such as id -1 and size -1. id is the shareable-document id, while
     * sharedDocumentId is this record's rrId.
     */
    public ShareableDocumentData toShareableDocumentData() {
        final ShareableDocumentData shareable = new ShareableDocumentData();
        shareable.id = shareableDocumentId();
        if (sharedByPatient()) {
            shareable.uploadPatientId = uploadPatientId();
        } else {
            shareable.uploadPhysicianId = uploadPhysicianId();
        }
        shareable.uploadFileName = uploadFileName();
        shareable.description = fileDescription();
        shareable.mimeType = mimeType();
        shareable.sha1HashBase64 = sha1HashBase64();
        shareable.fileSizeBytes = fileSizeBytes();
        // Time and date both come from the same localtime value, so they always describe the same
        // moment.
        shareable.localTime = DateHelper.dateTimeNoTString(localtime());
        shareable.localDate = DateHelper.dateString(localtime());
        shareable.sharedDocumentId = rrId();
        return shareable;
    }

    public String uploadFileName() {
        return stringValueForKey("upload_file_name", "");
    }

    public int uploadPatientId() {
        return intValueForKey("upload_patient_id", -1);
    }

    public int uploadPhysicianId() {
        return intValueForKey("upload_physician_id", -1);
    }

    public boolean wasBacklog() {
        return false;
    }

    @Override
    protected SharedDocument newFromDB(DB db, Application application) {
        return new SharedDocument(db, application.cryptoKey(), rrId());
    }

    /**
     * Creates a record for a patient at a given time. mDate is that time's day as dash-separated
     * year-month-day digits, formatted with Locale.US in the default time zone.
     */
    public SharedDocument(DB db, String cryptoKey, int rrId, int patientId, Date localtime) {
        super(db, cryptoKey, ModelType.SHARED_DOCUMENT, rrId, patientId);
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        mLocaltime = localtime;
        mDate = dateFormat.format(localtime);
    }

    public SharedDocument(DB db, String cryptoKey, int rrId) {
        super(db, cryptoKey, ModelType.SHARED_DOCUMENT, rrId, true);
    }

    /**
     * Pass-through constructor that lets a caller choose the record type.
     */
    public SharedDocument(DB db, String cryptoKey, ModelType type, int rrId, int patientId) {
        super(db, cryptoKey, type, rrId, patientId);
    }

    /**
     * Pass-through constructor with a caller-chosen type; load is handed to BaseModel unchanged.
     */
    public SharedDocument(DB db, String cryptoKey, ModelType type, int rrId, boolean load) {
        super(db, cryptoKey, type, rrId, load);
    }

    /**
     * Builds the model from the cursor's current row, as latestLogs does.
     */
    public SharedDocument(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

}
