/*
 * Picks patient or client wording and the app's display name from resources. The terminology pref
 * is read on every call, so a change shows without a new instance.
 */
package com.teldatia.clinician.helpers;

import android.content.Context;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.R;

/**
 * The words the app uses for the people it serves ("patient" or "client", as the clinician
 * prefers: pref "prefer_terminology_client") and for itself.
 */
public class StringHelper {

    private final Context mContext;

    public StringHelper(Context context) {
        mContext = context;
    }

    public boolean preferClient() {
        // Defaults to false, which gives "patient" wording until the clinician opts in.
        return Application.getConf(mContext).getBoolean("prefer_terminology_client", false);
    }

    public int getPatientClientResId() {
        return preferClient() ? R.string.client : R.string.patient;
    }

    public int getPatientClientLCResId() {
        return preferClient() ? R.string.client_lc : R.string.patient_lc;
    }

    public int getPatientsClientsResId() {
        return preferClient() ? R.string.clients : R.string.patients;
    }

    public int getPatientsClientsLCResId() {
        return preferClient() ? R.string.clients_lc : R.string.patients_lc;
    }

    /**
     * The wording is resolved at call time, so a string kept by a caller goes stale after the pref
     * changes.
     */
    public String getPatientsClientsStrLC() {
        return mContext.getString(getPatientsClientsLCResId());
    }

    /**
     * The product's name, without the audience, e.g. "RecoveryPath".
     */
    public String getAppName() {
        return mContext.getString(R.string.product_name);
    }

    /**
     * Who the app is for, e.g. "Clinician"; "Counselor" for those who prefer "client".
     */
    public String getAudience() {
        return mContext.getString(preferClient() ? R.string.audience_counselor : R.string.audience_clinician);
    }

    public String getAppNameWithAudience() {
        // Joins the name and the audience with one space, so the audience follows the product
        // name.
        return getAppName() + " " + getAudience();
    }
}
