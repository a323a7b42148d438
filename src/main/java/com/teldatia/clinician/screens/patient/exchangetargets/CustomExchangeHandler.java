/*
 * A single callback, with no arguments and no result, that a row uses to request a new custom
 * exchange.
 */
package com.teldatia.clinician.screens.patient.exchangetargets;

/**
 * Adds an exchange of the clinician's own to the plan; the "add custom exchange" row calls it.
 */
public interface CustomExchangeHandler {
    void addNewCustomExchange();
}
