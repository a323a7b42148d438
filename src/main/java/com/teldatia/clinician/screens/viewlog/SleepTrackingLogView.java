/*
 * Uses a fixed title and the log's day as its header, adds the night bar before the log's
 * formatted detail, and allows flagging.
 */
package com.teldatia.clinician.screens.viewlog;

import com.teldatia.clinician.R;
import com.teldatia.clinician.db.SleepTrackingLog;

/**
 * Shows a sleep log: the night as a bar of time awake before, asleep and awake after, then its
 * formatted detail.
 */
public class SleepTrackingLogView extends BaseModelViewActivity<SleepTrackingLog> {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.sleep_log);
    }

    @Override
    protected String getHeaderText() {
        return getDateStr();
    }

    @Override
    protected void addModelSections() {
        // Entries are shown in the order they are added here.
        addEntry(new SleepDataEntry(getBaseModel()));
        addEntry(new RichTextEntry(getBaseModel().formattedDetail(this)));
    }

    @Override
    protected boolean supportsFlag() {
        return true;
    }
}
