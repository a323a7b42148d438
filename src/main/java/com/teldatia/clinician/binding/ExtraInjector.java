/*
 * Sets annotated activity fields from the intent, scanning the activity's class and each
 * superclass below android.app.Activity. It reads getIntent when called, so the intent must
 * already be in place.
 */
package com.teldatia.clinician.binding;

import android.app.Activity;
import android.os.Bundle;

import java.lang.reflect.Field;

/**
 * Fills the @InjectExtra fields of an activity, its own and its superclasses', from its intent's
 * extras. A missing optional extra leaves the field as it is; a missing required one throws.
 */
public class ExtraInjector {

    public static void bind(Activity activity) {
        Bundle extras = activity.getIntent() == null ? null : activity.getIntent().getExtras();
        if (extras != null) {
            // The activity's class loader lets the bundle unparcel extras of the app's own
            // classes.
            extras.setClassLoader(activity.getClassLoader());
        }
        for (Class<?> cls = activity.getClass(); cls != null && cls != Activity.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                InjectExtra inject = field.getAnnotation(InjectExtra.class);
                if (inject == null) {
                    continue;
                }
                // An extra that is absent and one stored as null both count as missing.
                Object value = extras == null ? null : extras.get(inject.value());
                if (value == null) {
                    if (!inject.optional()) {
                        throw new IllegalStateException("Required extra '" + inject.value() + "' missing for "
                                + activity.getClass().getSimpleName() + "." + field.getName());
                    }
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(activity, value);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("Extra '" + inject.value() + "' does not fit "
                            + activity.getClass().getSimpleName() + "." + field.getName(), e);
                }
            }
        }
    }
}
