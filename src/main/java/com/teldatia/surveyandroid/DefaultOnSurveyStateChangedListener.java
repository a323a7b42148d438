/*
 * Connects SurveyState changes to a RecyclerView: on each change it redraws every row and, when
 * rows were added, scrolls smoothly to the last one.
 */
package com.teldatia.surveyandroid;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Updates the survey's list when its rows change and scrolls to a newly shown last row.
 */
public class DefaultOnSurveyStateChangedListener implements OnSurveyStateChangedListener {
    private final Activity mActivity;
    private final RecyclerView mRecyclerView;

    public DefaultOnSurveyStateChangedListener(Activity activity, RecyclerView recyclerView) {
        mActivity = activity;
        mRecyclerView = recyclerView;
    }

    @Override
    public void onSurveyStateChanged(int oldItemCount, int newItemCount) {
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        // Nothing happens before an adapter is set or once the activity is finishing.
        if (adapter == null || mActivity.isFinishing()) {
            return;
        }
        adapter.notifyDataSetChanged();
        if (newItemCount > oldItemCount) {
            // E.g. 3 rows becoming 4 scrolls to position 3, the new last row; when the count
            // shrinks there is no scroll.
            mRecyclerView.smoothScrollToPosition(newItemCount - 1);
        }
    }
}
