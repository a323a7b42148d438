/*
 * Holds an app's logging keys in listing order and looks up their labels in two resource arrays
 * paired by index.
 */
package com.teldatia.clinician.helpers;

import android.content.Context;

import com.teldatia.clinician.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The logging types a patient's app offers, in the order they are listed, with their labels.
 * Each app's subclass names its keys; labels come from arrays logging_type_keys/_labels.
 */
public abstract class LoggingHelper {
    private final List<String> mKeys;
    private final HashMap<String, String> mLabels = new HashMap<>();

    protected LoggingHelper(Context context, String... keys) {
        // The list is fixed-size, so add or remove on it throws.
        mKeys = Arrays.asList(keys);
        String[] allKeys = context.getResources().getStringArray(R.array.logging_type_keys);
        String[] labels = context.getResources().getStringArray(R.array.logging_type_labels);
        // The arrays pair by index, so labels must be at least as long as keys, or this loop
        // throws.
        for (int i = 0; i < allKeys.length; i++) {
            mLabels.put(allKeys[i], labels[i]);
        }
    }

    public List<String> loggingKeys() {
        return mKeys;
    }

    public String labelForLoggingKey(String key) {
        // Null for a key that is missing from logging_type_keys.
        return mLabels.get(key);
    }
}
