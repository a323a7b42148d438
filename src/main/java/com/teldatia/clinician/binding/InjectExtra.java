/*
 * Declares the field annotation that ExtraInjector reads by reflection at run time.
 */
package com.teldatia.clinician.binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field that ExtraInjector.bind fills from the intent extra named value. An
 * extra that is not optional must be there.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectExtra {
    /**
     * The extra's key in the intent's bundle, also named in bind's error messages.
     */
    String value();

    boolean optional() default false;
}
