/*
 * Formats a completed homework record with a bold assignment name and an optional info text. The
 * info text is not read from the record; it is held only in this object after
 * setAssignmentInfoText is called.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.clinician.helpers.MultilineFormatHelper;

/**
 * A homework exercise a patient completed. The info text (what the assignment is about) comes
 * from the server's assignable homework and is only kept while shown.
 */
public class CompletedHomeworkAssignment extends FormattedLog {

    /**
     * Null until set, and not kept when the record is loaded again from a cursor.
     */
    private String mAssignmentInfoText;

    public CompletedHomeworkAssignment(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public CharSequence title(Context context) {
        return "Homework";
    }

    /**
     * The kind of exercise, e.g. "safety_plan"; never null.
     */
    public String assignmentType() {
        return stringValueForKey("assignment_type", "");
    }

    public String assignmentName(Context context) {
        // Falls back to the raw type, so a record with no name shows e.g. "safety_plan".
        return stringValueForKey("assignment_name", assignmentType());
    }

    public void setAssignmentInfoText(String infoText) {
        mAssignmentInfoText = infoText;
    }

    @Override
    protected void addDetailLines(Context context, MultilineFormatHelper lines) {
        lines.addBoldLine(assignmentName(context));
        // The info line appears only after setAssignmentInfoText has been given a non-null text.
        if (mAssignmentInfoText != null) {
            lines.addLine(mAssignmentInfoText);
        }
    }
}
