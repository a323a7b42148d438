/*
 * Holds one sleep log and fills the sleep_data_entry layout from it. findViews binds the generated
 * view binding, which bind then needs. bind sets the texts, sizes the three bar parts by weight
 * and rebuilds the tag views.
 */
package com.teldatia.clinician.screens.viewlog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatia.clinician.R;
import com.teldatia.clinician.databinding.SleepDataEntryBinding;
import com.teldatia.clinician.db.SleepTrackingLog;

import java.text.DateFormat;

/**
 * A night of a sleep log: time in bed, bed and wake times, a bar weighted by the minutes awake
 * before sleeping, asleep and awake after, and the log's tags.
 */
public class SleepDataEntry implements Entry {
    private final SleepTrackingLog mLog;
    private SleepDataEntryBinding mBinding;

    public SleepDataEntry(SleepTrackingLog log) {
        mLog = log;
    }

    @Override
    public void bind() {
        DateFormat time = BaseModelViewActivity.getTimeFormatter();
        // The total time in bed needs a Context, which is taken from the inflated root view.
        mBinding.timeInBed.setText(mLog.totalTimeInBed(mBinding.getRoot().getContext()));
        mBinding.bedTime.setText(time.format(mLog.bedtime()));
        mBinding.wakeTime.setText(time.format(mLog.wakeTime()));
        int asleep = mLog.timeAsleepInMinutes();
        setPart(mBinding.sleepBarBefore, mBinding.timeBefore, mLog.minutesUntilAsleep());
        setPart(mBinding.sleepBarDuring, mBinding.timeDuring, asleep);
        setPart(mBinding.sleepBarAfter, mBinding.timeAfter, mLog.minutesAfterAwake());
        // Old tag views are removed first, so binding again does not duplicate tags.
        mBinding.gridView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mBinding.getRoot().getContext());
        for (String tag : mLog.tags()) {
            TextView tagView = (TextView) inflater.inflate(R.layout.text_tag, mBinding.gridView, false);
            tagView.setText(tag);
            mBinding.gridView.addView(tagView);
        }
    }

    private void setPart(View bar, TextView label, int minutes) {
        ((LinearLayout.LayoutParams) bar.getLayoutParams()).weight = Math.max(minutes, 0);
        label.setText(minutes + " min");
    }

    @Override
    public void findViews(View view) {
        mBinding = SleepDataEntryBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return R.layout.sleep_data_entry;
    }

    @Override
    public Type getType() {
        return Type.SLEEP_DATA;
    }
}
