/*
 * Image view that, once both raw dimensions are known, takes the full width it is offered and
 * derives its height from the image's aspect ratio, so a list row has its final size before the
 * bitmap arrives.
 */
package com.teldatia.clinician.screens.mulitpatient;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows an affirmation image at the full width it is given, its height kept in the image's
 * proportions before the image has loaded.
 */
public class AffirmationImageView extends AppCompatImageView {
    private float mRawImageWidth;
    private float mRawImageHeight;

    public AffirmationImageView(Context context) {
        super(context);
    }

    public AffirmationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each setter requests a new layout so the measured height follows the new ratio.
     */
    public void setRawImageWidth(float width) {
        mRawImageWidth = width;
        requestLayout();
    }

    public void setRawImageHeight(float height) {
        mRawImageHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until both sizes are positive, normal ImageView measuring applies.
        if (mRawImageWidth <= 0 || mRawImageHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored; for example, width 1080 with an 800 x 600 image gives
        // round(1080 * 600 / 800) = 810.
        setMeasuredDimension(width, Math.round(width * mRawImageHeight / mRawImageWidth));
    }
}
