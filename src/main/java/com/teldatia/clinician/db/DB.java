/*
 * Creates the rr.db SQLite schema and provides the AES-GCM routines that seal the JSON stored in
 * it. encrypt and decrypt both derive their AES key from the crypto key, and each sealed value
 * carries its own IV, so a value can be opened with nothing more than that key. decrypt reports
 * every failure as null, while encrypt throws.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The local store. rr_data holds every synced record (patients, comments, messages and logs), one
 * row per id and type, with its attributes as JSON encrypted with the crypto key the server hands
 * out at unlock. credentials holds the encrypted sign-in data.
 */
public class DB extends SQLiteOpenHelper {

    private static final String NAME = "rr.db";
    private static final int VERSION = 1;

    public DB(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key (id, data_type) lets the same id exist once per record type.
        db.execSQL("CREATE TABLE rr_data (id INTEGER NOT NULL, data_type INTEGER NOT NULL, owner_id INTEGER NOT NULL, "
                + "localtime TEXT, date TEXT, data TEXT, PRIMARY KEY (id, data_type))");
        // Serves queries that filter by type and owner, such as a patient's comments.
        db.execSQL("CREATE INDEX rr_data_owner ON rr_data (data_type, owner_id)");
        db.execSQL("CREATE TABLE credentials (id INTEGER PRIMARY KEY, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * AES-GCM under the SHA-256 of the crypto key; the result is Base64 of IV and ciphertext.
     */
    public static String encrypt(String plain, String cryptoKey) {
        try {
            // A random 12-byte IV on each call means the same text encrypts differently every
            // time.
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(cryptoKey), new GCMParameterSpec(128, iv));
            // With a 128-bit tag, doFinal appends 16 tag bytes after the ciphertext.
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // The layout is IV followed by ciphertext and tag. A 10-byte text gives 12 + 10 + 16 =
            // 38 bytes, which is 52 Base64 characters.
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Turns any crypto failure into an unchecked exception, so callers see no checked
            // exception.
            throw new IllegalStateException("Cannot encrypt", e);
        }
    }

    /**
     * Null when the data was not sealed with this key.
     */
    public static String decrypt(String sealed, String cryptoKey) {
        if (sealed == null || cryptoKey == null) {
            return null;
        }
        try {
            // Malformed Base64 throws and is caught below, giving null.
            byte[] in = Base64.decode(sealed, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are the IV and the rest is ciphertext plus tag. A wrong key fails
            // the tag check, as does input shorter than 12 bytes, and both give null.
            cipher.init(Cipher.DECRYPT_MODE, key(cryptoKey), new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec key(String cryptoKey) throws Exception {
        // Any key string hashes to 32 bytes, so the cipher always uses AES-256.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(cryptoKey.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
