/*
 * Maps the accept notice from JSON; a missing ref reads as 0.
 */
package com.teldatia.clinician.jsonmapped;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Notice that a patient accepted the clinician's invite; ref acknowledges it.
 */
public class AcceptedInvite {
    @JsonProperty("ref") public int ref;
}
