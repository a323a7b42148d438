/*
 * Loads, edits and saves the clinician's sign-in map, which is stored as encrypted JSON in a
 * single credentials row. A Credentials object built with load true decrypts and parses that row;
 * setters change only the in-memory map, and saveToDB writes the whole map back. setCredentials
 * chains these steps and clears the stored data whenever the email changes.
 */
package com.teldatia.clinician.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldatia.clinician.jsonmapped.SAMapper;

import java.util.HashMap;

import org.codehaus.jackson.type.TypeReference;

/**
 * The clinician's sign-in data, kept encrypted with the crypto key in the credentials table:
 * the email and the long-lived secret the server gave in exchange for the password.
 */
public class Credentials {

    private final DB mDb;
    private final String mCryptoKey;
    /**
     * Starts empty and is replaced only when a row exists, decrypts with this key and parses.
     */
    private HashMap<String, Object> mData = new HashMap<>();

    public Credentials(DB db, String cryptoKey, boolean load) {
        mDb = db;
        mCryptoKey = cryptoKey;
        if (load) {
            // Only row 1 is ever read or written.
            Cursor c = db.getReadableDatabase().rawQuery("SELECT data FROM credentials WHERE id = 1", null);
            if (c.moveToNext()) {
                String json = DB.decrypt(c.getString(0), cryptoKey);
                // A wrong key or unreadable data leaves the map empty rather than failing.
                if (json != null) {
                    HashMap<String, Object> data = new SAMapper<HashMap<String, Object>>().fromJSON(json,
                            new TypeReference<HashMap<String, Object>>() {});
                    if (data != null) {
                        mData = data;
                    }
                }
            }
            c.close();
        }
    }

    /**
     * Stores a new sign-in for this email; a secret kept for another sign-in is dropped.
     */
    public static void setCredentials(DB db, String cryptoKey, String email) {
        Credentials c = new Credentials(db, cryptoKey, true);
        // email must not be null. A different email, or none stored yet, clears the map and so
        // drops the secret and password; the same email keeps them.
        if (!email.equals(c.getEmail())) {
            c.mData.clear();
        }
        c.setEmail(email);
        c.saveToDB();
    }

    public void saveToDB() {
        ContentValues values = new ContentValues();
        values.put("id", 1);
        // The whole map is re-encrypted with a fresh IV on each save.
        values.put("data", DB.encrypt(new SAMapper<>().toJSON(mData), mCryptoKey));
        // CONFLICT_REPLACE overwrites row 1, so the table never holds more than one sign-in.
        mDb.getWritableDatabase().insertWithOnConflict("credentials", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private String string(String key) {
        Object v = mData.get(key);
        // A value stored under the key that is not a string reads as null.
        return v instanceof String ? (String) v : null;
    }

    public String getEmail() {
        return string("email");
    }

    public void setEmail(String email) {
        mData.put("email", email);
    }

    public boolean hasEmail() {
        return getEmail() != null && !getEmail().isEmpty();
    }

    public String getLongLivedSecret() {
        return string("long_lived_secret");
    }

    public void setLongLivedSecret(String longLivedSecret) {
        mData.put("long_lived_secret", longLivedSecret);
    }

    public boolean hasLongLivedSecret() {
        return getLongLivedSecret() != null && !getLongLivedSecret().isEmpty();
    }

    public String getPassword() {
        return string("password");
    }

    public boolean hasPassword() {
        return getPassword() != null && !getPassword().isEmpty();
    }
}
