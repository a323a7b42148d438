/*
 * Maps a co-clinician's name and company from JSON; either may be null.
 */
package com.teldatia.clinician.jsonmapped;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Another clinician in a patient's team chat.
 */
public class ChatParticipant {
    public String name;
    @JsonProperty("company_name") public String companyName;
}
