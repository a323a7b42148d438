/*
 * Maps the tactics library reply; the list is null when the key is absent.
 */
package com.teldatia.clinician.jsonmapped;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 * The library of coping tactics.
 */
public class CopingTacticTemplatesResponse {
    @JsonProperty("coping_tactics") public ArrayList<CopingTacticTemplate> copingTactics;
}
