/*
 * Maps one coping tactic by name from JSON.
 */
package com.teldatia.clinician.jsonmapped;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A coping tactic a patient used or planned to use at a meal.
 */
public class CopingTactic {
    @JsonProperty("name") public String name;
}
