/*
 * ProgramSetupActivity reads it each time the shown screen changes.
 */
package com.teldatia.clinician.screens.patient.program;

/**
 * A program setup screen's title for the host's toolbar.
 */
public interface HasTitle {
    String getTitle();
}
