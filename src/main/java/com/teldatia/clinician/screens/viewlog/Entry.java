/*
 * The viewer calls getLayout to inflate an entry's view, then findViews on that view, then bind,
 * so bind relies on findViews having run first. getType names the kind of entry.
 */
package com.teldatia.clinician.screens.viewlog;

import android.view.View;

/**
 * One section of a log viewer: its layout, the views it finds in it and how it fills them.
 */
public interface Entry {

    enum Type {
        BM_DATE_VIEW, CENTERED_BUTTON, COMMENT, DBT_HEADER, DBT_NAME_VALUE_ITEM, DBT_SKILL_ITEM,
        DBT_THOUGHT_ITEM, DEFAULT, LINKED_BASE_MODEL, MAP, MESSAGE_RELATIONSHIPS, QUESTION_ANSWER, RICH_TEXT,
        SLEEP_DATA, SUBJECT_INPUT
    }

    void bind();

    void findViews(View view);

    int getLayout();

    Type getType();
}
