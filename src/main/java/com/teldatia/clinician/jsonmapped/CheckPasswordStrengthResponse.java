/*
 * Maps the server's password strength reply: a verdict, the text and color to show, and a
 * learn-more link.
 */
package com.teldatia.clinician.jsonmapped;

import org.codehaus.jackson.annotate.JsonProperty;

public class CheckPasswordStrengthResponse {
    @JsonProperty("request_counter") public int requestCounter;
    @JsonProperty("localized_strength") public String localizedStrength;
    @JsonProperty("strength_hint") public String strengthHint;
    @JsonProperty("strength_color") public String strengthColor;
    /**
     * A primitive, so a reply without this key reads as not strong enough.
     */
    @JsonProperty("is_strong_enough") public boolean strongEnough;
    @JsonProperty("password_strength_learn_more_url") public String passwordStrengthLearnMoreUrl;
    @JsonProperty("password_strength_learn_more_button_text") public String passwordStrengthLearnMoreButtonText;

    public boolean isStrongEnough() {
        return strongEnough;
    }
}
