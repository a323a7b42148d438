/*
 * A mutable value holding a log section's key, label and enabled flag. Equality and hashing use
 * only key, so label and enable never affect lookups. key must be non-null, because equals and
 * hashCode call it.
 */
package com.teldatia.clinician.screens.patient.onboarding;

/**
 * One log section offered during onboarding. Entries are equal when their keys are.
 */
public class LogSectionSuggestionEntry {
    public String key;
    public String label;
    public boolean enable;

    public LogSectionSuggestionEntry(String key, String label, boolean enable) {
        this.key = key;
        this.label = label;
        this.enable = enable;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LogSectionSuggestionEntry && key.equals(((LogSectionSuggestionEntry) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
