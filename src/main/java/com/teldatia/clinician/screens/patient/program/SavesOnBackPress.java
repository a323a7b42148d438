package com.teldatia.clinician.screens.patient.program;

/**
 * Marks a program setup screen whose changes the host saves when Back leaves it.
 */
public interface SavesOnBackPress {
}
