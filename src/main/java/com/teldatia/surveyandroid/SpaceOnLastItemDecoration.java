/*
 * RecyclerView decoration that adds mSpace pixels of bottom offset to the last adapter row only.
 */
package com.teldatia.surveyandroid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves room below the last row, so that row can scroll up to the top of the list.
 */
public class SpaceOnLastItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public SpaceOnLastItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Compares the view's adapter position with the current item count, so the space moves to
        // the new last row when rows are added.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.bottom = mSpace;
        }
    }
}
