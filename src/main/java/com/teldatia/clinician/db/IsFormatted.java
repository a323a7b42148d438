/*
 * Declares the display contract that log records fulfil. FormattedLog implements everything except
 * title, and derives the list title from the title and the short detail from the full detail.
 */
package com.teldatia.clinician.db;

import android.content.Context;

import java.util.ArrayList;

/**
 * A record that can show itself as a log entry: its title, the title in lists, the full and the
 * short detail, and the icons beside it.
 */
public interface IsFormatted {

    CharSequence title(Context context);

    CharSequence listTitle(Context context);

    CharSequence formattedDetail(Context context);

    CharSequence formattedDetailShort(Context context);

    ArrayList<Integer> logEntryIconResources(Context context);
}
