package com.teldatia;

/**
 * Base of the flavors' Application classes. The clinician Application holds all of the app's
 * state; nothing is shared here beyond the Android Application itself.
 */
public class RRApplication extends android.app.Application {
}
