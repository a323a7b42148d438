/*
 * Names the pre-sleep activities a sleep log can record, each only by the id it is stored under.
 */
package com.teldatia.clinician.helpers;

/**
 * What sleep logs record besides times and ratings.
 */
public class SleepTrackingHelper {

    /**
     * Something a patient may have done before sleeping, stored in a sleep log as a boolean under
     * its id (e.g. "had_caffeine").
     */
    public static class Activity {
        private final String mId;

        public Activity(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }
}
