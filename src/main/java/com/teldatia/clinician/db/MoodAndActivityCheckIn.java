/*
 * Renders a mood and activity check-in as up to two lines built from spannable text, one line for
 * the moods and one for the activities. Each item's icon is scaled to a height held in a field,
 * and the item's name follows the icon. The height has to be set before the detail is formatted,
 * because the icons are scaled while the lines are being built.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.teldatia.clinician.activity.Activity;
import com.teldatia.clinician.activity.HasNameAndIcon;
import com.teldatia.clinician.activity.IconHelper;
import com.teldatia.clinician.helpers.MultilineFormatHelper;
import com.teldatia.clinician.jsonmapped.moodAndActivity.Mood;

import java.util.ArrayList;

/**
 * A patient's check-in of their moods and what they were doing, each shown with its icon.
 */
public class MoodAndActivityCheckIn extends FormattedLog {

    /**
     * Starts at 40 pixels. Only calls made before formattedDetail affect the icons it produces.
     */
    private float mMaxFormattedDetailHeight = 40;

    public MoodAndActivityCheckIn(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public CharSequence title(Context context) {
        return "Mood & Activity Check-in";
    }

    /**
     * The height, in pixels, of the icons in the detail.
     */
    public void setMaxFormattedDetailHeight(float height) {
        mMaxFormattedDetailHeight = height;
    }

    @Override
    protected void addDetailLines(Context context, MultilineFormatHelper lines) {
        addIconLine(context, lines, genArrayListForKey("moods", new ArrayList<Mood>(), Mood.class));
        addIconLine(context, lines, genArrayListForKey("activities", new ArrayList<Activity>(), Activity.class));
    }

    private void addIconLine(Context context, MultilineFormatHelper lines, ArrayList<? extends HasNameAndIcon> items) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (HasNameAndIcon item : items) {
            // The icon is looked up by the item's image name and scaled to the current maximum
            // height.
            Drawable d = IconHelper.getScaledDrawable(context, item.getIconImageName(), mMaxFormattedDetailHeight);
            // An item without an icon keeps only its name. The builder that
            // addImageToSpannableString returns replaces ssb, so the later appends go onto
            // whatever it hands back.
            if (d != null) {
                ssb = lines.addImageToSpannableString(d, ssb);
            }
            // Each name gets a leading space and every item ends with two spaces. A null name
            // leaves only those two spaces, so moods "Happy" and "Calm" with icons give icon, "
            // Happy", two spaces, icon, " Calm", two spaces.
            ssb.append(item.name == null ? "" : " " + item.name).append("  ");
        }
        // An empty list adds no line at all, so a check-in with no moods shows its activities as
        // the first line.
        if (ssb.length() > 0) {
            lines.addSpannableStringLine(SpannableString.valueOf(ssb));
        }
    }
}
