/*
 * Builds the connection-failure dialog with a default or a caller's message; only Retry reaches
 * the handler.
 */
package com.teldatia.clinician.dialog;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.FailureRetryHandler;

/**
 * "Trouble connecting" with OK and Retry; Retry repeats the request through the handler.
 */
public class GenericNetworkFailureDialog {

    public static Dialog createDialog(Activity activity, FailureRetryHandler retryHandler) {
        return createDialog(activity, activity.getString(R.string.trouble_connecting), retryHandler);
    }

    public static Dialog createDialog(Activity activity, String shortMsg, final FailureRetryHandler retryHandler) {
        // OK has no listener, so it only dismisses; cancelling with Back also leaves the handler
        // untouched.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.hmmm)
                .setMessage(shortMsg)
                .setNegativeButton(R.string.ok, null)
                .setPositiveButton(R.string.retry, (dialog, which) -> retryHandler.retry())
                .create();
    }
}
