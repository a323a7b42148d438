/*
 * Adds a cancel callback to FailureRetryHandler for when retrying is abandoned.
 */
package com.teldatia.clinician;

import com.teldatia.clinician.screens.FailureRetryHandler;

/**
 * A retry handler that is also told when the user gives up instead.
 */
public interface FailureRetryOrCancelHanlder extends FailureRetryHandler {
    void cancel();
}
