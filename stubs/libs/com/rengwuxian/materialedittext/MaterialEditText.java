// Stand-in for MaterialEditText (com.rengwuxian.materialedittext), used because the served jar is built on the pre-AndroidX support library.
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text that draws one line under its text: the error, in the error colour, when one is
 * set, else the helper text in the hint colour. setError draws there instead of showing a popup.
 */
public class MaterialEditText extends AppCompatEditText {
    private final TextPaint mLinePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence mHelperText;
    private CharSequence mError;
    private int mErrorColor = Color.parseColor("#E53935");

    public MaterialEditText(Context context) {
        super(context);
        init();
    }

    /**
     * Only platform attributes are read here; the library's own met_ attributes, such as helper
     * text or error colour set in XML, are ignored, so they must be set in code.
     */
    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /** Makes room for the line under the background, so that the underline stays above it. */
    private void init() {
        mLinePaint.setTextSize(getTextSize() * 0.75f);
        int line = (int) Math.ceil(mLinePaint.getFontSpacing());
        int left = getPaddingLeft(), top = getPaddingTop(), right = getPaddingRight(), bottom = getPaddingBottom();
        if (getBackground() != null) {
            setBackground(new InsetDrawable(getBackground(), 0, 0, 0, line));
        }
        setPadding(left, top, right, bottom + line);
    }

    public void setHelperText(CharSequence helperText) {
        mHelperText = helperText;
        invalidate();
    }

    public void setErrorColor(int color) {
        mErrorColor = color;
        invalidate();
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        mError = error;
        invalidate();
    }

    @Override
    public CharSequence getError() {
        return mError;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence line = mError != null ? mError : mHelperText;
        if (TextUtils.isEmpty(line)) {
            return;
        }
        mLinePaint.setColor(mError != null ? mErrorColor : getCurrentHintTextColor());
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        line = TextUtils.ellipsize(line, mLinePaint, width, TextUtils.TruncateAt.END);
        canvas.drawText(line, 0, line.length(), getScrollX() + getPaddingLeft(),
                getScrollY() + getHeight() - mLinePaint.descent(), mLinePaint);
    }
}
