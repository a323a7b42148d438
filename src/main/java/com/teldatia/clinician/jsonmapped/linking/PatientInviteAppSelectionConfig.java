package com.teldatia.clinician.jsonmapped.linking;

/**
 * Which apps a patient invite may offer. No field of it is read yet.
 */
public class PatientInviteAppSelectionConfig {
}
