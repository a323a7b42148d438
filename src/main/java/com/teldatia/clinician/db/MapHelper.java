/*
 * Wraps a decoded JSON map and gives typed reads with a fallback. Every read checks the stored
 * value's runtime type, so a missing key, a stored null and a value of the wrong type all produce
 * the caller's default.
 */
package com.teldatia.clinician.db;

import java.util.HashMap;

/**
 * Typed reads from a JSON-decoded map; a missing key, a null map or a value of another type
 * gives the default.
 */
public class MapHelper {

    private final HashMap<String, Object> mMap;

    public MapHelper(HashMap<String, Object> map) {
        // A null map is swapped for an empty one, so the reads below need no null checks and
        // simply return their defaults.
        mMap = map == null ? new HashMap<String, Object>() : map;
    }

    public Object valueForKey(String key) {
        return mMap.get(key);
    }

    /**
     * This is the only way to tell a key that holds null from an absent key, because valueForKey
     * returns null for both.
     */
    public boolean hasKey(String key) {
        return mMap.containsKey(key);
    }

    public String stringValueForKey(String key, String defaultValue) {
        Object v = mMap.get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public int intValueForKey(String key, int defaultValue) {
        Object v = mMap.get(key);
        // Any Number is accepted: a JSON double such as 2.7 becomes 2 by truncation, and a long
        // outside the int range wraps.
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public boolean booleanValueForKey(String key, boolean defaultValue) {
        Object v = mMap.get(key);
        // A string such as "true" is not parsed; only a real Boolean counts.
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }
}
