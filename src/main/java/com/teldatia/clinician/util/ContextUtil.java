/*
 * Small lookups from a Context: the app's Application, found through getApplicationContext, and
 * the Activity behind a context, found by unwrapping ContextWrapper layers until one is an
 * Activity.
 */
package com.teldatia.clinician.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.teldatia.clinician.Application;

public class ContextUtil {

    /**
     * Null when the context does not belong to this app's Application.
     */
    public static Application getApp(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        return app instanceof Application ? (Application) app : null;
    }

    /**
     * The activity a context wraps, or null.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Each step goes one wrapper inwards; a base context that is not a ContextWrapper ends
            // the loop with null.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
