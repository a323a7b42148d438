/*
 * Turns a map circle into a latitude/longitude box by converting its radius from metres to
 * degrees.
 */
package com.teldatia.clinician.screens.patient.placesToAvoid;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Map geometry for places to avoid.
 */
public class PlacesToAvoidHelper {

    /**
     * The approximate length in metres of one degree of latitude, and of one degree of longitude
     * at the equator.
     */
    private static final double METERS_PER_DEGREE = 111320;

    /**
     * The bounds that just hold the circle.
     */
    public static LatLngBounds getLatLngBounds(Circle circle) {
        LatLng c = circle.getCenter();
        double dLat = circle.getRadius() / METERS_PER_DEGREE;
        // A degree of longitude shrinks with cos(latitude), so the longitude span widens. Example:
        // at latitude 60, a 1113.2 m radius gives dLat 0.01 and dLng 0.02.
        double dLng = dLat / Math.cos(Math.toRadians(c.latitude));
        return new LatLngBounds(new LatLng(c.latitude - dLat, c.longitude - dLng), new LatLng(c.latitude + dLat, c.longitude + dLng));
    }
}
