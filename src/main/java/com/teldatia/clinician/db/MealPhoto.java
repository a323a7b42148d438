/*
 * Models a meal-photo log with a fixed title. It is created by id under MEAL_PHOTOS or rebuilt
 * from a cursor, and its detail is the notes that FormattedLog renders.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.Application;

/**
 * A photo a patient took of a meal, with notes.
 */
public class MealPhoto extends FormattedLog {

    public MealPhoto(DB db, String cryptoKey, int rrId) {
        super(db, cryptoKey, ModelType.MEAL_PHOTOS, rrId);
    }

    public MealPhoto(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    /**
     * Takes the crypto key from the application, so callers pass only the id and the database.
     */
    public static MealPhoto mealPhotoWithId(int rrId, DB db, Application app) {
        return new MealPhoto(db, app.cryptoKey(), rrId);
    }

    @Override
    public CharSequence title(Context context) {
        return "Meal Photo";
    }
}
