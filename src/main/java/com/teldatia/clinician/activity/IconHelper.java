/*
 * Finds a drawable by its resource name and sets its bounds to a given height, keeping its
 * proportions.
 */
package com.teldatia.clinician.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class IconHelper {

    /**
     * The drawable of that name, scaled to the height keeping its proportions; null when the app
     * has no such drawable.
     */
    public static Drawable getScaledDrawable(Context context, String iconImageName, float height) {
        if (iconImageName == null) {
            return null;
        }
        // getIdentifier gives 0 when the package has no drawable of that name.
        int resId = context.getResources().getIdentifier(iconImageName, "drawable", context.getPackageName());
        if (resId == 0) {
            return null;
        }
        Drawable d = ContextCompat.getDrawable(context, resId);
        if (d == null) {
            return null;
        }
        // A drawable that reports a size of 0 or less uses height for that side. Example: a
        // drawable 48 wide and 24 high with height 36 gets bounds 0,0 to 72,36.
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : (int) height;
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : (int) height;
        d.setBounds(0, 0, Math.round(w * height / h), Math.round(height));
        return d;
    }
}
