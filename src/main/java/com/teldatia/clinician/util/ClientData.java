/*
 * Writes a fixed set of device and app fields into a JSON object supplied by the caller, replacing
 * any keys of the same name; nothing is returned.
 */
package com.teldatia.clinician.util;

import android.os.Build;

import com.teldatia.clinician.Application;

import java.util.Locale;
import java.util.TimeZone;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Describes this device and app install for the server.
 */
public class ClientData {

    public static void data(ObjectNode into, Application app) {
        into.put("platform", "android");
        into.put("os_version", Build.VERSION.RELEASE);
        into.put("sdk_int", Build.VERSION.SDK_INT);
        // Manufacturer and model, joined by a single space.
        into.put("device_model", Build.MANUFACTURER + " " + Build.MODEL);
        into.put("app_id", app.getPackageName());
        into.put("app_version", app.version());
        // The locale in Java's toString form, such as en_US, and the time zone as its ID, such as
        // America/New_York.
        into.put("locale", Locale.getDefault().toString());
        into.put("time_zone", TimeZone.getDefault().getID());
    }
}
