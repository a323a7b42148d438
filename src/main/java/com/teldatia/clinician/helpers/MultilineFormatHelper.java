/*
 * Collects lines into one styled text. Each add puts a newline before its line unless the text is
 * still empty, so the result never starts with a separator.
 */
package com.teldatia.clinician.helpers;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

/**
 * Builds styled text line by line.
 */
public class MultilineFormatHelper {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    private void newLine() {
        if (mBuilder.length() > 0) {
            mBuilder.append("\n");
        }
    }

    public void addLine(String text) {
        newLine();
        mBuilder.append(text);
    }

    public void addLine(String text, String indent) {
        newLine();
        // The indent goes after the newline, so it starts the new line.
        mBuilder.append(indent).append(text);
    }

    public void addBoldLine(String text) {
        newLine();
        int start = mBuilder.length();
        mBuilder.append(text);
        // The span covers only this line's text, and EXCLUSIVE_EXCLUSIVE keeps text appended later
        // from turning bold.
        mBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void addBlankLine() {
        // Always appends a newline, and the next addLine adds another, so A, a blank line, then B
        // gives A, two newlines, B.
        mBuilder.append("\n");
    }

    public void addBlankLineIfNotEmpty() {
        if (mBuilder.length() > 0) {
            addBlankLine();
        }
    }

    public void addSpannableStringLine(SpannableString line) {
        newLine();
        mBuilder.append(line);
    }

    /**
     * Appends the image, as an image span on a placeholder character, to ssb and returns it.
     */
    public SpannableStringBuilder addImageToSpannableString(Drawable drawable, SpannableStringBuilder ssb) {
        // Works on ssb only; this helper's own text is untouched.
        int start = ssb.length();
        ssb.append(" ");
        ssb.setSpan(new ImageSpan(drawable), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public CharSequence build() {
        // The live builder is returned, so later adds also change text that was already handed
        // out.
        return mBuilder;
    }
}
