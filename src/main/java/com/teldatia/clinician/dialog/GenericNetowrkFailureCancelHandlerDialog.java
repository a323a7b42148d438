/*
 * Builds the retry-or-cancel dialog shown after a failed network call, and routes every way the
 * user can leave it to the handler.
 */
package com.teldatia.clinician.dialog;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.clinician.FailureRetryOrCancelHanlder;
import com.teldatia.clinician.R;

/**
 * As GenericNetworkFailureDialog, but the handler also hears when the user cancels.
 */
public class GenericNetowrkFailureCancelHandlerDialog {

    public static Dialog createDialog(Activity activity, final FailureRetryOrCancelHanlder handler) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.hmmm)
                .setMessage(R.string.trouble_connecting)
                .setNegativeButton(R.string.cancel, (d, which) -> handler.cancel())
                .setPositiveButton(R.string.retry, (d, which) -> handler.retry())
                .create();
        // Back or a touch outside cancels the dialog without a button click. The Cancel button
        // dismisses without firing this listener, so handler.cancel runs once however the dialog
        // is closed.
        dialog.setOnCancelListener(d -> handler.cancel());
        return dialog;
    }
}
