/*
 * Maps the do-not-disturb settings from JSON.
 */
package com.teldatia.clinician.jsonmapped;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The clinician's do-not-disturb setup: whether it is on, whether weekdays have their own hours,
 * and the hours in which messages may disturb, Monday (0) to Sunday (6).
 */
public class AfterHoursConfig {
    /**
     * A missing value reads as false.
     */
    @JsonProperty("do_not_disturb_enabled") public boolean doNotDisturbEnabled;
    /**
     * A Boolean, so an absent value stays null rather than false.
     */
    @JsonProperty("do_not_disturb_individual_weekdays") public Boolean doNotDisturbIndividualWeekdays;
    @JsonProperty("disturb_okay_times") public ArrayList<HourRange> disturbOkayTimes;
}
