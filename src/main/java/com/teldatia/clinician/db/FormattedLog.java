/*
 * Gives log records one shared way of rendering. The detail is built by letting each subclass add
 * its lines through addDetailLines and then appending the notes field after a separator. The list
 * title, the short detail and the associated text all reuse the title or the full detail, so
 * subclasses need only supply title and, if they wish, their detail lines. The icon list holds a
 * flag icon when the record is flagged for the running application.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.R;
import com.teldatia.clinician.helpers.MultilineFormatHelper;
import com.teldatia.clinician.util.ContextUtil;

import java.util.ArrayList;

/**
 * A log shown by its title and its notes; each log type adds its own lines before the notes.
 */
public abstract class FormattedLog extends BaseModel implements IsFormatted {

    FormattedLog(DB db, String cryptoKey, ModelType type, int rrId) {
        super(db, cryptoKey, type, rrId, true);
    }

    FormattedLog(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    /**
     * The lines shown before the notes; none by default.
     */
    protected void addDetailLines(Context context, MultilineFormatHelper lines) {
    }

    /**
     * One line per string of the list at key, each after the prefix.
     */
    protected void addListLines(MultilineFormatHelper lines, String key, String prefix) {
        // The fallback is an empty list, so a missing key adds no lines; for example, items "a"
        // and "b" with the prefix "✓ " give the lines "✓ a" and "✓ b".
        for (String s : stringArrayListForKey(key, new ArrayList<String>())) {
            lines.addLine(prefix + s);
        }
    }

    public String notes() {
        return stringValueForKey("notes", "");
    }

    @Override
    public CharSequence listTitle(Context context) {
        return title(context);
    }

    @Override
    public CharSequence formattedDetail(Context context) {
        MultilineFormatHelper lines = new MultilineFormatHelper();
        addDetailLines(context, lines);
        // Empty notes add nothing. Otherwise the helper is asked for a blank line before the
        // notes, so that the notes sit apart from any detail lines the subclass added.
        if (!notes().isEmpty()) {
            lines.addBlankLineIfNotEmpty();
            lines.addLine(notes());
        }
        return lines.build();
    }

    @Override
    public CharSequence formattedDetailShort(Context context) {
        // No separate short form exists, so lists show the same text as the full detail.
        return formattedDetail(context);
    }

    @Override
    public ArrayList<Integer> logEntryIconResources(Context context) {
        ArrayList<Integer> ret = new ArrayList<>();
        // The flag state is read through the application reached from the context. An unflagged
        // record gets an empty list, never null.
        if (isFlagged(ContextUtil.getApp(context))) {
            ret.add(R.drawable.black_flag);
        }
        return ret;
    }

    @Override
    public String getAssociatedText(Context context) {
        return title(context).toString();
    }
}
