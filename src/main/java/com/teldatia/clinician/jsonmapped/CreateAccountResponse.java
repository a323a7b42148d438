/*
 * Maps the account creation reply: success, link code, credentials, and a password failure message
 * with its learn-more link.
 */
package com.teldatia.clinician.jsonmapped;

import org.codehaus.jackson.annotate.JsonProperty;

public class CreateAccountResponse {
    @JsonProperty("account_created") public boolean accountCreated;
    @JsonProperty("link_code") public String linkCode;
    /**
     * A Boolean, so an absent value stays null rather than false.
     */
    @JsonProperty("show_dbt_diary_card") public Boolean showDbtDiaryCard;
    @JsonProperty("long_lived_secret") public String longLivedSecret;
    @JsonProperty("session_key") public String sessionKey;
    @JsonProperty("failed_password_check_message") public String failedPasswordCheckMessage;
    @JsonProperty("password_strength_learn_more_url") public String passwordStrengthLearnMoreUrl;
}
