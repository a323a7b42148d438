/*
 * Keeps one process-wide LRU cache of up to 500 entries, each mapping a record's type number and
 * id to its attribute map. Callers build keys with key() and share the instance from getCache().
 * onTrimMemory empties it under moderate memory pressure and halves it under background pressure.
 */
package com.teldatia.clinician.db;

import android.content.ComponentCallbacks2;
import android.util.LruCache;

import java.util.HashMap;

/**
 * Decrypted attributes of recently loaded records, so lists do not decrypt the same row again.
 * Emptied when the app locks, and shrunk when the system is short of memory.
 */
public class BaseModelDictionaryCache extends LruCache<String, HashMap<String, Object>> {

    private static final BaseModelDictionaryCache sCache = new BaseModelDictionaryCache(500);

    private BaseModelDictionaryCache(int maxSize) {
        super(maxSize);
    }

    public static BaseModelDictionaryCache getCache() {
        return sCache;
    }

    /**
     * A type whose intValue is 3 with id 42 gives "3:42"; the colon keeps type 1 id 23 apart from
     * type 12 id 3.
     */
    static String key(BaseModel.ModelType type, int rrId) {
        return type.intValue() + ":" + rrId;
    }

    public void onTrimMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            evictAll();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            trimToSize(size() / 2);
        }
    }
}
