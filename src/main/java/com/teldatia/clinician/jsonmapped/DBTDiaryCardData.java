/*
 * Maps a patient's diary card setup from JSON. The config and definitions are kept as raw
 * key-value maps so they pass through unchanged, and setup must run after reading so that neither
 * is null. The entry classes map one feeling, behavior or skill of a filled card and supply
 * defaults for missing values.
 */
package com.teldatia.clinician.jsonmapped;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A patient's DBT diary card set-up (get_dbt_diary_card_data), and the parts a diary card entry
 * is made of.
 */
public class DBTDiaryCardData {
    @JsonProperty("enabled") public boolean enabled;
    @JsonProperty("allow_thought_logs") public boolean allowThoughtLogs;
    @JsonProperty("allow_coping_skills") public boolean allowCopingSkills;
    @JsonProperty("config") public DBTDiaryCardConfig config;
    @JsonProperty("definitions") public DBTDiaryCardDefinitions definitions;

    /**
     * Gives an empty config and definitions where the server sent none.
     */
    public void setup() {
        if (config == null) {
            config = new DBTDiaryCardConfig();
        }
        if (definitions == null) {
            definitions = new DBTDiaryCardDefinitions();
        }
    }

    /**
     * JSON object kept as the server sent it, so that it goes to the configure screen and back
     * unchanged.
     */
    public static class JsonObjectData {
        /**
         * A HashMap keeps every key but not their order, so a written-back object may list its
         * keys in a different order.
         */
        private final HashMap<String, Object> mProperties = new HashMap<>();

        @JsonAnySetter
        public void set(String key, Object value) {
            mProperties.put(key, value);
        }

        @JsonAnyGetter
        public Map<String, Object> properties() {
            return mProperties;
        }
    }

    /** Which feelings, urges and skills the patient's card asks about. */
    public static class DBTDiaryCardConfig extends JsonObjectData {
    }

    /** The feelings, urges and skills a card can ask about. */
    public static class DBTDiaryCardDefinitions extends JsonObjectData {
    }

    /** A feeling rated on the card (0 to 5). */
    public static class DBTDiaryCardEntryFeeling {
        @JsonProperty("name") public String name;
        @JsonProperty("value") public int value;
        @JsonProperty("descriptive_value") public String descriptiveValue;

        public String descriptiveValue() {
            // Null reads as an empty string, so callers can show it directly.
            return descriptiveValue == null ? "" : descriptiveValue;
        }
    }

    /** A behavior on the card: the urge to it (rated, if felt) and whether it was acted on. */
    public static class DBTDiaryCardEntryBehavior {
        @JsonProperty("name") public String name;
        @JsonProperty("used_action") public boolean usedAction;
        /**
         * An Integer, so null means no urge was felt, as distinct from a rating of 0.
         */
        @JsonProperty("urge_value") public Integer urgeValue;
        @JsonProperty("urge_descriptive_value") public String urgeDescriptiveValue;

        public boolean hadUrge() {
            return urgeValue != null;
        }

        public String urgeDisplayName() {
            // For example, "drink" gives "Urge to drink".
            return "Urge to " + name;
        }

        public int urgeValue() {
            // Also returns 0 when there was no urge, so check hadUrge to tell that apart from a
            // rating of 0.
            return urgeValue == null ? 0 : urgeValue;
        }

        public String urgeDescriptiveValue() {
            return urgeDescriptiveValue == null ? "" : urgeDescriptiveValue;
        }
    }

    /** A skill used, with its description as HTML. */
    public static class DBTDiaryCardEntrySkillUsed {
        @JsonProperty("name") public String name;
        @JsonProperty("description_html") public String descriptionHTML;
    }
}
