// Stand-in for RangeSeekBar (org.florescu.android.rangeseekbar), used because the served version has another listener API (no valuesToStrings).
package org.florescu.android.rangeseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a range of whole numbers between android:min (default 0) and
 * android:max (default 100) from the layout. Above each thumb it shows the label that the
 * listener's valuesToStrings gives for it; the listener hears of a change when a thumb is released.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T extends Number> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<T> bar, T minValue, T maxValue);

        Pair<String, String> valuesToStrings(RangeSeekBar<T> bar, T minValue, T maxValue);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity = getResources().getDisplayMetrics().density;
    private int mAbsoluteMin;
    private int mAbsoluteMax;
    private int mMin;
    private int mMax;
    private boolean mDraggingMax;
    private OnRangeSeekBarChangeListener<T> mListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Ids in ascending order, as obtainStyledAttributes requires.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max, android.R.attr.min});
        // The bounds come from android:max and android:min here, with defaults of 100 and 0. The
        // library reads its own absoluteMinValue and absoluteMaxValue attributes instead.
        mAbsoluteMax = mMax = a.getInt(0, 100);
        mAbsoluteMin = mMin = a.getInt(1, 0);
        a.recycle();
        mPaint.setTextSize(14 * mDensity);
    }

    @SuppressWarnings("unchecked")
    public T getSelectedMinValue() {
        // This is always an Integer, whatever T is. The library returns a value in the number type
        // of its absolute bounds.
        return (T) Integer.valueOf(mMin);
    }

    @SuppressWarnings("unchecked")
    public T getSelectedMaxValue() {
        return (T) Integer.valueOf(mMax);
    }

    /** A minimum above the selected maximum moves the maximum up with it. */
    public void setSelectedMinValue(T value) {
        mMin = clamp(value.intValue());
        // The library caps the minimum at the selected maximum instead. It does not move the
        // maximum up.
        mMax = Math.max(mMax, mMin);
        invalidate();
    }

    /** A maximum below the selected minimum moves the minimum down with it. */
    public void setSelectedMaxValue(T value) {
        mMax = clamp(value.intValue());
        // The library likewise keeps the maximum at or above the selected minimum. It does not
        // move the minimum down.
        mMin = Math.min(mMin, mMax);
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
        invalidate();
    }

    private int clamp(int value) {
        return Math.max(mAbsoluteMin, Math.min(mAbsoluteMax, value));
    }

    private float radius() {
        return 12 * mDensity;
    }

    private float xOf(int value) {
        float left = getPaddingLeft() + radius();
        float width = getWidth() - getPaddingRight() - radius() - left;
        return left + width * (value - mAbsoluteMin) / Math.max(1, mAbsoluteMax - mAbsoluteMin);
    }

    private int valueAt(float x) {
        float left = getPaddingLeft() + radius();
        float width = Math.max(1, getWidth() - getPaddingRight() - radius() - left);
        return clamp(mAbsoluteMin + Math.round((x - left) / width * (mAbsoluteMax - mAbsoluteMin)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getPaddingTop() + mPaint.getFontSpacing() + 4 * mDensity + 2 * radius() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + mPaint.getFontSpacing() + 4 * mDensity + radius();
        float minX = xOf(mMin);
        float maxX = xOf(mMax);
        mPaint.setStrokeWidth(4 * mDensity);
        mPaint.setColor(0xFFBDBDBD);
        canvas.drawLine(xOf(mAbsoluteMin), cy, xOf(mAbsoluteMax), cy, mPaint);
        mPaint.setColor(0xFF1E88E5);
        canvas.drawLine(minX, cy, maxX, cy, mPaint);
        canvas.drawCircle(minX, cy, radius(), mPaint);
        canvas.drawCircle(maxX, cy, radius(), mPaint);

        T min = getSelectedMinValue();
        T max = getSelectedMaxValue();
        Pair<String, String> labels = mListener != null ? mListener.valuesToStrings(this, min, max)
                : new Pair<>(String.valueOf(min), String.valueOf(max));
        mPaint.setColor(0xDE000000);
        float baseline = getPaddingTop() - mPaint.ascent();
        float minRight = drawLabel(canvas, labels.first, minX, getPaddingLeft(), baseline);
        drawLabel(canvas, labels.second, maxX, minRight + 8 * mDensity, baseline);
    }

    /** Centres the label over x, kept inside the view and not left of leftLimit; returns its right end. */
    private float drawLabel(Canvas canvas, String label, float x, float leftLimit, float baseline) {
        if (label == null || label.isEmpty()) {
            return leftLimit;
        }
        float width = mPaint.measureText(label);
        float left = Math.min(x - width / 2, getWidth() - getPaddingRight() - width);
        left = Math.max(left, leftLimit);
        canvas.drawText(label, left, baseline, mPaint);
        return left + width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        int value = valueAt(event.getX());
        if (action == MotionEvent.ACTION_DOWN) {
            float toMin = Math.abs(event.getX() - xOf(mMin));
            float toMax = Math.abs(event.getX() - xOf(mMax));
            // With both thumbs at one place, the side of the touch picks the thumb.
            mDraggingMax = toMax < toMin || (toMax == toMin && value > mMax);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        if (action != MotionEvent.ACTION_CANCEL) {
            if (mDraggingMax) {
                mMax = Math.max(value, mMin);
            } else {
                mMin = Math.min(value, mMax);
            }
            invalidate();
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mListener != null) {
            mListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
        return true;
    }
}
