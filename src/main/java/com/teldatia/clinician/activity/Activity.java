package com.teldatia.clinician.activity;

/**
 * An activity a patient logs, such as a thought being affected by exercise.
 */
public class Activity extends HasNameAndIcon {
}
